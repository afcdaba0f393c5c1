/*
 * Kinds of aggregation hall, each carrying an int code equal to its declaration order (0, 1, 2).
 */
package com.uc108.mobile.api.hallhome.bean;

public enum AggregationType {
    NORMAL(0),
    CHANNEL_AGGREGATION(1),
    GAME_AGGREGATION(2);

    public int type;
    AggregationType(int type) {
        this.type = type;
    }
}
