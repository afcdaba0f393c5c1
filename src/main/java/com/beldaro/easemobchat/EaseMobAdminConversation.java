/*
 * Represents an admin conversation that gathers messages of one or more message types. The types
 * are identified by a sorted typeId array, and the summary is stored through
 * AdminConversationOperator under a key built from those ids. Messages are read, marked and
 * deleted per type through AdminMessageOperator. Marking, loading more and deleting require
 * extconversationName to be set and equal to conversationName; otherwise they return without
 * acting or return null. getContentValues and parseContentValues map the summary fields to and
 * from the database row.
 */
package com.beldaro.easemobchat;

import android.content.ContentValues;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.database.AdminConversationOperator;
import com.beldaro.chat.database.AdminMessageOperator;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EaseMobAdminConversation extends BeldaRoConversation {

    public String adminConversationId;
    private String conversationName;
    private String extconversationName;
    private int[] typeId;  // 消息类型id
    /**
     * Defaults to Chat; parseContentValues also resets it to Chat.
     */
    private ConversationType type = ConversationType.Chat;

    @Override
    public List<ChatMessage> getMessages() {
        // Loads from offset 0 by type ids without the name check that the load-more methods apply;
        // an absent result becomes an empty list.
        List<ChatMessage> messages = AdminMessageOperator.getAdminMessageBytypeId(typeId, 0);
        if (messages == null) {
            return new ArrayList<ChatMessage>();
        }
        return messages;
    }

    @Override
    public void addMessage(ChatMessage message) {

    }

    @Override
    public int getUnreadMsgCount() {
        return unreadMessagecount;
    }

    @Override
    public void setUnreadMsgCount(int unreadMessagecount) {
        this.unreadMessagecount = unreadMessagecount;
    }

    @Override
    public String getConversationName() {
        // A leading "ct" is dropped, so "ctNews" reads "News"; conversationName must be set before
        // this is called.
        if (conversationName.startsWith("ct")) {
            return conversationName.substring(2);
        }
        return conversationName;
    }

    @Override
    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    @Override
    protected ChatMessage getLastMessage() {
        return null;
    }

    @Override
    public ChatMessage getLastReceivedMessage() {
        return null;
    }

    @Override
    public ConversationType getType() {
        return type;
    }

    @Override
    public void setType(ConversationType type) {
        this.type = type;
    }

    @Override
    public void markAllMessagesAsRead() {
        // Nothing happens unless the external name is set and equals conversationName.
        if (extconversationName == null || !conversationName.equals(extconversationName)) {
            return;
        }
        // Marks each type's messages read, then saves the conversation with a zero unread count so
        // the stored summary agrees.
        for (int i : typeId) {
            AdminMessageOperator.makeMessagesRead(i);
        }
        setUnreadMsgCount(0);
        AdminConversationOperator.addAdminConversation(this);
    }

    @Override
    public void setMessageListened(ChatMessage message) {

    }

    @Override
    public void insertChatMessage(ChatMessage message) {

    }

    @Override
    public List<ChatMessage> loadMoreMsgFromDB(int start) {
        // start is passed through as the offset into the combined messages of all types; a name
        // mismatch returns null rather than an empty list.
        if (extconversationName == null || conversationName == null || !conversationName.equals(extconversationName)) {
            return null;
        }
        return AdminMessageOperator.getAdminMessageBytypeId(typeId, start);
    }

    @Override
    public List<ChatMessage> loadMoreMsgFromDB(int start, int count) {
        if (extconversationName == null || conversationName == null || !conversationName.equals(extconversationName)) {
            return null;
        }
        return AdminMessageOperator.getAdminMessageBytypeId(typeId, start, count);
    }

    @Override
    public void deleteMessage(String messageid) {
        // Deletes by message id alone, without checking that the message belongs to this
        // conversation's types.
        if (extconversationName == null || !conversationName.equals(extconversationName)) {
            return;
        }
        AdminMessageOperator.delete(messageid);
    }

    @Override
    public void deleteConversation() {
        if (extconversationName == null || !conversationName.equals(extconversationName)) {
            return;
        }
        // Without type ids, nothing is deleted and the summary is left unchanged.
        if (typeId == null) {
            return;
        }
        // The in-memory summary is reset at once on the calling thread; the saved row and the
        // message rows change only when the ThreadManager task runs.
        unreadMessagecount = 0;
        lastMessageAttributeJson = null;
        lastMessageStatus = Status.SUCCESS;
        setLastMessageBody(new ChatTextMessageBody("暂无最新消息"));
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                AdminConversationOperator.addAdminConversation(EaseMobAdminConversation.this);
                for (int i : typeId) {
                    AdminMessageOperator.delete(i);
                }
            }
        });
    }

    @Override
    public String getExtconversationName() {
        return extconversationName;
    }

    @Override
    public void setExtconversationName(String extconversationName) {
        this.extconversationName = extconversationName;
    }

    @Override
    public int[] getTypeId() {
        return typeId;
    }

    @Override
    public void setTypeId(int[] typeId) {
        // Sorts the caller's array in place, so the same set of ids always gives the same key:
        // {9,2,5} is kept as 2,5,9 and keyed "2_5_9".
        Arrays.sort(typeId);    // 由小到大排序
        this.typeId = typeId;
    }

    @Override
    public String getAckJsonString() {
        return null;
    }

    @Override
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    @Override
    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        //数据库存储从小到大排
        int[] typeId = getTypeId();
        // lastmessageatt is left out of the row when there is no attribute JSON.
        if (lastMessageAttributeJson != null) {
            values.put("lastmessageatt", lastMessageAttributeJson.toString());
        }
        // The sorted id key identifies this conversation's row.
        values.put("types", getAdminConversationKey(typeId));
        values.put("lastmessagebody", chatMsgContent);
        values.put("lastmessagetime", lastMessageTime);
        values.put("unreadmessagecount", unreadMessagecount);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        // Rows must carry lastmessagetime and unreadmessagecount, because both values are unboxed
        // to primitives.
        long lastMesTime = values.getAsLong("lastmessagetime");
        setLastMessageTime(lastMesTime);
        setType(ConversationType.Chat);
        try {
            // A missing or malformed lastmessageatt is ignored, and the previous attribute JSON is
            // kept.
            lastMessageAttributeJson = new JSONObject(values.getAsString("lastmessageatt"));
        } catch (Exception e) {
        }
        ChatTextMessageBody chatTextMessageBody = new ChatTextMessageBody();
        chatTextMessageBody.parseMessageContent(values.getAsString("lastmessagebody"));
        unreadMessagecount = values.getAsInteger("unreadmessagecount");
        setLastMessageBody(chatTextMessageBody);
    }

    /**
     * @param typeId 消息类型的typeId 拼接typeID,以_分割
     */
    public static String getAdminConversationKey(int[] typeId) {
        StringBuilder keyBuilder = new StringBuilder();
        int i = 0;
        int len = typeId.length;
        for (int id : typeId) {
            keyBuilder.append(id);
            if (i < len - 1) {
                keyBuilder.append("_");
            }
            i++;
        }
        return keyBuilder.toString();
    }
}
