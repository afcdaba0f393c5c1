package com.beldaro.chat.database;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.easemobchat.EaseMobAdminConversation;
import com.uc108.mobile.databasemanager.ProtocalKey;
import com.uc108.mobile.databasemanager.UserDBHelper;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;

import java.util.Arrays;
import java.util.List;

/**
 * 官方消息会话表"adminconversation"的读写，每行以排序后的typeId拼成的key为主键
 */
public class AdminConversationOperator {
    private static final String TABLE = UserDBHelper.TABLE_NAME_ADMINCONVERSATION;

    /**
     * Written with replace, so saving again under the same key overwrites the row instead of
     * adding one.
     */
    public static void addAdminConversation(BeldaRoConversation conversation) {
        UserDaoSupportImpl.getInstance().replace(TABLE, conversation);
    }

    /**
     * @return 保存过的会话，没有时返回null
     */
    public static BeldaRoConversation getAdminConversation(int[] typeId) {
        // 存储时typeId已从小到大排序，查找用排序后的副本，不改变调用者的数组
        int[] sortedTypeId = typeId.clone();
        Arrays.sort(sortedTypeId);
        // {5, 2} and {2, 5} sort to the same array and so find the same row.
        String key = EaseMobAdminConversation.getAdminConversationKey(sortedTypeId);
        List<EaseMobAdminConversation> conversations = UserDaoSupportImpl.getInstance().find(EaseMobAdminConversation.class, TABLE,
                null, ProtocalKey.IM_ADMIN_CONVERSATION_TAB_CONVERSATIONT + "=?", new String[]{key}, null, null, null, null);
        // No row for this key gives null, never an empty conversation.
        if (conversations.isEmpty()) {
            return null;
        }
        EaseMobAdminConversation conversation = conversations.get(0);
        // The returned object carries the key it was found under.
        conversation.adminConversationId = key;
        return conversation;
    }
}
