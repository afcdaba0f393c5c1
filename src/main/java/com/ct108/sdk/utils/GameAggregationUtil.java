package com.ct108.sdk.utils;

import com.ct108.sdk.channelutils.GameAggregationUtils;

/**
 * 游戏大厅定制对接的判断
 */
public class GameAggregationUtil {

    /**
     * 游戏是否使用游戏大厅定制对接
     */
    public static boolean isOpenGameAggregation() {
        // Delegates to GameAggregationUtils and adds no logic of its own.
        return GameAggregationUtils.isOpenGameAggregation();
    }
}
