/*
 * Converts server JSON objects into the SDK's data structs, one static factory per struct, each
 * building a fresh object and copying keys field by field. Numeric, boolean and some string fields
 * use JSONObject's typed getters, which throw JSONException when a key is missing or not
 * convertible. That exception is caught and printed, so the caller gets an object filled up to the
 * failing key, with later fields at their defaults. Only toInviteFriendData reads shared state,
 * comparing against the invitation cached by GlobalDataOperator, and it may return null.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: JSONObjectToDataStruct
 * @Description: JSONObject转DataStruct
 *
 */
public class JSONObjectToDataStruct {

    /**
     * 
     * @param jsonObject
     * @return
     */
    public static PortraitData toPortraitData(JSONObject jsonObject) {
        // Assignment order decides what survives a bad payload: without "Status", userid and
        // portraitkey are set while updatetimestamp, fromappid and portraiturl stay at their
        // defaults.
        PortraitData portraitData = new PortraitData();
        try {
            portraitData.userid = jsonObject.getInt("UserID");
            portraitData.portraitkey = Tools.getStringFromJason(jsonObject, "PortraitKey");
            portraitData.status = jsonObject.getInt("Status");
            portraitData.updatetimestamp = jsonObject.getLong("UpdateTimestamp");
            portraitData.fromappid = jsonObject.getInt("FromAppID");
            portraitData.portraiturl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return portraitData;
    }

    /**
     * 
     * @param jsonObject
     * @return
     */
    public static SearchUserData toUserDataBySearch(JSONObject jsonObject) {
        SearchUserData userData = new SearchUserData();
        try {
            userData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            userData.FriendId = Tools.getStringFromJason(jsonObject, "FriendId");
            userData.FriendName = Tools.getStringFromJason(jsonObject, "FriendName");
            userData.Remark = Tools.getStringFromJason(jsonObject, "Remark");
            userData.Sex = jsonObject.getInt("Sex");
            userData.State = jsonObject.getInt("State");
            userData.setOnAppName(Tools.getStringFromJason(jsonObject, "OnAppName"));
            userData.IsFriend = jsonObject.getBoolean("IsFriend");
            userData.PortraitStatus = jsonObject.getInt("PortraitStatus");
            // Read with getString rather than the Tools helper, so a missing "Way" raises
            // JSONException; as the last assignment, it leaves every earlier field already filled.
            userData.way = jsonObject.getString("Way");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData;
    }

    /**
     * 
     * @param jsonObject
     * @return
     */
    public static InviteFriendData toInviteFriendData(JSONObject jsonObject) {
        InviteFriendData userData = new InviteFriendData();
        try {
            userData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            userData.FriendId = Tools.getStringFromJason(jsonObject, "FriendId");
            userData.FriendName = Tools.getStringFromJason(jsonObject, "FriendName");
            userData.State = Tools.getStringFromJason(jsonObject, "State");
            userData.Source = Tools.getStringFromJason(jsonObject, "Source");
            userData.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
            userData.Sex = jsonObject.getInt("Sex");
            userData.CreateTime = Tools.getStringFromJason(jsonObject, "CreateTime");
            userData.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
            userData.InviteInfo = Tools.getStringFromJason(jsonObject, "InviteInfo");
            userData.PortraitStatus = jsonObject.getInt("PortraitStatus");
            userData.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
            // The struct's ExtInfo is taken from the "ThroughData" key.
            userData.ExtInfo = Tools.getStringFromJason(jsonObject, "ThroughData");
            // Set to 0 for every converted invitation; no read flag is taken from the JSON.
            userData.isRead = 0;
            userData.TimeSpan = Tools.getStringFromJason(jsonObject, "TimeSpan");

            String orgTimeSpan = null;
            // Fetches the cached invitation from the same friend so that an older server record
            // does not replace a newer cached one.
            InviteFriendData data = GlobalDataOperator.getInviteFriendData(userData.FriendId);
            if (data != null){
                orgTimeSpan = data.TimeSpan;
            }
            // The cache wins only if strictly newer: cached "1600" against incoming "1500" returns
            // null, while equal values return the new object. Long.parseLong throws
            // NumberFormatException for a null or non-numeric TimeSpan, which the JSONException
            // catch does not handle, so that exception reaches the caller.
            if(orgTimeSpan != null  && Long.parseLong(orgTimeSpan)>Long.parseLong(userData.TimeSpan)){
                //如果缓存数据的时间比获取到的数据TimeSpan大
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a JSONException occurred before the TimeSpan check, the comparison is skipped and the
        // partly filled object is returned.
        return userData;
    }

    /**
     * 
     * @param jsonObject
     * @return
     */
    public static FriendData toFriendData(JSONObject jsonObject) {
        // A missing key among the typed reads (Sex, AddState, State, PortraitStatus, DeleteState)
        // stops filling at that point.
        FriendData friendData = new FriendData();
        try {
            friendData.PortraitUrl = Tools.getStringFromJason(jsonObject, "PortraitUrl");
            friendData.FriendId = Tools.getStringFromJason(jsonObject, "FriendId");
            friendData.FriendName = Tools.getStringFromJason(jsonObject, "FriendName");
            friendData.Remark = Tools.getStringFromJason(jsonObject, "Remark");
            friendData.Source = Tools.getStringFromJason(jsonObject, "Source");
            friendData.FromAppId = Tools.getStringFromJason(jsonObject, "FromAppId");
            friendData.Sex = jsonObject.getInt("Sex");
            friendData.setOnAppName(Tools.getStringFromJason(jsonObject, "OnAppName"));
            friendData.SourceName = Tools.getStringFromJason(jsonObject, "SourceName");
            friendData.AddState = jsonObject.getBoolean("AddState");
            friendData.State = jsonObject.getInt("State");
            friendData.PortraitStatus = jsonObject.getInt("PortraitStatus");
            // isDeleted comes from the "DeleteState" key.
            friendData.isDeleted = jsonObject.getBoolean("DeleteState");
            friendData.FromAppName = Tools.getStringFromJason(jsonObject, "FromAppName");
            friendData.GameCode = Tools.getStringFromJason(jsonObject, "GameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friendData;
    }

    /**
     * 
     * @param jsonObject
     * @return
     */
    public static RecentlyGameData toRecentlyGameData(JSONObject jsonObject) {
        RecentlyGameData recentlyGameData = new RecentlyGameData();
        try {
            // GID is read first, so a payload lacking it yields an object with every field at its
            // default.
            recentlyGameData.GID = jsonObject.getInt("GID");
            recentlyGameData.Gcode = Tools.getStringFromJason(jsonObject, "Gcode");
            recentlyGameData.GName = Tools.getStringFromJason(jsonObject, "GName");
            recentlyGameData.Win = jsonObject.getInt("Win");
            recentlyGameData.Loss = jsonObject.getInt("Loss");
            recentlyGameData.Standoff = jsonObject.getInt("Standoff");
            recentlyGameData.Lname = Tools.getStringFromJason(jsonObject, "Lname");
            recentlyGameData.Score = jsonObject.getInt("Score");
            recentlyGameData.Deposit = jsonObject.getInt("Deposit");
            recentlyGameData.GType = jsonObject.getInt("GType");
            recentlyGameData.TreasureLevel = Tools.getStringFromJason(jsonObject, "TreasureLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recentlyGameData;
    }

}
