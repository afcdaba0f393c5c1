/*
 * Keeps one static "showing" slot and a queue of pending DialogBean requests, so that dialogs from
 * anywhere in the app appear one at a time. Callers ask needShowDialog before showing a bean; it
 * either gives the bean the slot (dismissing the current dialog when the new one outranks it) or
 * queues it. When a dialog closes, DialogBean reports back through dialogDismiss, directly or a
 * second later through dialogDismissDelay. dialogDismiss then releases the slot and shows the
 * first queued bean that can appear now. stopShow and startShow pause and resume this hand-off,
 * and all state is static and shared by every caller.
 */
package com.uc108.mobile.dialogmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.dialogmanager.bean.DialogBean.DialogType;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Bean that currently owns the display; null means needShowDialog will hand the slot to the
     * next request.
     */
    private static DialogBean mShowingDialog;
    /**
     * Pending beans sorted by ascending priority number, so lower numbers are shown first; kept in
     * order by addDialogList.
     */
    private static List<DialogBean> mDialogList = new ArrayList<DialogBean>();
    /**
     * While true, dialogDismiss does nothing and needShowDialog queues every request that passes
     * the channel check.
     */
    private static boolean stopShowDialog = false;

    public static void resetData() {
    }

    public static void stopShow(){
        stopShowDialog = true;
    }

    /**
     * The delayed dialogDismiss(null) clears the slot whatever type it holds, then drains the
     * queue.
     */
    public static void startShow(){
        stopShowDialog = false;
        dialogDismissDelay(null);
    }

    /**
     * Matches className against the top activity of the most recent running task and returns false
     * on null context, empty name, missing service or empty task list.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<RunningTaskInfo> list = am.getRunningTasks(1);
        if (CollectionUtils.isNotEmpty(list)) {
            RunningTaskInfo info = list.get(0);
            if (className.equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public static void dialogDismissDelay(final DialogType dialogType) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss(dialogType);
            }
        }, 1000);
    }

    /**
     * dialogType names the dialog that just closed; if a different type now owns the slot (it was
     * taken over), the call returns without draining, while null clears the slot unconditionally.
     */
    public static void dialogDismiss(final DialogType dialogType) {
        if(stopShowDialog){
            return;
        }
        if (mShowingDialog != null) {
            if (dialogType != null && mShowingDialog.getDialogType() != dialogType) {
                return;
            } else {
                mShowingDialog = null;
            }
        }
        if (CollectionUtils.isEmpty(mDialogList)) {
            return;
        } else {
            DialogBean dialogBean = getNeedShowDialog();
            // No queued bean is global or in the foreground activity, so the queue is left as it
            // is until a later dismiss.
            if (dialogBean == null) {
                return;
            }
            // A bean without a live activity can never show, so it is dropped and the next queued
            // dialog is tried.
            if (dialogBean.getActivity() != null && !dialogBean.getActivity().isFinishing()) {
                // showDialog posts to the main thread, so the slot is claimed and the bean
                // dequeued before the dialog actually appears.
                mShowingDialog = dialogBean;
                dialogBean.showDialog();
                mDialogList.remove(dialogBean);
            } else {
                mDialogList.remove(dialogBean);
                dialogDismiss(null);
            }

        }

    }

    /**
     * Walks the queue in priority order and returns the first bean that is global or whose context
     * class is the top activity.
     */
    private static DialogBean getNeedShowDialog() {
        if (CollectionUtils.isNotEmpty(mDialogList)) {
            for (DialogBean dialogBeanTermp : mDialogList) {
                Log.i("DialogManager", "getNeedShowDialog dialogBeanTermp.getDialogType():" + dialogBeanTermp.getDialogType());
                if (dialogBeanTermp.isGlobal()) {
                    return dialogBeanTermp;
                }
                Context context = dialogBeanTermp.getContext();
                if (context != null && isForeground(CtGlobalDataCenter.applicationContext, context.getClass().getName())) {
                    return dialogBeanTermp;
                }
            }
        }
        return null;
    }

    /**
     * True tells the caller to show the bean now; false means it was dropped or queued.
     */
    public static boolean needShowDialog(final DialogBean dialogBean) {
        if (dialogBean == null) {
            return false;
        }
        // Types flagged unsupported are dropped outside the Tcy channel, not queued.
        if(!CT108SDKManager.getInstance().getConfigurator().isTcyChannel() && !dialogBean.getDialogType().isSupportInChannel){
            return false;
        }
        if(stopShowDialog){
            addDialogList(dialogBean);
            return false;
        }
        Log.i("DialogManager", "needShowDialog:" + dialogBean.getDialogType() + " dialogBean.getPriority():" + dialogBean.getPriority());
        // STRONG_UPDATE always takes the slot; the dismissed dialog then calls dialogDismiss with
        // its own type, finds STRONG_UPDATE there and returns, so nothing is drained and the
        // dismissed bean is not re-queued.
        if (dialogBean.getDialogType() == DialogBean.DialogType.STRONG_UPDATE) {
            if (mShowingDialog != null && mShowingDialog.getDialogType() != DialogBean.DialogType.STRONG_UPDATE) {
                mShowingDialog.dissmisDialog(null);
            }
            mShowingDialog = dialogBean;
            return true;
        }
        if (mShowingDialog != null) {
            // While a strong update shows, only NETWORK_CHANGE is allowed through, without taking
            // the slot; every other request is dropped, not queued.
            if (mShowingDialog.getDialogType() == DialogBean.DialogType.STRONG_UPDATE) {
                return dialogBean.getDialogType() == DialogBean.DialogType.NETWORK_CHANGE;
            }
            Log.i("DialogManager", "needShowDialog:" + dialogBean.getDialogType() + " dialogBean.getPriority():" + dialogBean.getPriority() + "  showingDialog:" + mShowingDialog.getDialogType());
        }

        if (mShowingDialog == null) {
            mShowingDialog = dialogBean;
            return true;
        } else if (dialogBean.getPriority() == DialogBean.PRIORITY_4 && mShowingDialog.getPriority() == DialogBean.PRIORITY_4) {
            mShowingDialog.dissmisDialog(new DialogBean.DialogDismissListener() {
                @Override
                public void onDismiss(boolean needDelay) {
                    mShowingDialog = dialogBean;
                }
            });
            return true;
        } else if (dialogBean.getPriority() == DialogBean.PRIORITY_2  && mShowingDialog.getPriority() == DialogBean.PRIORITY_2) {
            mShowingDialog.dissmisDialog(new DialogBean.DialogDismissListener() {
                @Override
                public void onDismiss(boolean needDelay) {
                    mShowingDialog = dialogBean;
                }
            });
            return true;
        } else if (dialogBean.getPriority() < mShowingDialog.getPriority()) {
            mShowingDialog.dissmisDialog(new DialogBean.DialogDismissListener() {
                @Override
                public void onDismiss(boolean needDelay) {
                    DialogType dialogType = mShowingDialog.getDialogType();
                    mShowingDialog = dialogBean;
                    if (needDelay) {
                        dialogDismissDelay(dialogType);
                    } else {
                        dialogDismiss(dialogType);
                    }
                }
            });
            return true;
        } else if (dialogBean.getPriority() == DialogBean.PRIORITY_5 &&
                !(dialogBean.getDialogType() == DialogType.NETWORK_CHANGE ||
                        dialogBean.getDialogType() == DialogType.CHANGE_ACOUNT ||
                        dialogBean.getDialogType() == DialogType.CHANGE_WECHAT_LOGIN ||
                        dialogBean.getDialogType() == DialogType.NOT_WATCH_VEDIO ||
                        dialogBean.getDialogType() == DialogType.NOT_SUPPORT ||
                        dialogBean.getDialogType() == DialogType.WEEK_POWERDIALOG
                )) {
            Log.e("DialogManager", "error coming  dialogBean.getDialogType():" + dialogBean.getDialogType() + "    mShowingDialog: " + mShowingDialog.getDialogType());
            return true;
        } else {
            addDialogList(dialogBean);
            return false;
        }

    }

    /**
     * Inserts before the first entry with a larger number, so equal priorities keep arrival order;
     * e.g. adding 3 to [2,3,5] gives [2,3,3,5], and an empty list gets index 0.
     */
    public static void addDialogList(DialogBean dialogBean) {
        int index = 0;
        boolean isReturn = false;
        for (int i = 0; i < mDialogList.size(); i++) {
            if (dialogBean.getPriority() < mDialogList.get(i).getPriority()) {
                index = i;
                break;
            } else if (dialogBean.getPriority() == mDialogList.get(i).getPriority() && dialogBean.getPriority() == DialogBean.PRIORITY_4) {
                // replace the queued dialog of the same priority in place
                index = i;
                mDialogList.remove(i);
                break;
            }
            // Reached the end without a larger entry, so append.
            if (i == mDialogList.size() - 1) {
                index = i + 1;
            }
            if (!dialogBean.isCanRepeat() && dialogBean.getDialogType() == mDialogList.get(i).getDialogType()) {
                isReturn = true;
            }
        }
        if (!isReturn) {
            mDialogList.add(index, dialogBean);
        }

    }

    public static boolean getHasShowingDialog() {
        if (mShowingDialog != null) {
            return true;
        }
        return false;
    }

    public static boolean dialogQueueIsEmpty() {
        return !CollectionUtils.isNotEmpty(mDialogList);
    }

    public static DialogBean getShowingDialogBean() {
        if (mShowingDialog != null) {
            return mShowingDialog;
        }
        return null;
    }

    public static void cleanDialogQueue() {
        if (CollectionUtils.isNotEmpty(mDialogList)) {
            mDialogList.clear();
        }
    }

    /**
     * 功能：当前显示的是否为高级别弹窗（优先级小于 PRIORITY_3）
     */
    public static boolean isSeniorDialogShowing() {
        DialogBean showingDialogBean = getShowingDialogBean();
        if (showingDialogBean == null) {
            return false;
        }else if (showingDialogBean.getPriority() < DialogBean.PRIORITY_3) {
            return true;
        }
        return false;
    }

    /**
     * Frees the slot when its activity is destroyed so new requests are not blocked; the queue is
     * not drained here.
     */
    public static void activityDestroy(Activity activity) {
        if (mShowingDialog != null && mShowingDialog.getActivity() != null && activity != null) {
            if (mShowingDialog.getActivity().equals(activity)) {
                mShowingDialog = null;
            }
        }
    }
}
