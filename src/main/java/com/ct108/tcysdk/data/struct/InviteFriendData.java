/*
 * Represents one friend invitation stored through the BaseBean ContentValues layer, with State
 * holding one of the string codes "0" to "3" defined below. getContentValues and
 * parseContentValues map each field to the column of the same name, except ExtInfo, which lives in
 * the "ThroughData" column.
 */
package com.ct108.tcysdk.data.struct;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;

public class InviteFriendData extends BaseBean implements Serializable {

	public static final String STATE_UNTREATED = "0";// 未处理
	public static final String STATE_AGREED = "1";// 已同意
	public static final String STATE_REFUSED = "2";// 已拒绝
	public static final String STATE_OVERDUE = "3";// 已逾期

	public int Sex;
	public String FriendName;
	public String FriendId;
	public String PortraitUrl;
	public int PortraitStatus;
	public String CreateTime;
	public String TimeSpan;

	public String FromAppId;

	public String State;
	public String InviteInfo;
	public String Source;
	public String FromAppName;// 来源游戏
	public String SourceName;
	public int isRead;

	public String ExtInfo; // 透传数据

	@Override
	public ContentValues getContentValues() {

		ContentValues values = new ContentValues();
		// Unlike FriendData, a null PortraitUrl is put here as null rather than replaced with an
		// empty string.
		values.put("PortraitUrl", PortraitUrl);
		values.put("FriendId", FriendId);
		values.put("FriendName", FriendName);
		// State is written as its string code, so STATE_AGREED is stored as "1" and not as an
		// integer.
		values.put("State", State);
		values.put("Source", Source);
		values.put("FromAppId", FromAppId);
		values.put("Sex", Sex);
		values.put("SourceName", SourceName);
		values.put("CreateTime", CreateTime);
		values.put("InviteInfo", InviteInfo);
		values.put("PortraitStatus", PortraitStatus);
		values.put("FromAppName", FromAppName);
		values.put("isRead", isRead);
		values.put("ThroughData", ExtInfo);
		values.put("TimeSpan", TimeSpan);
		return values;
	}

	@Override
	public void parseContentValues(ContentValues values) {

		this.PortraitUrl = values.getAsString("PortraitUrl");
		this.FriendId = values.getAsString("FriendId");
		this.FriendName = values.getAsString("FriendName");
		this.State = values.getAsString("State");
		this.Source = values.getAsString("Source");
		this.FromAppId = values.getAsString("FromAppId");
		this.Sex = values.getAsInteger("Sex");
		this.CreateTime = values.getAsString("CreateTime");
		this.SourceName = values.getAsString("SourceName");
		this.InviteInfo = values.getAsString("InviteInfo");
		this.PortraitStatus = values.getAsInteger("PortraitStatus");
		this.FromAppName = values.getAsString("FromAppName");
		// The "ThroughData" key must match the one used in getContentValues; changing one without
		// the other would lose the pass-through data on reload.
		this.ExtInfo = values.getAsString("ThroughData");
		this.isRead = values.getAsInteger("isRead");
		this.TimeSpan = values.getAsString("TimeSpan");

	}

}
