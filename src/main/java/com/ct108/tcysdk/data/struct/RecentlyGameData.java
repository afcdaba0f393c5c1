/*
 * Represents one recently played game entry stored through the BaseBean ContentValues layer, with
 * Win, Loss, Standoff and Score counts. Fields map to columns of the same name except userid,
 * which uses the "UserID" column.
 */
package com.ct108.tcysdk.data.struct;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

public class RecentlyGameData extends BaseBean {

	public static final int GAMETYPE_SILVER = 1;// 银两场
	public static final int GAMETYPE_SCORE = 2;// 积分场
	public int userid;
	public String Gcode;
	public int GType;
	public String GName;
	public String Lname;
	public String TreasureLevel;
	public int Deposit;
	public int GID;
	public int Loss;
	public int Score;
	public int Standoff;
	/**
	 * Stored as a long column and read back with getAsLong, so it is not narrowed to int.
	 */
	public long timespan;
	public int Win;

	@Override
	public ContentValues getContentValues() {

		ContentValues values = new ContentValues();
		values.put("Gcode", Gcode);
		values.put("GName", GName);
		values.put("Lname", Lname);
		values.put("TreasureLevel", TreasureLevel);
		values.put("Deposit", Deposit);
		values.put("GID", GID);
		values.put("GType", GType);
		values.put("Loss", Loss);
		values.put("Score", Score);
		values.put("Standoff", Standoff);
		values.put("timespan", timespan);
		values.put("UserID", userid);
		values.put("Win", Win);

		return values;
	}

	@Override
	public void parseContentValues(ContentValues values) {

		this.Gcode = values.getAsString("Gcode");
		this.GName = values.getAsString("GName");
		this.Lname = values.getAsString("Lname");
		this.TreasureLevel = values.getAsString("TreasureLevel");
		this.Deposit = values.getAsInteger("Deposit");
		this.GID = values.getAsInteger("GID");
		this.GType = values.getAsInteger("GType");
		this.Loss = values.getAsInteger("Loss");
		this.Score = values.getAsInteger("Score");
		this.Standoff = values.getAsInteger("Standoff");
		// Reads the "UserID" column written by getContentValues; the two keys must stay in step.
		this.userid = values.getAsInteger("UserID");
		this.Win = values.getAsInteger("Win");
		this.timespan = values.getAsLong("timespan");

	}

	public String getIconUrl() {
		// Builds the icon address from Gcode alone plus a fixed base and suffix; Gcode "abc" gives
		// a path ending in "abc_80.png", and a null Gcode gives one ending in "null_80.png".
		return "http://img.example/Logo/" + Gcode + "_80.png";
	}
}
