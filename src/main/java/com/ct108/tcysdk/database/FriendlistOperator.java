/*
 * Reads and writes the local "friendlist" table through the shared UserDaoSupportImpl instance.
 * Single records and whole lists are written with the DAO's replace call. Single-record lookups
 * and deletes select rows by the FriendId column, and deleteFriendDatabase empties the table.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.FriendData;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.List;

public class FriendlistOperator
{
    /**
     * 
     *本地表的增改
     * @param data 
     */
    public static void addFriendData(FriendData data)
    {
        UserDaoSupportImpl.getInstance().replace("friendlist", data);
    }

    /**
     * 
     *本地表的增改
     * @param list 
     */
    public static void addFriendData(List<FriendData> list)
    {
        UserDaoSupportImpl.getInstance().replace("friendlist", list);
    }

    /**
     * 
     *查询friendlist表中的所有数据
     * @return
     */
    public static List<FriendData> getAllFriendData()
    {
        // Passes null for the selection, its arguments and the ordering, so every row of the table
        // is requested in the DAO's default order.
        return UserDaoSupportImpl.getInstance().find(FriendData.class, "friendlist", null, null, null, null, null, null, null);
    }

    /**
     * 
     *根据FriendId查询一条好友数据
     * @param friendid
     * @return
     */
    public static FriendData query(String friendid)
    {
        List<FriendData> list = UserDaoSupportImpl.getInstance().find(FriendData.class, "friendlist", null, "FriendId=?", new String[] {friendid}, null, null, null, null);

        // Returns only the first match. It returns null both when find yields null and when no row
        // has this FriendId.
        if (list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * 
     *根据FriendId删除一条好友
     * @param friendid 
     */
    public static void delete(String friendid)
    {
        // Removes every row whose FriendId matches, not only the first one.
        UserDaoSupportImpl.getInstance().delete("friendlist", "FriendId=?", new String[] {friendid});

    }
    
    /**
     * 清空好友表
     */
    public static void deleteFriendDatabase() {
    	UserDaoSupportImpl.getInstance().clearTable("friendlist");
    }
}
