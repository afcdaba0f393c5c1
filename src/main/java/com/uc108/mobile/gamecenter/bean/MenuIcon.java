/*
 * Holds one menu position as Gson maps it from JSON: its code, numeric position, display name and
 * the MenuChildIcon entries shown there. Only the name setter does more than store its argument.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuIcon implements Serializable {

	/**
	 * 指定位置编码
	 */
	@SerializedName(value="PositionCode")
	private String positionCode;
	/**
	 * 指定位置
	 */
	@SerializedName(value="Position")
	private int position;
	
	/**
	 * 指定位置名称
	 */
	@SerializedName(value="PositionName")
	private String postionName;
	/**
	 * 指定位置图标列表
	 */
	@SerializedName(value="IconList")
	private List<MenuChildIcon> iconList;
	
	public void setPositionCode(String position_code){
		this.positionCode=position_code;
	}
	public String getPositionCode(){
		return this.positionCode;
	}
	

	/**
	 * The getter and setter spell "Postion", but they read and write the position field that is
	 * filled from the "Position" key.
	 */
	public int getPostion() {
		return position;
	}

	public void setPostion(int postion) {
		this.position = postion;
	}

	public String getPostionName() {
		return postionName;
	}

	/**
	 * A null name is stored as "", so after this setter runs the getter never returns null. Gson
	 * sets fields directly and skips this setter, so a parsed object with no "PositionName" key
	 * still holds null.
	 */
	public void setPostionName(String postionName) {
		if (postionName == null) {
			postionName = "";
		}
		this.postionName = postionName;
	}

	public List<MenuChildIcon> getIconList() {
		return iconList;
	}

	public void setIconList(List<MenuChildIcon> iconList) {
		this.iconList = iconList;
	}
}
