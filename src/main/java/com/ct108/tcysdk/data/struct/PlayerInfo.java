/*
 * Carries a room invitation between players and turns it into JSON or display text. The public
 * fields are copied to and from a flat JSON object by playerInfoToJsonObject and
 * stringToPlayerInfo, while extrainfo itself holds a nested JSON string. The private room fields
 * are filled lazily: getExtraInfo reparses extrainfo on every call to getStringFromPlayerInfo or
 * the three getters, so a changed extrainfo shows up on the next call.
 */
package com.ct108.tcysdk.data.struct;

import com.ct108.tcysdk.tools.Tools;

import org.json.JSONObject;

public class PlayerInfo {

	public static final int kRoomTypeNormal = 0;// 普通房间
	public static final int kRoomTypeFriend = 1;// 好友房

	public static final int kInviteFriendSuccess = 0; // 邀请好友成功
	public static final int kInviteFriendFailed = 1; // 邀请好友失败

	public static final int kReceiveInvitationdSuccess = 0; // 收到邀请信息成功
	public static final int kReceiveInvitationdFailed = 1; // 收到邀请信息失败

	public static final int kAgreeToBeInvitedSuccess = 0; // 同意被邀请成功
	public static final int kAgreeToBeInvitedFailed = 1; // 同意被邀请失败

	public int touserid;
	public int errorcode;
	public String msg;
	public int roomtype;
	public int roomid;
	public int tableno;
	public int userid;
	public String hostname;
	public String extrainfo;

	/**
	 * These start empty and keep their last values whenever extrainfo fails to parse.
	 */
	private String right = ""; // 房间密级
	private String gameName = ""; // 游戏名
	private String roomName = ""; // 房间等级名
	private String gameCode = ""; // 游戏code
	private String invitedContent = ""; // 自定义的邀请文案

	public PlayerInfo() {
		touserid = 0;
		errorcode = 0;
		roomid = 0;
		tableno = 0;
		userid = 0;
		roomtype = kRoomTypeNormal;
		hostname = "";
		msg = "";
		extrainfo = "";
	}

	public PlayerInfo(int err, String aMsg, int aRoomid, int tabno,
			int aUserid, String aHostName, int aRoomtype, String aExtrainfo,
			int atouserid) {

		errorcode = err;
		roomtype = aRoomtype;
		roomid = aRoomid;
		tableno = tabno;
		userid = aUserid;
		hostname = aHostName;
		msg = aMsg;
		extrainfo = aExtrainfo;
		touserid = atouserid;
	}

	/*
	 * 找到 extrainfo 里面的 right，gameName,roomName
	 */
	private void getExtraInfo() {
		// The "abbr" key, not "gameCode", fills gameCode; a parse failure is only printed, leaving
		// earlier values in place.
		try {
			JSONObject json = new JSONObject(extrainfo);

			right = Tools.getStringFromJason(json, "right");
			gameName = Tools.getStringFromJason(json, "gameName");
			roomName = Tools.getStringFromJason(json, "roomName");
			gameCode = Tools.getStringFromJason(json, "abbr");
			invitedContent = Tools.getStringFromJason(json, "invitedContent");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getStringFromPlayerInfo() {

		getExtraInfo();

		// Custom invitation text, when non-empty, overrides both generated messages.
		if (invitedContent != null && !invitedContent.equals("")) {
			return invitedContent;
		}

		// Normal room joins gameName and roomName directly; gameName "G" and roomName "R" give
		// "我在GR来和我玩一局吧".
		if (roomtype == kRoomTypeNormal) {
			// 普通房
			return "我在" + gameName + roomName + "来和我玩一局吧";
		} else if (roomtype == kRoomTypeFriend) {
			String roomRight = "";
			// The right value is appended only when non-empty, as a comma and the value in double
			// quotes; roomid 123 and right "abc" give "...，房号123，"abc"，来和我玩一局吧".
			if (!Tools.isStringEmpty(right)) {
				roomRight = "，" + "\"" + right + "\"";
			}
			return "我在" + gameName + "建了" + roomName + "，房号" + roomid
					+ roomRight + "，来和我玩一局吧";

		}

		// Any roomtype other than 0 or 1 yields empty text.
		return "";

	}

	/**
	 * 转换为json object
	 */

	public JSONObject playerInfoToJsonObject() {

		try {
			JSONObject json = new JSONObject();

			json.put("touserid", this.touserid);
			json.put("errorcode", this.errorcode);
			json.put("msg", this.msg);
			json.put("roomtype", this.roomtype);
			json.put("roomid", this.roomid);
			json.put("tableno", this.tableno);
			json.put("userid", this.userid);
			json.put("hostname", this.hostname);
			json.put("extrainfo", this.extrainfo);

			return json;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when a put throws; callers then get null instead of a partial object.
		return null;

	}

	public static PlayerInfo stringToPlayerInfo(String playerStr) {

		PlayerInfo playerInfo = new PlayerInfo();

		// Fields are read in order with getInt, which throws on a missing or non-numeric key;
		// without "roomtype", touserid, errorcode and msg are set but roomtype and every field
		// after it keep the constructor defaults.
		try {
			JSONObject json = new JSONObject(playerStr);
			playerInfo.touserid = json.getInt("touserid");
			playerInfo.errorcode = json.getInt("errorcode");
			playerInfo.msg = Tools.getStringFromJason(json, "msg");
			playerInfo.roomtype = json.getInt("roomtype");
			playerInfo.roomid = json.getInt("roomid");
			playerInfo.tableno = json.getInt("tableno");
			playerInfo.userid = json.getInt("userid");
			playerInfo.hostname = Tools.getStringFromJason(json, "hostname");
			playerInfo.extrainfo = Tools.getStringFromJason(json, "extrainfo");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return playerInfo;
	}

	public String getRoomName() {
		getExtraInfo();
		return roomName;
	}

	public String getGameCode() {
		getExtraInfo();
		return gameCode;
	}

	public String getGameName() {
		getExtraInfo();
		return gameName;
	}

}
