/*
 * Represents one friend record that round-trips through Android ContentValues for the BaseBean
 * database layer. getContentValues writes each field under a column of the same name and
 * parseContentValues reads them back. Booleans are kept as 1 or 0 integers. OnAppName passes
 * through setOnAppName on the way in, so a parsed record is normalized the same way as one set in
 * code.
 */
package com.ct108.tcysdk.data.struct;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;

public class FriendData extends BaseBean implements Serializable {

	/**
	 * Values for State.
	 */
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_ONLINE = 1;

	public int Sex;
	public String FriendName;
	public String FriendId;
	public boolean AddState;
	public String PortraitUrl;
	public int PortraitStatus;

	public String Remark;
	public String FromAppId;

	public String OnAppName;
	public String Source;
	public String SourceName;
	public boolean isDeleted;
	public int State;
	public String FromAppName;// 来源游戏

	public String GameCode; // 游戏code

	/**
	 * Two records are equal when name, portrait URL, sex, State and portrait status all match;
	 * FriendId, Remark and the source fields are not compared.
	 */
	@Override
	public boolean equals(Object anObject) {
		if (anObject instanceof FriendData) {
			FriendData temp = (FriendData) anObject;

			if (!temp.FriendName.equals(FriendName))
				return false;
			if (!temp.PortraitUrl.equals(PortraitUrl))
				return false;
			if (temp.Sex != Sex)
				return false;
			if (temp.State != State)
				return false;
			if (temp.PortraitStatus != PortraitStatus)
				return false;

			return true;
		}

		return false;

	}

	@Override
	public ContentValues getContentValues() {

		ContentValues values = new ContentValues();

		// A null portrait URL is stored as an empty string, so this column never receives null
		// from here.
		if (PortraitUrl != null)
			values.put("PortraitUrl", PortraitUrl);
		else
			values.put("PortraitUrl", "");

		values.put("FriendId", FriendId);
		values.put("FriendName", FriendName);
		values.put("Remark", Remark);
		values.put("FromAppId", FromAppId);
		values.put("Sex", Sex);
		values.put("OnAppName", getOnAppName());

		values.put("Source", Source);
		values.put("SourceName", SourceName);
		values.put("AddState", AddState ? 1 : 0);
		values.put("isDeleted", isDeleted ? 1 : 0);
		values.put("PortraitStatus", PortraitStatus);
		values.put("State", State);
		values.put("FromAppName", FromAppName);
		values.put("GameCode", GameCode);
		return values;
	}

	@Override
	public void parseContentValues(ContentValues values) {

		// Any stored AddState other than 1, such as 0 or 2, reads back as false; isDeleted below
		// follows the same rule.
		this.AddState = values.getAsInteger("AddState") == 1 ? true : false;
		this.FriendId = values.getAsString("FriendId");
		this.FriendName = values.getAsString("FriendName");
		this.FromAppId = values.getAsString("FromAppId");
		this.setOnAppName(values.getAsString("OnAppName"));
		this.PortraitUrl = values.getAsString("PortraitUrl");
		this.Remark = values.getAsString("Remark");
		this.Sex = values.getAsInteger("Sex");
		this.Source = values.getAsString("Source");
		this.SourceName = values.getAsString("SourceName");
		this.isDeleted = values.getAsInteger("isDeleted") == 1 ? true : false;
		this.PortraitStatus = values.getAsInteger("PortraitStatus");
		this.State = values.getAsInteger("State");
		this.FromAppName = values.getAsString("FromAppName");
		this.GameCode = values.getAsString("GameCode");

	}

	public String getOnAppName() {
		return OnAppName;
	}

	public void setOnAppName(String onAppName) {
		// Null, or any name containing the fixed platform marker string, becomes empty, so callers
		// see an empty OnAppName instead of that marker.
		if (onAppName == null || onAppName.contains("同城游平台")) {
			OnAppName = "";
		} else {
			OnAppName = onAppName;
		}
	}

}
