/*
 * Connects a web page in a WebView to the native game hall. Each @JavascriptInterface method can
 * be called from page script. It either answers at once with a primitive or a JSON string, or
 * starts native work and reports later through putResult. putResult runs the page's putResult
 * function with a JSON object whose api_code names the request, success holds the outcome and msg
 * a message. Game actions look up an AppBean in the game cache by package name or abbreviation,
 * check network, maintenance, install and update state, and then launch, download or route to a
 * room. View and WebView work is posted to the main thread with runOnUiThread, and all calls share
 * the activity and views given to the constructor.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.google.gson.JsonObject;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.tencent.smtt.sdk.WebView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatareporter.tools.NetWorkUtils;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.download.DownloadUtil;
import com.uc108.mobile.gamecenter.request.RequestHeaderUtils;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamecenter.ui.WebBaseActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the hosting activity and its views. The activity is cast to BaseActivity for room games,
 * and is checked against WebBaseActivity before its fields are written.
 */
public class CustomH5InterfaceListener implements H5InterfaceListener {

    /**
     * Host activity used to start activities, get system services, post to the main thread and
     * finish the page; nearly every method dereferences it without a null check.
     */
    private Activity mContext;
    /**
     * Target of every javascript: callback; putResult skips work when it is null, but
     * installedGame, isWebHasError and onActive use it directly.
     */
    private WebView webView;
    /**
     * Optional; setPageName and getGamePackageName check it for null before hiding or updating the
     * download button.
     */
    private UpdateWebViewUI mUpdateWebViewUIListener;
    /**
     * Optional error view; the runnable posted by isWebHasError returns without doing anything
     * when this is null.
     */
    private EmptyView mEmptyView;
    /**
     * Optional title view; setPageName writes the page name here when it is present.
     */
    private TextView toolBarTV;

    public CustomH5InterfaceListener(Activity mContext, WebView webView, UpdateWebViewUI mUpdateWebViewUIListener, EmptyView mEmptyView, TextView toolBarTV) {
        this.mContext = mContext;
        this.webView = webView;
        this.mUpdateWebViewUIListener = mUpdateWebViewUIListener;
        this.mEmptyView = mEmptyView;
        this.toolBarTV = toolBarTV;
    }

    /**
     * Filled by setHeaderCity right before getHeaderInfo reads them, so they only hold the area
     * chosen for the latest header request.
     */
    String province;
    String city;
    String district;

    /**
     * result code
     */
    private static final String API_CODE = "api_code";
    /**
     * JSON key that carries the boolean outcome in every putResult payload.
     */
    private static final String RES_CODE = "success";
    /**
     * JSON key for the message, shared by the putResult payloads and by startDWCresult.
     */
    private static final String MSG_CODE = "msg";
    /**
     * Third-party account type codes passed to the account API; queryThirdBindInfo sends both
     * codes in one array.
     */
    private static final int QQ_CODE = 1;
    private static final int WEIXIN_CODE = 11;
    /**
     * Request code handed to the H5 pay activity when payForProduct opens it.
     */
    private static final int PAY_FOR_PRODUCT = 10101;

    /**
     * Cleared by payForProduct before each payment screen opens, and returned as is by
     * isPaySuccessed.
     */
    private boolean payForProductSuccess = false;
    /**
     * Read once when this object is built, so a later change of aggregation mode does not reach an
     * existing instance. When true, several entry points return early without acting.
     */
    private boolean isOpenGameAggregation = ApiManager.getGameAggregationApi().isOpenGameAggregation();

