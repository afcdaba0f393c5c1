package com.beldaro.chat.database;

import android.content.ContentValues;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.beldaro.tools.Tools;
import com.uc108.mobile.databasemanager.ProtocalKey;
import com.uc108.mobile.databasemanager.UserDBHelper;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天消息表"messages"的读写，表在当前用户的数据库中(UserDBHelper)
 */
public class IMChatMessageOperator {
    private static final String TABLE = UserDBHelper.TABLE_NAME_IMCONVERSATION_MESSAGES;

    /**
     * Plain insert; updateMessageTable changes an existing row found by msgId.
     */
    public static void insertMessageTable(ChatMessage message) {
        UserDaoSupportImpl.getInstance().insert(TABLE, message);
    }

    public static void updateMessageTable(ChatMessage message) {
        // Matches on msgId only, so the message must carry the id it was stored under.
        UserDaoSupportImpl.getInstance().update(TABLE, message.getContentValues(),
                ProtocalKey.IM_MESSAGE_TAB_MESSAGEID + "=?", new String[]{message.msgId});
    }

    /**
     * 按时间从新到旧跳过start条取count条，返回时按时间从旧到新排列
     */
    public static List<ChatMessage> queryChatMessages(String conversationId, int start, int count) {
        // Start 0, count 20 gives the 20 newest rows, which are then reversed to oldest first.
        List<EaseMobChatMessage> messages = UserDaoSupportImpl.getInstance().find(EaseMobChatMessage.class, TABLE, null,
                ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversationId}, null, null,
                ProtocalKey.IM_MESSAGE_TAB_MESSAGETIME + " desc", start + "," + count);
        ArrayList<ChatMessage> result = new ArrayList<ChatMessage>(messages);
        Collections.reverse(result);
        return result;
    }

    public static ChatMessage queryChatMessage(String msgId) {
        List<EaseMobChatMessage> messages = UserDaoSupportImpl.getInstance().find(EaseMobChatMessage.class, TABLE, null,
                ProtocalKey.IM_MESSAGE_TAB_MESSAGEID + "=?", new String[]{msgId}, null, null, null, null);
        if (messages.isEmpty()) {
            return null;
        }
        return messages.get(0);
    }

    /**
     * 会话中最后一条别人发来的消息
     */
    public static ChatMessage queryLastReceivedMessage(String conversationId) {
        // Rows sent by the current account are excluded, so one's own last message is never
        // returned; limit 1 keeps only the newest.
        List<EaseMobChatMessage> messages = UserDaoSupportImpl.getInstance().find(EaseMobChatMessage.class, TABLE, null,
                ProtocalKey.IM_TAB_CONVERSATION + "=? and " + ProtocalKey.IM_MESSAGE_TAB_MESSAGEFROM + "!=?",
                new String[]{conversationId, BeldaRoManager.getCurrentAccount()}, null, null,
                ProtocalKey.IM_MESSAGE_TAB_MESSAGETIME + " desc", "1");
        if (messages.isEmpty()) {
            return null;
        }
        return messages.get(0);
    }

    /**
     * 收到而未确认的消息：key为会话id(Tools.getConversationId)，value为其中最大的消息序号
     * (msgId中最后一个"_"之后的部分)
     */
    public static HashMap<String, String> qureyAckList() {
        // Only rows not yet acknowledged and not sent by the current account.
        List<ContentValues> rows = UserDaoSupportImpl.getInstance().find(TABLE,
                new String[]{ProtocalKey.IM_MESSAGE_TAB_MESSAGEID, ProtocalKey.IM_MESSAGE_TAB_MESSAGEFROM, ProtocalKey.IM_MESSAGE_TAB_MESSAGETO},
                ProtocalKey.IM_MESSAGE_TAB_MESSAGEISACK + "=0 and " + ProtocalKey.IM_MESSAGE_TAB_MESSAGEFROM + "!=?",
                new String[]{BeldaRoManager.getCurrentAccount()}, null, null, null, null);
        HashMap<String, String> ackList = new HashMap<String, String>();
        if (rows == null) {
            return ackList;
        }
        for (ContentValues row : rows) {
            String msgId = row.getAsString(ProtocalKey.IM_MESSAGE_TAB_MESSAGEID);
            // The sequence is the text after the last "_"; an id without "_" is taken whole, since
            // lastIndexOf gives -1.
            String seq = msgId.substring(msgId.lastIndexOf("_") + 1);
            // from and to in either order give the same key, so both directions of a chat share
            // one entry.
            String key = Tools.getConversationId(row.getAsString(ProtocalKey.IM_MESSAGE_TAB_MESSAGEFROM),
                    row.getAsString(ProtocalKey.IM_MESSAGE_TAB_MESSAGETO));
            String old = ackList.get(key);
            // Compared as numbers: "10" beats "9", which a text compare would not. A non-numeric
            // sequence throws NumberFormatException.
            if (old == null || Long.parseLong(old) < Long.parseLong(seq)) {
                ackList.put(key, seq);
            }
        }
        return ackList;
    }

    public static void markAllMessagesAsAck(String conversationId) {
        ContentValues values = new ContentValues();
        // Acknowledges every message of the conversation, in both directions.
        values.put(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISACK, 1);
        UserDaoSupportImpl.getInstance().update(TABLE, values, ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversationId});
    }

    public static void markAllMessagesAsRead(String conversationId) {
        ContentValues values = new ContentValues();
        // Marks the whole conversation read; queryUnreadCount then gives 0 for it.
        values.put(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISREAD, 1);
        UserDaoSupportImpl.getInstance().update(TABLE, values, ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversationId});
    }

    public static void deleteMessage(String msgId) {
        UserDaoSupportImpl.getInstance().delete(TABLE, ProtocalKey.IM_MESSAGE_TAB_MESSAGEID + "=?", new String[]{msgId});
    }

    /**
     * 会话中未读消息条数
     */
    static int queryUnreadCount(String conversationId) {
        // Package-private; IMConversationOperator fills each conversation's unread count from it.
        // No result row gives 0.
        List<ContentValues> rows = UserDaoSupportImpl.getInstance().find(TABLE, new String[]{"count(*)"},
                ProtocalKey.IM_TAB_CONVERSATION + "=? and " + ProtocalKey.IM_MESSAGE_TAB_MESSAGEISREAD + "=0",
                new String[]{conversationId}, null, null, null, null);
        if (rows == null || rows.isEmpty()) {
            return 0;
        }
        return rows.get(0).getAsInteger("count(*)");
    }

    /**
     * Called by IMConversationOperator.deleteConversation after the conversation row is removed.
     */
    static void deleteConversationMessages(String conversationId) {
        UserDaoSupportImpl.getInstance().delete(TABLE, ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversationId});
    }
}
