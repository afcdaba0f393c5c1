package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the "recentlygameinfo" table, whose rows are filtered by UserID.
 */
public class RecentlyInfoOperator
{
    /**
     * 
     *设置最近游戏列表
     * @param list
     */
    public static void setRecentlyInfo(final ArrayList<RecentlyGameData> list)
    {
        // A null or empty list is ignored before any task is queued.
        if (list == null || list.isEmpty())
            return;
        TaskBase tb = new TaskBase()
        {
            @Override
            public void run()
            {
                insert(list);
            }
        };
        // The insert runs on a ThreadManager task, so it returns before the rows are written, and
        // a read straight after may not see them.
        ThreadManager.getInstance().addTask(tb);
    }

    /**
     * 
     *把一个集合一次性插入到数据表中
     * @param list
     */
    private static void insert(List<RecentlyGameData> list)
    {
        // The user's stored games are deleted first (the list holds one user's games), so a
        // repeated call replaces them; a plain insert keeps a stored row of the same Gcode, the
        // table's key.
        delete(list.get(0).userid);
        UserDaoSupportImpl.getInstance().insert("recentlygameinfo", list);
    }

    /**
     * 
     *根据userId查找列表中的数据
     * @param userId
     * @return
     */
    public static List<RecentlyGameData> getRecentlyGameData(int userId)
    {
        // The int ID is turned into a string because the selection arguments must be strings.
        return UserDaoSupportImpl.getInstance().find(RecentlyGameData.class, "recentlygameinfo", null, "UserID=?", new String[] {"" + userId}, null, null, null, null);
    }

    /**
     *删除指定用户数据
     * @param userId 用户ID
     */
    private static void delete(int userId)
    {
        UserDaoSupportImpl.getInstance().delete("recentlygameinfo", "UserID=?", new String[] {"" + userId});
    }

}
