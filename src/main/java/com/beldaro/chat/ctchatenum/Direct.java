package com.beldaro.chat.ctchatenum;

/**
 * 消息方向：发送或接收
 */
public enum Direct {
    /**
     * Direction of a message as seen from the current account.
     */
    SEND, RECEIVE
}
