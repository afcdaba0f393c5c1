package com.ct108.tcysdk.data.struct;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;

/**
 * Invite row stored through BaseBean; State holds one of the STATE_ strings, not an int.
 */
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
		values.put("PortraitUrl", PortraitUrl);
		values.put("FriendId", FriendId);
		values.put("FriendName", FriendName);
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
		// ExtInfo is stored under the column "ThroughData"; parseContentValues reads the same name
		// back.
		values.put("ThroughData", ExtInfo);
		values.put("TimeSpan", TimeSpan);
		return values;
	}

	@Override
	public void parseContentValues(ContentValues param) {

		this.PortraitUrl = param.getAsString("PortraitUrl");
		this.FriendId = param.getAsString("FriendId");
		this.FriendName = param.getAsString("FriendName");
		this.State = param.getAsString("State");
		this.Source = param.getAsString("Source");
		this.FromAppId = param.getAsString("FromAppId");
		// Sex, PortraitStatus and isRead unbox Integer, so a missing column throws here.
		this.Sex = param.getAsInteger("Sex");
		this.CreateTime = param.getAsString("CreateTime");
		this.SourceName = param.getAsString("SourceName");
		this.InviteInfo = param.getAsString("InviteInfo");
		this.PortraitStatus = param.getAsInteger("PortraitStatus");
		this.FromAppName = param.getAsString("FromAppName");
		this.ExtInfo = param.getAsString("ThroughData");
		this.isRead = param.getAsInteger("isRead");
		this.TimeSpan = param.getAsString("TimeSpan");

	}

}
