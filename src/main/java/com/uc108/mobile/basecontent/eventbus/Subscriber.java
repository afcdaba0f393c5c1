package com.uc108.mobile.basecontent.eventbus;

public interface Subscriber<T> {

    /**
     * Runs on the posting thread; T is not checked against the posted value.
     */
    void onChange(T t);
}
