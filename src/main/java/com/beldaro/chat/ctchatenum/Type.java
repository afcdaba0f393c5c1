package com.beldaro.chat.ctchatenum;

/**
 * 消息体类型，按序号存入数据库
 */
public enum Type {
    /**
     * Stored by ordinal, so reordering or inserting values changes the meaning of saved rows.
     */
    TXT, IMAGE, VOICE
}
