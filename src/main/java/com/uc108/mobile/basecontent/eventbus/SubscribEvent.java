package com.uc108.mobile.basecontent.eventbus;

/**
 * What EventBusManager posts on the bus: the key a subscriber registered under and the value
 * handed to its onChange.
 */
public class SubscribEvent {

    public static class Keys {
        /**
         * The value equals the constant's name.
         */
        public static final String ENTER_ROOM_BY_KOULING = "ENTER_ROOM_BY_KOULING";
    }

    /**
     * Package-private and final: only this package reads events or creates them.
     */
    final String key;
    final Object value;

    SubscribEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
