/*
 * Chooses between a landscape and a portrait layout resource from the orientation reported by
 * Tcysdk's top context, either inflating the chosen layout or returning its id.
 */
package com.ct108.tcysdk.tools;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ct108.tcysdk.Tcysdk;

/**
 * 
 * @ClassName: LayoutChangeTools
 * @Description: 根据横竖屏选择布局
 */
public class LayoutChangeTools {

    /**
     * 根据横竖屏，加载对应的布局
     * 
     * @param landsLayoutResourceID
     *            横屏状态资源文件id
     * @param portraitLayoutResourceID
     *            竖屏状态资源文件id
     * @return ViewGroup(布局)
     */
    public static ViewGroup getLayoutByOrientation(int landsLayoutResourceID, int portraitLayoutResourceID) {
        ViewGroup layout = null;
        // Orientation is read from the top context, but inflation uses Tcysdk's getContext().
        // Because the root is null, the layout's own root layout params are not applied until the
        // view is added to a parent.
        if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            layout = (ViewGroup) LayoutInflater.from(Tcysdk.getInstance().getContext())
                    .inflate(landsLayoutResourceID, null);
        } else if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            layout = (ViewGroup) LayoutInflater.from(Tcysdk.getInstance().getContext())
                    .inflate(portraitLayoutResourceID, null);
        }
        // Any orientation other than landscape or portrait, such as ORIENTATION_UNDEFINED, yields
        // null.
        return layout;
    }

    /**
     * 根据横竖屏，获得其布局资源文件id
     * 
     * @param landsLayoutResourceID
     *            横屏状态资源文件id
     * @param portraitLayoutResourceID
     *            竖屏状态资源文件id
     * @return 布局id
     */
    public static int getLayoutIdByOrientation(int landsLayoutResourceID, int portraitLayoutResourceID) {
        int layoutId = -1;
        if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            layoutId = landsLayoutResourceID;
        } else if (Tcysdk.getInstance().getTopContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            layoutId = portraitLayoutResourceID;
        }
        // Same selection rule as getLayoutByOrientation, returning -1 when the orientation is
        // neither landscape nor portrait.
        return layoutId;
    }

}
