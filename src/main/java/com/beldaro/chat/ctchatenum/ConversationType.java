package com.beldaro.chat.ctchatenum;

/**
 * 会话类型：单聊
 */
public enum ConversationType {
    /**
     * Single value: only one-to-one conversations are modelled.
     */
    Chat
}
