/*
 * Bridges calls from a JavaScript page in a CtWebview to native app services: each tcy_ method
 * receives the page's payload, usually a JSON string, and answers through the WVJB response
 * callback with an org.json or Gson object. The handlers read or change account, profile,
 * location, game-cache and download state through ApiManager, ProfileManager, UserDataCenter,
 * GameCacheManager and GameDownloadManager, and open activities on the hosting
 * WebBaseActivityBase. Work that touches views is posted with runOnUiThread, and some handlers
 * push events back into the page with webView.callHandler. Instance state is shared between calls
 * in two places: setHeaderCity fills province, city and district just before tcy_getHeaderInfo
 * reads them. tcy_payForProduct clears payForProductSuccess, setPayForProductSuccess sets it, and
 * tcy_isPaySuccessed reports it.
 */
package com.uc108.mobile.gamecenter.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.google.gson.JsonObject;
import com.cymevo.m.ctwebview.manager.H5ApiForAppListener;
import com.cymevo.m.ctwebview.view.CtWebview;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.request.RequestHeaderUtils;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamecenter.ui.WebBaseActivity;
import com.uc108.mobile.gamecenter.ui.WebBaseActivityBase;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.model.beans.PingInfo;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * Each instance is bound to one activity, one web view and optional UI helpers passed to the
 * constructor; only toolBarTV, mUpdateWebViewUIListener and mEmptyView are null-checked by the
 * handlers that use them, while mContext and webView are used directly.
 */
public class H5ForAppImpl implements H5ApiForAppListener {

    /**
     * RES_CODE, MSG_CODE and API_CODE are the keys of the Gson replies built by the account
     * handlers: API_CODE carries the handler name, RES_CODE the boolean outcome and MSG_CODE the
     * message text.
     */
    private static final String RES_CODE = "success";
    private static final String MSG_CODE = "msg";
    private static final String API_CODE = "api_code";

    private CtWebview webView;
    private WebBaseActivityBase mContext;
    /**
     * These three values are the only answers tcy_getAndroidType can give under "h5ApiType".
     */
    public final int TYPE_FOR_APP = 1;
    public final int TYPE_FOR_GAMEAGGREGATION_TCY = 2;
    public final int TYPE_FOR_GAMEAGGREGATION = 3;
    /**
     * Platform codes handed to the account API for third-party account calls;
     * tcy_queryThirdBindInfo sends both in one array, the other handlers send one of them.
     */
    private final static int QQ_CODE = 1;
    private final static int WEIXIN_CODE = 11;
    /**
     * Reported unchanged to the page by tcy_getH5ApiVersion.
     */
    private static final String apiVersion = "0.1.1";
    private UpdateWebViewUI mUpdateWebViewUIListener;
    private EmptyView mEmptyView;
    private TextView toolBarTV;

    /**
     * Both flags are read once, when the instance is created; tcy_getAndroidType asks the
     * aggregation API again on every call instead of using them.
     */
    private boolean isOpenGameAggregation = ApiManager.getGameAggregationApi().isOpenGameAggregation();
    private boolean isTcyChannel = ApiManager.getGameAggregationApi().isTcyChannel();

    /**
     * Written only by setHeaderCity and read only by tcy_getHeaderInfo; they stay null until the
     * first header request.
     */
    String province;
    String city;
    String district;

    /**
     * Request code under which tcy_payForProduct starts the payment activity, so the host activity
     * can tell that result apart from the camera (0) and photo (1) requests.
     */
    public static final int PAY_FOR_PRODUCT = 10101;
    /**
     * Result flag for the latest payment: cleared when a payment starts and reported by
     * tcy_isPaySuccessed.
     */
    private boolean payForProductSuccess = false;

    /**
     * Stores the collaborators only; no bridge registration or view work happens here.
     */
    public H5ForAppImpl(WebBaseActivityBase context, final CtWebview webView,
                        UpdateWebViewUI adclickMediaUpdateUI, EmptyView emptyView, TextView toolBarTV) {
        this.mContext = context;
        this.webView = webView;
        this.mUpdateWebViewUIListener = adclickMediaUpdateUI;
        this.mEmptyView = emptyView;
        this.toolBarTV = toolBarTV;
    }

