package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

/**
 * 聊天事件回调：新消息和命令消息
 */
public interface EventCallBack {

    /**
     * Gets the whole received batch once, after every message in it is stored.
     */
    void newMessage(List<ChatMessage> message);

    /**
     * Command messages are passed straight through, without being stored.
     */
    void cmeMessage(ChatMessage message);
}
