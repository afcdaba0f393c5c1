/*
 * Starts replay viewing of a recorded game, either from a share code or straight from a replay
 * URL. A code is first resolved by HallRequestManager into a replay URL and an app code. The URL
 * is then checked for reachability with an HTTP request on a background thread, unless
 * GameRecordManager already has it downloaded. Back on the UI thread, the game's AppBean comes
 * from GameCacheManager, or from a network fetch on a cache miss, before the loading screen opens.
 * Progress dialogs are shown at each network stage and are dismissed before each toast, dialog or
 * screen launch in these paths.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Dialog;
import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameRecordManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HallGameRecordManager {
    /**
     * The holder class is only initialised on first access, so the single instance is created
     * lazily, and JVM class initialisation keeps it unique across threads.
     */
    public static HallGameRecordManager getInstance() {
        return HallGameRecordHolder.instance;
    }

    private static class HallGameRecordHolder {
        public static HallGameRecordManager instance = new HallGameRecordManager();
    }

    /**
     * 通过观战码开始观战
     *
     * @param activity
     * @param recordCode
     * @param isFromShare
     */
    public void startByRecordCode(final BaseActivity activity, final String recordCode, final boolean isFromCode, final boolean isFromShare,
                                  HallApi.OnDialogListener onDialogListener) {
        // A null activity or empty code returns silently, with no toast and no progress dialog.
        if (activity == null || TextUtils.isEmpty(recordCode))
            return;
        getRecordByCode(activity, recordCode, isFromCode, isFromShare, onDialogListener);
    }

    /**
     * 通过观战码获取观战指定的url
     * @param activity
     * @param recordCode
     * @param isFromShare
     * @param onDialogListener
     */
    private void getRecordByCode(final BaseActivity activity, final String recordCode, final boolean isFromCode,
                                 final boolean isFromShare, final HallApi.OnDialogListener onDialogListener) {
        // This progress dialog is dismissed first in both callbacks, before any toast is shown.
        activity.showProgressDialog();
        HallRequestManager.getInstance().getRecordByCode(recordCode, new HallApi.GetRecordByCodeListener() {
            @Override
            public void onResult(boolean status, String msg, String replayVedio, String appCode, int promotion) {
                activity.dismissProgressDialog();
                // A failed result shows the server's message when one is given, and a generic
                // failure text otherwise.
                if (!status) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast("获取录像文件失败", 0);
                    } else {
                        ToastUtils.showToast(msg, 0);
                    }
                    return;
                }

                // The checks run in order, each with its own toast: an empty replay URL means the
                // code is expired or unknown, and an empty app code means the game cannot be
                // identified.
                if (TextUtils.isEmpty(replayVedio)) {
                    ToastUtils.showToast("录像码已过期或不存在", 0);
                    return;
                }

                if (TextUtils.isEmpty(appCode)) {
                    ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                    return;
                }

                // The broadcast goes out once the three result checks pass, before the
                // reachability check, so listeners hear of it even if playback later fails.
                BroadcastManager.getInstance().sendLocalBroadcast("TAG_GET_RECORD_BY_CODE");
                startByRecordUrl(activity, replayVedio, appCode, isFromCode, isFromShare, onDialogListener);
            }

            @Override
            public void onError(String msg) {
                activity.dismissProgressDialog();
                ToastUtils.showToast("网络异常，获取录像文件失败", 0);
            }
        }, activity.getRequestTag());
    }

    /**
     * 通过录像连接开始观战
     *
     * @param activity
     * @param url
     * @param appCode
     * @param onDialogListener
     */
    public void startByRecordUrl(BaseActivity activity, String url, String appCode, HallApi.OnDialogListener onDialogListener) {
        // Both flags are fixed to false, so an unreachable replay on this path always ends in a
        // toast rather than the share dialog.
        startByRecordUrl(activity, url, appCode, false, false, onDialogListener);
    }

    private void startByRecordUrl(BaseActivity activity, String url, String appCode, boolean isFromCode,
                                  boolean isFromShare, HallApi.OnDialogListener onDialogListener) {
        // The app-code check only toasts when an activity exists; an empty URL or a null activity
        // returns without any feedback.
        if (activity != null && TextUtils.isEmpty(appCode)) {
            ToastUtils.showToast(activity.getString(R.string.toast_gamebill_record_appcode_null), 0);
            return;
        }

        if (activity != null && !TextUtils.isEmpty(url)) {
            checkRecordStatus(activity, url, appCode, isFromCode, isFromShare, onDialogListener);
        }
    }

    /**
     * 检测录像是否存在
     *
     * @param activity
     * @param url
     * @param appCode
     * @param isFromShare
     * @param onDialogListener
     */
    private void checkRecordStatus(final BaseActivity activity, final String url, final String appCode,
                                   final boolean isFromCode, final boolean isFromShare, final HallApi.OnDialogListener onDialogListener) {
        activity.showProgressDialog();
        // An already downloaded replay is treated as response code 200, skipping the network
        // check, and dealRecordStatus is called straight from the caller's thread.
        if (GameRecordManager.getInstance().isRecordDownload(url)) {
            dealRecordStatus(activity, url, appCode, 200, isFromCode, isFromShare, onDialogListener);
        } else {
            // Android rejects network I/O on the main thread, so the request runs on a plain
            // thread and hands its result to dealRecordStatus, which switches back to the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    // Any exception (bad URL, timeout, no network) leaves this at 0, which
                    // dealRecordStatus treats as "not playable".
                    int responseCode = 0;
                    try {
                        URL conUrl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) conUrl.openConnection();
                        // Connect and read timeouts are 30 s each, so a stalled server can keep
                        // the progress dialog up for about a minute.
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        conn.setUseCaches(false);
                        conn.connect();
                        responseCode = conn.getResponseCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dealRecordStatus(activity, url, appCode, responseCode, isFromCode, isFromShare, onDialogListener);

                }
            }.start();
        }
    }

    /**
     * 检测后对录像进行处理
     *
     * @param activity
     * @param url
     * @param appCode
     * @param responseCode
     * @param isFromShare
     * @param listener
     */
    private void dealRecordStatus(final BaseActivity activity, final String url, final String appCode, final int responseCode,
                                  final boolean isFromCode, final boolean isFromShare, final HallApi.OnDialogListener listener) {
        // The caller may be the background checker thread, so all UI work is posted to the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only 2xx counts as playable; for example, 404 or the 0 from a failed request
                // goes to the else branch.
                if (responseCode >= 200 && responseCode < 300) {
                    // 可以播放录像
                    AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(appCode);
                    if (appBean != null) {
                        if (!appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                            // 不支持开房模式，无法播放录像
                            activity.dismissProgressDialog();
                            ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                        } else if (appBean.isOff && !GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
                            // 游戏已下架且插件未安装
                            activity.dismissProgressDialog();
                            ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                        } else {
                            activity.dismissProgressDialog();
                            // isFromCode is passed on to the loading screen; isFromShare only
                            // affects how a failure is reported.
                            UIHelper.showGameLoadingActivity(activity, url, appBean, isFromCode);
                        }
                    } else {
                        // The progress dialog is not dismissed here; getAppBeanAndStartLoading
                        // dismisses it in its callbacks.
                        getAppBeanAndStartLoading(activity, url, appCode, isFromCode);
                    }
                } else {
                    // 无法播放录像
                    activity.dismissProgressDialog();
                    // Viewers from other sources get a toast, while those arriving from a share
                    // get a modal dialog routed through DialogUtil.
                    if (!isFromShare) {
                        ToastUtils.showToast("录像正在生成中或已过期，暂时无法查看", 0);
                    } else {

                        // createDialog builds an alert with one positive button whose listener is
                        // null.
                        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.NOT_WATCH_VEDIO,5,activity,false) {
                            public Dialog createDialog() {
                                return new HallAlertDialog.Builder(activity).setDescription("录像正在生成中或已过期，暂时无法查看").setPositiveButton("确定", null).create();
                            }
                        };
                        // When DialogUtil declines to show the dialog, the user gets no feedback
                        // for the failed replay.
                        if (DialogUtil.needShowDialog(dialogBean)) {
                            dialogBean.showDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过appcode请求appBean然后进行观战
     *
     * @param activity
     * @param url
     * @param appCode
     * @param isFromCode
     */
    private void getAppBeanAndStartLoading(final BaseActivity activity, final String url, final String appCode, final boolean isFromCode) {
        // The fetched bean is handled the same way as the cached one in dealRecordStatus, after
        // being stored in the cache.
        HallRequestManager.getInstance().getNewAppInfo(appCode, "", 2, new HallRequestManager.AppNewInfoListener() {
            @Override
            public void onResult(boolean status, final AppBean appBean) {
                activity.dismissProgressDialog();
                // Success needs both a true status and a non-null bean. replaceAppCache stores the
                // bean, so a later replay of the same game hits the cache lookup in
                // dealRecordStatus.
                if (status && appBean != null) {
                    GameCacheManager.getInstance().replaceAppCache(appBean);
                    if (!appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                        // 不支持开房模式，无法播放录像
                        ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                    } else if (appBean.isOff && !GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
                        // 游戏已下架且插件未安装
                        ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                    } else {
                        UIHelper.showGameLoadingActivity(activity, url, appBean, isFromCode);
                    }
                } else {
                    // A failed or empty result reuses the unsupported-mode message, unlike
                    // onError, which reports a network problem.
                    ToastUtils.showToast("同城游平台暂未支持该游戏开房模式，无法播放录像", 0);
                }
            }

            @Override
            public void onError(String msg) {
                activity.dismissProgressDialog();
                ToastUtils.showToast("网络异常，未找到录像游戏", 0);
            }
        }, activity.getRequestTag());
    }


}
