/*
 * Base class for one managed dialog request: it holds the type, a numeric priority (a lower number
 * wins in DialogUtil), the owning context and flags that DialogUtil reads when it queues and picks
 * beans. Subclasses build the actual Dialog in createDialog. showDialog and dissmisDialog both run
 * their work on the main-thread handler from ThreadManager. The Dialog's dismiss callback reports
 * back to DialogUtil, at once or a second later depending on needDelay, unless dissmisDialog has
 * installed an internal listener, which replaces that report. An external listener given to the
 * constructor is notified in both cases, and DialogType marks which types are allowed outside the
 * Tcy channel.
 */
package com.uc108.mobile.dialogmanager.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ct108.mobile.CtGGsdk;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.dialogmanager.DialogUtil;

import java.io.Serializable;

public abstract class DialogBean implements Serializable {

    public interface AfterDialogShowInterface {
        void afterShow();
    }

    /**
     * Smaller numbers preempt larger ones in DialogUtil; values below PRIORITY_3 count as senior
     * dialogs.
     */
    public static final int PRIORITY_1 = 1;
    public static final int PRIORITY_2 = 2;
    public static final int PRIORITY_3 = 3;
    public static final int PRIORITY_4 = 4;
    public static final int PRIORITY_5 = 5;
    public static final int PRIORITY_6 = 6;
    private int priority;
    private DialogType dialogType;
    private long showTime;
    /**
     * When true, the queue drain shows this bean without checking which activity is in the
     * foreground.
     */
    private boolean isGlobal;
    /**
     * Only an Activity context yields a non-null getActivity; DialogUtil drops queued beans whose
     * activity is null or finishing.
     */
    private Context context;
    /**
     * Created lazily on the first showDialog; once set, later showDialog calls return immediately,
     * so a bean shows at most once.
     */
    private Dialog dialog;
    private Object otherInfo;
    /**
     * Selects dialogDismissDelay (one second) over dialogDismiss when the dialog closes, and is
     * passed to both listeners.
     */
    private boolean needDelay = false;
    private AfterDialogShowInterface afterDialogShowInterface = null;
    /**
     * Set by dissmisDialog and never cleared; while non-null it receives the dismissal instead of
     * DialogUtil.
     */
    private DialogDismissListener dialogDismissListener;


    /**
     * Supplied by the caller and notified after the internal handling on every dismissal.
     */
    private DialogDismissListener dialogDismissListenerExternal;


    public DialogBean(DialogType dialogType, int priority, Context context) {
        this.dialogType = dialogType;
        this.priority = priority;
        this.context = context;
    }
    public DialogBean(DialogType dialogType, int priority, Context context, boolean needDelay) {
        this.dialogType = dialogType;
        this.priority = priority;
        this.context = context;
        this.needDelay = needDelay;
    }

    public DialogBean(DialogType dialogType, int priority, Context context, boolean needDelay,
                      DialogDismissListener dialogDismissListener) {
        this.dialogType = dialogType;
        this.priority = priority;
        this.context = context;
        this.needDelay = needDelay;
        this.dialogDismissListenerExternal = dialogDismissListener;
    }

    public void setAfterDialogShowInterface(AfterDialogShowInterface afterDialogShowInterface) {
        this.afterDialogShowInterface = afterDialogShowInterface;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }


    public Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Called on the main thread; returning null leaves dialog unset, so a later showDialog tries
     * again.
     */
    public abstract Dialog createDialog();

