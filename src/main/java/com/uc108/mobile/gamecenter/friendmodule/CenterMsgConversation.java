package com.uc108.mobile.gamecenter.friendmodule;

import com.uc108.mobile.api.friend.bean.Message;

import java.util.List;

/**
 * 消息通知：特殊的会话对象
 */
public class CenterMsgConversation {

    private List<Message> messageList;

    public CenterMsgConversation(List<Message> messageList) {
        this.messageList = messageList;
    }

    /**
     * 获取当前消息通知的时间，取消息列表中最后一条消息的时间即为当前消息通知的时间
     */
    public long getLastMessageTime() {
        long time = 0;
        if (isEmpty()) {
            return time;
        }
        // An empty list yields 0 before any parse. Otherwise the last element's show time is
        // parsed as a decimal long; a null or non-numeric value also yields 0.
        try {
            time = Long.parseLong(messageList.get(messageList.size() - 1).getShowTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 显示消息列表中最后一条消息的标题
     */
    public String getLastMessageTitle() {
        String title = "";
        if (isEmpty()) {
            return title;
        }
        title = messageList.get(messageList.size() - 1).getTitle();
        return title;
    }

    /**
     * 显示消息列表中最后一条消息的内容
     */
    public String getLastMessageContent() {
        String content = "";
        if (isEmpty()) {
            return content;
        }
        content = messageList.get(messageList.size() - 1).getContent();
        return content;
    }

    /**
     * 获取未读消息的条数
     */
    public int getUnreadMsgCounts() {
        if (isEmpty()) {
            return 0;
        }

        int count = 0;
        for (Message message : this.messageList) {
            // Only the string "0" counts as unread. Null or any other value counts as read.
            if ("0".equals(message.getIsRead())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否有未读消息 小红点
     * @return boolean
     */
    public boolean hasUnreadMsg() {
        return getUnreadMsgCounts() != 0;
    }

    public boolean isEmpty() {
        // A null list is treated the same as an empty one, so every getter returns 0 or "" instead
        // of throwing.
        return messageList == null ? true : messageList.isEmpty();
    }
}
