/*
 * Connects JavaScript calls from an H5 game page in a WVJBWebView to native actions of the hosting
 * H5GameActivity. Most handlers have empty bodies. The active ones parse the JSON text of the data
 * argument, then refresh or close the activity, open a browser or in-app page, copy text,
 * broadcast game download and start status, log in through AppProtocol, or start a payment.
 * Payments go by payway code to Alipay or WeChat pay methods, or to a channel plugin through
 * TcyPlugin, and failures are reported through h5Game.onPayed. Only tcy_getChannelPayProxy answers
 * the page through its callback.
 */
package com.ct108.h5game.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.h5game.H5GameActivity;
import com.ct108.h5game.utils.Key;
import com.ct108.h5game.utils.Utils;
import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.pay.alipay.AlipayMethod;
import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.ct108.sdk.payment.common.PayResultStatus;
import com.cymevo.m.ctwebview.manager.H5ApiForAppListener;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * One instance serves one activity; every handler works through the activity given to the
 * constructor.
 */
public class H5ForAppImpl implements H5ApiForAppListener {

    /**
     * Status codes sent as the "code" extra by sendBroadcast; each start, stop and start-game
     * handler maps to exactly one of them.
     */
    public static final int STATUS_CODE_START_OTHERGAME = 5;
    private static final int STATUS_CODE_DOWNLOAD_OTHERGAME = 3;
    private static final int STATUS_CODE_PAUSE_DOWNLOAD_GAME = 4;

    /**
     * Used as the Context for services, intents and broadcasts, and passed twice to each payment
     * method constructor.
     */
    private H5GameActivity h5Game;
    /**
     * Keys that must both be present in the channel order info before a channel payment starts;
     * their values are then stored on TcyPlugin.
     */
    private static final String KEY_PAY_CLIENT_ID = "sys_app_client_id";
    private static final String KEY_PAY_ORDER_NO = "sys_order_no";
    /**
     * Failure messages handed to h5Game.onPayed together with PayResultStatus.Failed.
     */
    private static final String MSG_WECHAT_NOT_INSTALLED = "未安装微信或版本过低";
    private static final String MSG_PAYWAY_NOT_EXIT = "支付方式不存在";
    private static final String MSG_PARAMS_ERR = "支付参数不正确";

    public H5ForAppImpl(H5GameActivity h5Game) {
        this.h5Game = h5Game;
    }

    /**
     * Handlers with empty bodies accept the call and never invoke the callback, so the page gets
     * no reply from them.
     */
    @Override
    public void tcy_closeWebPage(Object data, WVJBWebView.WVJBResponseCallback callback) {
    }

    @Override
    public void tcy_openWebPage(Object data, WVJBWebView.WVJBResponseCallback callback) {
    }

    @Override
    public void tcy_openFullWebPage(Object data, WVJBWebView.WVJBResponseCallback callback) {
    }

