package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * 屏幕与 View 尺寸
 */
public class AndroidViewUtils {

    public static int getPhoneWidth() {
        // Display metrics in pixels; needs CtGlobalDataCenter.applicationContext to be set.
        return CtGlobalDataCenter.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight() {
        return CtGlobalDataCenter.applicationContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 一个宽度铺满、高度为 heightDp 的空白 View，用作列表的头尾间距
     */
    public static View getBaseView(Context context, int heightDp) {
        View view = new View(context);
        // dp to px rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * View 的宽度：已布局时取实际宽度，否则取布局参数里的固定宽度，都没有时为 0
     */
    public static int getViewWidth(View view) {
        int width = view.getWidth();
        // Before layout getWidth() is 0; MATCH_PARENT and WRAP_CONTENT are negative, so only a
        // fixed width is taken.
        if (width <= 0 && view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            width = view.getLayoutParams().width;
        }
        return width;
    }

    public static int getViewHeight(View view) {
        // Same rule as getViewWidth: only a fixed layout height stands in before layout.
        int height = view.getHeight();
        if (height <= 0 && view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            height = view.getLayoutParams().height;
        }
        return height;
    }
}
