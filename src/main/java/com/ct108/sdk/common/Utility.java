package com.ct108.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

/**
 * 用户界面的公共工具
 */
public class Utility {
    /** 两次点击间隔小于该值时视为重复点击 */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * This is shared by every caller. A tap on one button followed by a tap on another within 500
     * ms also counts as a repeat.
     */
    private static long lastClickTime;

    /**
     * 创建带有主题的对话框，点击外部不关闭
     *
     * @param context 上下文
     * @param contentView 对话框内容
     */
    public static Dialog createAlertDialog(Context context, View contentView) {
        return createAlertDialog(context, contentView, false);
    }

    /**
     * @param isModal 为true时对话框按返回键也不能取消（加载框）
     */
    public static Dialog createAlertDialog(Context context, View contentView, boolean isModal) {
        int resId = PackageUtilsInCommon.getIdByName(context, "style", "Ct108DialogTheme");
        Dialog dialog = new Dialog(context, resId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        if (isModal) {
            dialog.setCancelable(false);
        }
        dialog.setContentView(contentView);
        // Outside touches never dismiss the dialog. isModal only adds blocking of the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 是否为快速重复点击
     */
    public static synchronized boolean isFastDouleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // The time is updated on every call, including repeats. For example, taps at 0, 300 and
        // 900 ms give false, true and false, since the gaps are 300 and 600 ms.
        lastClickTime = time;
        // A negative interval, such as after the clock is set back, is not treated as a repeat.
        return interval >= 0 && interval < FAST_CLICK_INTERVAL;
    }
}