    @Override
    public void tcy_openSpecialPage(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getNickName(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openCamera(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openPhoto(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_setPageTitle(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getUserArea(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getPortraitData(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_showWebErrorPage(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getTcyCode(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_refresh(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // Reloading is left to the activity; data and callback are ignored.
        h5Game.refresh();
    }

    @Override
    public void tcy_getHidePhone(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getUserId(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getNetworkType(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isRealNameApprove(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getTcyVersion(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getPositionData(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_sendSmsCode(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getSex(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_onActive(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getUserName(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isLogined(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getCityNameById(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openDWC(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getGamePackageName(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_hideTitleBar(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_queryThirdBindInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_bindWechatAccount(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isGameNeedUpdate(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openGame(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void onActivityOnresume(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getH5ApiVersion(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openActivity(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_startH5Game(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isBindMobile(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_updateWealth(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_copyText(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isPaySuccessed(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_bindQQAccount(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getProvinceNameById(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getdistrictNameById(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_payForProduct(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_pauseGameDownload(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isMobileLoginEnbale(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isEmailBound(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getMobile(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_isInstalledGame(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_onActivityPaused(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_resumeGameDownload(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_updateQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_setSignState(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getFlower(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_location(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getHeaderInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_getWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_downloadGame(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openDWCGame(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_exit(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // Finishing the activity ends the page that made the call, so no reply is sent.
        h5Game.finish();
    }

    @Override
    public void tcy_openMobileLogin(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_updateWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_showShareView(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_openBrowser(Object data, WVJBWebView.WVJBResponseCallback callback) {
        String url = "";
        try {
            // getString throws when "url" is missing; the catch leaves url empty, so the check
            // below returns without opening anything.
            JSONObject jsonObject = new JSONObject(data.toString());
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Clearing the component and selector, together with CATEGORY_BROWSABLE, lets the system
        // choose the target only by action, category and the URL itself, as an ordinary link tap
        // would.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.setComponent(null);
        it.setSelector(null);
        h5Game.startActivity(it);
    }

    @Override
    public void tcy_openChooseAreaPage(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_copyToClipboard(Object data, WVJBWebView.WVJBResponseCallback callback) {
        String copyText = "";
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            // A parse failure or missing key leaves copyText as its empty default, and that value
            // is still written to the clipboard.
            copyText = jsonObject.getString("copyText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClipboardManager clipboardManager = (ClipboardManager) h5Game.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(copyText);
    }

    @Override
    public void tcy_openUrl(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // Opening in-app pages is only possible inside the host app; elsewhere the call is
        // ignored.
        if (Utils.isNotTcyApp()) {
            return;
        }
        String url = "";
        String title = "";
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            url = jsonObject.getString("url");
            // The title is optional; optString yields an empty string when it is absent, while a
            // missing url aborts below.
            title = jsonObject.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }


        // The page opens in the host app's event web activity rather than in this WebView.
        ApiManager.getGameApi().showEventWebActivity(h5Game, url, title);
    }

    @Override
    public void tcy_getAndroidType(Object data, WVJBWebView.WVJBResponseCallback callback) {

    }

    @Override
    public void tcy_startDownloadGame(Object data, final WVJBWebView.WVJBResponseCallback callback) {
        // Download, pause and start requests are not handled here; they are forwarded by broadcast
        // with their status code.
        sendBroadcast(STATUS_CODE_DOWNLOAD_OTHERGAME, data);
    }

    @Override
    public void tcy_stopDownloadGame(Object data, final WVJBWebView.WVJBResponseCallback callback) {
        sendBroadcast(STATUS_CODE_PAUSE_DOWNLOAD_GAME, data);
    }

    @Override
    public void tcy_startGame(Object data, final WVJBWebView.WVJBResponseCallback callback) {
        sendBroadcast(STATUS_CODE_START_OTHERGAME, data);
    }

    private void sendBroadcast(int statusCode, Object data) {
        // Outside the host app there is no receiver for these notifications, so nothing is sent.
        if (Utils.isNotTcyApp()) {
            return;
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null object means the data could not be parsed; no broadcast is sent in that case.
        if (jo == null) {
            return;
        }
        // Both fields are optional and default to empty strings, so a broadcast still goes out
        // when they are missing.
        String msg = jo.optString("msg");
        String extra = jo.optString("extra");


        // The action is scoped to this app's package, e.g. package "a.b" gives
        // "a.b.gameNotification"; receivers must register for exactly that string.
        String action = h5Game.getPackageName() + ".gameNotification";
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("code", statusCode);
        intent.putExtra("msg", msg);
        intent.putExtra("extra", extra);
        // An ordered broadcast with no required permission is delivered to receivers one at a time
        // in priority order.
        h5Game.sendOrderedBroadcast(intent, null);
    }

    @Override
    public void tcy_loginH5Game(Object data, WVJBWebView.WVJBResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            // getInt throws when "appid" is missing or not numeric; the catch then skips both the
            // login and the play-list update.
            int appId = jsonObject.getInt("appid");
            String appcode = jsonObject.optString("appcode");

            // Login carries the promoter, the game code and the channel as extra info; appcode may
            // be empty.
            AppProtocol.getInstance().login(appId, getExtraInfo(appcode));
            // The play list belongs to the host app, so the game is added only when running inside
            // it.
            if (Utils.isTcyApp()) {
                addGameToPlayList(appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tcy_onLoadSuccess(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // The activity decides what a finished page load means; this handler only forwards the
        // event.
        h5Game.onLoadSuccess();
    }

    @Override
    public void tcy_payForProductForH5Game(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // The -1 default stays when parsing fails or "payway" is missing, sending the call to the
        // failure branch unless it matches a Key payway code.
        int payway = -1;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
            payway = jsonObject.getInt("payway");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (payway == Key.PAYWAY_ALI) {//支付宝
            doAliPay(jsonObject);
        } else if (payway == Key.PAYWAY_WECHAT) {//微信
            doWechatPay(jsonObject);
        } else {
            // Any payway other than Alipay or WeChat is reported as a failed payment with the
            // unknown-payway message.
            h5Game.onPayed(PayResultStatus.Failed, MSG_PAYWAY_NOT_EXIT, null);
        }
    }

    private void doAliPay(JSONObject jsonObject) {
        HashMap<String, Object> payOrderInfo = new HashMap<>(8);
        try {
            // get throws when a field is missing, so startPay is only reached once all three
            // signed fields have been copied; otherwise the failure goes to the activity.
            payOrderInfo.put("res_client_content", jsonObject.get("res_client_content"));
            payOrderInfo.put("res_client_sign_type", jsonObject.get("res_client_sign_type"));
            payOrderInfo.put("res_client_sign", jsonObject.get("res_client_sign"));
            // The activity is passed as both constructor arguments.
            AlipayMethod alipayMethod = new AlipayMethod(h5Game, h5Game);
            alipayMethod.startPay(payOrderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            h5Game.onPayed(PayResultStatus.Failed, MSG_PARAMS_ERR, null);
        }
    }

    private void doWechatPay(JSONObject jsonObject) {
        // The install check comes first, so no order map is built and no payment starts when
        // WeChat is missing.
        if (!Utils.isWXAppInstalledAndSupported(h5Game)) {//检查微信是否已安装
            h5Game.onPayed(PayResultStatus.Failed, MSG_WECHAT_NOT_INSTALLED, null);
            return;
        }
        HashMap<String, Object> payOrderInfo = new HashMap<>(8);
        try {
            //SystemOrderNo
            payOrderInfo.put("order_no", jsonObject.get("order_no"));
            // All eight fields are required; the first missing one throws, skips startPay and
            // reports the parameter error.
            payOrderInfo.put("res_client_app_id", jsonObject.get("res_client_app_id"));
            payOrderInfo.put("res_client_partner_id", jsonObject.get("res_client_partner_id"));
            payOrderInfo.put("res_client_prepay_id", jsonObject.get("res_client_prepay_id"));
            payOrderInfo.put("res_client_package", jsonObject.get("res_client_package"));
            payOrderInfo.put("res_client_nonce_str", jsonObject.get("res_client_nonce_str"));
            payOrderInfo.put("res_client_timestamp", jsonObject.get("res_client_timestamp"));
            payOrderInfo.put("res_client_sign", jsonObject.get("res_client_sign"));
            WeChatPayMethod payMethod = new WeChatPayMethod(h5Game, h5Game);
            payMethod.startPay(payOrderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            h5Game.onPayed(PayResultStatus.Failed, MSG_PARAMS_ERR, null);
        }
    }

    @Override
    public void tcy_getChannelPayProxy(Object data, WVJBWebView.WVJBResponseCallback callback) {
        // A missing or unparseable price leaves 0, which is still passed to getPayParms.
        int price = 0;
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            price = jsonObject.getInt("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply carries Payway, PaywayVersion, Params and AppVersion; an exception part way
        // leaves the later keys unset, and the partial object is still returned.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("Payway", getPayProxyName());
            jsonParams.put("PaywayVersion", TcyPlugin.getInstance().getPlugin().getPaywayVersion());
            // The plugin's pay parameters are sent as a JSON string inside Params rather than as a
            // nested object.
            String postData = TcyPlugin.getInstance().getPlugin().getPayParms(price).toString();
            jsonParams.put("Params", postData);
            jsonParams.put("AppVersion", PackageUtilsInCommon.getGameVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full reply, including the pay parameters, is logged at error level under this tag.
        Log.e("thmtest_h5", jsonParams.toString());
        // This is the only handler that replies to the page; the reply is sent even when parsing
        // or filling failed.
        callback.onResult(jsonParams);
    }

    @Override
    public void tcy_startChannelPay(Object data, WVJBWebView.WVJBResponseCallback callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unparseable data is reported as a parameter error before any plugin call is made.
        if (jsonObject == null) {
            h5Game.onPayed(PayResultStatus.Failed, MSG_PARAMS_ERR, null);
            return;
        }

        Hashtable<String, String> outerPayInfo;
        try {
            // OrderInfo is a JSON string nested in PayInfo; a missing PayInfo gives null, and the
            // resulting exception is caught below as a parameter error.
            JSONObject PayInfo = jsonObject.optJSONObject("PayInfo");
            String OrderInfo = PayInfo.optString("OrderInfo");
            JSONObject outInfo = new JSONObject(OrderInfo);
            outerPayInfo = JsonUtil.converToHashTable(outInfo);
        } catch (Exception e) {
            h5Game.onPayed(PayResultStatus.Failed, MSG_PARAMS_ERR, null);
            return;
        }

        // The order info must contain both the client id and the order number; otherwise the
        // payment fails before the plugin is involved.
        if (null == outerPayInfo || (null == outerPayInfo.get(KEY_PAY_CLIENT_ID))
                || null == outerPayInfo.get(KEY_PAY_ORDER_NO)) {
            h5Game.onPayed(PayResultStatus.Failed, MSG_PARAMS_ERR, null);
            return;
        }

        // Both values are stored on TcyPlugin before the plugin call starts the channel payment.
        TcyPlugin.getInstance().setLastClientID(outerPayInfo.get(KEY_PAY_CLIENT_ID));
        TcyPlugin.getInstance().setLastPayOrder(outerPayInfo.get(KEY_PAY_ORDER_NO));
        // The plugin gets the whole request object, not only the extracted order info.
        TcyPlugin.getInstance().getPlugin().startChannelPay(jsonObject, new GamePayCallback() {
            @Override
            public void OnActionResult(int resultCode, final String msg, Hashtable<String, String> orderInfo) {
                // The result reaches TcyPlugin first and then the activity, which receives the
                // plugin's integer result code and message.
                TcyPlugin.getInstance().onChannelPayed(resultCode, msg, orderInfo);
                h5Game.onPayed(resultCode, msg);
            }
        });
    }

    private String getPayProxyName() {
        // When the channel config has no pay proxy name (null or empty), "tcy" is used.
        String payProxyName = ChannelConfigHelper.getInstance().getPayProxyName();
        return TextUtils.isEmpty(payProxyName) ? "tcy" : payProxyName;
    }

    private HashMap<String, Object> getExtraInfo(String appcode) {
        // Holds exactly three entries for the login call: promoter, game code and channel.
        HashMap<String, Object> extra = new HashMap<String, Object>(3);
        extra.put("RecommenderID", CtChannelInfoSDK.getInstance().getTcyPromoter());
        extra.put("GameCode", appcode);
        extra.put("ChannelID", CtChannelInfoSDK.getInstance().getTcyChannel());
        return extra;
    }

    private void addGameToPlayList(int appid) {
        // The numeric app id is passed as text, e.g. 1234 becomes "1234".
        ApiManager.getGameApi().openNewGameInH5(Integer.toString(appid));
    }
}
