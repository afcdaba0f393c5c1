package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;

/**
 * 按指定 Context 的屏幕密度换算 dp 到 px
 */
public class UnitUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest like PxUtils, but uses the density of the given context.
        return (int) (dpValue * scale + 0.5f);
    }
}
