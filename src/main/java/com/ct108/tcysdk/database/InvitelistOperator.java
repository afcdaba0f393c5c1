/*
 * Keeps the local "invitelist" table of friend invitations and looks rows up in it. Recording an
 * invite with replaceInviteFriendData also writes two unread markers to TcySharedPreferences. Each
 * marker key is the current user's ID followed by a constant suffix, so every account on the
 * device has its own markers. All list and map reads go through getAllInviteFriendDataBean, which
 * sorts by TimeSpan descending and never returns null. Updates and deletes select rows by
 * FriendId.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitelistOperator
{
    /**
     * Key suffix for the unread-invite marker. The full key is the user ID plus this text, and
     * replaceInviteFriendData sets the value to 1.
     */
    public static final String UNREAD_INVITELIST_SIZE_KEY = "unread_invitelist_size_key";

    /**
     * Key suffix for the stored name of the friend who sent the most recent invite.
     */
    public static final String UNREAD_LASTINVITE_NAME = "last_invite_name";

    /**
     * 
     *最近接受的邀请信息
     * @param data
     * @return 
     */
    public static long insertInviteFriendData(InviteFriendData data)
    {
        // Returns the DAO's long result. Unlike replaceInviteFriendData, it leaves the unread
        // preference markers untouched.
        return UserDaoSupportImpl.getInstance().insert("invitelist", data);
    }

    /**
     * 
     *根据ID查找到最近受邀请的信息，有则更新，无则插入
     * @param data
     * @return 
     */
    public static long replaceInviteFriendData(InviteFriendData data)
    {
        // The preference markers are written before the table row, so they change even if the
        // replace call that follows fails.
        TcySharedPreferences.setStringValue(GlobalData.UserBasicInfo.getUserID() + UNREAD_LASTINVITE_NAME, data.FriendName);
        // The marker is set to 1, not incremented, so after three invites it still reads 1.
        TcySharedPreferences.setIntValue(GlobalData.UserBasicInfo.getUserID() + UNREAD_INVITELIST_SIZE_KEY, 1);
        return UserDaoSupportImpl.getInstance().replace("invitelist", data);
    }

    /**
     * 
     *获取邀请好友列表
     * @return
     */
    public static List<InviteFriendData> getAllInviteFriendDataList()
    {
        return getAllInviteFriendDataBean();
    }

    /**
     * 
     *根据invitefriend表降序查找全部的数据
     * @return
     */
    private static List<InviteFriendData> getAllInviteFriendDataBean()
    {
        // Requests every row, sorted by the TimeSpan column in descending order.
        List<InviteFriendData> invitelist = UserDaoSupportImpl.getInstance().find(InviteFriendData.class, "invitelist", null, null, null, null, null, "TimeSpan desc", null);

        // A null result becomes an empty list, so callers such as the map builder can iterate
        // without checking.
        if (invitelist == null)
        {
            invitelist = new ArrayList<InviteFriendData>();
        }

        return invitelist;
    }

    /**
     * 
     *获得包含邀请数据的map集合
     * @return
     */
    public static HashMap<String, InviteFriendData> getAllInviteFriendDataMap()
    {
        List<InviteFriendData> invitelist = getAllInviteFriendDataBean();

        HashMap<String, InviteFriendData> map = new HashMap<String, InviteFriendData>();

        for (InviteFriendData data : invitelist)
        {
            // On a duplicate FriendId, a later row overwrites an earlier one. If friend 7's rows
            // are sorted as TimeSpan 200 then 100, the map keeps the row with TimeSpan 100.
            map.put(data.FriendId, data);
        }
        return map;
    }

    /**
     * 
     *根据好友ID查询邀请好友表中的数据
     * @param friendid 
     */
    public static InviteFriendData query(String friendid)
    {
        // Has the same query and result rule as getInviteFriendData: the first match, or null when
        // there is none.
        List<InviteFriendData> list = UserDaoSupportImpl.getInstance().find(InviteFriendData.class, "invitelist", null, "FriendId=?", new String[] {friendid}, null, null, null, null);
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * 
     *更新邀请好友信息表
     * @param friendid 好友ID
     * @param name 好友昵称
     * @param sex 好友性别
     * @param PortraitUrl 头像
     * @param portraitStatus 头像状态
     */
    public static void updateInviteData(String friendid, String name, int sex, String PortraitUrl, int portraitStatus)
    {
        // Changes only these four columns. State, TimeSpan and the invite text keep their stored
        // values.
        ContentValues values = new ContentValues();
        values.put("PortraitUrl", PortraitUrl);
        values.put("FriendName", name);
        values.put("Sex", sex);
        values.put("PortraitStatus", portraitStatus);

        UserDaoSupportImpl.getInstance().update("invitelist", values, "FriendId=?", new String[] {friendid});
    }

    /**
     * 
     *更新邀请信息的状态
     * @param friendid
     * @param state
     */
    public static void updateInviteData(String friendid, String state)
    {
        ContentValues values = new ContentValues();
        values.put("State", state);

        UserDaoSupportImpl.getInstance().update("invitelist", values, "FriendId=?", new String[] {friendid});
    }

    /**
     * 
     *根据好友ID更新邀请表的其他数据
     * @param friendid
     * @param TimeSpan
     */
    public static void updateInviteDataTimesapn(String friendid, String TimeSpan, String ThroughData, String inviteinfo)
    {
        ContentValues values = new ContentValues();
        values.put("TimeSpan", TimeSpan);
        values.put("ThroughData", ThroughData);
        values.put("InviteInfo", inviteinfo);

        // Updates every row with this FriendId, not one chosen invitation.
        UserDaoSupportImpl.getInstance().update("invitelist", values, "FriendId=?", new String[] {friendid});
    }

    /**
     * 
     *根据好友ID查找到邀请好友表中的数据信息
     * @param friendid 
     */
    public static InviteFriendData getInviteFriendData(String friendid)
    {
        List<InviteFriendData> list = UserDaoSupportImpl.getInstance().find(InviteFriendData.class, "invitelist", null, "FriendId=?", new String[] {friendid}, null, null, null, null);
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * 
     *删除指定用户数据
     * @param friendid 用户ID
     */
    public static void delete(String friendid)
    {
        UserDaoSupportImpl.getInstance().delete("invitelist", "FriendId=?", new String[] {friendid});
    }

    /**
     * 
     *删除指定好友邀请时间的数据
     * @param friendid 好友ID
     * @param TimeSpan 时间间隔
     */
    public static void delete(String friendid, String TimeSpan)
    {
        // Both columns must match, so a friend's other invitations with different TimeSpan values
        // stay in the table.
        UserDaoSupportImpl.getInstance().delete("invitelist", "FriendId=? and TimeSpan=?", new String[] {friendid, TimeSpan});
    }
}
