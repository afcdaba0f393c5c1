package com.beldaro.chat.listener;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.database.AdminMessageOperator;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobAdminMessage;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的消息先入库并更新会话(未读数、最后一条消息)，再交给注册的回调；命令消息直接交给回调
 */
public class ChatEventListener {

    /**
     * One static callback; regist replaces any earlier one.
     */
    private static EventCallBack eventCallBack;

    public static void regist(EventCallBack callBack) {
        eventCallBack = callBack;
    }

    public static void unRegist() {
        eventCallBack = null;
    }

    /**
     * Admin messages and chat messages go to separate tables; the callback still gets the full
     * mixed list.
     */
    public static void onMessageReceived(final List<ChatMessage> messages) {
        for (ChatMessage message : messages) {
            if (message instanceof EaseMobAdminMessage) {
                saveAdminMessage(message);
            } else {
                saveChatMessage(message);
            }
        }
        // Read into a local so an unRegist during this call cannot null it between the check and
        // the use.
        final EventCallBack callBack = eventCallBack;
        if (callBack != null) {
            // the user database stores on its single thread: the callback follows the stores above,
            // so the pages it refreshes read the new messages
            ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
                @Override
                public void run() {
                    callBack.newMessage(messages);
                }
            });
        }
    }

    public static void onCmdMessageReceived(ChatMessage message) {
        // Unlike newMessage, this runs on the caller's thread without going through the executor.
        EventCallBack callBack = eventCallBack;
        if (callBack != null) {
            callBack.cmeMessage(message);
        }
    }

    private static void saveChatMessage(ChatMessage message) {
        IMChatMessageOperator.insertMessageTable(message);
        BeldaRoConversation conversation = BeldaRoManager.getConversation(message.getConversationId());
        // 上一条消息的时间，界面据此决定是否显示时间
        message.lasttimestamp = conversation.getLastMessageTime();
        // Only unread messages raise the conversation's unread count.
        if (!message.read) {
            conversation.addUnreadMsgCount();
        }
        // Must come after lasttimestamp is read above, since it overwrites the previous message
        // time.
        conversation.setLastMessageTime(message.msgTime);
        conversation.setLastMessageBody(message.chatMessageBody);
        conversation.lastMessageStatus = message.status;
        // Saves the updated conversation, replacing its stored row.
        IMConversationOperator.addConversation(conversation);
    }

    /**
     * 官方消息存入官方消息表，并计入包含它类型的官方会话
     */
    private static void saveAdminMessage(ChatMessage message) {
        AdminMessageOperator.replace(message);
        // Iterates a copy of the map's values, not the live map.
        List<BeldaRoConversation> adminConversations = new ArrayList<BeldaRoConversation>(BeldaRoManager.userDefineConversationMap.values());
        for (BeldaRoConversation conversation : adminConversations) {
            BeldaRoManager.addNewMessagetoAdminConversation(message, conversation.getTypeId());
        }
    }
}
