/*
 * Holds one nearby user for display: id, name, sex, distance and age are all kept as strings,
 * alongside an avatar url, a state code, an update timestamp, a game name, a remark and a friend
 * flag. It carries no serialization annotations, and its accessors only store and return values.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import java.io.Serializable;

public class NearbyPerson implements Serializable{

	private String userid;
	private String username;
	private String sex;
	private String distance;
	private String avatarUrl;
	private String userage;
	/**
	 * state is a raw int, and no constants here define its values.
	 */
	private int state;
	private long updateTimestamp;
	private String gameName;
	private String remark;
	private boolean isFriend;
	/**
	 * headFrameUrl is a public field with no getter or setter, so it is read and written directly.
	 */
	public String headFrameUrl;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	public int getState() {
		return state;
	}

	public String getGameName() {
		return gameName;
	}

	public long getUpdateTimestamp() {
		return updateTimestamp;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getDistance() {
		return distance;
	}

	public String getUserage() {
		return userage;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setUserage(String userage) {
		this.userage = userage;
	}
}
