/*
 * Bridges a channel SDK's login and payment results into the app's listener and the account
 * server. onChannelLogined reports the channel outcome and, on success, builds a signed query in
 * getLoginUrl and signs in through IdentityManager. The response is routed through the shared
 * static sloginCallback, which hides the loading dialog and either logs the user in or reports
 * failure. onChannelPayed maps the channel pay status for the listener, using the order and client
 * id stored earlier through the setters, then posts the result to the payment server. An
 * invalid-session reply schedules a fresh login attempt, counted in a static field.
 */
package com.ct108.plugin;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.plugin.callback.LoginCallback;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.plugin.common.TcyUserInfo;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.R;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.util.StringUtil;
import com.ct108.sdk.utils.GameAggregationUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.HardwareUtil;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.mdevicebase.Identification;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TcyPlugin {
    /**
     * Return code that shows its message as a toast and delays the failure callback so the toast
     * can be read first.
     */
    private static final int LOGIN_FAILED_NEED_TOAST = -210003;

    /** session失效 **/
    private static final int invalidSessionCode = -131;
    /**
     * Counts scheduled session retries across calls; it is reset to zero only when a sign-in reply
     * is not retried.
     */
    private static int invalidSessionTimes = 0;
    /** session失效请求OAuth接口的最大重试次数 **/
    private static final int maxRetryTimes = 20;

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    static TcyPlugin tcyPlugin = null;

    /**
     * Static and shared by every sign-in reply; set in init, so it holds the plugin that was
     * current when the singleton was built.
     */
    static LoginCallback sloginCallback; // 插件回调函数
    // 自定义参数
    String lastPayOrderNo = "";
    /**
     * Set by setLastClientID and setLastPayOrder before a payment and read by onChannelPayed,
     * which has no other source for them.
     */
    String lastClientID = "";

    static Dialog loginLoadingDialog;
    Hashtable<String, String> params = null;

    public static synchronized TcyPlugin getInstance() {
        if (tcyPlugin == null) {
            tcyPlugin = new TcyPlugin();

        }
        return tcyPlugin;
    }

    private TcyPlugin() {
        // Builds the login callback at construction, so sloginCallback is non-null once
        // getInstance has returned.
        init();
    }

    private void init() {
        sloginCallback = new TcyPlugin.pluginLoginCallback(CT108SDKManager
                .getInstance().getPlugin());
    }

    public static void showLoading() {
        // Dialogs must be touched on the UI thread, so creating and showing are posted there even
        // when called from a network callback.
        TcyPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The dialog is created lazily and reused until hideLoading clears it. A new one
                // is then built from whatever context is on top at that time.
                if (loginLoadingDialog == null) {
                    loginLoadingDialog = createLoadingDialog();
                }
                // createLoadingDialog returns null when the resources cannot be resolved; showing
                // is then skipped rather than crashing.
                if (loginLoadingDialog != null) {
                    try {
                        loginLoadingDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void hideLoading() {
        TcyPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (loginLoadingDialog != null) {
                    try {
                        loginLoadingDialog.cancel();
                        // Clearing the reference makes the next showLoading build a dialog on the
                        // current top context instead of reusing one tied to an older screen.
                        loginLoadingDialog = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    private static Dialog createLoadingDialog() {
        try {
            // The style and layout ids are looked up by name at run time against the top context.
            // Any failure falls into the catch and yields null.
            int styleId = PackageUtilsInCommon.getIdByName(TcyPluginWrapper.getTopContext(), "style", "Ct108DialogTheme");
            View v = LayoutInflater.from(TcyPluginWrapper.getTopContext())
                    .inflate(
                            PackageUtilsInCommon.getIdByName(TcyPluginWrapper.getTopContext(), "layout", "ct108_common_progressbar"),
                            null);

            Dialog mWaitDialog = new Dialog(TcyPluginWrapper.getTopContext(), styleId);
            mWaitDialog.setContentView(v);
            mWaitDialog.setCanceledOnTouchOutside(false); // 触摸不消失
            return mWaitDialog;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public PluginProtocol getPlugin() {
        return CT108SDKManager.getInstance().getPlugin();
    }

    /**
     * 渠道支付结果
     * 
     * @param message
     * @param params
     *            除必须参数外的其他参数
     */
    public void onChannelPayed(final int pStatus, String message, Hashtable<String, String> params) {
        // Callers may pass null; a new table is made so order_no can be added and proxyName
        // checked.
        if(params == null){
            params = new Hashtable<String, String>();
        }

        /** 支付状态转义 **/
        int type = TcySDKListener.PAY_FAILED;
        // Status 1 maps to success, 4 to cancel, and any other value to failure. For example, 3
        // becomes PAY_FAILED.
        if (1 == pStatus) {
            // 1-充值成功
            type = TcySDKListener.PAY_SUCCESSED;
        } else if (4 == pStatus) {
            // 4-取消支付
            type = TcySDKListener.PAY_CANCEL;
        } else {
            type = TcySDKListener.PAY_FAILED;
        }

        // 自定义参数
        String appClientId = lastClientID;
        String orderNo = lastPayOrderNo;
        // The stored order number is injected so the listener receives it even when the channel
        // did not supply it.
        params.put("order_no", orderNo);
        TcyListenerWrapper.getInstance().onCallback(type, message, params);

        String loginPlugin = "";
        // The proxyName entry, when present, is passed to SendPayResultRecord in its appId slot.
        if (params.containsKey("proxyName")) {
            loginPlugin = params.get("proxyName");
        }

        /** 上报支付结果 **/
        if (ProfileManager.getInstance().isTcyApp()) {
            // Success is reported with 200; cancel and failure keep 1000 and differ only in the
            // message text.
            int errorCode = 1000;
            String errorMessage = "";
            if (TcySDKListener.PAY_SUCCESSED == type) {
                errorCode = 200;
                errorMessage = "渠道" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "支付结果：支付成功";
            } else if (TcySDKListener.PAY_CANCEL == type) {
                errorMessage = "渠道" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "支付结果：支付取消";
            } else {
                errorMessage = "渠道" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "支付结果：支付失败";
            }
            BasicEventUtil.onPoint(EventType.PAY_THIRD_RESULT, errorCode, errorMessage);
        }
        // 支付结果同步服务器
        SendPayResultRecord(appClientId, orderNo, loginPlugin, pStatus, message);
    }

    /**
     * 渠道登录结果
     */
    public void onChannelLogined(int result, final String msg, Hashtable<String, String> params) {

        CommonData data = new CommonData();
        data.commonResultMsg = new CommonResultMsg();
        data.commonResultMsg.extraCode = result;

        // Result 2 is treated as cancel and 0 as success; every other value goes to the failure
        // branch at the end.
        if (result == 2) {
            data.resultCode = 2000;

            data.commonResultMsg.extraMsg = "登录取消" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "&" + msg;
            BasicEventUtil.onPoint(EventType.DO_CHHANEL_LOGIN, data);
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_CANCALED, "登录取消", params);
        } else if (result == 0) {
            data.resultCode = 200;

            data.commonResultMsg.extraMsg = "登录成功" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "&" + msg;
            BasicEventUtil.onPoint(EventType.DO_CHHANEL_LOGIN, data);

            // The dialog stays up until pluginLoginCallback hides it. The retry path returns early
            // without a callback, so the dialog remains shown while a retry is pending.
            showLoading();
            // Built once and captured, so every report inside the listener uses the same request
            // path.
            final String loginUrl = getLoginUrl(CT108SDKManager.getInstance().getPlugin().pluginContext.getGameId());
            IdentityManager.getInstance().signIn(loginUrl, new BaseListener.Listener<JSONObject>() {

                @Override
                public void onSuccess(JSONObject response, BaseResponse originalRes) {
                    try {
                        // The plugin sees the raw response before any parsing here; its exceptions
                        // are swallowed so the app callback still runs.
                        getPlugin().onChannelLoginResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 回调给应用
                    try {
                        int return_code = response.getInt("return_code");
                        final String error = JsonUtil.getString(response, "message");
                        // When a retry is scheduled, this reply is dropped, and the callback comes
                        // from the later attempt.
                        if (isInvaildSessionRetry(return_code, RequestHelper.getInstance().getOauthHostUrl() + loginUrl)) {
                            return;
                        }
                        // Any reply that is not retried ends the retry sequence, so a later
                        // invalid session gets the full retry budget again.
                        invalidSessionTimes = 0;

                        CommonData commData = new CommonData();
                        commData.commonResultMsg = new CommonResultMsg();
                        if (return_code != 0) {
                            commData.resultCode = 1000;
                            commData.resultMsg = error;
                            commData.commonResultMsg.extraCode = return_code;
                            BasicEventUtil.onPoint(EventType.DO_OAUTH_LOGIN, commData);

                            if ((return_code == LOGIN_FAILED_NEED_TOAST) && !TextUtils.isEmpty(error)) {
                                ToastUtils.showToastNoRepeat(error);
                                // The failure callback runs 2000 ms later so it does not replace
                                // the toast straight away.
                                ThreadManager.getInstance().addScheduledTask(new TaskBase() {

                                    @Override
                                    public void run() {
                                        sloginCallback.OnActionResult(LoginCallback.LOGIN_FAILED, error, null);
                                    }

                                }, 2000);
                            } else {
                                sloginCallback.OnActionResult(LoginCallback.LOGIN_FAILED, error, null);
                            }
                            return;
                        }

                        JSONObject data = JsonUtil.getObject(response, "Data");

                        // 新用户注册事件、绑定已有用户统计
                        if (JsonUtil.reallyHas(data, "newuser") && JsonUtil.reallyHas(data, "userid")) {
                            // A register event is raised only when newuser is 1 and userid is
                            // present. A missing userid would otherwise be reported as -1.
                            if (1 == JsonUtil.optInt(data, "newuser", 0)) {
                                int userId = JsonUtil.optInt(data, "userid", -1);
                                UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.CHANNEL, userId);
                            }
                        }
                        // Records that a channel account was bound to an existing account, tagged
                        // with the channel in use.
                        if (JsonUtil.reallyHas(data, "bindexistuser") && JsonUtil.optInt(data, "bindexistuser", 0) == 1) {
                            HashMap<String, String> customEventMap = new HashMap<>();
                            customEventMap.put("channelID", CT108SDKManager.getInstance().getConfigurator().getSdkUsing());
                            CtStatistics.customEvent("channel_register_bind_TCYaccount", 0, customEventMap);
                        }

                        // The Data object is flattened into string pairs; pluginLoginCallback
                        // reads its name and token entries.
                        Hashtable<String, String> params = JsonUtil.converToHashTable(data);
                        commData.resultCode = 200;
                        commData.requestUrl = RequestHelper.getInstance().getOauthHostUrl() + loginUrl;
                        commData.resultMsg = error;
                        // extraCode here is the channel result (0 on this path), not the server
                        // return_code.
                        commData.commonResultMsg.extraCode = result;
                        BasicEventUtil.onPoint(EventType.DO_OAUTH_LOGIN, commData);
                        sloginCallback.OnActionResult(LoginCallback.LOGIN_SUCCESSED, error, params);
                    } catch (Exception e) {
                        // Any parse failure, including a missing return_code, ends as
                        // LOGIN_EXCEPTION. pluginLoginCallback forwards that to the listener as a
                        // login failure.
                        e.printStackTrace();

                        CommonData commData = new CommonData();
                        commData.commonResultMsg = new CommonResultMsg();
                        commData.requestUrl = RequestHelper.getInstance().getOauthHostUrl() + loginUrl;
                        commData.resultCode = 2000;
                        commData.resultMsg = "数据解析失败";
                        BasicEventUtil.onPoint(EventType.DO_OAUTH_LOGIN, commData);
                        sloginCallback.OnActionResult(LoginCallback.LOGIN_EXCEPTION, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), null);
                    }
                }

                @Override
                public void onError(int errorCode, Exception ex, final BaseResponse originalRes) {
                    CommonData commData = new CommonData();
                    commData.commonResultMsg = new CommonResultMsg();
                    commData.requestUrl = RequestHelper.getInstance().getOauthHostUrl() + loginUrl;
                    commData.resultCode = 1000;
                    commData.commonResultMsg.extraCode = errorCode;
                    String msg = ex == null ? "" : ex.getMessage();
                    commData.commonResultMsg.extraMsg = msg;
                    BasicEventUtil.onPoint(EventType.DO_OAUTH_LOGIN, commData);

                    // The transport error code is passed on as the result. Any value other than
                    // LOGIN_SUCCESSED or LOGIN_EXCEPTION takes the failure branch in
                    // pluginLoginCallback.
                    sloginCallback.OnActionResult(errorCode, StringUtil.getString(R.string.REQUEST_FAILED), null);
                }
            });

        } else {
            data.resultCode = 2000;

            data.commonResultMsg.extraMsg = "登录失败" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "&" + msg;
            BasicEventUtil.onPoint(EventType.DO_CHHANEL_LOGIN, data);
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, msg, params);
        }
    }

    /**
     * Posts the channel pay outcome to the payment server. The reply is ignored by both empty
     * listener methods, so no retry or user notice follows.
     */
    private void SendPayResultRecord(String appClientID, String order_no, String appId, int clientPayStatus, String callbackData) {

        HashMap dictionary = new HashMap();
        String wayOp = ChannelConfigHelper.getInstance().getPayProxyName();
        Map dic = (Map) getPlugin().getPayReturnExtraParams();

        dictionary.put("way_op", wayOp);
        dictionary.put("input_charset", "UTF-8");
        dictionary.put("app_client_id", appClientID);
        dictionary.put("order_no", order_no);
        dictionary.put("client_pay_status", Integer.valueOf(clientPayStatus));
        dictionary.put("call_back_data", callbackData);
        dictionary.put("nonce_str", PayUtility.getNonceStr());

        // Extra params from the plugin are copied after the fixed keys, so any key they share,
        // such as order_no, is overwritten by the plugin's value.
        if(CollectionUtils.isNotEmpty(dic)) {
            for(Map.Entry entry : (Set<Map.Entry>) dic.entrySet()) {
                dictionary.put(entry.getKey(), entry.getValue());
            }
        }

        PaymentManager.getInstance().onChannelPayReturn(dictionary, new BaseListener.Listener<JSONObject> () {
            @Override
            public void onSuccess(JSONObject response, BaseResponse originalRes) {
            }

            @Override
            public void onError(int errorCode, Exception ex, BaseResponse originalRes) {
            }
        });
    }

    private String getLoginUrl(int gameId) {
        // The channel session id becomes the code parameter and is also one input of the sign.
        String code = CT108SDKManager.getInstance().getPlugin().getSessionID();
        int dg = CT108SDKManager.getInstance().getAppInfo().getGroupId();
        // A group id of 0 is replaced with 6 before it is used in both the sign and the query.
        if (dg == 0) {
            dg = 6;
        }
        String channel = CT108SDKManager.getInstance().getPlugin().getChannelCode();
        String appid = CT108SDKManager.getInstance().getAppInfo().getGameAppID();
        String uin = CT108SDKManager.getInstance().getPlugin().getUserId();

        // Prefixing with an empty string turns a null name into the text "null" rather than a null
        // reference.
        String uName = "" + CT108SDKManager.getInstance().getPlugin().getUserName(); // 为了避免出现String为null情况
        String sign = makeSign(code, appid, dg);
        String statExtInfo = JsonUtil.mapToJson(CT108SDKManager.getInstance().getAppInfo().getExtInfoWithoutClientFields()).toString();
        int osname = CT108SDKManager.getInstance().getAppInfo().getOsName();
        // An os name of 0 is replaced with 6, as with the group id.
        if (osname == 0) {
            osname = 6;
        }
        Identification identification = new Identification(TcyPluginWrapper.getTopContext());

        // Each identifier falls back to an empty string, so hardinfo always has five
        // comma-separated fields. With only the Android id "a1" known it is ",a1,,,".
        String macAddress = identification.getMacAddess() == null ? "" : identification.getMacAddess();
        String androidId = identification.getAndroidId() == null ? "" : identification.getAndroidId();
        String deviceIdString = identification.getDeviceId() == null ? "" : identification.getDeviceId();
        String imsiString = identification.getImsi() == null ? "" : identification.getImsi();
        String simSerialString = identification.getSimSerialNumber() == null ? "" : identification.getSimSerialNumber();

        String hardinfo = macAddress + "," + androidId + "," + deviceIdString + "," + imsiString + "," + simSerialString;

        // Every value is URL-encoded before formatting. encodeParam returns null for null input,
        // so null uin and name are turned into empty strings below.
        String codeEncode = encodeParam(code);
        String appIdEncode = encodeParam(appid);
        String uinEncode = encodeParam(uin);
        String signEncode = encodeParam(sign);
        String name = encodeParam(uName);
        String hardinfoEncode = encodeParam(hardinfo);
        String statExtInfoEncode = encodeParam(statExtInfo);

        int isPackage = 0;
        // packagetype is 1 when game aggregation is on and 0 otherwise.
        if (GameAggregationUtil.isOpenGameAggregation()) {
            isPackage = 1;
        }

        // verifydata is already encoded by getVerifyData, so it is inserted as is. bindway is
        // always 1.
        String url = String.format(Locale.getDefault(), "code=%s&dg=%d&appid=%s&uin=%s&sign=%s&name=%s&osname=%d&hardinfo=%s&statextinfo=%s&packagetype=%d&verifydata=%s&bindway=1",
                codeEncode, dg, appIdEncode, uinEncode == null ? "" : uinEncode, signEncode, name != null ? name : "", osname,
                hardinfoEncode, statExtInfoEncode, isPackage, getVerifyData());

        // channelcode is added for every channel except one named "test".
        if (!TextUtils.equals("test", channel)) {
            url += "&channelcode=" + encodeParam(channel);
        }
        String extraLoginUrl = ChannelConfigHelper.getInstance().getUserParams();
        // Extra parameters from the channel config are appended raw, so they must already start
        // with '&' and be encoded.
        if (extraLoginUrl != null && !TextUtils.isEmpty(extraLoginUrl)) {
            url += extraLoginUrl;
        }
        String pluginExtraLoginUrl = getPlugin().getLoginExtraUrl(); // 当前登录渠道在此次登录中额外需要拼入url的字段
        if (pluginExtraLoginUrl != null && !TextUtils.isEmpty(pluginExtraLoginUrl)) {
            url += pluginExtraLoginUrl;
        }
        String proxy = ChannelConfigHelper.getInstance().getLoginProxyName();
        // The proxy name becomes the page name. For proxy "p" the result is
        // "p.aspx?code=...&bindway=1...", later prefixed with the OAuth host by the caller.
        return proxy + ".aspx?" + url;
    }

    /**
     * 获取校验登录数据
     */
    private String getVerifyData() {
        // Builds a JSON payload of the device IP and the last saved user. With no saved user,
        // Password is "" and UserID is 0.
        String ip = HardwareUtil.getIPAddress(CT108SDKManager.getInstance().getTopContext());
        UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
        JSONObject verifyData = new JSONObject();
        try {
            verifyData.put("UserIP", ip);
            // The password goes through StringUtil.encodeString before being placed in the JSON,
            // and the whole JSON is URL-encoded on return.
            verifyData.put("Password", userInfo == null ? "" : StringUtil.encodeString(userInfo.getPassword()));
            verifyData.put("UserID", userInfo == null ? 0 : userInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeParam(verifyData.toString());
    }

    /**
     * Returns null for null input, and the unencoded input if encoding throws, so callers must
     * handle both.
     */
    private String encodeParam(String param) {
        if (param != null) {
            try {
                param = StringUtils.UrlEncode(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    private String makeSign(String code, String appid, int dg) {
        // The sign is computed by JniHelper.GetLoginSign from the session code, app id and group
        // id.
        return JniHelper.GetLoginSign(code, appid, dg);
    }

    /**
     * Handles every sign-in outcome from onChannelLogined. It hides the loading dialog first, then
     * either completes the account login or reports a failure to the app listener.
     */
    private static class pluginLoginCallback implements LoginCallback {

        PluginProtocol plugin = null;

        public pluginLoginCallback(PluginProtocol plugin) {
            this.plugin = plugin;
        }

        @Override
        public void OnActionResult(int result, final String msg, Hashtable<String, String> extraInfo) {
            if (msg != null) {
                Log.d("Ct108SDKLOGIN", "result:" + result + "\t msg:" + msg);
            }
            hideLoading();
            if (result == LoginCallback.LOGIN_EXCEPTION) {
                // 数据解析失败
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, msg, extraInfo);
                return;
            } else if (result == LoginCallback.LOGIN_SUCCESSED) {
                // 登录成功，
                try {
                    BasicEventUtil.onPoint(EventType.DO_TCY_LOGIN);
                    // On success the listener is not called here; completion goes through
                    // Ct108UserSdk.LoginByUserinfo with the name and token from the server Data. A
                    // null extraInfo throws and is only logged.
                    String username = extraInfo.get("name");
                    String token = extraInfo.get("token");
                    Ct108UserSdk.LoginByUserinfo(username, token, EventType.DO_TCY_LOGIN);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // 登录失败，
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, msg, extraInfo);
            }

        }
    };

    public void setLastPayOrder(String orderNo) {
        lastPayOrderNo = orderNo;
    }

    public void setLastClientID(String id) {
        this.lastClientID = id;
    }

    public String getLastClientID() {
        return lastClientID;
    }

    public Hashtable<String, String> getParams() {
        return params;
    }

    /**
     * 是否属于session失效重连限制内
     */
    private static boolean isInvaildSessionRetry(final int retCode, final String url) {

        if (retCode != invalidSessionCode) {
            return false;
        }

        // A configured retry count of 0 disables retrying; any other value only enables it, and
        // the limit is maxRetryTimes.
        if (ChannelConfigHelper.getInstance().getRetryLoginTimes() == 0) {
            return false;
        }

        if (invalidSessionTimes <= maxRetryTimes) {
            // Each retry uses a new Timer, so the login reruns on the timer's own thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    getInstance().onChannelLogined(0, null, null);
                }
            }, 5 * 1 * 1000);
            invalidSessionTimes++;
            return true;

        } else {
            return false;
        }

    }

    /**
     * Signs in with a prepared account map through UserLoginHelper and, only when the error code
     * is 0, fetches the channel binding info. The result is not sent to the app listener here.
     */
    public void onYSDKChannelLogined(HashMap<String, Object> account) {
        UserLoginHelper helper = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
        helper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int errorCode, String message, HashMap<String, Object> extraInfo) {
                if(errorCode == 0) {
                    // 登录成功获取渠道绑定信息
                    UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
                }
            }
        });
        helper.thirdLogin(0, null, account);
    }

    /**
     * Copies id, name and token from the current profile into a new object, so later profile
     * changes do not reach it.
     */
    @Deprecated
    public synchronized TcyUserInfo getUserInfo() {
        TcyUserInfo ui = new TcyUserInfo();
        ui.setUserId(ProfileManager.getInstance().getUserProfile().getUserId());
        ui.setUserName(ProfileManager.getInstance().getUserProfile().getUsername());
        ui.setToken(ProfileManager.getInstance().getUserProfile().getToken());
        return ui;
    }
}
