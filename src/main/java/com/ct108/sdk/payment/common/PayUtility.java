/*
 * Helpers for pay screens and pay requests: two dialog builders, a title setter, a fullscreen
 * check, two request signers and a nonce maker. Both signers join the map with
 * StringUtil.getSignParmStr and pass the text to a native JniHelper function. They then upper-case
 * the result, take its MD5 and upper-case the digest. getNonceStr gives the nonce_str that
 * PayMethod adds to its result report.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.ctdataprocessing.MD5;

import java.util.Map;
import java.util.UUID;

/**
 * 支付类工具类
 */
public class PayUtility {
    /**
     * 创建带有主题的对话框
     *
     * @param context      上下文内容
     * @param alertDialogView 对话框内容
     * @return
     */
    @SuppressWarnings("unused")
    public static Dialog createAlertDialog(Context context, View alertDialogView) {
        Dialog alertDialog = null;
        // The theme is looked up by resource name at run time, unlike createNormalDialog, which
        // uses the compiled R id.
        int resId = PackageUtilsInCommon.getIdByName(context, "style",
                "Ct108DialogTheme");
        alertDialog = new Dialog(context, resId);
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示宽度
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示高度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // Fullscreen is requested only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        alertDialog.setContentView(alertDialogView);
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * 创建带有主题的无标题对话框
     *
     * @param context      上下文内容
     * @param alertDialogView 对话框内容
     * @return
     */
    @SuppressWarnings("unused")
    public static Dialog createNormalDialog(Context context, View alertDialogView) {
        Dialog dialog = null;
        int resId = R.style.Ct108NotitleTheme;
        dialog = new Dialog(context, resId);
        dialog.setContentView(alertDialogView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示Dailog标题
     *
     * @param context      上下文内容
     * @param alertDialogView 对话框内容
     * @param layoutId     文本控件ID名
     * @param title        标题
     */
    public static void setPayUIInfo(Context context, View alertDialogView, String layoutId, final String title) {
        // The view id is resolved from the layoutId name; when alertDialogView has no such view,
        // nothing is set.
        final TextView tv = (TextView) alertDialogView
                .findViewById(PackageUtilsInCommon.getIdByName(context, "id",
                        layoutId));
        if (tv != null) {
            tv.setText(title);
            ViewTreeObserver observer = tv.getViewTreeObserver();
            // The listener stays registered and runs before every draw. Once the text wraps past
            // one line, it is reset to the title plus one newline, so newlines never pile up.
            // Returning true lets each draw go ahead.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    int count = tv.getLineCount();
                    if ((count > 1)) {
                        tv.setText(title + "\n");
                    }

                    return true;
                }

            });
        }
    }

    /**
     * 获取是否全屏
     *
     * @param context 上下文内容
     * @return true/false
     */
    public static boolean getIsFullScreen(Context context) {
        // A null context counts as fullscreen; any other context must be an Activity or the cast
        // throws.
        if (context == null) {
            return true;
        }

        Activity activity = (Activity) context;
        int flag = activity.getWindow().getAttributes().flags;
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    public static String getCancleOrderSign(Map<String, Object> array) {
        String cancelOrderSignKey = JniHelper.GetCancleOrederSignKey(StringUtil.getSignParmStr(array));
        return MD5.md5(cancelOrderSignKey.toUpperCase()).toUpperCase();
    }

    public static String getCouponListSign(Map<String, Object> map) {
        String couponListSignKey = JniHelper.GetCouponListSignKey(StringUtil.getSignParmStr(map));
        return MD5.md5(couponListSignKey.toUpperCase()).toUpperCase();
    }

    public static String getNonceStr() {
        String nonceStr = UUID.randomUUID().toString();
        // Hashing a random UUID gives a fresh value on each call.
        return StringUtils.MD5(nonceStr);
    }

}
