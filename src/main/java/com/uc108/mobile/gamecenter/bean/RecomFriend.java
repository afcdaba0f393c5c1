/*
 * Holds one recommended user, with profile fields, friendship and request flags, distance, age and
 * two timestamps. It has no Gson annotations, so callers fill it through its setters. Each String
 * getter turns null into "", so display code can use the result without a null check.
 */
package com.uc108.mobile.gamecenter.bean;

import java.io.Serializable;

/**
 * 推荐好友
 *
 */
public class RecomFriend implements Serializable {

	/**
	 * 好友头像
	 */
	private String portraitUrl;
	/**
	 * 好友id
	 */
	private String friendId;
	/**
	 * 好友昵称
	 */
	private String friendName;
	/**
	 * 好友备注
	 */
	private String remark;
	/**
	 * 好友性别
	 */
	private int sex;
	/**
	 * 好友状态
	 */
	private int state;
	
	/**
	 * 用户玩的哪款游戏
	 */
	private String playGameName;
	
	/**
	 * 是否好友
	 */
	private boolean isFriend;
	/**
	 * 头像审核状态
	 */
	private int portraitStatus;
	
	/**
	 * 距离
	 */
	private int distance;
	/**
	 * 年龄
	 */
	private int age;
	/**
	 * 更新时间
	 */
	private long updateTimestamp;
	/**
	 * 是否已经发送过添加好友请求
	 */
	private boolean isSendAddFriendMsg;
	
	/**
	 * time starts at 0 and is separate from updateTimestamp. Nothing in this class links the two
	 * or gives time a meaning.
	 */
	private long time = 0;
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPortraitStatus() {
		return portraitStatus;
	}

	/**
	 * The parameter is named isForbid, but it is stored as the portrait status int without change.
	 */
	public void setPortraitStatus(int isForbid) {
		this.portraitStatus = isForbid;
	}

	/**
	 * The setters store null as given, and only the getters turn it into "", so the field can
	 * still be null internally.
	 */
	public String getPortraitUrl() {
		if(portraitUrl==null)
			return "";
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getFriendId() {
		if(friendId==null)
			return "";
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		if(friendName==null)
			return "";
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getRemark() {
		if(remark==null)
			return "";
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	public String getPlayGameName() {
		if(playGameName==null)
			return "";
		return playGameName;
	}

	public void setPlayGameName(String playGameName) {
		this.playGameName = playGameName;
	}

	/**
	 * The boolean accessors are named isFriend and setFriend, leaving out the "is" prefix on the
	 * setter.
	 */
	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public long getUpdateTimestamp() {
		return updateTimestamp;
	}

	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	/**
	 * This flag is only stored and read here. Whatever sets it is responsible for marking that a
	 * friend request was sent.
	 */
	public boolean isSendAddFriendMsg() {
		return isSendAddFriendMsg;
	}

	public void setSendAddFriendMsg(boolean isSendAddFriendMsg) {
		this.isSendAddFriendMsg = isSendAddFriendMsg;
	}
	
}
