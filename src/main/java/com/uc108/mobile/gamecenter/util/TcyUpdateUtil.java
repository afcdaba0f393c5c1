/*
 * Checks for updates to the hall app itself and acts on the answer. checkUpdateTcyApp sends a
 * request whose reply reaches CheckUpgradeListener. The listener stores the update URL, update way
 * and state in config, the app cache and the hall API. Unless an automatic check hits an ignored
 * version, it then hands the response to dealUpdateTcyApp, which routes by package source. Inner
 * packages go through an upgrade dialog or straight to updateApp, which installs, resumes or
 * starts the self download, while channel packages only get a dialog that opens an external link.
 * Cancelling an inner-package update records its version in an ignore table that later automatic
 * checks consult.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.application.HallApplicationLike;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivity;
import com.uc108.mobile.gamecenter.ui.StrongUpdateActivity;
import com.uc108.mobile.gamecenter.ui.TcyUpdateCompleteDialog;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 桌游大厅自身更新的检查、弹窗与下载处理
 */

public class TcyUpdateUtil {

    /**
     * 显示更新完成弹窗
     */
    public static void showTcyUpdateCompleteDialog() {
        // The flag is set only when the dialog is actually created, so a call that returns early
        // below still lets a later call try again.
        if (hasShowTcyUpdateCompleteDialog) {
            return;
        }
        // Nothing is shown while the app is in the background or a platform activity exists, and
        // no retry is scheduled from here.
        if (!com.uc108.gamecenter.commonutils.utils.Utils.isRunningForeground()) {
            return;
        }
        if (GameUtils.isPlatformActExists()) {
            return;
        }

        // Only the last entry of BaseActivity.mActivities counts: the dialog is shown only if that
        // activity is a HomeActivity, and it becomes the dialog's owner.
        List<Activity> mActivities = BaseActivity.mActivities;
        if (CollectionUtils.isNotEmpty(mActivities)
                && mActivities.get(mActivities.size() - 1) instanceof HomeActivity) {
            hasShowTcyUpdateCompleteDialog = true;
            TcyUpdateCompleteDialog tcyUpdateCompleteDialog = new TcyUpdateCompleteDialog(
                    mActivities.get(mActivities.size() - 1));
            tcyUpdateCompleteDialog.show();
        }

    }


    public static final String ACTION_TCYAPP_CHECK_UPDATE = "com.uc108.mobile.action.tcyapp_check_update";

    /**
     * Guards showTcyUpdateCompleteDialog; it is static and this class never clears it, so the
     * dialog appears at most once while the class is loaded.
     */
    private static boolean hasShowTcyUpdateCompleteDialog = false;

    /**
     * 应用市场包
     */
    private static final String CHANNEL_PACKAGE_SOURCE = "1";
    /**
     * 内包（官网包）
     */
    private static final String INNER_PACKAGE_SOURCE = "2";


    /**
     * 延迟显示更新完成弹窗
     */

