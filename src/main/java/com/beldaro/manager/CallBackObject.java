package com.beldaro.manager;

/**
 * 一次native请求的回调记录：请求序号、请求类型和请求对象
 */
public class CallBackObject {
    /**
     * Key under which CallBackManager stores this record.
     */
    public int operateId;
    public int operateType;
    public Object modelObject;
}