    public Object getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(Object otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void showDialog() {
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        return;
                    }
                    dialog = createDialog();
                    if (dialog != null) {
                        Context context = dialog.getContext();
                        // Returning here leaves dialog set with no dismiss listener, so this bean
                        // does not report back to DialogUtil.
                        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Runs when the dialog closes for any reason, whether by user
                                // action or by dissmisDialog.
                                CtGGsdk.destoryCtGG(1, null);
                                if (dialogDismissListener == null) {
                                    if (needDelay) {
                                        DialogUtil.dialogDismissDelay(dialogType);
                                    } else {
                                        DialogUtil.dialogDismiss(dialogType);
                                    }
                                } else {
                                    dialogDismissListener.onDismiss(needDelay);

                                }
                                if (dialogDismissListenerExternal != null) {
                                    dialogDismissListenerExternal.onDismiss(needDelay);
                                }
                            }
                        });

                        // The listener is attached before show so a dismissal is always routed.
                        dialog.show();
                        if (afterDialogShowInterface != null) {
                            afterDialogShowInterface.afterShow();
                        }
                        // The CtGGsdk calls after showing are skipped only for HUAWEI_AD_YS.
                        if(dialogType != DialogType.HUAWEI_AD_YS){
                            CtGGsdk.loadCtGG(8, null);
                            CtGGsdk.showCtGG(8, null);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The listener is stored only if the dialog exists; otherwise it is never called.
     */
    public void dissmisDialog(final DialogDismissListener listener) {
        try {
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    CtGGsdk.destoryCtGG(1, null);
                    if (dialog != null) {
                        dialogDismissListener = listener;
                        Context context = dialog.getContext();
                        // The listener is already stored, so it fires only if the dialog is
                        // dismissed later.
                        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isCanRepeat() {
        return canRepeat;
    }

    public void setCanRepeat(boolean canRepeat) {
        this.canRepeat = canRepeat;
    }

    /**
     * When false, addDialogList skips queuing a bean whose type is already waiting.
     */
    private boolean canRepeat;

    public enum DialogType {
        STRONG_UPDATE,
        PRIVACY_DIALOG,//隐私弹框
        STRONG_CERTIFICATION(false),//强制实名认证

        STRONG_POWERDIALOG,
        INITIATIVE_CERTIFICATION_STRONG(false),
        PERMISSION_FAIL,
        PERMISSION_RATIONALE,
        NEWNEWSLETTER,

        HUAWEI_AD_YS,//华为渠道审核弹窗
        BIND_PHONE_ACTIVITY,
        ACCOUNT_UNION(false),
        ACCOUNT_UNION_END(false),
        KOULING_ROOM(false),
        KOULING_VEDIO(false),
        OPEN_GAME_COMMAD_ERROR(false),
        VEDIOCODE_INPUT,
        NOT_WIFI_DOWNLOAD,//非wifi下载
        NETWORK_CHANGE,//网络波动
        CHANGE_ACOUNT(false),//切换账号
        CHANGE_WECHAT_LOGIN(false),//切换微信登录
        HAPPYCOIN_AGENT_BUY,
        NOT_SUPPORT(false),
        NOT_WATCH_VEDIO(false),
        GIVE_HAPPYCOIN,
        UNBIND_PHONE,
        CANCEL_UNBIND_PHONE,
        CANCEL_BIND_PHONE,
        CANCEL_FIND_PASSWORD, CANCEL_MODIFY_PASSWORD, CANCEL_REGISTER_ACCOUNT, CANCEL_LOGIN, PHONE_REGISTER_TIP,
        UPLOAD_AVATAR,
        UPLOAD_AVATAR_FAIL,
        BRITHDAY_SELECT,
        SEX_SELECT,
        PHONE_ALREDY_REGISTER,
        PHONE_ALREDY_BIND,//该手机号已绑定过账号，无需重复绑定
        DELETE_DOWNLOAD,//是否删除游戏
        UNINSTALL_GAME,
        WEEK_UPDATE_GAME_WITH_WIFI,
        WEEK_UPDATE_GAME_WITH_4G,
        STRONG_UPDATE_GAME_WITH_4G,
        DELETE_FRIEND,

        FRIEND_OVERDUE,//好友过期
        INITIATIVE_CERTIFICATION_WEEK(false),
        ROOM_INTRODUCE,
        HALL_HOME_ADVERTISEMENT,
        LOGIN_OUT,//退出登录
        CLEAN_DATA,//清空游戏数据

        USER_TIXING,
        UNBIND_TIP,
        DELETE_ACCOUNT,
        PASSWORD_ERROR,
        ENGINE_NOT_SUPPORT,//游戏底层不支持
        WEEK_UPDATE,

        CITY_INTERVENE(false),//定位没有城市
        LOCATION_FAIL(false),//定位失败
        STARTGAME_FAIL(false),//开启游戏失败
        DOWNLOAD_VEDIO_FAIL(false), //下载视频失败
        MODIFY_NICKNAME(false),//改名提示
        ACCOUNT_UPDATE(false),//更换账号提示
        WEEK_CERTIFICATION(false), TOURIST_WELCOME(false),
        WEEK_POWERDIALOG,
        GAME_LOADING_QUIT,
        GAME_DOWNLOAD_FIELD,
        GAME_UNINSTALL,
        WEAL_TASK_AWARD,
        WEAL_TASK_DOWNLOAD;

        /**
         * Read by needShowDialog; false drops the type outside the Tcy channel.
         */
        public boolean isSupportInChannel;

        private DialogType(boolean isSupportInChannel) {
            this.isSupportInChannel = isSupportInChannel;
        }

        /**
         * Types declared without an argument are allowed in every channel.
         */
        private DialogType() {
            this.isSupportInChannel = true;
        }
    }

    /**
     * isNeedDelay carries the bean's needDelay so the receiver can choose a delayed or an
     * immediate queue drain.
     */
    public interface DialogDismissListener {
        void onDismiss(boolean isNeedDelay);
    }

}