    @JavascriptInterface
    @Override
    public void onWebClick(String gamePackageName) {
        if (isOpenGameAggregation) {//平台聚合移除新游
            return;
        }

        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean == null) {
            return;
        }
    }

    @JavascriptInterface
    @Override
    public boolean isLogined() {
        if (ApiManager.getAccountApi().isLogined()) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    @Override
    public int getUserId() {
        LogUtil.i("getUserinfo");
        return ProfileManager.getInstance().getUserProfile().getUserId();
    }

    @JavascriptInterface
    @Override
    public void setCornerState(String cornerName, boolean state) {
        setCornerStateByName(cornerName, state);
    }

    @JavascriptInterface
    @Override
    public String getUserName() {
        LogUtil.i("getUserName");
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    /**
     * Opens the URL in a new EventWebActivity under the extra key webviewUrl; pushFullWindow does
     * the same and also sets fullscreen to true.
     */
    @JavascriptInterface
    @Override
    public void pushWindow(String url) {
        Intent intent = new Intent(mContext, EventWebActivity.class);
        intent.putExtra("webviewUrl", url);
        mContext.startActivity(intent);
    }

    /**
     * Posted to the main thread because both steps touch views. The download button is hidden only
     * for the exact title 我的礼包; any other title just replaces the toolbar text.
     */
    @JavascriptInterface
    @Override
    public void setPageName(final String pageName) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("webdbg111", "setPageName: " + pageName);
                if (toolBarTV != null) {
                    toolBarTV.setText(pageName);
                }
                if (mUpdateWebViewUIListener != null && !TextUtils.isEmpty(pageName) && pageName.equals("我的礼包")) {
                    mUpdateWebViewUIListener.setDownloadButtonGone();
                }
            }
        });
    }

    /**
     * Unknown package names return false. Cached entries with appType 3 count as installed without
     * checking the device, and every other type asks GameUtils. openGame and openDWCGame rely on
     * this for their install checks.
     */
    @JavascriptInterface
    @Override
    public boolean isInstallGame(String gamePackageName) {
        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean == null) {
            return false;
        }
        if (appBean.appType == 3) {
            return true;
        } else {
            return GameUtils.isGameInstalled(appBean);
        }
    }

    /**
     * Package names not in the game cache report false instead of asking GameUtils.
     */
    @JavascriptInterface
    @Override
    public boolean isGameNeedUpdate(String gamePackageName) {
        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean == null) {
            return false;
        }
        return GameUtils.isGameNeedUpdate(appBean);
    }

    /**
     * Writes the text to the system clipboard through ClipboardManager.setText; copyText does
     * exactly the same.
     */
    @JavascriptInterface
    @Override
    public void copy(String text) {
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(text);
    }

    /**
     * Takes one of two paths. For appType 3 it tells the page which games are installed; for other
     * types it starts, resumes or restarts a download on the main thread. It returns false only
     * when the package is not cached, and true otherwise, even when no download action ends up
     * taken.
     */
    @JavascriptInterface
    @Override
    public boolean installedGame(String gamePackageName) {
        final AppBean bean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (bean == null) {
            return false;
        }
        if (bean.appType == 3) {
            List<AppBean> installGames = GameCacheManager.getInstance().getInstallGames();
            // Joins the abbreviations of all installed games with commas. Installed games
            // abbreviated a and b give 'a,b', and an empty installed list gives an empty string.
            final StringBuilder builder = new StringBuilder();
            for (AppBean appBean : installGames) {
                // The separator is added only once the builder already holds text, so the list
                // never starts with a comma.
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(",");
                    builder.append(appBean.gameAbbreviation);
                } else {
                    builder.append(appBean.gameAbbreviation);
                }
            }
            // The reply goes to the page's gameInstalledSuccess function rather than through
            // putResult, so it carries no api_code.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:gameInstalledSuccess('" + builder.toString() + "')");
                }
            });
            return true;
        }
        final String gamePackage = gamePackageName;
        // The task is looked up before posting, so the runnable acts on the download state as it
        // was when the page called.
        final DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(gamePackage);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no task yet it starts a fresh download. A task that is still downloading is
                // left alone, status 4 resumes, status 32 restarts, and any other status does
                // nothing.
                if (downloadTask == null) {
                    GameUtils.downloadGame(mContext, bean);
                } else {
                    int operateState = downloadTask.getStatus();
                    if (!downloadTask.isDownloadingStatus()) {
                        if (operateState == 4) {
                            GameDownloadManager.getInstance().resumeDownload(gamePackage, bean);
                        } else
                            //状态32时从头下载
                            if (operateState == 32) {
                                GameUtils.downloadGame(mContext, bean);
                            }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Skips the network, maintenance, install and update checks of the two-argument form and
     * returns the plain boolean from the private openGame, with no room or recommender id.
     */
    @JavascriptInterface
    @Override
    public boolean openGame(String gamePackageName) {
        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        return openGame(appBean, null);
    }

    /**
     * 对外提供的启动游戏的方式
     *
     * @param gameAbbr 游戏简称
     */
    @JavascriptInterface
    @Override
    public String openGame(String gameAbbr, String roomIdOrRecommenderid) {
        // Checks run in a fixed order and the first failure wins: network, cache hit, maintenance
        // flag, installed, needs update. The install and update checks apply only to games without
        // room mode. For example, a cached but uninstalled classic game with the network up gives
        // {"isSuccess":false,"msg":"游戏未安装"}.
        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(gameAbbr);
        if (!NetUtils.isConnectInternet(CtGlobalDataCenter.applicationContext)) {//没有网络
            return startDWCresult(false, "网络请求失败");
        }
        if (appBean == null) {
            return startDWCresult(false, "游戏不存在");
        }
        if (appBean.isOff) {//停服维护游戏
            return startDWCresult(false, "游戏已停止维护");
        }
        if (!appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {//不是多人游戏才需判断
            if (!isInstallGame(appBean.gamePackageName)) {//游戏未安装
                return startDWCresult(false, "游戏未安装");
            }
        }
        if (!appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {//不是多人游戏才需判断
            if (GameUtils.isGameUpdateOverLook(appBean)) {//需要更新
                return startDWCresult(false, "游戏需要更新");
            }
        }
        // When every check passes, the message is empty and isSuccess copies the private openGame
        // result.
        return startDWCresult(openGame(appBean, roomIdOrRecommenderid), "");
    }

    /**
     * Returns false for a null bean and for a game that supports neither room nor classic mode.
     * When the hall app must be updated for this game, it only shows the update dialog and still
     * returns true. Room mode is tested before classic mode, so a game that supports both goes to
     * PlaytogetherManager.
     */
    private boolean openGame(AppBean appBean, String roomIdOrRecommenderid) {
        if (appBean == null) {
            return false;
        }
        if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                }
            });
        } else {
            if (appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {//是多人游戏
                // The host must be a BaseActivity, since the cast throws ClassCastException for
                // any other activity. The constant 3 and the room or recommender id are forwarded
                // as given.
                PlaytogetherManager.getInstance().createRoomFromH5((BaseActivity) mContext, appBean.appId,
                        appBean.gameAbbreviation, 3, roomIdOrRecommenderid);
            } else if (appBean.supportGameMode(GameMode.MODE_CLASSIC)) {//是棋牌游戏
                GameUtils.openGameFromH5(mContext, appBean, roomIdOrRecommenderid);
            } else {//不支持的游戏模式
                return false;
            }
        }
        return true;
    }

    /**
     * Reports only whether the package is in the game cache and opens nothing; it returns false
     * whenever platform aggregation is on.
     */
    @JavascriptInterface
    @Override
    public boolean startAppDetail(String gamePackageName) {
        if (isOpenGameAggregation) {//平台聚合移除新游
            return false;
        }

        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean == null) {
            return false;
        }
        return true;
    }

    @JavascriptInterface
    @Override
    public void startDownloadList() {
        if (isOpenGameAggregation) {//平台聚合移除
            return;
        }

        UIHelper.showGameManagementActivity(mContext);
    }

    /**
     * Opens the SMS composer through an ACTION_VIEW intent typed vnd.android-dir/mms-sms, filling
     * the body through the sms_body extra. No recipient is set.
     */
    @JavascriptInterface
    @Override
    public void sendMessage(String body) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.putExtra("sms_body", body);
        it.setType("vnd.android-dir/mms-sms");
        mContext.startActivity(it);
    }

    /**
     * Collects province, city, district, longitude and latitude from the profile API into one JSON
     * object. If a put throws, the error is logged and the keys added before it are still
     * returned.
     */
    @JavascriptInterface
    @Override
    public String location() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province", ApiManager.getProfileApi().getProvince());
            jsonObject.put("city", ApiManager.getProfileApi().getCity());
            jsonObject.put("district", ApiManager.getProfileApi().getDistrict());
            jsonObject.put("longitude", ApiManager.getProfileApi().getLongitude());
            jsonObject.put("latitude", ApiManager.getProfileApi().getLatitude());
        } catch (JSONException e) {
            Log.e("json", e.toString());
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    @Override
    public void openMyGame() {
        if (isOpenGameAggregation) {//平台聚合移除新游
            return;
        }
        UIHelper.showAllMyGameActivity(mContext);
    }

    /**
     * Does nothing under channel aggregation. The six-argument overload below behaves the same,
     * but also passes a category and a reward type to the share screen.
     */
    @JavascriptInterface
    @Override
    public void shareToWX(String url, String title, String content, String img) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除分享到微信
            return;
        }
        UIHelper.showShareApp2WXActivity(mContext, title, img, "", content, url, true);

    }

    @JavascriptInterface
    @Override
    public void shareToWX(String url, String title, String content, String img, String category, int rewardType) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除分享到微信
            return;
        }
        UIHelper.showShareApp2WXActivity(mContext, title, img, "", content, url, category, rewardType, true);
    }

    /**
     * The camera is told to write to a file only when the host is a WebBaseActivity; otherwise the
     * initial uri is passed unchanged. Request code 0 keeps this result apart from startPhoto,
     * which uses 1.
     */
    @JavascriptInterface
    @Override
    public void startCamera() {
        //调用照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.parse("");
        if (mContext instanceof WebBaseActivity) {
            ((WebBaseActivity) mContext).imagePath = initFile(mContext);
            uri = Uri.fromFile(new File(((WebBaseActivity) mContext).imagePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mContext.startActivityForResult(intent, 0);
    }

    /**
     * Opens the picker for images on external storage, with request code 1.
     */
    @JavascriptInterface
    @Override
    public void startPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, 1);
    }

    /**
     * Delegates to DownloadUtil, using the subdirectory /tcyapp and the file name the page
     * supplies.
     */
    @JavascriptInterface
    @Override
    public void downloadFile(String url, String name) {
        DownloadUtil.downloadFile(mContext, url, "/tcyapp", name);
    }

    @JavascriptInterface
    @Override
    public String getTcyVersionName() {
        return PackageUtilsInCommon.getVersionName();
    }

    @JavascriptInterface
    @Override
    public int getTcyVersionCode() {
        return PackageUtilsInCommon.getVersionCode();
    }


    /**
     * Looks up the flower count for the current profile's user id through the profile API.
     */
    @JavascriptInterface
    @Override
    public int getFlower() {
        return ApiManager.getProfileApi().getFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId());
    }

    /**
     * Unknown packages are ignored without any reply to the page; cached ones follow
     * onSocialGameClick.
     */
    @JavascriptInterface
    @Override
    public void openSocialGame(String gamePackageName) {
        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean == null) {
            return;
        }
        onSocialGameClick(appBean);
    }

    /**
     * Writes the flag only when the host is a WebBaseActivity; on any other host the call has no
     * effect.
     */
    @JavascriptInterface
    @Override
    public void setIsRefresh(boolean isRefresh) {
        if (mContext instanceof WebBaseActivity) {
            ((WebBaseActivity) mContext).isRefresh = isRefresh;
        }
    }

    /**
     * Acts only when the user is logged out and channel aggregation is off. It opens the login
     * screen, shows a toast and then finishes the current activity, so the web page closes behind
     * the login screen.
     */
    @JavascriptInterface
    @Override
    public void showLoginActivity() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除登录
            return;
        }

        if (!ApiManager.getAccountApi().isLogined()) {
            UIHelper.showLoginActivity(mContext);
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
            mContext.finish();
        }
    }

    /**
     * Returns nothing and only drives the download button: an empty or null name hides it, and any
     * other name goes to updateUI. Without a listener the call does nothing.
     */
    @JavascriptInterface
    @Override
    public void getGamePackageName(final String packName) {
        if (mUpdateWebViewUIListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(packName)) {
                        mUpdateWebViewUIListener.setDownloadButtonGone();
                    } else {
                        mUpdateWebViewUIListener.updateUI(packName);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public String getTcyChannel() {
        return ChannelUtils.getTcyChannel();
    }

    @JavascriptInterface
    @Override
    public void openLocalstarActivity() {
        if (isOpenGameAggregation) {//平台聚合移除我的书签
            return;
        }
    }

    /**
     * Behaves the same as openMyGame: blocked under platform aggregation, otherwise opens the full
     * my-games screen.
     */
    @JavascriptInterface
    @Override
    public void openMyGameActivity() {
        if (isOpenGameAggregation) {//平台聚合移除新游
            return;
        }
        UIHelper.showAllMyGameActivity(mContext);
    }

    @JavascriptInterface
    @Override
    public boolean isBindMobile() {
        return ProfileManager.getInstance().getUserIdentity().isMobilePhoneBound();
    }

    /**
     * Routes by phone binding. A bound account opens the account safety screen, while an unbound
     * one goes to the account upgrade flow. Under channel aggregation nothing happens.
     */
    @JavascriptInterface
    @Override
    public void openAccountSafeActivity() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        //绑定过了,进入安全中心
        if (ProfileManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
            onAccountSafeClick();
        }//否则进入快速注册
        else {
            onUpgradeAccountClick();
        }
    }

    @JavascriptInterface
    @Override
    public void copyText(String text) {
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(text);
    }

    @JavascriptInterface
    @Override
    //0~100为下载进度,-1为无下载任务(游戏未下载),
    public int getGameDownloadProgress(String gamePackageName) {
        // Progress is computed in long arithmetic through 100L, and integer division truncates.
        // For example, 300 of 1200 units gives 300*100/1200 = 25, and 1199 of 1200 gives 99. A
        // total of zero or less returns 0, so the division never runs with a zero divisor.
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(gamePackageName);
        if (downloadTask != null) {
            if (downloadTask.getDownloadTotalSize() <= 0) {
                return 0;
            }
            return (int) ((downloadTask.getDownloadFinishedSize() * 100L) / downloadTask.getDownloadTotalSize());
        } else {
            return -1;
        }
    }

    /**
     * 打开游戏中心指定页面(根据实际情况补充)
     *
     * @param className Activity的className(包含包名)
     */
    @JavascriptInterface
    @Override
    public void openActivity(String className) {
        // Starts an activity in this app's context by its fully qualified class name, using the
        // open and stay animations. A failure to start, such as an unknown class, is logged and
        // swallowed. Under platform aggregation nothing happens.
        if (isOpenGameAggregation) {//移除
            return;
        }
        try {
            Intent intent = new Intent();
            //通过全定名进行打开（包名+类名）
            intent.setClassName(mContext, className);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }


    @JavascriptInterface
    @Override
    public void openActivity(String className, String objString, String intString, String booleanString) {
        if (isOpenGameAggregation) {//移除
            return;
        }
        Intent intent = new Intent();
        if (className == null) {
            return;
        }
        intent.setClassName(mContext, className);
        JSONObject json_obj;
        JSONObject json_int;
        JSONObject json_boolean;


        try {

            json_obj = new JSONObject(objString);
            Iterator<String> iterator = json_obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                // getString also accepts numbers and booleans in this group and turns them into
                // strings, so every extra from objString is a String.
                String values = json_obj.getString(key);
                intent.putExtra(key, values);
            }
            json_int = new JSONObject(intString);
            Iterator<String> intIterator = json_int.keys();
            while (intIterator.hasNext()) {
                String key = intIterator.next();
                int values = json_int.getInt(key);
                intent.putExtra(key, values);
            }

            json_boolean = new JSONObject(booleanString);
            Iterator<String> booleanIterator = json_boolean.keys();
            while (booleanIterator.hasNext()) {
                String key = booleanIterator.next();
                boolean values = json_boolean.getBoolean(key);
                intent.putExtra(key, values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Start failures are caught separately from JSON errors, so a parse problem never prevents
        // the launch attempt.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the switchaccount event before opening the login screen; the call is blocked under
     * channel aggregation.
     */
    @JavascriptInterface
    @Override
    public void openLogin() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除切换账号
            return;
        }

        EventUtil.onEvent("switchaccount");
        ApiManager.getAccountApi().openLoginActivity(mContext);
    }

    /**
     * Types 1, 3 and 4 all open the hall home, type 2 only shows a toast, and any other value does
     * nothing. Under platform aggregation every type is ignored.
     */
    @JavascriptInterface
    @Override
    public void openHallhome(int type) {
        if (isOpenGameAggregation) {//移除
            return;
        }
        if (type == 1) {//跳转游戏大厅
            UIHelper.showHallHomeActivity(mContext);
        } else if (type == 2) {//跳转Fun
            ToastUtils.showToast("该功能已经删除", Toast.LENGTH_SHORT);
        } else if (type == 3) {//跳转Rem
            UIHelper.showHallHomeActivity(mContext);
        } else if (type == 4) {//跳转找游
            UIHelper.showHallHomeActivity(mContext);
        }
    }

    @JavascriptInterface
    @Override
    public boolean isNetConnect() {
        LogUtil.i("webdbg", "isNetConnect:");
        return NetUtils.hasNetWork();
    }


    /**
     * The text must parse as a decimal int. Otherwise Integer.parseInt throws
     * NumberFormatException before anything is stored; updateTongbao follows the same rule.
     */
    @JavascriptInterface
    @Override
    public void updateDuiHuan(String number) {
        int num = Integer.parseInt(number);
        ApiManager.getProfileApi().setDuihuanquanNumber(ProfileManager.getInstance().getUserProfile().getUserId(), num);
    }

    @JavascriptInterface
    @Override
    public void updateTongbao(String number) {
        int tongbaoNum = Integer.parseInt(number);
        LogUtil.e("dbg tongbaoNum: " + tongbaoNum);
        ApiManager.getProfileApi().setTongbaoNumber(ProfileManager.getInstance().getUserProfile().getUserId(), tongbaoNum);
    }

    /**
     * Prefers the last chosen city and falls back to the last located city when the chosen one is
     * empty, then opens settings with that city.
     */
    @JavascriptInterface
    @Override
    public void openSettingActivity() {
        String defaultCity;
        if (ApiManager.getProfileApi().getLastChoiceCity().isEmpty()) {
            defaultCity = ApiManager.getProfileApi().getLastLocateCity();
        } else {
            defaultCity = ApiManager.getProfileApi().getLastChoiceCity();
        }
        ApiManager.getProfileApi().showSettingsActivity(mContext, defaultCity);
    }

    /**
     * Acts only when isError is true; a false value leaves the view as it is. The posted runnable
     * shows the empty view with the load-failure text and a handler that reloads loadUrl with the
     * common request headers and clears the loading state.
     */
    @JavascriptInterface
    @Override
    public void isWebHasError(final boolean isError, final String loadUrl) {
        LogUtil.i("webdbg", "isError:" + isError + "   loadUrl:" + loadUrl);
        if (isError) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEmptyView == null) {
                        return;
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //加载失败,点击重新刷新
                            webView.loadUrl(loadUrl, CommonUtil.setHeader(RequestHeaderUtils.getHeaderMap()));
                            mEmptyView.setNoLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the location chooser through the profile API; the call is skipped under platform
     * aggregation.
     */
    @JavascriptInterface
    @Override
    public void getArea() {
        if (isOpenGameAggregation) {//移除
            return;
        }

        ApiManager.getProfileApi().showChooseLocationActivity(mContext, true);
    }

    @Override
    @JavascriptInterface
    public String getHeaderInfo() {
        // setHeaderCity must run first, because the Province, City and District entries read the
        // fields it fills.
        setHeaderCity();

        // Every value is put as a string. User name, nickname and area names are URL-encoded as
        // UTF-8. Any exception stops the filling, and the keys put before it are still returned.
        JSONObject map = new JSONObject();
        try {
            map.put("system", "1");
            map.put("tcyVersion", PackageUtilsInCommon.getVersionName());
            map.put("tcyCode", String.valueOf(PackageUtilsInCommon.getVersionCode()));
            map.put("AccessToken", ProfileManager.getInstance().getUserIdentity().getAccessToken());
            map.put("soVersion", BusinessUtils.getEngineVersion());
            map.put("tcyPromoter", ChannelUtils.getTcyChannel());
            map.put("tcyPackage", CtGlobalDataCenter.applicationContext.getPackageName());
            map.put("network", NetUtils.getNetWorkType() + "");
            map.put("userName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getUsername(), "utf-8"));
            // One timestamp serves both the timestamp entry and the checkcode, so the two always
            // agree.
            String timestamp = System.currentTimeMillis() + "";
            map.put("userid", ProfileManager.getInstance().getUserProfile().getUserId() + "");
            map.put("IMEI", UserUtils.getImei());
            map.put("timestamp", timestamp);
            // The checkcode is the MD5 of user id, IMEI, timestamp and a fixed suffix joined by
            // vertical bars; user 42 hashes "42|<imei>|<millis>|<suffix>".
            map.put("checkcode", Utils.md5(ProfileManager.getInstance().getUserProfile().getUserId() + "|" + UserUtils.getImei() + "|" + timestamp + "|" + "CHECKCODE_SALT_PLACEHOLDER"));

            map.put("Province", URLEncoder.encode(province, "utf-8"));
            map.put("City", URLEncoder.encode(city, "utf-8"));
            map.put("District", URLEncoder.encode(district, "utf-8"));
            map.put("nickName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getNickName(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map.toString();
    }

    /**
     * Resolves the ids against the user's province list from the profile API and returns the city
     * name; the province and district lookups below work the same way.
     */
    @JavascriptInterface
    @Override
    public String getCityNameById(String provinceId, String cityId) {
        return ApiManager.getProfileApi().getCityByID(provinceId, cityId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getCityName();
    }

    @JavascriptInterface
    @Override
    public String getProvinceNameById(String provinceId) {
        return ApiManager.getProfileApi().getProvinceByID(provinceId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getProvinceName();
    }

    /**
     * Builds the reply used by the game launch methods, {"isSuccess":<flag>,"msg":<text>}. If
     * building it throws, the exception is dropped and an empty string is returned instead.
     */
    private String startDWCresult(boolean isSucess, String hintText) {
        try {
            JSONObject object = new JSONObject();
            object.put("isSuccess", isSucess);
            object.put(MSG_CODE, hintText);
            return object.toString();
        } catch (Exception e) {
        }
        return "";
    }

    private static final int TYPE_TO_GAMETYPE = 1;
    private static final int TYPE_TO_GAMEDOWNLOADTOP = 2;
    private static final int TYPE_TO_REM = 3;
    private static final int TYPE_TO_FOUND = 4;


    /**
     * Room-mode games get a global broadcast asking to enter the play-together room, with code 5,
     * the child game code and id, and isH5Start set to true. Other games open their detail screen.
     * It always returns a success reply and does not wait for any outcome.
     */
    private String noticeStartGame(AppBean gameBean, String jjdwgamecode, String gameId) {
        if (gameBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
            try {
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);
                intent.putExtra("code", 5);
                intent.putExtra("childGameCode", jjdwgamecode);
                intent.putExtra("childGameId", gameId);
                intent.putExtra("isH5Start", true);
                BroadcastManager.getInstance().sendGlobalBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApiManager.getHallApi().showGameDetailActivity(mContext, gameBean);
        }

        return startDWCresult(true, "");
    }

    @Override
    @JavascriptInterface
    public String openDWCGame(String jjdwgamecode, String gameId) {
        // Always targets the cached game with abbreviation jjdw, whatever the arguments. After the
        // network, cache and maintenance checks, room-mode games stop at noticeStartGame before
        // any install check. Other games must be installed before the private openGame runs with
        // an empty id.
        String abbreviation = "jjdw";
        AppBean gameBean = GameCacheManager.getInstance().getAppCacheByAbbr(abbreviation);
        if (!NetUtils.isConnectInternet(CtGlobalDataCenter.applicationContext)) {//没有网络
            return startDWCresult(false, "网络请求失败");
        }
        if (gameBean == null) {
            return startDWCresult(false, "游戏不存在");
        }
        if (gameBean.isOff) {//停服维护游戏
            return startDWCresult(false, "游戏已停止维护");
        }
        if (gameBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {//多人游戏通知进入房间
            return noticeStartGame(gameBean, jjdwgamecode, gameId);
        }
        if (!isInstallGame(gameBean.gamePackageName)) {//游戏未安装
            return startDWCresult(false, "游戏需要更新");
        }
        return startDWCresult(openGame(gameBean, ""), "");
    }

    @Override
    @JavascriptInterface
    public String openDWC() {
        return openDWCGame("", "");
    }

    @JavascriptInterface
    @Override
    public String getdistrictNameById(String provinceId, String cityId, String districtId) {
        return ApiManager.getProfileApi().getDistrictByID(provinceId, cityId, districtId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getDistrictName();
    }


    @Override
    @JavascriptInterface
    public void payForProduct(String productInfo) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除支付
            return;
        }

        // Cleared before the pay screen opens, so isPaySuccessed never reports an earlier purchase
        // for this one.
        payForProductSuccess = false;
        UIHelper.showH5PayActivity(mContext, productInfo, PAY_FOR_PRODUCT);
    }

    @Override
    @JavascriptInterface
    public boolean isPaySuccessed() {
        LogUtil.d("callisPaySuccessed res = " + payForProductSuccess);
        return payForProductSuccess;
    }

    @Override
    @JavascriptInterface
    public int getUserType() {
        return ProfileManager.getInstance().getUserProfile().getUserType();
    }

    @Override
    @JavascriptInterface
    public String getNickName() {
        return ProfileManager.getInstance().getUserProfile().getNickName();
    }


    @Override
    @JavascriptInterface
    public String getPassword() {
        return ApiManager.getAccountApi().getPassword();
    }

    @Override
    @JavascriptInterface
    public int getSex() {
        return ProfileManager.getInstance().getUserProfile().getGender();
    }

    @Override
    @JavascriptInterface
    public String getBirthday() {
        return ProfileManager.getInstance().getUserProfile().getBirthday();
    }

    @Override
    @JavascriptInterface
    public String getMobile() {
        return ProfileManager.getInstance().getUserProfile().getMobile();
    }

    /**
     * Masks the mobile number with CommonUtils before returning it; getMobile returns the same
     * number unmasked.
     */
    @Override
    @JavascriptInterface
    public String getHidePhone() {
        return CommonUtils.hidePhoneNum(ProfileManager.getInstance().getUserProfile().getMobile());
    }

    @Override
    @JavascriptInterface
    public String getEmail() {
        return ProfileManager.getInstance().getUserProfile().getEmail();
    }

    /**
     * Returns "{}" when no area is stored, while getPositionData and getLocation return an empty
     * string when their data is missing, so page code has to handle both forms.
     */
    @Override
    @JavascriptInterface
    public String getUserArea() {
        UserArea userArea = UserDataCenter.getInstance().getUserArea();
        JsonObject jsonObject = new JsonObject();
        if (userArea != null) {
            jsonObject.addProperty("province", userArea.getProvince());
            jsonObject.addProperty("city", userArea.getCity());
            jsonObject.addProperty("district", userArea.getDistrict());
        }
        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public String getRealName() {
        return ProfileManager.getInstance().getUserProfile().getRealName();
    }

    @Override
    @JavascriptInterface
    public String getCardId() {
        return ProfileManager.getInstance().getUserProfile().getCardID();
    }

    @Override
    @JavascriptInterface
    public long getCreateDay() {
        return ProfileManager.getInstance().getUserProfile().getRegisteTime();
    }

    @Override
    @JavascriptInterface
    public String getPositionData() {
        PositionData positionData = UserDataCenter.getInstance().getPositionData();
        if (positionData == null) {
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("BuildingName", positionData.getBuildingName());
        jsonObject.addProperty("DistrictName", positionData.getDistrictName());
        jsonObject.addProperty("CityName", positionData.getCityName());
        return jsonObject.toString();
    }

    /**
     * Returns an empty string when no portrait data is stored, and "{}" when the stored userid is
     * 0. Only a non-zero userid yields the six fields.
     */
    @Override
    @JavascriptInterface
    public String getPortraitData() {
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        if (portraitData == null) {
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        if (portraitData.userid != 0) {
            jsonObject.addProperty("userid", portraitData.userid);
            jsonObject.addProperty("portraitkey", portraitData.portraitkey);
            jsonObject.addProperty("status", portraitData.status);
            jsonObject.addProperty("updatetimestamp", portraitData.updatetimestamp);
            jsonObject.addProperty("fromappid", portraitData.fromappid);
            jsonObject.addProperty("portraiturl", portraitData.portraiturl);
        }

        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public String getAccessToken() {
        return ProfileManager.getInstance().getUserIdentity().getAccessToken();
    }

    @Override
    @JavascriptInterface
    public String getLocation() {
        Location location = DataCenterHelper.getInstance().getLocation();
        if (location == null) {
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("districtName", location.getDistrictName());
        jsonObject.addProperty("cityName", location.getCityName());
        jsonObject.addProperty("provinceName", location.getProvinceName());
        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public boolean isMobilePhoneSignInEnabled() {
        return ProfileManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled();
    }

    @Override
    @JavascriptInterface
    public boolean isMobilePhoneBound() {
        return ProfileManager.getInstance().getUserIdentity().isMobilePhoneBound();
    }

    @Override
    @JavascriptInterface
    public boolean isRegisteredByOneKey() {
        return ProfileManager.getInstance().getUserIdentity().isRegisteredByOneKey();
    }

    @Override
    @JavascriptInterface
    public boolean isEmailBound() {
        return ProfileManager.getInstance().getUserIdentity().isEmailBound();
    }

    @Override
    @JavascriptInterface
    public boolean hasSecurePassword() {
        return ProfileManager.getInstance().getUserIdentity().isHasSecuredPassword();
    }

    @Override
    @JavascriptInterface
    public boolean nickNameCanModify() {
        return ProfileManager.getInstance().getUserIdentity().isNickNameCanModify();
    }

    @Override
    @JavascriptInterface
    public boolean isRealNameApprove() {
        return ProfileManager.getInstance().getUserProfile().isRealNameAuthention();
    }

    /**
     * Always false under channel aggregation; otherwise the account API decides for the given
     * type.
     */
    @Override
    @JavascriptInterface
    public boolean isThirdLoginWaySupported(int type) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除第三方登录
            return false;
        }

        return ApiManager.getAccountApi().isThirdLoginWaySupported(mContext, type);
    }

    @Override
    @JavascriptInterface
    public String getRecommenderId() {
        return ProfileManager.getInstance().getAppInfo().getRecommenderId();
    }

    /**
     * Checks the name locally before any request: empty, GBK length outside 4 to 16 bytes, or
     * containing ~ or @ each fail at once through putResult. GBK counts ASCII as 1 byte and
     * Chinese characters as 2, so "abc" (3 bytes) fails while "张三" (4 bytes) passes. The same res
     * object later receives the server outcome in the callback.
     */
    @JavascriptInterface
    @Override
    public void modifyUsername(final String username) {//用户名，Js提供的longin 就是用户设置的username
        final JsonObject res = new JsonObject();
        res.addProperty(API_CODE, "modifyUsername");
        /**
         *1.用户名 用户账号 GBK编码 字节不能小于4 大于16 字节 （4-16位）
         *2. 包含特殊字符 不能包含~ @
         */
        try {
            if (TextUtils.isEmpty(username)) {//登录名为空
                res.addProperty(RES_CODE, false);
                res.addProperty(MSG_CODE, "登录名不能为空");
                putResult(res);
            } else if (username.getBytes("GBK").length < 4 || username.getBytes("GBK").length > 16) {
                res.addProperty(RES_CODE, false);
                res.addProperty(MSG_CODE, "提示登录名只能为4-16位英文、数字、下划线");
                putResult(res);
            } else if (username.contains("~") || username.contains("@")) {
                res.addProperty(RES_CODE, false);
                res.addProperty(MSG_CODE, "登录名中不能包含~和@");
                putResult(res);
            } else {
                //发送修改用户名请求
                ApiManager.getAccountApi().updateUsername(username, new AccountApi.UpdateUsernameListener() {
                    @Override
                    public void onModifyUsernameCompleted(boolean isSuccess, String result) {
                        if (isSuccess) {
                            res.addProperty(RES_CODE, true);
                            res.addProperty(MSG_CODE, "登录名修改成功");
                        } else {
                            res.addProperty(RES_CODE, false);
                            res.addProperty(MSG_CODE, result);
                        }
                        putResult(res);
                    }
                });
            }

        } catch (Exception e) {
            res.addProperty(RES_CODE, false);
            res.addProperty(MSG_CODE, "发生未知错误");
            putResult(res);
        }
    }

    /**
     * No local validation; the server's success flag and message are passed straight through to
     * the page.
     */
    @Override
    @JavascriptInterface
    public void modifySex(int sex) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "modifySex");
        ApiManager.getAccountApi().modifySex(sex, new AccountApi.ModifyUserinfoListenr() {
            @Override
            public void onCompleted(boolean isSuccess, String result, HashMap<String, Object> resultMap) {
                jObj.addProperty(RES_CODE, isSuccess);
                jObj.addProperty(MSG_CODE, result);
                putResult(jObj);
            }
        });
    }

    /**
     * The resultMap entries are added as strings after success and msg. Gson replaces members that
     * already exist, so a map key named success or msg would overwrite those values. The account
     * callbacks below merge their maps the same way.
     */
    @Override
    @JavascriptInterface
    public void modifyBirthday(String birthday) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "modifyBirthday");
        ApiManager.getAccountApi().modifyBirthday(birthday, new AccountApi.ModifyUserinfoListenr() {
            @Override
            public void onCompleted(boolean isSuccess, String result, HashMap<String, Object> resultMap) {
                jObj.addProperty(RES_CODE, isSuccess);
                jObj.addProperty(MSG_CODE, result);
                if (resultMap != null) {
                    for (Map.Entry<String, Object> item : resultMap.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void modifyLocation(String location) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "modifyLocation");
        ApiManager.getAccountApi().modifyLocation(location, new AccountApi.ModifyUserinfoListenr() {
            @Override
            public void onCompleted(boolean isSuccess, String result, HashMap<String, Object> resultMap) {
                jObj.addProperty(RES_CODE, isSuccess);
                jObj.addProperty(MSG_CODE, result);
                if (resultMap != null) {
                    for (Map.Entry<String, Object> item : resultMap.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    /**
     * Numbers failing StringUtils.isPhoneNumber are rejected without a request. On reply, the
     * lasttime value is sent to the page under the key msgcode.
     */
    @Override
    @JavascriptInterface
    public void sendSmsCode(String phoneNum, int useType) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "sendSmsCode");
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "手机号格式不正确");
            putResult(jObj);
            return;
        }
        ApiManager.getAccountApi().sendSmsCode(phoneNum, useType, new AccountApi.SendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean isSuccess, String result, int lasttime) {
                jObj.addProperty(RES_CODE, isSuccess);
                jObj.addProperty(MSG_CODE, result);
                jObj.addProperty("msgcode", lasttime);
                putResult(jObj);
            }
        });
    }

    /**
     * The phone format is checked locally first; on reply, status 0 counts as success and the data
     * entries are merged in as strings.
     */
    @Override
    @JavascriptInterface
    public void isMobileLoginEnbale(String phoneNum) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "isMobileLoginEnbale");
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "手机号格式不正确");
            putResult(jObj);
            return;
        }
        ApiManager.getAccountApi().isOpenMobileLoginByMobile(phoneNum, new AccountApi.IsOpenMobileLoginByMobileListener() {
            @Override
            public void onCompleted(int status, String result, HashMap<String, Object> data) {
                jObj.addProperty(RES_CODE, status == 0);
                jObj.addProperty(MSG_CODE, result);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }


    /**
     * The phone format is checked before the SMS code, so a bad number with an empty code reports
     * the format message.
     */
    @Override
    @JavascriptInterface
    public void openMobileLogin(String phoneNum, String smsCode) {
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "openMobileLogin");
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "手机号格式不正确");
            putResult(jObj);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "验证码不能为空");
            putResult(jObj);
            return;
        }
        ApiManager.getAccountApi().openMobileLogin(mContext, phoneNum, smsCode, new AccountApi.OpenMobileLoginListener() {
            @Override
            public void onMobileCompleted(boolean isSuccess, String result, HashMap<String, Object> resultMap) {
                LogUtil.e("OnBindPhoneCompleted: successed:" + isSuccess + " msg:" + result);
                jObj.addProperty(RES_CODE, isSuccess);
                jObj.addProperty(MSG_CODE, result);
                if (resultMap != null) {
                    for (Map.Entry<String, Object> item : resultMap.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    /**
     * 实名认证
     *
     * @param realName 真实姓名
     * @param cardId   身份证号码
     */
    @Override
    @JavascriptInterface
    public void realNnameAuthentication(final String realName, final String cardId) {
        // Checks run in order: both fields present, name valid, ID valid, and each failure replies
        // at once. Only then is the request sent, where tag 0 means success. For example, a valid
        // name with a malformed ID gives success false with 身份证号码不符合规范.
        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "realNnameAuthentication");
        if (realName == null || realName.equals("") || cardId == null || cardId.equals("")) {
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "信息不完整");
            putResult(jObj);
            return;
        }

        if (!StringUtils.isVaildRealName(realName)) {//规范
            jObj.addProperty(RES_CODE, false);
            jObj.addProperty(MSG_CODE, "姓名不符合规范");
            putResult(jObj);
        } else {
            if (!StringUtils.isVaildIDCard(cardId)) {//规范
                jObj.addProperty(RES_CODE, false);
                jObj.addProperty(MSG_CODE, "身份证号码不符合规范");
                putResult(jObj);
            } else {
                ApiManager.getAccountApi().cardIDTrueName(realName, cardId, new AccountApi.CardIDTrueNameListener() {
                    @Override
                    public void onRealNameCompleted(int tag, String result, HashMap<String, Object> resultMap) {
                        jObj.addProperty(RES_CODE, (tag == 0));
                        jObj.addProperty(MSG_CODE, result);
                        if (resultMap != null) {
                            for (Map.Entry<String, Object> item : resultMap.entrySet()) {
                                jObj.addProperty(item.getKey(), item.getValue().toString());
                            }
                        }
                        putResult(jObj);
                    }
                });
            }
        }
    }


    /**
     * Queries QQ and WeChat bindings in one request, and builds the payload inside the callback
     * where status 0 means success. Under channel aggregation nothing is sent to the page.
     */
    @Override
    @JavascriptInterface
    public void queryThirdBindInfo() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除查询三方绑定信息
            return;
        }

        int[] thirdType = {QQ_CODE, WEIXIN_CODE};
        ApiManager.getAccountApi().queryThirdAccountBindInfos(mContext, thirdType, new AccountApi.QueryThirdAccountBindInfosListener() {
            @Override
            public void onCompleted(int status, String result, HashMap<String, Object> data) {
                final JsonObject jObj = new JsonObject();
                jObj.addProperty(API_CODE, "openMobileLogin");

                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, result);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }

        });
    }

    /**
     * Fetches the stored QQ user info; status 0 means success and the data entries are merged into
     * the payload. getWechatAccountInfo does the same with WEIXIN_CODE.
     */
    @Override
    @JavascriptInterface
    public void getQQAccountInfo() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除获取qq账号
            return;
        }

        ApiManager.getAccountApi().getThirdUserInfo(QQ_CODE, new AccountApi.GetThirdUserInfoListener() {

            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data) {
                final JsonObject jObj = new JsonObject();
                jObj.addProperty(API_CODE, "getQQAccountInfo");
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getWechatAccountInfo() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除获取微信账号
            return;
        }

        ApiManager.getAccountApi().getThirdUserInfo(WEIXIN_CODE, new AccountApi.GetThirdUserInfoListener() {

            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data) {
                final JsonObject jObj = new JsonObject();
                jObj.addProperty(API_CODE, "getWechatAccountInfo");
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    /**
     * Refreshes QQ authorization through the account API; the status, message and data map reach
     * the page the same way as in the other account calls.
     */
    @Override
    @JavascriptInterface
    public void updateQQAccountInfo() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除更新qq账号
            return;
        }

        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "updateQQAccountInfo");
        ApiManager.getAccountApi().updateAuthInfo(mContext, QQ_CODE, new AccountApi.UpdateAuthInfoListener() {
            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data, Map<String, Object> thirdInfo) {
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void updateWechatAccountInfo() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除更新微信账号
            return;
        }

        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "updateWechatAccountInfo");
        ApiManager.getAccountApi().updateAuthInfo(mContext, WEIXIN_CODE, new AccountApi.UpdateAuthInfoListener() {
            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data, Map<String, Object> thirdInfo) {
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    /**
     * Starts the QQ binding flow from the host activity; the WeChat variant below differs only in
     * type code and api_code.
     */
    @Override
    @JavascriptInterface
    public void bindQQAccount() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除绑定qq账号
            return;
        }

        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "bindQQAccount");
        ApiManager.getAccountApi().bindThirdAccount(mContext, QQ_CODE, new AccountApi.BindThirdAccountListener2() {
            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data, Map<String, Object> thirdInfo) {
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void bindWechatAccount() {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {//渠道聚合移除绑定微信账号
            return;
        }

        final JsonObject jObj = new JsonObject();
        jObj.addProperty(API_CODE, "bindWechatAccount");
        ApiManager.getAccountApi().bindThirdAccount(mContext, WEIXIN_CODE, new AccountApi.BindThirdAccountListener2() {
            @Override
            public void onCompleted(int status, String msg, HashMap<String, Object> data, Map<String, Object> thirdInfo) {
                jObj.addProperty(RES_CODE, (status == 0));
                jObj.addProperty(MSG_CODE, msg);
                if (data != null) {
                    for (Map.Entry<String, Object> item : data.entrySet()) {
                        jObj.addProperty(item.getKey(), item.getValue().toString());
                    }
                }
                putResult(jObj);
            }
        });
    }


    /**
     * Does nothing when the object or the WebView is null. Otherwise it escapes the JSON text and
     * posts the page call to the main thread.
     */
    public void putResult(JsonObject jObj) {
        if (jObj != null && webView != null) {
            // escape for embedding inside a single-quoted JS string literal
            final String json = jObj.toString().replace("\\", "\\\\").replace("'", "\\'");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In this Java literal \' is a plain quote, so the page receives
                    // javascript:putResult('<escaped json>').
                    webView.loadUrl("javascript:putResult(\'" + json + "\')");
                }
            });
        }
    }

    /**
     * An installed game that needs no update opens directly. Otherwise the operate state from
     * GameUtils picks the action: 4 downloads, 8 updates, 16 shows the download screen and 32
     * resumes. Any other state does nothing, and the download, update and resume calls all get a
     * MyDownloadBtnListener.
     */
    private void onSocialGameClick(AppBean appBean) {
        if (appBean == null) {
            return;
        }
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        boolean isInstalled = GameUtils.isGameInstalled(appBean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        int operateState = GameUtils.getOperateState(downloadTask, appBean);
        if (isInstalled && !isNeedUpdate) {
            GameUtils.openGame(mContext, appBean);
        } else {
            if (operateState == 4) {
                GameUtils.downloadGame(mContext, appBean,
                        new MyDownloadBtnListener(appBean));
            } else if (operateState == 8) {
                GameUtils.updateGame(mContext, appBean, new MyDownloadBtnListener(appBean));
            } else if (operateState == 16) {
                UIHelper.showSocialGameDownloadActivity(mContext, appBean, null, null, null);
            } else if (operateState == 32) {
                GameUtils.resumeGame(mContext, appBean, new MyDownloadBtnListener(appBean));
            }
        }
    }

    /**
     * Callback for the download button of one game. A click opens the social game download screen
     * for that game, and a cancel does nothing.
     */
    class MyDownloadBtnListener implements GameUtils.DownloadBtnListenr {
        private AppBean appBean;

        public MyDownloadBtnListener(AppBean appBean) {
            this.appBean = appBean;
        }

        @Override
        public void onDownloadCancel() {

        }

        @Override
        public void onDownloadClick() {
            UIHelper.showSocialGameDownloadActivity(mContext, appBean, null, null, null);
        }
    }

    /**
     * Records the account_safe_onclick event before opening the account safety screen.
     */
    private void onAccountSafeClick() {
        EventUtil.onEvent("account_safe_onclick");
        ApiManager.getAccountApi().showNewAccountSafeActivity(mContext);
    }

    /**
     * Returns early when CommonUtils.isFastDouleClick reports a quick repeat, so no event is
     * logged and no screen is opened.
     */
    private void onUpgradeAccountClick() {
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        EventUtil.onEvent("account_upgrade_account_onclick");
        //游客引导注册
        ApiManager.getAccountApi().openUpgradeAccountStep1(mContext);
    }

    private void setCornerStateByName(String name, boolean state) {
        if (!"Hmrqd".equals(name)) {
        }
    }

    /**
     * Picks the area in priority order: the last chosen city, then the last located city, then the
     * default city, or a new City when there is none. When nothing was chosen and the default city
     * is null or has no province, while the ditui city has one, the ditui city overrides even a
     * located city. For example, with no choice, a located city, a null default and a ditui city
     * with a province, the ditui values win.
     */
    private void setHeaderCity() {
        City defaultCity = ApiManager.getProfileApi().getDefaultCity();
        City dituiCity = ApiManager.getProfileApi().getDituiCity();
        if (!TextUtils.isEmpty(ApiManager.getProfileApi().getLastChoiceCity())) {
            province = ApiManager.getProfileApi().getLastChoiceProvince();
            city = ApiManager.getProfileApi().getLastChoiceCity();
            district = ApiManager.getProfileApi().getLastChoiceDistrict();
        } else {
            if (!TextUtils.isEmpty(ApiManager.getProfileApi().getLastLocateCity())) {
                province = ApiManager.getProfileApi().getLastLocateProvince();
                city = ApiManager.getProfileApi().getLastLocateCity();
                district = ApiManager.getProfileApi().getLastLocateDistrict();
            } else {
                if (defaultCity == null) {
                    defaultCity = new City();
                }
                province = defaultCity.getProvinceName();
                city = defaultCity.getCityName();
                district = defaultCity.getDistrictName();
            }
            if ((defaultCity == null || TextUtils.isEmpty(defaultCity.getProvinceName())) && dituiCity != null && !TextUtils.isEmpty(dituiCity.getProvinceName())) {
                province = dituiCity.getProvinceName();
                city = dituiCity.getCityName();
                district = dituiCity.getDistrictName();
            }
        }
    }

    /**
     * Hands the code to HallFunctionCodeManager with the host activity; dealWithFunctionCode below
     * does exactly the same.
     */
    @JavascriptInterface
    @Override
    public void doWithFunctionCode(String functionCode) {
        HallFunctionCodeManager.getInstance().dealWithFunctionCode(mContext, functionCode);
    }

    /**
     * Not annotated for page script, and it calls loadUrl directly without posting, so it must run
     * on the main thread. It invokes the page's onActive function.
     */
    @Override
    public void onActive() {
        webView.loadUrl("javascript:onActive()");
    }


    /**
     * Finishing the host activity closes the page that made the call.
     */
    @JavascriptInterface
    @Override
    public void popWindow() {
        mContext.finish();
    }


    /**
     * Asks NetWorkUtils for the current network type using the host activity as context.
     */
    @JavascriptInterface
    @Override
    public int getNetworkType() {
        return NetWorkUtils.getCurrentNetworkType(mContext);
    }

    @JavascriptInterface
    @Override
    public void pushFullWindow(String url) {
        Intent intent = new Intent(mContext, EventWebActivity.class);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("fullscreen", true);
        mContext.startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void dealWithFunctionCode(String functionCode) {
        HallFunctionCodeManager.getInstance().dealWithFunctionCode(mContext, functionCode);
    }

    @Override
    @JavascriptInterface
    public long getInstalledTime() {
        return PackageUtilsInCommon.getInstalledTime();
    }

    /**
     * Passes this class's simple name, CustomH5InterfaceListener, as the source argument along
     * with the page's name and URL.
     */
    @Override
    @JavascriptInterface
    public void showSpecialActivity(String name, String url) {
        UIHelper.showSpecialActivity(mContext, name, this.getClass().getSimpleName(), url);
    }


    /**
     * 创建存放图片的文件
     */
    private String initFile(Context context) {
        // Builds a new image path under an avatar folder: on external storage when it is mounted,
        // otherwise under the data directory's data folder for this package. For package p at time
        // 1000 on mounted storage the result is <external>/p/avatar/IMG_1000.jpg. Only the folders
        // are created, not the file itself.
        String path = "";
//获取SD卡是否可用
        String status = Environment.getExternalStorageState();
//检测SD卡是否可用
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "avatar";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "avatar";
        }
        File file = new File(path);
        file.mkdirs();//创建文件夹
        long currentTime = System.currentTimeMillis();
        // The millisecond timestamp gives each call its own file name, unless two calls land in
        // the same millisecond.
        String fileName = File.separator + "IMG_" + currentTime + ".jpg";
        return path + fileName;
    }
}