    public static void showTcyUpdateCompleteDialogDelay(Handler mHandler) {
        // Runs the check after 4000 ms on the handler's looper; callers here pass new Handler(),
        // which binds to the calling thread's looper.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTcyUpdateCompleteDialog();
            }
        }, 4000);
    }


    /**
     * Convenience overload that makes the dialog cancelable.
     */
    public static void showNeedCheckTcyAppUpdateByEngineDialog(Activity context) {
        showNeedCheckTcyAppUpdateByEngineDialog(context, true);
    }

    /**
     * Builds a dialog bean of type ENGINE_NOT_SUPPORT that asks the user to update the hall; a
     * null context shows nothing.
     */
    public static void showNeedCheckTcyAppUpdateByEngineDialog(final Activity context, final boolean cancleable) {
        if (context == null) {
            return;
        }
        // Read once before the dialog is built, so the message text matches the setting at call
        // time rather than at display time.
        final boolean isOpenGameAggregation = ApiManager.getGameAggregationApi().isOpenGameAggregation();
        DialogBean bean = new DialogBean(DialogBean.DialogType.ENGINE_NOT_SUPPORT, 5, context, false) {
            @Override
            public Dialog createDialog() {
                HallAlertDialog.Builder builder = new HallAlertDialog.Builder(context);
                String msg = isOpenGameAggregation ? context.getResources().getString(
                        R.string.make_sure_to_update_detail_gameaggregation) : context.getResources().getString(
                        R.string.make_sure_to_update_detail);
                builder.setTitle(R.string.make_sure_to_update).setCancelable(cancleable).setDescription(msg)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A manual check: judgeIgnoreVersion is false so a previously
                                // ignored version is still offered, needToast reports "no upgrade"
                                // or network errors, and needDialog makes the user confirm through
                                // the upgrade dialog.
                                CheckParams params = new CheckParams();
                                params.judgeIgnoreVersion = false;
                                params.needToast = true;
                                params.needDialog = true;
                                checkUpdateTcyApp(context, params, null);
                            }
                        });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listeners of this local broadcast learn the update was declined;
                        // dealCancel and updateTcyapp send the same broadcast.
                        BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
                    }
                });
                return builder.create();
            }
        };
        // DialogUtil decides whether the bean may be shown now; if it refuses, this call shows
        // nothing.
        if (DialogUtil.needShowDialog(bean)) {
            bean.showDialog();
        }
    }

    /**
     * 检查更新的参数
     */
    public static class CheckParams {
        /**
         * 是否需要直接toast
         */
        public boolean needToast;
        /**
         * 是否需要判断过滤的版本号
         */
        public boolean judgeIgnoreVersion;
        /**
         * check成功后是否需要dialog控制升级
         */
        public boolean needDialog;
        /**
         * 是否显示下载管理界面
         */
        public boolean showManagerAct;
    }

    /**
     * 检查桌游是否有更新
     *
     * @param context
     */
    public static void checkUpdateTcyApp(final Activity context, final CheckParams params,
                                         final OnUpdateGameManagerCountsListener listener) {
        // A null params aborts silently, so no toast, dialog or listener callback follows.
        if (params == null) {
            return;
        }
        // Asynchronous: the answer arrives in CheckUpgradeListener.onResult or onError, which
        // carry the context, listener and params along.
        HallRequestManager.getInstance().checkUpgrade(new CheckUpgradeListener(context, listener, params));

    }

    /**
     * True only when the stored self-download task has this version, has status 16, its saved file
     * still exists, and the update is optional (state 3).
     */
    private static boolean isHasDownloadTcyApp(Context context, String version, int state) {
        DownloadTask mDownloadTask = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
        if (mDownloadTask != null
                && version.equals(mDownloadTask.getVersionName())
                && mDownloadTask.getStatus() == 16
                && FileUtils.isFileExists(mDownloadTask.getDownloadSavePath())
                && state == 3) {
            return true;
        }
        return false;
    }

    /**
     * Holds the caller's context, listener and params so the asynchronous callbacks can act on
     * them.
     */
    static class CheckUpgradeListener extends HallRequestManager.CheckUpgradeListener {
        Activity context;
        OnUpdateGameManagerCountsListener listener;
        CheckParams checkParams;


        public CheckUpgradeListener(Activity context,
                                    OnUpdateGameManagerCountsListener listener, CheckParams params) {
            super();
            this.context = context;
            this.listener = listener;
            checkParams = params;
        }

        @Override
        public void onResult(CheckResponse check) {
            // When the profile API reports the context as its settings screen, it is cast to
            // BaseActivity and its progress dialog dismissed; onError does the same.
            if (context != null) {
                if (ApiManager.getProfileApi().isInstanceOfSetting(context)) {
                    BaseActivity act = (BaseActivity) context;
                    act.dismissProgressDialog();
                }
            }
            // A missing or invalid response clears the stored URL, sets the update way and hall
            // state to -1, and returns without any toast even when needToast is set.
            if (check == null || !check.isVaild()) {
                GameLibraryConfigManager.getInstance().setStringValue(
                        "TCYAPP_UPDATE_URL", "");
                GameLibraryConfigManager.getInstance().setIntValue(
                        "TCYAPP_UPDATE_WAY", -1);
                ApiManager.getHallApi().setTcyappUpdateState(-1);
                return;
            }
            // State 2 or 3 records the update: an AppBean of type 1 with URL and version replaces
            // the cache entry for this package, and URL, update way and state go to config and the
            // hall API for later use by updateTcyapp. Any other state resets them as in the
            // invalid case.
            switch (check.state) {
                case 2:
                case 3:
                    AppBean dbApp = new AppBean();
                    dbApp.appType = 1;
                    dbApp.tcyAppDownloadLink = check.url;
                    dbApp.gameVersion = check.version;
                    dbApp.gamePackageName = GameUtils.getPackageName();
                    GameCacheManager.getInstance().replaceAppCache(dbApp);
                    GameLibraryConfigManager.getInstance().setStringValue(
                            "TCYAPP_UPDATE_URL", check.url);
                    GameLibraryConfigManager.getInstance().setIntValue(
                            "TCYAPP_UPDATE_WAY", check.updateWay);

                    ApiManager.getHallApi().setTcyappUpdateState(check.state);
                    break;
                default:
                    GameLibraryConfigManager.getInstance().setStringValue(
                            "TCYAPP_UPDATE_URL", "");
                    GameLibraryConfigManager.getInstance().setIntValue(
                            "TCYAPP_UPDATE_WAY", -1);
                    ApiManager.getHallApi().setTcyappUpdateState(-1);
                    break;
            }
            // Automatic checks stay quiet for an ignored version: only an optional inner-package
            // update whose version is in the ignore table stops here, and if that version is
            // already fully downloaded the completion dialog is posted instead.
            if (checkParams.judgeIgnoreVersion) {
                if (context == null) {
                    return;
                }
                AppBean appBean = new AppBean();
                appBean.gamePackageName = GameUtils.getPackageName();
                appBean.appType = 1;
                appBean.gameVersion = check.version;

                if (check.state == 3 && GameDBManager.isInIgnoreTable(appBean) && "2".equals(check.packageSource)) {
                    if (isHasDownloadTcyApp(context, check.version, check.state)) {
                        showTcyUpdateCompleteDialogDelay(new Handler());
                    }
                    return;
                }
            }
            // Stored state was written above, so dealUpdateTcyApp and any later updateTcyapp call
            // see the same URL and update way.
            switch (check.state) {
                case 2:
                case 3:
                    dealUpdateTcyApp(context, checkParams, listener, check);
                    break;
                default:
                    // Only states other than 2 and 3 reach here; for example, state 0 with
                    // needToast shows the no-upgrade toast.
                    if (checkParams.needToast) {
                        ToastUtils.showToastNoRepeat(R.string.no_upgrade);
                    }
                    break;
            }
        }

        /**
         * A failed request changes no stored state; it only dismisses the progress dialog and
         * toasts when asked.
         */
        @Override
        public void onError(String errmsg) {
            if (context != null) {
                if (ApiManager.getProfileApi().isInstanceOfSetting(context)) {
                    BaseActivity act = (BaseActivity) context;
                    act.dismissProgressDialog();
                }
            }
            if (checkParams.needToast) {
                ToastUtils.showToastNoRepeat(R.string.network_error);
            }
        }
    }


    /**
     * 真正的去处理更新逻辑
     *
     * @param context
     * @param params
     * @param check
     */
    public static void dealUpdateTcyApp(Activity context, final CheckParams params,
                                        OnUpdateGameManagerCountsListener listener, CheckResponse check) {
        // Passes fromLoading false, so pressing back on a forced-update dialog exits the whole app
        // instead of finishing one activity.
        dealUpdateTcyApp(context, params, listener, check, false);
    }

    public static void dealUpdateTcyApp(Activity context, final CheckParams params,
                                        OnUpdateGameManagerCountsListener listener, CheckResponse check, boolean fromLoading) {
        // Any other packageSource, including the empty string a reply without that field yields,
        // does nothing here.
        if (INNER_PACKAGE_SOURCE.equals(check.packageSource)) {
            dealPackageSource(context, params, listener, check, fromLoading);
        } else if (CHANNEL_PACKAGE_SOURCE.equals(check.packageSource)) {
            dealChannelPckSource(context, params, check, fromLoading);
        }

    }

    /**
     * 处理内包对应的更新逻辑
     *
     * @param context
     * @param params
     * @param listener
     * @param check
     * @param fromLoading
     */
    private static void dealPackageSource(Activity context, final CheckParams params,
                                          OnUpdateGameManagerCountsListener listener, CheckResponse check, boolean fromLoading) {

        // With showManagerAct, an optional update whose version already has a download task opens
        // the management screen instead; forced updates (state 2) never take this shortcut.
        if (params.showManagerAct && check.state != 2) {
            DownloadTask mDownloadTask = GameDownloadManager.getInstance()
                    .getDownloadTask(GameUtils.getPackageName());
            if (mDownloadTask != null && check.version.equals(mDownloadTask.getVersionName())) {
                UIHelper.showGameManagementActivity(context);
                return;
            }
        }

        // The listener is told before any dialog or download starts, and even when the branch
        // below returns early.
        if (listener != null) {
            listener.onUpdate();
        }

        // On the home screen during an automatic check, an optional version that is already
        // downloaded shows the delayed completion dialog instead of the upgrade prompt.
        if (context instanceof HomeActivity) {
            if (isHasDownloadTcyApp(context, check.version, check.state)) {
                if (params.judgeIgnoreVersion) {
                    showTcyUpdateCompleteDialogDelay(new Handler());
                    return;
                }
            }
        }


        // Without needDialog the update starts directly; updateApp makes state 3 downloads silent,
        // with a background-download toast.
        if (params.needDialog) {
            showUpgradeDialog(context, check, fromLoading);
        } else {
            updateApp(context, check.version, check.url, check.updateWay, check.state);
        }
    }

    /**
     * 处理应用市场包对应的更新逻辑
     *
     * @param context
     * @param params
     * @param check
     * @param fromLoading
     */
    private static void dealChannelPckSource(Activity context, final CheckParams params,
                                             CheckResponse check, boolean fromLoading) {
        // Channel packages are never downloaded here: a dialog appears only when the server asks
        // for both a tip and a jump and supplies a link, which its upgrade button opens.
        if (check.updateTip && check.jump) {
            if (!TextUtils.isEmpty(check.link)) {
                showUpgradeDialog(context, check, fromLoading);
            }
        }
    }

    //-----------------------辅助方法与类----------------------------------

    /**
     * 显示升级弹框
     */
    private static void showUpgradeDialog(final Activity context, final CheckResponse check, boolean fromLoading) {
        // Optional updates use a global WEEK_UPDATE bean that DialogUtil may hold back. Forced
        // updates from the loading screen bypass DialogUtil and show at once, while other forced
        // updates use a STRONG_UPDATE bean.
        if (check.state != 2) {
            DialogBean bean = new DialogBean(DialogBean.DialogType.WEEK_UPDATE, 6, context, false) {
                @Override
                public Dialog createDialog() {
                    return showUpgradeDialog(check, fromLoading);
                }
            };
            bean.setGlobal(true);
            if (DialogUtil.needShowDialog(bean)) {
                bean.showDialog();
            }

        } else {
            if (fromLoading) {
                Dialog fromLoadingDialog = showUpgradeDialog(check, fromLoading);
                // The builder returns null when no activity is showing, in which case nothing
                // appears.
                if (fromLoadingDialog != null) {
                    fromLoadingDialog.show();
                }
            } else {
                DialogBean bean = new DialogBean(DialogBean.DialogType.STRONG_UPDATE, 1, context) {
                    @Override
                    public Dialog createDialog() {
                        return showUpgradeDialog(check, fromLoading);
                    }
                };
                bean.setGlobal(true);
                if (DialogUtil.needShowDialog(bean)) {
                    bean.showDialog();
                }
            }
        }

    }


    /**
     * A null context does nothing. An empty link toasts an error on the UI thread and, on the
     * loading screen, finishes that activity.
     */
    public static void openUpdateAppUrl(final Activity context, final String link) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(link)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("更新地址错误", Toast.LENGTH_SHORT);
                    if (context instanceof NewGameLoadingActivity) {
                        context.finish();
                    }
                }
            });
            return;
        }
        Uri uri;
        // Starting the view intent can throw, for example when no app handles the URI; the error
        // is toasted and the activity stays open.
        try {
            uri = Uri.parse(link);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("更新地址错误", Toast.LENGTH_SHORT);
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * Hands the download to GameDownloadManager; the toast only tells the user that a silent
     * download continues in the background.
     */
    private static void startTcyappDownload(Context context, AppBean appBean, int updateWay, int state, boolean isSilent) {
        GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
        if (isSilent) {
            ToastUtils.showToastNoRepeat(R.string.download_in_background);
        }
    }

    /**
     * 已下载完成则安装，否则开始下载
     *
     * @param context    context
     * @param dbTask     dbTask
     * @param version    version
     * @param state      state
     * @param appBean    appBean
     * @param updateWay  updateWay
     * @param isSilent   isSilent
     * @return true已开始安装,false已开始下载
     */
    private static boolean installOrDownloadTcyapp(Context context, DownloadTask dbTask, String version, int state, AppBean appBean, int updateWay, boolean isSilent) {
        // Installs only if the task's version equals the requested one and its saved file exists,
        // otherwise starts a new download. A forced update (state 2) also pauses all downloads
        // once installation begins.
        if (!TextUtils.isEmpty(dbTask.getVersionName())
                && dbTask.getVersionName().equals(version)) {
            File file = new File(dbTask.getDownloadSavePath());
            if (file.exists()) {
                ApiManager.getHallApi().installApk(dbTask.getDownloadSavePath(), dbTask.getId());
                if (state == 2) {
                    GameDownloadManager.getInstance().pauseAll();
                }
                return true;
            }
        }
        startTcyappDownload(context, appBean, updateWay, state, isSilent);

        return false;
    }


    /**
     * Optional updates (state 3) are silent by default and forced ones are not.
     */
    public static void updateApp(Context context, String version, String url, int updateWay, int state) {
        updateApp(context, version, url, updateWay, state, state == 3);
    }

    private static void updateApp(Context context, String version, String url, int updateWay, int state, boolean isSilent) {
        DownloadTask dbTask = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
        AppBean appBean = new AppBean();
        appBean.appType = 1;
        appBean.tcyAppDownloadLink = url;
        appBean.gameVersion = version;
        appBean.gamePackageName = GameUtils.getPackageName();

        boolean shouldGoToStrongAtivity = true;
        // A task for another version means a fresh download. With a matching task or none: status
        // 16 tries to install, status 4 or 32 resumes, and anything else, including no task,
        // starts a download.
        if (dbTask != null && !TextUtils.equals(dbTask.getVersionName(), appBean.gameVersion)) {
            startTcyappDownload(context, appBean, updateWay, state, isSilent);
        } else {
            if (dbTask != null && dbTask.getStatus() == 16) {
                // Going to StrongUpdateActivity is skipped only when installation began.
                shouldGoToStrongAtivity = !installOrDownloadTcyapp(context, dbTask, version, state, appBean, updateWay, isSilent);
            } else if (dbTask != null
                    && (dbTask.getStatus() == 4
                    || dbTask.getStatus() == 32)) {
                resumeTcyAppDownloadIfNeed(dbTask, context, appBean, updateWay);
            } else {

                GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
                if (isSilent) {
                    ToastUtils.showToastNoRepeat(R.string.download_in_background);
                }
            }
        }

        // For example, state 2 with a finished matching file starts installing and stays on the
        // current screen, while state 2 with a fresh download opens StrongUpdateActivity.
        if (state == 2 && shouldGoToStrongAtivity) {
            // 强制更新
            context.startActivity(new Intent(context, StrongUpdateActivity.class));
        }
    }


    /**
     * Status 4 resumes the existing task, status 32 starts the download again with the update way,
     * and other statuses do nothing.
     */
    private static void resumeTcyAppDownloadIfNeed(DownloadTask dbTask, Context context, AppBean appBean, int updateWay) {
        if (dbTask.getStatus() == 4) {
            GameDownloadManager.getInstance().resumeDownload(GameUtils.getPackageName(), appBean);
        } else if (dbTask.getStatus() == 32) {
            GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
        }
    }


    /**
     * Resumes a pending self download only when VersionUtils.isNewVersion holds for the installed
     * version name and the task's version name. It uses the cached AppBean for the task id and
     * leaves statuses other than 4 and 32 alone.
     */
    public static void resumeTcyAppDownloadIfNeed() {
        DownloadTask dbTask = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
        if (dbTask != null) {
            if (VersionUtils.isNewVersion(PackageUtilsInCommon.getVersionName(), dbTask.getVersionName())) {
                if (dbTask.getStatus() == 4) {
                    GameDownloadManager.getInstance().resumeDownload(dbTask.getId(), GameCacheManager.getInstance().getAppCache(dbTask.getId()));
                } else if (dbTask.getStatus() == 32) {
                    GameDownloadManager.getInstance().startDownload(dbTask.getId(), GameCacheManager.getInstance().getAppCache(dbTask.getId()));
                }
            }
        }

    }


    /**
     * Starts the update recorded by the last check, reading URL and update way from config; if
     * that check reset them, the URL is empty and the way is -1. State is fixed to 3 and the
     * download is not silent.
     */
    public static void updateTcyapp(final Context context, final AppBean appBean) {
        final int updateWay = GameLibraryConfigManager.getInstance().getIntValue(
                "TCYAPP_UPDATE_WAY");
        final String url = GameLibraryConfigManager.getInstance().getStringValue(
                "TCYAPP_UPDATE_URL");

        // No network only shows a toast. Wi-Fi, or a mobile network with the prompt turned off,
        // downloads at once; otherwise the user confirms, and confirming also turns the prompt off
        // for later downloads.
        if (!NetUtils.hasNetWork()) {
            Toast.makeText(context, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (NetUtils.hasWifiNetWork()) {
            //如果是wifi网络直接开始下载
            updateApp(context, appBean.gameVersion, url, updateWay, 3, false);
        } else {
            //非wifi网络且无需提示时直接下载
            if (!GameDownloadManager.getInstance().isNeedMobileNetworkDialog()) {
                updateApp(context, appBean.gameVersion, url, updateWay, 3, false);
                return;
            }
            //非wifi网络提示是否下载
            new HallAlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.dialog_title_tips_download))
                    .setDescription("您当前在非无线网络环境下下载游戏，会消耗流量产生费用。是否继续下载？")
                    .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateApp(context, appBean.gameVersion, url, updateWay, 3, false);
                            GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                        }
                    }).setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
                }
            })
                    .create().show();
        }
    }

    /**
     * Filled by parseCheckResponse from the check reply.
     */
    public static class CheckResponse {
        public int state;   // 2：强制更新，3：可选更新
        public String version;  //最新版本名
        public String url;     //	下载地址
        public String description;   // 更新描述
        public int updateWay;  //更新方式
        public boolean updateTip;  //是否需要弹窗更新
        public boolean jump;  //是否需要跳转更新
        public String link;  //跳转更新地址
        public String packageSource;   // 是否是应用市场包，"1"：应用市场包，"2"：内包（官网包）
        public String channelName;

        /**
         * Invalid only for an inner-package update (state 2 or 3) without a download URL; for
         * example, state 3 with source "2" and url "" is rejected. Channel packages need no URL
         * because they use link.
         */
        public boolean isVaild() {
            if ((state == 2
                    || state == 3)
                    && INNER_PACKAGE_SOURCE.equals(packageSource)
                    && TextUtils.isEmpty(url)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Missing fields take the JSONObject opt defaults of 0, "" or false, so a reply without State
     * is treated as having no update.
     */
    public static CheckResponse parseCheckResponse(JSONObject httpResponseObj) {
        if (httpResponseObj == null) {
            return null;
        }
        CheckResponse response = new CheckResponse();
        response.state = httpResponseObj.optInt("State");
        response.version = httpResponseObj.optString("Version");
        response.url = httpResponseObj.optString("downloadUrl");
        response.description = httpResponseObj.optString("Description");
        response.updateWay = httpResponseObj.optInt("UpdateWay");
        response.updateTip = httpResponseObj.optBoolean("UpdateTip");
        response.jump = httpResponseObj.optBoolean("Jump");
        response.link = httpResponseObj.optString("Link");
        response.packageSource = httpResponseObj.optString("PackageSource");
        response.channelName = httpResponseObj.optString("ChannelName");
        return response;
    }


    /**
     * Builds, without showing, the upgrade dialog on whichever activity is showing; returns null
     * when there is none.
     */
    private static Dialog showUpgradeDialog(final CheckResponse response, boolean fromLoading) {
        final Activity activity = ActivityUtils.getShowingActivity();
        if (activity == null) {
            return null;
        }
        final View contentView = activity.getLayoutInflater().inflate(
                R.layout.layout_tcyapp_upgrade_dialog_content, null);
        TextView tvVersionName = (TextView) contentView.findViewById(R.id.tv_version_name);
        tvVersionName.setText("新版本：" + response.version);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_version_desc);
        tvDesc.setText(response.description);

        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The description scrolls inside a height cap of 100 dp in landscape and 250 dp in
        // portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvDesc.setMaxHeight(PxUtils.dip2px(100));
        } else {
            tvDesc.setMaxHeight(PxUtils.dip2px(250));
        }

        final HallAlertDialog.Builder builder = new HallAlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setContentView(contentView)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inner packages download through updateApp; every other source opens the
                        // jump link.
                        if (INNER_PACKAGE_SOURCE.equals(response.packageSource)) {
                            updateApp(activity, response.version, response.url, response.updateWay, response.state);
                        } else {
                            openUpdateAppUrl(activity, response.link);
                        }
                    }
                });

        boolean dialogAutoDismiss = false;
        // Only optional updates get a cancel button, which goes through dealCancel, and a dialog
        // that dismisses itself on button clicks.
        if (response.state == 3) {
            dialogAutoDismiss = true;
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dealCancel(response);
                }
            }).setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {

                @Override
                public void onTouchOutside() {
                }
            });
        }

        // A forced channel-package update never auto-dismisses, so the dialog remains after its
        // link is opened.
        dialogAutoDismiss = CHANNEL_PACKAGE_SOURCE.equals(response.packageSource) && response.state == 2
                ? false : dialogAutoDismiss;

        // Not cancelable, so only the buttons and the key listener below close it.
        Dialog dialog = builder
                .setCancelable(false)
                .setDialogAutoDismiss(dialogAutoDismiss)
                .create();
        dialog.findViewById(R.id.ll_descriptionContainer).setPadding(0, 0, 0, 0);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on a non-forced update counts as a cancel and closes the dialog. On a
                // forced update the dialog stays: outside the loading screen it pauses downloads
                // and exits the app, and from the loading screen it finishes the showing activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (response.state != 2) {
                        dealCancel(response);
                        dialog.dismiss();
                        return true;
                    } else {
                        if (!fromLoading) {
                            GameDownloadManager.getInstance().pauseAll();
                            BaseActivity.exitAllActivity();
                            HallApplicationLike.exit();
                        } else {
                            activity.finish();
                        }

                        return true;
                    }
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    /**
     * Logs the cancel and broadcasts it for any source. Only inner packages add the version to the
     * ignore table, which later automatic checks use to stay quiet, and then ask the download
     * manager to check for a silent download.
     */
    private static void dealCancel(CheckResponse response) {
        if (response == null) {
            return;
        }
        EventUtil.onEvent("popup.hallupdate.cancel.click");
        BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
        // 内包记录忽略的版本
        if (INNER_PACKAGE_SOURCE.equals(response.packageSource)) {
            AppBean appBean = new AppBean();
            appBean.gamePackageName = GameUtils.getPackageName();
            appBean.appType = 1;
            appBean.gameVersion = response.version;
            GameDBManager.insertIntoIgnoreTable(appBean);

            GameDownloadManager.getInstance().checkSilentDownload();
        }
    }

    /**
     * Called by dealPackageSource when an inner-package update is about to be handled.
     */
    public interface OnUpdateGameManagerCountsListener {
        void onUpdate();
    }

}
