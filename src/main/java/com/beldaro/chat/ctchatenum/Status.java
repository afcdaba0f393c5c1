package com.beldaro.chat.ctchatenum;

/**
 * 消息发送状态，按序号存入数据库
 */
public enum Status {
    /**
     * Stored by ordinal, so reordering or inserting values changes the meaning of saved rows.
     */
    SUCCESS, FAIL, INPROGRESS, CREATE
}
