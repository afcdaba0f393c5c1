package com.beldaro.chat.database;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.easemobchat.EaseMobConversation;
import com.uc108.mobile.databasemanager.ProtocalKey;
import com.uc108.mobile.databasemanager.UserDBHelper;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话表"conversation"的读写
 */
public class IMConversationOperator {
    private static final String TABLE = UserDBHelper.TABLE_NAME_IMCONVERSATION_CONVERSATIONS;

    /**
     * Written with replace, so saving a known conversation again overwrites its row;
     * ChatEventListener does this on each message.
     */
    public static void addConversation(BeldaRoConversation conversation) {
        UserDaoSupportImpl.getInstance().replace(TABLE, conversation);
    }

    public static void updateConversationTable(BeldaRoConversation conversation) {
        // Matched on getConversationName, the value stored in the conversation id column.
        UserDaoSupportImpl.getInstance().update(TABLE, conversation.getContentValues(),
                ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversation.getConversationName()});
    }

    /**
     * 会话和它的消息一起删除
     */
    public static void deleteConversation(String conversationId) {
        UserDaoSupportImpl.getInstance().delete(TABLE, ProtocalKey.IM_TAB_CONVERSATION + "=?", new String[]{conversationId});
        // Both the conversation row and all its messages are removed on every call.
        IMChatMessageOperator.deleteConversationMessages(conversationId);
    }

    /**
     * 所有会话，未读数按消息表中未读的消息条数
     */
    public static List<BeldaRoConversation> queryAllBeldaRoConversation() {
        List<EaseMobConversation> conversations = UserDaoSupportImpl.getInstance().find(EaseMobConversation.class, TABLE,
                null, null, null, null, null, null, null);
        List<BeldaRoConversation> result = new ArrayList<BeldaRoConversation>();
        for (EaseMobConversation conversation : conversations) {
            // The unread count is recounted from the messages table on each load, one count query
            // per conversation, so it follows markAllMessagesAsRead.
            conversation.setUnreadMsgCount(IMChatMessageOperator.queryUnreadCount(conversation.getConversationName()));
            result.add(conversation);
        }
        return result;
    }
}
