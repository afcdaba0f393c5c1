/*
 * Base dialog that keeps its own copy of the cancelable flag, so that Back on an uncancelable
 * dialog can finish the host Activity. show and dismiss do nothing while that Activity is
 * finishing, and they print and swallow any exception the platform throws. Each touch event is
 * checked against the window bounds plus the touch slop, and touches outside call the overridable
 * onTouchOutside hook.
 */
package com.uc108.mobile.basecontent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class HallDialog extends Dialog {

    /**
     * Mirror of the cancelable flag, kept by the setCancelable override for the back-key handler.
     */
    boolean isCancelable=true;
    boolean finishWhenUncancelable = true;

    Context mContext;
    public HallDialog(Context context) {
        super(context);
        mContext = context;
        setOnBackPressed();
    }

    public HallDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setOnBackPressed();
    }

    protected HallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setOnBackPressed();
    }

    /**
     * Installed by every constructor. Back finishes the Activity only when the dialog is not
     * cancelable, finishing is enabled and the context is an Activity. Returning false lets the
     * dialog still handle the key itself.
     */
    public void setOnBackPressed(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && !isCancelable && finishWhenUncancelable && mContext instanceof Activity){
                    ((Activity) mContext).finish();
                }
                return false;
            }
        });
    }

    /**
     * Replaces the default handler, which also removes the finish-on-Back behaviour.
     */
    public HallDialog setOnBackPressed(OnKeyListener listener){
        setOnKeyListener(listener);
        return this;
    }

    @Override
    public void setCancelable(boolean flag) {
        isCancelable=flag;
        super.setCancelable(flag);
    }

    /**
     * 设置在setCancelable(false)的情况下，按返回键时，是否将关闭activity
     */
    public void setFinishWhenUncancelable(boolean finishWhenUncancelable){
        this.finishWhenUncancelable = finishWhenUncancelable;
    }

    @Override
    public void show() {
        // When the Activity is finishing, show returns early and the window is never added.
        if(mContext instanceof Activity
                && ((Activity) mContext).isFinishing()){
            return;
        }
        try {
            super.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The same guard applies here. While the Activity is finishing, the dialog is not
        // dismissed and no dismiss listener runs.
        if(mContext instanceof Activity
                && ((Activity) mContext).isFinishing()){
            return;
        }
        try {
            super.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The outside check runs before super, which may cancel the dialog on an outside touch.
        if(isOutOfBounds(getContext(), event)){
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // A touch counts as outside only beyond the slop margin. For example, with slop 16 and a
        // decor width of 800, x must be below -16 or above 816.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    /**
     * 触摸到对话框外时回调
     */
    protected void onTouchOutside(){

    }
}
