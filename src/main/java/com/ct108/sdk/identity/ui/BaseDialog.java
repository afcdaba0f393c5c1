package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ct108.sdk.identity.tools.ReflectionHelper;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

/**
 * 账号相关对话框的基类：布局和控件按资源名查找，点击按id名分发到带InjectHandlerEvent注解的方法
 */
public abstract class BaseDialog {
    protected Context context;
    protected Dialog dialog;
    /** 打开本对话框的对话框名，返回时回到它；为空表示没有返回按钮 */
    protected String dialogString;
    private ProgressBarDialog loading;

    public BaseDialog() {
    }

    public BaseDialog(Context context, String dialogString) {
        this.context = context;
        this.dialogString = dialogString;
    }

    /**
     * 按布局名加载布局，布局的根控件必须是FrameLayout
     */
    protected FrameLayout findFrameLayoutByName(String layoutName) {
        int layoutId = PackageUtilsInCommon.getIdByName(context, "layout", layoutName);
        // Inflated with a null parent, so the root's own layout params are not applied; the view
        // becomes the alert dialog's content.
        return (FrameLayout) LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 按id名在contentView中查找控件
     */
    protected View findViewByName(View contentView, String idName) {
        return contentView.findViewById(PackageUtilsInCommon.getIdByName(context, "id", idName));
    }

    /**
     * 按id名查找控件并设置点击监听，返回找到的控件（没有时返回null）
     */
    protected View setOnClickListener(View contentView, String idName, View.OnClickListener listener) {
        View view = findViewByName(contentView, idName);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * 有上一个对话框可以返回时才需要返回按钮
     */
    protected boolean needBackButton() {
        // Both null and an empty string mean there is no previous dialog.
        return dialogString != null && !dialogString.equals("");
    }

    /**
     * 把点击事件分发到target中注解名与该id名一致的方法
     */
    protected void onExcuteClick(Object target, int id) {
        ReflectionHelper.onExecuteClick(context, target, id);
    }

    public void showLoading() {
        // Created on first use and reused afterwards; hideLoading before any showLoading does
        // nothing.
        if (loading == null) {
            loading = new ProgressBarDialog(context);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.close();
        }
    }

    /**
     * 关闭对话框；关闭后dialog置空，重复调用无影响
     */
    public void close() {
        if (dialog != null) {
            // dismiss() fires the OnDismissListener set by subclasses, which resets their
            // isShowing flag.
            dialog.dismiss();
            dialog = null;
        }
    }
}
