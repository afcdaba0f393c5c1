package com.beldaro.chat.ctchatenum;

/**
 * 聊天类型：单聊
 */
public enum ChatType {
    /**
     * Single value: only one-to-one chat is modelled.
     */
    Chat
}
