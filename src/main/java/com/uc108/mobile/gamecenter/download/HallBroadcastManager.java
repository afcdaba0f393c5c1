/*
 * Registers and handles the hall's broadcasts. It tells the newest WebBaseActivity to check for a
 * new H5 page, forwards game-update broadcasts, and asks whether downloads paused on mobile data
 * should continue. That mobile-data flow keeps shared static state: dealMobileNetWorkAction stores
 * the paused tasks and the dialog it builds, and the cancel, back-key, dismiss and Wi-Fi paths
 * read or clear that state. A Wi-Fi action dismisses an open dialog and resumes the stored tasks.
 * Cancel or back sends TAG_UPDATE_TCY_APP_CANCLE and may exit the app. Each nested receiver
 * forwards one action to a listener interface.
 */
package com.uc108.mobile.gamecenter.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.application.HallApplicationLike;
import com.uc108.mobile.gamecenter.receiver.GameNoticeReceiver;
import com.uc108.mobile.gamecenter.ui.WebBaseActivity;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;

import java.util.List;

public class HallBroadcastManager {
    /**
     * The dialog asking whether to continue on mobile data. It is set in createDialog and cleared
     * on dismiss or by the Wi-Fi path, so non-null means one was created and not yet dismissed.
     */
    private static HallAlertDialog mMobileNetworkDialog;
    /**
     * The list that the cancel, back and Wi-Fi paths act on; it is null when no dialog is pending.
     */
    private static List<DownloadTask> pausedTaskList;//因非无线网络暂停的任务集合

    /**
     * The holder singleton is needed only by the instance methods; the dialog and H5 registration
     * helpers are static.
     */
    public static HallBroadcastManager getInstance() {
        return HallBroadcastHolder.INSTANCE;
    }

    private static class HallBroadcastHolder {
        public static HallBroadcastManager INSTANCE = new HallBroadcastManager();
    }

    /**
     * Registers only the H5 receiver; the dialog receiver is registered separately through
     * registerShowDialogReceiver.
     */
    public static void init(Context context) {
        registerOpenXiaoyaoyouBindReceiver(context);
    }

    private static void registerOpenXiaoyaoyouBindReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TAG_OPEN_H5_BY_XIAOYAOYOU");
        BroadcastManager.getInstance().registerLocalReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d("thmUrlTest onReceive");
                dealXiaoyaoyouIntentListener();
            }
        }, intentFilter);
    }

    /**
     * Searches from the newest activity downward, hands the check to the first WebBaseActivity it
     * finds and stops there. If no web screen is found, nothing happens.
     */
    private static void dealXiaoyaoyouIntentListener() {
        if (BaseActivity.mActivities.size() < 1) {
            LogUtil.d("thmUrlTest dealXiaoyaoyouIntentListener 130");
            return;
        }
        for (int i = BaseActivity.mActivities.size() - 1; i > 0; i--) {
            Activity activity = BaseActivity.mActivities.get(i);
            LogUtil.d("thmUrlTest dealXiaoyaoyouIntentListener activity = " + activity.getClass().getSimpleName());
            if (activity instanceof WebBaseActivity) {
                ((WebBaseActivity) activity).checkNeedOpenNewH5();
                break;
            }
        }
    }

    /**
     * 游戏下载、更新，暂停下载，继续下载更新界面列表数据
     *
     * @param target
     * @param receiver
     */
    public void registerGameUpdateBroadcastReceiver(Object target, HallGameUpdateBroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ON_GAME_UPDATE");
        BroadcastManager.getInstance().registerLocalReceiver(target, receiver, intentFilter);
    }

    /**
     * 注册显示弹框广播
     */
    public static void registerShowDialogReceiver(GameNoticeReceiver gameNoticeReceiver) {
        // One global receiver handles both network actions and routes each to onShowDialogListener
        // with the captured gameNoticeReceiver, which may be null.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ON_MOBILE_NETWORK_PAUSE_DOWNLOAD");
        intentFilter.addAction("ON_WIFI_NETWORK_CLOSE_PAUSE_DIALOG");
        BroadcastManager.getInstance().registerGlobalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onShowDialogListener(gameNoticeReceiver, intent);
            }
        }, intentFilter);
    }

    private static void onShowDialogListener(GameNoticeReceiver gameNoticeReceiver, Intent intent) {
        if (BaseActivity.mActivities.size() < 1) {
            return;
        }
        // The newest activity in BaseActivity.mActivities hosts the dialog; an empty list means
        // there is no screen to show it on, so the broadcast is dropped above.
        Activity activity = BaseActivity.mActivities.get(BaseActivity.mActivities.size() - 1);
        if ("ON_MOBILE_NETWORK_PAUSE_DOWNLOAD".equals(intent.getAction())) {//移动网络
            // When the notice receiver reports an active download, it handles the network change
            // itself and no dialog is built here.
            if (gameNoticeReceiver != null && gameNoticeReceiver.isDownLoading()) {//推送提醒走缓冲
                gameNoticeReceiver.noticeGameWifiChange4G();
            } else {//非推送提醒
                dealMobileNetWorkAction(activity, intent);
            }
        } else if ("ON_WIFI_NETWORK_CLOSE_PAUSE_DIALOG".equals(intent.getAction())) {
            dealWifiNetWorkAction();
        }
    }

    private static void dealMobileNetWorkAction(final Activity activity, Intent intent) {
        // The tasks extra is kept twice: the continue button resumes the final local, while
        // cancel, back and the Wi-Fi path use the static copy.
        final List<DownloadTask> tasks = pausedTaskList = intent.getParcelableArrayListExtra("tasks");
        // The dialog is wrapped in a DialogBean and shown only if DialogUtil.needShowDialog
        // accepts the bean.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.NETWORK_CHANGE, 5, activity, false) {
            @Override
            public Dialog createDialog() {
                // Cancelable is false, so the back key does not close the dialog by itself; the
                // key listener set below handles it.
                HallAlertDialog hallAlertDialog = new HallAlertDialog.Builder(activity)
                        .setTitle(R.string.dialog_title_tips_download)
                        .setCancelable(false)
                        .setDescription("\u60a8\u76ee\u524d\u5728\u975e\u65e0\u7ebf\u7f51\u7edc\u73af\u5883\u4e0b\u4e0b\u8f7d\u6e38\u620f\uff0c\u4f1a\u6d88\u8017\u6d41\u91cf\u4ea7\u751f\u8d39\u7528\u3002\u662f\u5426\u7ee7\u7eed\u4e0b\u8f7d\uff1f")
                        .setPositiveButton("\u7ee7\u7eed\u4e0b\u8f7d", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resumes the list captured when the dialog was built, passing
                                // false; the Wi-Fi path passes true to the same call.
                                GameDownloadManager.getInstance().resumeDownload(tasks, false);
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clearing both statics on any dismissal means a later Wi-Fi
                                // action or cancel finds nothing pending.
                                mMobileNetworkDialog = null;
                                pausedTaskList = null;
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dealDownloadTask();
                            }
                        }).create();

                hallAlertDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Back is treated like the cancel button, then the dialog is dismissed and
                        // the key consumed. Other keys return false, so default handling
                        // continues.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dealDownloadTask();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                // Kept so dealWifiNetWorkAction can find and dismiss this dialog.
                mMobileNetworkDialog = hallAlertDialog;
                return hallAlertDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    private static void dealDownloadTask() {
        // The cancel broadcast goes out first and whether or not pausedTaskList is set, so cancel
        // listeners run even when there is no task list.
        BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
        if (pausedTaskList == null) return;
        for (final DownloadTask task : pausedTaskList) {
            // Only a task whose id equals this app's package name matters, and the loop stops at
            // the first such task. The whole app exits only when the hall API reports update state
            // 2.
            if (CtGlobalDataCenter.applicationContext.getPackageName().equals(task.getId())) {
                if (ApiManager.getHallApi().getTcyappUpdateState() == 2) {//强制更新
                    BaseActivity.exitAllActivity();
                    HallApplicationLike.exit();
                }
                break;
            }
        }
    }

    private static void dealWifiNetWorkAction() {
        // Acts only while the dialog is showing; otherwise a Wi-Fi broadcast changes nothing.
        if (mMobileNetworkDialog != null && mMobileNetworkDialog.isShowing()) {
            mMobileNetworkDialog.dismiss();
            // 恢复下载任务List<DownloadTask>, 是否是wifii
            if (pausedTaskList != null)
                GameDownloadManager.getInstance().resumeDownload(pausedTaskList, true);
            mMobileNetworkDialog = null;
        }
    }

    /**
     * 发送游戏通知
     */
    public void sendNoticeGameBroadcast(int code, String msg, String extra) {
        // Puts code, msg and extra under those same key names and sends the intent globally with
        // the TAG_TCYNOTIFICATION action.
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.TAG_TCYNOTIFICATION);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("extra", extra);
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }

    public void sendOrderedBroadcast(Context context, Intent intent) {
        // Delegates ordered delivery to BroadcastManager.
        BroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    public void registerUpdateTcyAppCancleBroadCastReceiver(UpdateTcyAppCancleBroadCastReceiver updateTcyAppCancleBroadCastReceiver) {
        // Listens for the action that dealDownloadTask sends when the mobile-data dialog is
        // cancelled or closed with back.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TAG_UPDATE_TCY_APP_CANCLE");
        BroadcastManager.getInstance().registerLocalReceiver(updateTcyAppCancleBroadCastReceiver, intentFilter);
    }

    /**
     * Forwards ON_GAME_UPDATE intents together with the receiver itself; other actions and a null
     * listener are ignored.
     */
    public static class HallGameUpdateBroadcastReceiver extends BroadcastReceiver {
        HallGameUpdateListener mListener = null;

        public HallGameUpdateBroadcastReceiver(HallGameUpdateListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ON_GAME_UPDATE".equals(intent.getAction())) {
                if (mListener != null)
                    mListener.onGameUpdate(intent, this);
            }
        }
    }

    public interface HallGameUpdateListener {
        void onGameUpdate(Intent intent, BroadcastReceiver receiver);
    }

    /**
     * Calls the listener for every intent it receives without checking the action, so the filter
     * used at registration decides what triggers it. The listener must not be null.
     */
    public static class GetRecordBroadcastReceiver extends BroadcastReceiver {
        GetRecordListener mGetRecordReceiver = null;

        public GetRecordBroadcastReceiver(GetRecordListener gmRecordReceiver) {
            this.mGetRecordReceiver = gmRecordReceiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mGetRecordReceiver.onGetRecordSuccessed();
        }
    }


    /**
     * Reacts only to TAG_UPDATE_TCY_APP_CANCLE, the action dealDownloadTask sends on cancel or
     * back.
     */
    public static class UpdateTcyAppCancleBroadCastReceiver extends BroadcastReceiver {
        private UpdateTcyAppCancleListener cancleListener;

        public UpdateTcyAppCancleBroadCastReceiver(UpdateTcyAppCancleListener cancleListener) {
            this.cancleListener = cancleListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TAG_UPDATE_TCY_APP_CANCLE")) {
                cancleListener.onCancle();
            }
        }
    }

    public interface UpdateTcyAppCancleListener {
        void onCancle();
    }

    /**
     * Logs every delivery but calls the listener only for TAG_USER_INFO_UPDATE.
     */
    public static class UserInfoUpdateBroadCastReceiver extends BroadcastReceiver {
        private UserInfoUpdateListener userInfoUpdateListener;

        public UserInfoUpdateBroadCastReceiver(UserInfoUpdateListener userInfoUpdateListener) {
            this.userInfoUpdateListener = userInfoUpdateListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i("zht11", "onUserInfoUpdate onReceive");
            if (action.equals(BroadcastActions.TAG_USER_INFO_UPDATE)) {
                userInfoUpdateListener.onUserInfoUpdate();
            }
        }
    }

    public interface UserInfoUpdateListener {
        void onUserInfoUpdate();
    }

    public interface GetRecordListener {
        void onGetRecordSuccessed();
    }

    private final static String KEY_PACKAGENAME = "packagename";
    private final static String KEY_TASK = "task";
}
