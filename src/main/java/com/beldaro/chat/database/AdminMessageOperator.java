package com.beldaro.chat.database;

import android.content.ContentValues;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobAdminMessage;
import com.uc108.mobile.databasemanager.ProtocalKey;
import com.uc108.mobile.databasemanager.UserDBHelper;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 官方消息表"adminmessages"的读写
 */
public class AdminMessageOperator {
    private static final String TABLE = UserDBHelper.TABLE_NAME_ADMINMESSAGE;
    /**
     * Page size used by the two-argument query.
     */
    private static final int PAGE_SIZE = 20;

    public static void replace(ChatMessage message) {
        UserDaoSupportImpl.getInstance().replace(TABLE, message);
    }

    /**
     * 从第start条起取一页(20条)
     */
    public static List<ChatMessage> getAdminMessageBytypeId(int[] typeId, int start) {
        return getAdminMessageBytypeId(typeId, start, PAGE_SIZE);
    }

    /**
     * 这些类型的消息按时间从新到旧跳过start条取count条，返回时按时间从旧到新排列
     */
    public static List<ChatMessage> getAdminMessageBytypeId(int[] typeId, int start, int count) {
        // One "?" per typeId, e.g. {1, 4, 7} gives "in (?,?,?)" with args "1", "4", "7".
        StringBuilder selection = new StringBuilder(ProtocalKey.IM_ADMIN_TYPEID + " in (");
        String[] args = new String[typeId.length];
        for (int i = 0; i < typeId.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(typeId[i]);
        }
        selection.append(")");
        // Limit "start,count" skips the newest start rows: start 20, count 20 returns the 21st to
        // 40th newest.
        List<EaseMobAdminMessage> messages = UserDaoSupportImpl.getInstance().find(EaseMobAdminMessage.class, TABLE, null,
                selection.toString(), args, null, null, ProtocalKey.IM_ADMIN_MESSAGETIME + " desc", start + "," + count);
        ArrayList<ChatMessage> result = new ArrayList<ChatMessage>(messages);
        // Reversed so the page reads oldest first.
        Collections.reverse(result);
        return result;
    }

    /**
     * Counts rows of this type still marked unread; no result row gives 0.
     */
    public static int getUnReadMessageNum(int typeId) {
        List<ContentValues> rows = UserDaoSupportImpl.getInstance().find(TABLE, new String[]{"count(*)"},
                ProtocalKey.IM_ADMIN_TYPEID + "=? and " + ProtocalKey.IM_ADMIN_ISREAD + "=0",
                new String[]{String.valueOf(typeId)}, null, null, null, null);
        if (rows == null || rows.isEmpty()) {
            return 0;
        }
        return rows.get(0).getAsInteger("count(*)");
    }

    public static void makeMessagesRead(int typeId) {
        ContentValues values = new ContentValues();
        values.put(ProtocalKey.IM_ADMIN_ISREAD, 1);
        // Marks every message of this type read, not just one page.
        UserDaoSupportImpl.getInstance().update(TABLE, values, ProtocalKey.IM_ADMIN_TYPEID + "=?", new String[]{String.valueOf(typeId)});
    }

    /**
     * Removes one message by id; the int overload removes a whole type.
     */
    public static void delete(String msgId) {
        UserDaoSupportImpl.getInstance().delete(TABLE, ProtocalKey.IM_ADMIN_MESSAGEID + "=?", new String[]{msgId});
    }

    public static void delete(int typeId) {
        UserDaoSupportImpl.getInstance().delete(TABLE, ProtocalKey.IM_ADMIN_TYPEID + "=?", new String[]{String.valueOf(typeId)});
    }
}
