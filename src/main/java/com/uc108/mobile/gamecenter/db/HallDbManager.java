/*
 * Wraps the shared CommonDaoSupportImpl DAO for two tables: tcyapp_message holds Message rows with
 * an is_read flag, and search_count holds keyword search counts per type. Each method catches
 * exceptions from its DAO call and prints or logs them instead of passing them on. Reads fall back
 * to an empty list, zero, null or false. Keyword counting is a read-then-write pair:
 * replaceKeyWord asks getKeyWord for the current entry, then replaces the row with a new count.
 */
package com.uc108.mobile.gamecenter.db;

import android.content.ContentValues;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamecenter.bean.SearchCount;

import java.util.ArrayList;
import java.util.List;

public class HallDbManager {

    /**
     * Returns every row of tcyapp_message; if the query throws, the empty list created beforehand
     * is returned instead.
     */
    public static List<Message> getMessages() {
        List<Message> list = new ArrayList<>();
        try {
            list = CommonDaoSupportImpl.getInstance().findAll(Message.class, "tcyapp_message");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return list;
    }

    public static void markAllMsgRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", "1");
        try {
            // With a null where-clause and null arguments the update touches every row, so all
            // messages are marked read, not only the unread ones.
            CommonDaoSupportImpl.getInstance().update("tcyapp_message", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void replaceIntoMessage(Message message) {
        try {
            CommonDaoSupportImpl.getInstance().replace("tcyapp_message", message);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void delMessage(int msgId) {
        try {
            // Deletes by the id column, with the int converted to a string because selection
            // arguments are strings; an id with no row deletes nothing.
            CommonDaoSupportImpl.getInstance().delete("tcyapp_message", "id=?", new String[]{String.valueOf(msgId)});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void delAllMessage() {
        try {
            CommonDaoSupportImpl.getInstance().clearTable("tcyapp_message");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    /**
     * Counts rows whose is_read is "0". A failed query leaves the empty list and a null result is
     * treated as zero, so both give 0.
     */
    public int getUnReadMessageCount() {
        List<Message> pushMsgList = new ArrayList<>();
        try {
            pushMsgList = CommonDaoSupportImpl.getInstance().find(Message.class, "tcyapp_message",
                    null, "is_read=?", new String[]{"0"}, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        if (pushMsgList != null) {
            return pushMsgList.size();
        }
        return 0;
    }

    /**
     * Turns each search_count row of the given type into a HotKeyword, copying keyword to title
     * and count to click number and skipping null rows. No ordering is passed, so the order is
     * whatever the DAO returns. A failed query yields an empty list.
     */
    public static List<HotKeyword> getKeyWordsList(String type) {
        List<HotKeyword> list = new ArrayList<>();
        List<SearchCount> cursor = new ArrayList<>();
        try {
            cursor = CommonDaoSupportImpl.getInstance().find(SearchCount.class, "search_count",
                    null, "type=?", new String[]{type}, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CollectionUtils.isNotEmpty(cursor)) {
            for (SearchCount bean : cursor) {
                if (bean != null) {
                    HotKeyword hotKeyword = new HotKeyword();
                    hotKeyword.setTitle(bean.keyword);
                    hotKeyword.setClickNum(bean.count);
                    list.add(hotKeyword);
                }
            }
        }
        return list;
    }

    /**
     * Reads the current entry through getKeyWord, then writes a row with the same type and
     * keyword. An existing entry gets getKeyWord's click number plus one; a keyword not yet stored
     * starts at 1.
     */
    public static void replaceKeyWord(String keyword, String type) {
        SearchCount entity = new SearchCount();
        HotKeyword replaceStr = getKeyWord(keyword, type);
        if (replaceStr != null) {
            entity.type = type;
            entity.keyword = keyword;
            entity.count = replaceStr.getClickNum() + 1;
        } else {
            entity.type = type;
            entity.keyword = keyword;
            entity.count = 1;
        }

        try {
            CommonDaoSupportImpl.getInstance().replace("search_count", entity);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    /**
     * Looks up one row by keyword and type and returns its keyword, with the stored count plus one
     * as the click number. Returns null when no row matches or the lookup throws.
     */
    public static HotKeyword getKeyWord(String keyword, String type) {
        HotKeyword hotKeyword = null;
        SearchCount entity = null;
        try {
            entity = CommonDaoSupportImpl.getInstance().findSingle(SearchCount.class, "search_count", "keyword=?AND type=?", new String[]{keyword, type});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        if (entity != null) {
            hotKeyword = new HotKeyword();
            hotKeyword.setClickNum(entity.count + 1);
            hotKeyword.setTitle(entity.keyword);
        }
        return hotKeyword;
    }

    public static boolean delAllKeyword(String type) {
        int size = 0;
        try {
            size = CommonDaoSupportImpl.getInstance().delete("search_count", "type=?", new String[]{type});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when the delete reports at least one removed row; no match, or an exception
        // that leaves size at 0, gives false.
        return size >= 1;
    }
}