    @Override
    public void tcy_loginH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    @Override
    public void tcy_payForProductForH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    @Override
    public void tcy_onLoadSuccess(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * Replies {"isLogin": <bool>}; the callback runs even if put throws, in which case the page
     * receives an empty object.
     */
    @Override
    public void tcy_isLogined(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isLogin", ApiManager.getAccountApi().isLogined());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(jsonObject);
    }

    @Override
    public void tcy_openBrowser(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * The user id comes from the SDK ProfileManager profile, while tcy_getUserName below reads
     * UserDataCenter instead.
     */
    @Override
    public void tcy_getUserId(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", ProfileManager.getInstance().getUserProfile().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    @Override
    public void tcy_getUserName(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", UserDataCenter.getInstance().getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Sends no reply to the page. If the payload is not JSON or lacks "pageTitle", pageTitle stays
     * empty and the toolbar text is cleared.
     */
    @Override
    public void tcy_setPageTitle(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String pageTitle = "";
        try {
            jsonObject = new JSONObject(data.toString());
            pageTitle = jsonObject.getString("pageTitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalPageName = pageTitle;
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the views are only touched from the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("zht111", "setPageName: " + finalPageName);
                if (null != toolBarTV) {
                    toolBarTV.setText(finalPageName);
                }
                // Only an exact match of the title "我的礼包" hides the download button; any other
                // title leaves the button as it is.
                if (mUpdateWebViewUIListener != null && !TextUtils.isEmpty(finalPageName) && finalPageName.equals("我的礼包")) {
                    mUpdateWebViewUIListener.setDownloadButtonGone();
                }
            }
        });

    }

    @Override
    public void tcy_setSignState(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    /**
     * Replies {"isInstalled": <bool>}. A gameCode missing from the cache gives false; a cached
     * bean with appType 3 counts as installed without any package check; any other bean is checked
     * with GameUtils.isGameInstalled.
     */
    @Override
    public void tcy_isInstalledGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String gameCode = "";
        try {
            jsonObject = new JSONObject(data.toString());
            gameCode = jsonObject.getString("gameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
        boolean isInstalledGame = false;
        if (bean != null) {
            if (bean.appType == 3) {
                isInstalledGame = true;
            } else {
                isInstalledGame = GameUtils.isGameInstalled(bean);
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("isInstalled", isInstalledGame);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Replies {"isNeedUpdate": <bool>}, false whenever the gameCode is not in the app cache,
     * otherwise the result of GameUtils.isGameNeedUpdate for the cached bean.
     */
    @Override
    public void tcy_isGameNeedUpdate(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String gameCode = "";
        try {
            jsonObject = new JSONObject(data.toString());
            gameCode = jsonObject.getString("gameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
        boolean isNeedUpdate = false;
        if (bean != null) {
            isNeedUpdate = GameUtils.isGameNeedUpdate(bean);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("isNeedUpdate", isNeedUpdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Sends no reply. With a malformed payload the text stays empty and that empty text is still
     * written to the clipboard.
     */
    @Override
    public void tcy_copyText(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String text = "";
        try {
            jsonObject = new JSONObject(data.toString());
            text = jsonObject.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    @Override
    public void tcy_copyToClipboard(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    /**
     * Unknown games get {"success": false}. Beans with appType 3 never download: the page's
     * tcy_setGameDownloadState handler is called with status 64 and the callback gets no reply.
     * Any other bean gets {"success": true} right away, before the posted UI work runs, so true
     * only means the request was accepted.
     */
    @Override
    public void tcy_downloadGame(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        // Stays null if parsing fails, and that null is then used as the cache key.
        String getGameCode = null;
        try {
            jsonObject = new JSONObject(data.toString());
            getGameCode = jsonObject.getString("gameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(getGameCode);
        JSONObject object = new JSONObject();
        if (bean == null) {
            try {
                object.put("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onResult(object);
            return;
        }
        // The state object echoes gameCode and appType so the page can find which button to
        // update.
        if (bean.appType == 3) {
            JSONObject data1 = new JSONObject();
            try {
                data1.put("status", 64);
                data1.put("gameCode", bean.gameAbbreviation);
                data1.put("appType", bean.appType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //回调h5，改变下载按钮状态；
            webView.callHandler("tcy_setGameDownloadState", data1);
            return;
        }
        final String gameCode = getGameCode;
        // The task is read on the calling thread and captured, so the UI block acts on the state
        // seen at call time.
        final DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(gameCode);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no task a fresh download starts; with a task that is not downloading,
                // status 4 resumes it and status 32 starts a new download; a task already
                // downloading, or in any other status, is left alone.
                if (downloadTask == null) {
                    GameUtils.downloadGame(mContext, bean);
                } else {
                    int state = downloadTask.getStatus();
                    if (!downloadTask.isDownloadingStatus()) {
                        if (state == 4) {
                            GameDownloadManager.getInstance().resumeDownload(bean.gamePackageName, bean);
                        } else if (state == 32) {
                            GameUtils.downloadGame(mContext, bean);
                        }
                    }
                }
            }
        });
        try {
            object.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Sends no reply; an unknown gameCode or malformed payload is ignored. The pause is keyed by
     * the bean's package name, not by the game code.
     */
    @Override
    public void tcy_pauseGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String gameCode = jsonObject.getString("gameCode");
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
            if (appBean == null) {
                return;
            }
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no reply; unlike pause, resuming goes through GameUtils.resumeGame with the activity,
     * and an unknown gameCode does nothing.
     */
    @Override
    public void tcy_resumeGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String gameCode = jsonObject.getString("gameCode");
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
            if (appBean == null) {
                return;
            }
            GameUtils.resumeGame(mContext, appBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no reply; nothing happens when the gameCode is missing from the app cache.
     */
    @Override
    public void tcy_openGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String gameCode = "";
        try {
            jsonObject = new JSONObject(data.toString());
            gameCode = jsonObject.getString("gameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
        if (bean == null) {
            return;
        }
        // 启动游戏
        GameUtils.openGame(mContext, bean);
    }

    @Override
    public void tcy_startGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * All five values come from the profile API; a put failure is logged and the reply carries
     * only the keys added before it.
     */
    @Override
    public void tcy_location(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("province", ApiManager.getProfileApi().getProvince());
            result.put("city", ApiManager.getProfileApi().getCity());
            result.put("district", ApiManager.getProfileApi().getDistrict());
            result.put("longitude", ApiManager.getProfileApi().getLongitude());
            result.put("latitude", ApiManager.getProfileApi().getLatitude());
        } catch (JSONException e) {
            Log.e("json", e.toString());
        }
        jsCallback.onResult(result);
    }

    /**
     * All six keys are read with getString/getInt, which throw when a key is missing or shareType
     * is not a number, so any missing field means no share screen; no reply is sent either way.
     */
    @Override
    public void tcy_showShareView(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String shareUrl;
        String shareTitle;
        String shareContent;
        String shareImageUrl;
        String shareBigImageUrl;
        int shareType1;
        try {
            jsonObject = new JSONObject(data.toString());
            shareContent = jsonObject.getString("shareContent");
            shareUrl = jsonObject.getString("shareUrl");
            shareImageUrl = jsonObject.getString("imageUrl");
            shareTitle = jsonObject.getString("shareTitle");
            shareBigImageUrl = jsonObject.getString("bigImageUrl");
            shareType1 = jsonObject.getInt("shareType");
            UIHelper.showShareApp2WXActivity(mContext, shareContent, shareUrl, "", shareImageUrl, shareTitle, shareBigImageUrl, shareType1, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when the host is a WebBaseActivity does the capture get a fresh file path, stored on
     * the activity so it can read the photo when the result arrives under request code 0. No reply
     * is sent to the page here.
     */
    @Override
    public void tcy_openCamera(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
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
     * Opens the system picker for external-storage images; the choice returns to the host activity
     * under request code 1, not through jsCallback.
     */
    @Override
    public void tcy_openPhoto(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, 1);
    }

    @Override
    public void tcy_getTcyVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("tcyVersion", PackageUtilsInCommon.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    @Override
    public void tcy_getTcyCode(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("tcyCode", PackageUtilsInCommon.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * Looks up the flower count for the current user id through the profile API and replies
     * {"flowerNum": ...}.
     */
    @Override
    public void tcy_getFlower(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("flowerNum", ApiManager.getProfileApi().getFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * Sends no reply. An empty gameCode, including one left empty by a parse failure, hides the
     * download button; any other code lets the listener refresh its UI for that game. Nothing
     * happens without a listener.
     */
    @Override
    public void tcy_getGamePackageName(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String gameCode = "";
        try {
            jsonObject = new JSONObject(data.toString());
            gameCode = jsonObject.getString("gameCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mUpdateWebViewUIListener != null) {
            final String finalGameCode = gameCode;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(finalGameCode)) {
                        mUpdateWebViewUIListener.setDownloadButtonGone();
                    } else {
                        mUpdateWebViewUIListener.updateUI(finalGameCode);
                    }
                }
            });
        }
    }

    @Override
    public void tcy_refresh(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_startDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_stopDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_getChannelPayProxy(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_isBindMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("isBindMobile", ProfileManager.getInstance().getUserIdentity().isMobilePhoneBound());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * The payload needs "className" plus three keys whose values are JSON objects encoded as
     * strings; each entry is copied as an intent extra of the matching type. Example: extraInt
     * "{\"tab\":2}" adds the int extra tab=2. A missing key, bad nested JSON, a value of the wrong
     * type or an unknown class lands in the broad catch, and no activity starts.
     */
    @Override
    public void tcy_openActivity(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String className;
        String extraString;
        String extraBoolean;
        String extraInt;
        try {
            jsonObject = new JSONObject(data.toString());
            className = jsonObject.getString("className");
            extraString = jsonObject.getString("extraString");
            extraInt = jsonObject.getString("extraInt");
            extraBoolean = jsonObject.getString("extraBoolean");
            Intent intent = new Intent();
            // An empty class name returns before any extras are parsed.
            if (TextUtils.isEmpty(className)) {
                return;
            }
            intent.setClassName(mContext, className);
            //字符串
            JSONObject jsonExtraString = new JSONObject(extraString);
            // JSONObject keys are always strings, so the cast on each raw iterator item holds.
            Iterator it = jsonExtraString.keys();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                intent.putExtra(key, jsonExtraString.getString(key));
            }
            //int
            JSONObject jsonExtraInt = new JSONObject(extraInt);
            it = jsonExtraInt.keys();
            while (it.hasNext()) {
                key = (String) it.next();
                intent.putExtra(key, jsonExtraInt.getInt(key));
            }
            //boolean
            JSONObject jsonExtraBoolean = new JSONObject(extraBoolean);
            it = jsonExtraBoolean.keys();
            while (it.hasNext()) {
                key = (String) it.next();
                intent.putExtra(key, jsonExtraBoolean.getBoolean(key));
            }
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tcy_exit(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * Ignores the payload and calls the page's own tcy_onActive handler with no data.
     */
    @Override
    public void tcy_onActive(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        webView.callHandler("tcy_onActive");
    }

    /**
     * Finishes the hosting activity, which closes the whole web page; no reply is sent.
     */
    @Override
    public void tcy_closeWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        mContext.finish();
    }

    /**
     * The ping runs inline, so the reply waits until pingUrl returns. A null PingInfo or a delay
     * of -1 both downgrade type 5 to 0; every other type is passed through unchecked.
     */
    @Override
    public void tcy_getNetworkType(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            int netWorkType = NetUtils.getNetWorkTypeForH5(mContext);
            // type 5 is confirmed with a ping; no answer reports 0
            if (netWorkType == 5) {
                PingInfo mPingInfo = AndrHelper.pingUrl("www.baidu.com", null);
                if (mPingInfo == null) {
                    netWorkType = 0;
                } else if (mPingInfo.getDelay() == -1) {
                    netWorkType = 0;
                }
            }
            result.put("netWorkType", netWorkType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * Opens the URL in a new EventWebActivity with the fullscreen extra set to true; a missing
     * "url" key means nothing opens and no reply is sent.
     */
    @Override
    public void tcy_openFullWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String webUrl = "";
        try {
            jsonObject = new JSONObject(data.toString());
            webUrl = jsonObject.getString("url");
            Intent i = new Intent(mContext, EventWebActivity.class);
            i.putExtra("webviewUrl", webUrl);
            i.putExtra("fullscreen", true);
            mContext.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void tcy_openUrl(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    /**
     * Same as tcy_openFullWebPage but without the fullscreen extra.
     */
    @Override
    public void tcy_openWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        String webUrl = "";
        try {
            jsonObject = new JSONObject(data.toString());
            webUrl = jsonObject.getString("url");
            Intent i = new Intent(mContext, EventWebActivity.class);
            i.putExtra("webviewUrl", webUrl);
            mContext.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The code check is "Fyxxq".endsWith(code), so a code of "Fyxxq" stops after a cache lookup by
     * gameCode and returns; every other code is handed to HallFunctionCodeManager. No reply is
     * sent.
     */
    @Override
    public void tcy_openSpecialPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String code = jsonObject.getString("code");
            if ("Fyxxq".endsWith(code)) {
                String gameCode = jsonObject.getString("gameCode");
                GameCacheManager.getInstance().getAppCacheByAbbr(gameCode);
                return;
            }
            HallFunctionCodeManager.getInstance().dealWithFunctionCode(mContext, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "wealthtype" and "number" are parallel comma-separated lists matched by index, and each type
     * is picked by its last digit. Example: wealthtype "1,2" with number "30,500" sets flowers to
     * 30 and tongbao to 500. Types ending in other digits are skipped. Any exception, such as a
     * non-integer count, ends the loop, and entries already applied stay applied.
     */
    @Override
    public void tcy_updateWealth(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String wealthType = jsonObject.getString("wealthtype");
            String number = jsonObject.getString("number");
            String[] wealthTypes = wealthType.split(",");
            String[] numbers = number.split(",");
            if (CollectionUtils.isEmpty(wealthTypes) || CollectionUtils.isEmpty(numbers)) {
                return;
            }
            for (int i = 0; i < wealthTypes.length; i++) {
                if (numbers.length < i) {
                    return;
                }
                if (wealthTypes[i].endsWith("1")) {
                    ApiManager.getProfileApi().setFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId(), Integer.parseInt(numbers[i]));
                } else if (wealthTypes[i].endsWith("2")) {
                    ApiManager.getProfileApi().setTongbaoNumber(ProfileManager.getInstance().getUserProfile().getUserId(), Integer.parseInt(numbers[i]));
                } else if (wealthTypes[i].endsWith("3")) {
                    ApiManager.getProfileApi().setDuihuanquanNumber(ProfileManager.getInstance().getUserProfile().getUserId(), Integer.parseInt(numbers[i]));
                } else if (wealthTypes[i].endsWith("4")) {
                    // Type 4 passes the count on as the raw string, while types 1 to 3 parse it
                    // with Integer.parseInt first.
                    ApiManager.getProfileApi().setHappyCoinNumberTotal(ProfileManager.getInstance().getUserProfile().getUserId(), numbers[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tcy_getH5ApiVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("h5ApiVersion", apiVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * The aggregation flags are queried on every call. Example: aggregation open and TCY channel
     * gives 2, aggregation open on another channel gives 3, aggregation closed gives 1 whatever
     * the channel.
     */
    @Override
    public void tcy_getAndroidType(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            if (!ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                result.put("h5ApiType", TYPE_FOR_APP);
            } else if (ApiManager.getGameAggregationApi().isTcyChannel()) {
                result.put("h5ApiType", TYPE_FOR_GAMEAGGREGATION_TCY);
            } else {
                result.put("h5ApiType", TYPE_FOR_GAMEAGGREGATION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    @Override
    public void tcy_startH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    @Override
    public void tcy_startChannelPay(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {

    }

    /**
     * The payload must contain "loadUrl"; without it no error view appears. No reply is sent. The
     * error view is only shown if one was passed to the constructor.
     */
    @Override
    public void tcy_showWebErrorPage(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data.toString());
            final String loadUrl = jsonObject.getString("loadUrl");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEmptyView == null) {
                        return;
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                    // Reloading sends the app request headers again, then switches the empty view
                    // out of its loading state.
                    mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(loadUrl, CommonUtil.setHeader(RequestHeaderUtils.getHeaderMap()));
                            mEmptyView.setNoLoading();
                        }
                    });

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the location chooser; the chosen area is not reported back through this callback.
     */
    @Override
    public void tcy_openChooseAreaPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        ApiManager.getProfileApi().showChooseLocationActivity(mContext, true);
    }

    /**
     * setHeaderCity must run first because Province, City and District below read the fields it
     * fills. Values go into the reply one by one, so if one throws, for example URLEncoder.encode
     * on a null city or user name, the broad catch still sends the keys added before that point.
     */
    @Override
    public void tcy_getHeaderInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        setHeaderCity();
        JSONObject result = new JSONObject();
        try {
            String timestamp;
            result.put("system", "1");
            result.put("tcyVersion", PackageUtilsInCommon.getVersionName());
            // tcyCode, network and userid are sent as strings here, while tcy_getTcyCode sends the
            // version code as a number.
            result.put("tcyCode", String.valueOf(PackageUtilsInCommon.getVersionCode()));
            result.put("AccessToken", ProfileManager.getInstance().getUserIdentity().getAccessToken());
            result.put("soVersion", BusinessUtils.getEngineVersion());
            result.put("tcyPromoter", ChannelUtils.getTcyChannel());
            result.put("tcyPackage", CtGlobalDataCenter.applicationContext.getPackageName());
            result.put("network", "" + NetUtils.getNetWorkType());
            // User name, area names and nick name are URL-encoded as UTF-8 so non-ASCII text
            // travels safely in headers built by the page.
            result.put("userName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getUsername(), "utf-8"));
            // One timestamp is taken and used both in the "timestamp" field and in the checkcode
            // hash, so the two always agree.
            timestamp = String.valueOf(System.currentTimeMillis());
            result.put("userid", "" + ProfileManager.getInstance().getUserProfile().getUserId());
            result.put("IMEI", UserUtils.getImei());
            result.put("timestamp", timestamp);
            // checkcode is the MD5 of "userId|IMEI|timestamp|" followed by a fixed suffix, built
            // from the same values sent in this reply so the receiver can recompute it.
            result.put("checkcode", Utils.md5(ProfileManager.getInstance().getUserProfile().getUserId() + "|" + UserUtils.getImei() + "|" + timestamp + "|CHECKCODE_SALT_PLACEHOLDER"));
            result.put("Province", URLEncoder.encode(province, "utf-8"));
            result.put("City", URLEncoder.encode(city, "utf-8"));
            result.put("District", URLEncoder.encode(district, "utf-8"));
            result.put("nickName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getNickName(), "utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        jsCallback.onResult(result);
    }

    /**
     * Resolves the name through the user's province list from the profile API; the reply is sent
     * only after a successful lookup, so a missing key means the page gets no answer.
     */
    @Override
    public void tcy_getCityNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String provinceId = jsonObject.getString("provinceId");
            String cityId = jsonObject.getString("cityId");
            JSONObject result = new JSONObject();
            result.put("cityName", ApiManager.getProfileApi().getCityByID(provinceId, cityId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getCityName());
            jsCallback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same lookup pattern as tcy_getCityNameById, needing only "provinceId".
     */
    @Override
    public void tcy_getProvinceNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String provinceId = jsonObject.getString("provinceId");
            JSONObject result = new JSONObject();
            result.put("provinceName", ApiManager.getProfileApi().getProvinceByID(provinceId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getProvinceName());
            jsCallback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same lookup pattern, needing province, city and district ids together.
     */
    @Override
    public void tcy_getdistrictNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String provinceId = jsonObject.getString("provinceId");
            String cityId = jsonObject.getString("cityId");
            String districtId = jsonObject.getString("districtId");
            JSONObject result = new JSONObject();
            result.put("districtName", ApiManager.getProfileApi().getDistrictByID(provinceId, cityId, districtId, ApiManager.getProfileApi().getUserProvinceList(mContext)).getDistrictName());
            jsCallback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The payload is forwarded unparsed; if it is not a String the cast fails, the catch leaves
     * json null, and the activity still opens. The flag is cleared first so an earlier success is
     * not reported for this purchase.
     */
    @Override
    public void tcy_payForProduct(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        String json = null;
        try {
            json = (String) data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        payForProductSuccess = false;
        UIHelper.showH5PayActivity(mContext, json, PAY_FOR_PRODUCT);
    }

    /**
     * The only place in this class that can set the payment flag to true.
     */
    public void setPayForProductSuccess(boolean payForProductSuccess) {
        this.payForProductSuccess = payForProductSuccess;
    }

    /**
     * Reports false from the start of each tcy_payForProduct until setPayForProductSuccess(true)
     * is called.
     */
    @Override
    public void tcy_isPaySuccessed(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("payForProductSuccess", payForProductSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    @Override
    public void tcy_openDWC(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    @Override
    public void tcy_openDWCGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
    }

    @Override
    public void tcy_getNickName(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("nickName", ProfileManager.getInstance().getUserProfile().getNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Any non-zero gender value maps to true and 0 maps to false, so the page only ever sees a
     * boolean.
     */
    @Override
    public void tcy_getSex(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("gender", ProfileManager.getInstance().getUserProfile().getGender() != 0 ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Sends the full number; tcy_getHidePhone below sends the masked form from
     * CommonUtils.hidePhoneNum.
     */
    @Override
    public void tcy_getMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", ProfileManager.getInstance().getUserProfile().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);

    }

    @Override
    public void tcy_getHidePhone(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("hiddenPhone", CommonUtils.hidePhoneNum(ProfileManager.getInstance().getUserProfile().getMobile()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(object);
    }

    /**
     * Uses Gson's JsonObject; with no stored area the page receives an empty object rather than
     * nulls.
     */
    @Override
    public void tcy_getUserArea(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        UserArea userArea = UserDataCenter.getInstance().getUserArea();
        JsonObject jsonObject = new JsonObject();
        if (userArea != null) {
            jsonObject.addProperty("province", userArea.getProvince());
            jsonObject.addProperty("city", userArea.getCity());
            jsonObject.addProperty("district", userArea.getDistrict());
        }
        jsCallback.onResult(jsonObject);
    }

    /**
     * With no position data the reply is an empty string, not an object; otherwise three name
     * fields are sent.
     */
    @Override
    public void tcy_getPositionData(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        PositionData positionData = UserDataCenter.getInstance().getPositionData();
        if (positionData == null) {
            jsCallback.onResult("");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("BuildingName", positionData.getBuildingName());
        jsonObject.addProperty("DistrictName", positionData.getDistrictName());
        jsonObject.addProperty("CityName", positionData.getCityName());
        jsCallback.onResult(jsonObject);
    }

    /**
     * Three reply shapes: an empty string when no portrait data exists, an empty object when
     * userid is 0, and all six fields otherwise.
     */
    @Override
    public void tcy_getPortraitData(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        if (portraitData == null) {
            jsCallback.onResult("");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if (0 != portraitData.userid) {
            jsonObject.addProperty("userid", portraitData.userid);
            jsonObject.addProperty("portraitkey", portraitData.portraitkey);
            jsonObject.addProperty("status", portraitData.status);
            jsonObject.addProperty("updatetimestamp", portraitData.updatetimestamp);
            jsonObject.addProperty("fromappid", portraitData.fromappid);
            jsonObject.addProperty("portraiturl", portraitData.portraiturl);
        }
        jsCallback.onResult(jsonObject);
    }

    @Override
    public void tcy_isEmailBound(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("isEmailBound", ProfileManager.getInstance().getUserIdentity().isEmailBound());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    @Override
    public void tcy_isRealNameApprove(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("isRealNameApprove", ProfileManager.getInstance().getUserProfile().isRealNameAuthention());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onResult(result);
    }

    /**
     * The reply object is created before validation so every answer carries api_code
     * "sendSmsCode". An invalid number is answered at once with success false; otherwise the
     * listener adds success, msg and msgCode when the request finishes. A missing "type" makes
     * getInt throw, and the page then gets no reply.
     */
    @Override
    public void tcy_sendSmsCode(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String mobileNum = jsonObject.getString("mobileNum");
            int type = jsonObject.getInt("type");
            final JsonObject object = new JsonObject();
            object.addProperty(API_CODE, "sendSmsCode");
            if (!StringUtils.isPhoneNumber(mobileNum)) {
                object.addProperty(RES_CODE, false);
                object.addProperty(MSG_CODE, "手机号格式不正确");
                jsCallback.onResult(object);
                return;
            }
            ApiManager.getAccountApi().sendSmsCode(mobileNum, type, new AccountApi.SendSmsCodeListener() {
                @Override
                public void onSendSmsCodeCompleted(boolean isSuccess, String errmsg, int messageId) {
                    object.addProperty(RES_CODE, isSuccess);
                    object.addProperty(MSG_CODE, errmsg);
                    object.addProperty("msgCode", messageId);
                    jsCallback.onResult(object);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A result of 0 counts as success. Every entry from values is added as a string; because
     * addProperty replaces existing keys, an entry named success, msg or api_code overwrites the
     * fields set before it.
     */
    @Override
    public void tcy_isMobileLoginEnbale(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String phoneNum = jsonObject.getString("phoneNum");
            final JsonObject object = new JsonObject();
            object.addProperty(API_CODE, "isMobileLoginEnbale");
            if (!StringUtils.isPhoneNumber(phoneNum)) {
                object.addProperty(RES_CODE, false);
                object.addProperty(MSG_CODE, "手机号格式不正确");
                jsCallback.onResult(object);
                return;
            }

            ApiManager.getAccountApi().isOpenMobileLoginByMobile(phoneNum, new AccountApi.IsOpenMobileLoginByMobileListener() {
                @Override
                public void onCompleted(int result, String resultString, HashMap<String, Object> values) {
                    object.addProperty(RES_CODE, result == 0);
                    object.addProperty(MSG_CODE, resultString);
                    if (values != null) {
                        for (Map.Entry<String, Object> entry : values.entrySet()) {
                            object.addProperty(entry.getKey(), entry.getValue().toString());
                        }
                    }
                    jsCallback.onResult(object);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone number is checked before the verification code, so a bad number is reported even
     * when the code is empty too. Both early answers use the same object the listener would fill.
     */
    @Override
    public void tcy_openMobileLogin(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            String mobileNum = jsonObject.getString("mobileNum");
            String verifyCode = jsonObject.getString("verifyCode");
            final JsonObject object = new JsonObject();
            object.addProperty(API_CODE, "openMobileLogin");
            if (!StringUtils.isPhoneNumber(mobileNum)) {
                object.addProperty(RES_CODE, false);
                object.addProperty(MSG_CODE, "手机号格式不正确");
                jsCallback.onResult(object);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                object.addProperty(RES_CODE, false);
                object.addProperty(MSG_CODE, "验证码不能为空");
                jsCallback.onResult(object);
                return;
            }

            ApiManager.getAccountApi().openMobileLogin(mContext, mobileNum, verifyCode, new AccountApi.OpenMobileLoginListener() {
                @Override
                public void onMobileCompleted(boolean isSuccess, String msg, HashMap<String, Object> values) {
                    LogUtil.e("OnBindPhoneCompleted: successed:" + isSuccess + " msg:" + msg);
                    object.addProperty(RES_CODE, isSuccess);
                    object.addProperty(MSG_CODE, msg);
                    if (values != null) {
                        for (Map.Entry<String, Object> entry : values.entrySet()) {
                            object.addProperty(entry.getKey(), entry.getValue().toString());
                        }
                    }
                    jsCallback.onResult(object);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for QQ and WeChat bindings in a single call; the reply object is built inside the
     * listener, so no answer exists until the query finishes.
     */
    @Override
    public void tcy_queryThirdBindInfo(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        int[] types = {QQ_CODE, WEIXIN_CODE};
        ApiManager.getAccountApi().queryThirdAccountBindInfos(mContext, types, new AccountApi.QueryThirdAccountBindInfosListener() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values) {
                final JsonObject object = new JsonObject();
                object.addProperty(API_CODE, "openMobileLogin");
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }
        });
    }

    /**
     * Under CHANNEL_AGGREGATION this returns without calling jsCallback, so the page gets no
     * answer at all; the same guard opens the other QQ and WeChat handlers below.
     */
    @Override
    public void tcy_getQQAccountInfo(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        ApiManager.getAccountApi().getThirdUserInfo(QQ_CODE, new AccountApi.GetThirdUserInfoListener() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values) {
                final JsonObject object = new JsonObject();
                object.addProperty(API_CODE, "getQQAccountInfo");
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }
        });
    }

    /**
     * Mirrors tcy_getQQAccountInfo with WEIXIN_CODE and api_code "getWechatAccountInfo".
     */
    @Override
    public void tcy_getWechatAccountInfo(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        ApiManager.getAccountApi().getThirdUserInfo(WEIXIN_CODE, new AccountApi.GetThirdUserInfoListener() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values) {
                final JsonObject object = new JsonObject();
                object.addProperty(API_CODE, "getWechatAccountInfo");
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }
        });
    }

    /**
     * api_code is set before the async call and the listener adds the outcome later; the
     * userInfoMap argument does not reach the reply.
     */
    @Override
    public void tcy_updateQQAccountInfo(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        final JsonObject object = new JsonObject();
        object.addProperty(API_CODE, "updateQQAccountInfo");
        ApiManager.getAccountApi().updateAuthInfo(mContext, QQ_CODE, new AccountApi.UpdateAuthInfoListener() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values, Map<String, Object> userInfoMap) {
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }
        });
    }

    /**
     * Mirrors tcy_updateQQAccountInfo with WEIXIN_CODE.
     */
    @Override
    public void tcy_updateWechatAccountInfo(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        final JsonObject object = new JsonObject();
        object.addProperty(API_CODE, "updateWechatAccountInfo");
        ApiManager.getAccountApi().updateAuthInfo(mContext, WEIXIN_CODE, new AccountApi.UpdateAuthInfoListener() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values, Map<String, Object> userInfoMap) {
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }
        });
    }

    /**
     * Starts the QQ binding flow with the activity; the reply follows the shared
     * api_code/success/msg shape plus every entry of values.
     */
    @Override
    public void tcy_bindQQAccount(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        final JsonObject object = new JsonObject();
        object.addProperty(API_CODE, "bindQQAccount");
        ApiManager.getAccountApi().bindThirdAccount(mContext, QQ_CODE, new AccountApi.BindThirdAccountListener2() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values, Map<String, Object> userInfoMap) {
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }

        });
    }

    /**
     * Mirrors tcy_bindQQAccount with WEIXIN_CODE.
     */
    @Override
    public void tcy_bindWechatAccount(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            return;
        }
        final JsonObject object = new JsonObject();
        object.addProperty(API_CODE, "bindWechatAccount");
        ApiManager.getAccountApi().bindThirdAccount(mContext, WEIXIN_CODE, new AccountApi.BindThirdAccountListener2() {
            @Override
            public void onCompleted(int result, String resultString, HashMap<String, Object> values, Map<String, Object> userInfoMap) {
                object.addProperty(RES_CODE, result == 0);
                object.addProperty(MSG_CODE, resultString);
                if (values != null) {
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        object.addProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
                jsCallback.onResult(object);
            }

        });
    }

    /**
     * Forwards the pause to the page's own tcy_onActivityPaused handler, with no data and no
     * reply.
     */
    @Override
    public void tcy_onActivityPaused(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        webView.callHandler("tcy_onActivityPaused");

    }

    @Override
    public void tcy_hideTitleBar(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        //隐藏标题栏
        mContext.hideTitileBar();
    }

    /**
     * Forwards the resume to the page as tcy_onActivityResume, the counterpart of
     * tcy_onActivityPaused.
     */
    @Override
    public void onActivityOnresume(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
        //onResume
        webView.callHandler("tcy_onActivityResume");
    }

    /**
     * Builds <root>/<package>/avatar on mounted external storage, or <data
     * dir>/data/<package>/avatar otherwise, creates the folders, and returns a new file name in
     * it. Example: package com.x at time 123456 gives .../com.x/avatar/IMG_123456.jpg. Only the
     * path is returned; the file itself is created later by the camera.
     */
    private String initFile(Context context) {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + context.getPackageName() + File.separator + "avatar";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath()
                    + File.separator + "data" + File.separator
                    + context.getPackageName() + File.separator + "avatar";
        }
        File dir = new File(path);
        dir.mkdirs();
        path = path + File.separator + "IMG_"
                + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * Picks area names in this order: the last chosen city when its name is non-empty, else the
     * last located city, else the default city (an empty City when none exists). Outside the
     * chosen-city case, a ditui city with a province replaces those values whenever the default
     * city is missing or has no province name, even after a located city was used.
     */
    private void setHeaderCity() {
        City baidudefaultCity = ApiManager.getProfileApi().getDefaultCity();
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
                // Replacing a null default city with an empty City lets the three getters below
                // run; the names then come from an empty City.
                if (baidudefaultCity == null) {
                    baidudefaultCity = new City();
                }
                province = baidudefaultCity.getProvinceName();
                city = baidudefaultCity.getCityName();
                district = baidudefaultCity.getDistrictName();
            }
            if ((baidudefaultCity == null || TextUtils.isEmpty(baidudefaultCity.getProvinceName()))
                    && dituiCity != null && !TextUtils.isEmpty(dituiCity.getProvinceName())) {
                province = dituiCity.getProvinceName();
                city = dituiCity.getCityName();
                district = dituiCity.getDistrictName();
            }
        }
    }

}
