/*
 * Base view contract: receives its presenter and supplies a request tag.
 */
package com.cymevo.m.hallhomemodule.presenter;

public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * 获取view的tag，用作附属网络请求的tag
     */
    String getRequestTag();
}
