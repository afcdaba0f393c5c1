/*
 * Runs WeChat login in two stages. login registers a receiver for "<package>.WechatEntry_Login"
 * and sends a SendAuth request tagged "third_login_wechat". CtWXEntryActivity later turns WeChat's
 * reply into a broadcast on that action, carrying a result code and, on success, an auth code. The
 * receiver passes these to onCallback. On success, onCallback exchanges the code for tokens
 * through IdentityManager; otherwise it reports a cancel or a failure. In every case it then
 * unregisters the receiver. The receiver lives in a static field, so at most one is registered
 * across instances, and each login replaces the previous one.
 */
package com.uc108.mobile.thirdlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginData;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginListener;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginMethod;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class WechatLoginMethod extends ThirdLoginMethod {
    /**
     * Sent to the server's token exchange and returned as "UserType".
     */
    private static final int LOGIN_WECHAT_ID = 11;
    private IWXAPI iwxapi;
    private ThirdLoginListener thirdLoginListener;
    /**
     * Static and shared by all instances; initBroadcastReceiver unregisters any earlier one before
     * registering a new one.
     */
    public static WeChatBroadcastReceiver broadcastReceiver;

    public WechatLoginMethod(Context context) {
        super(context);
        String appId = getAppID();
        iwxapi = WXAPIFactory.createWXAPI(context, appId, true);
        iwxapi.registerApp(appId);
    }

    @Override
    public void login(final ThirdLoginListener thirdLoginListener) {
        // Registered before the request is sent, so a receiver already exists when the entry
        // activity broadcasts the reply.
        initBroadcastReceiver();
        this.thirdLoginListener = thirdLoginListener;
        if (!isSupported()) {
            thirdLoginListener.onFailed("微信未安装或版本过低");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // CtWXEntryActivity compares against this exact string; any other value routes the reply
        // to ".WechatEntry", which this receiver does not listen for.
        req.transaction = "third_login_wechat";
        iwxapi.sendReq(req);
    }

    @Override
    public boolean isSupported() {
        if (iwxapi == null) {
            return false;
        } else {
            return iwxapi.isWXAppInstalled();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
    private void initBroadcastReceiver() {
        if (broadcastReceiver != null) {
            // The same application context is used to register and unregister, so the pair always
            // matches.
            CT108SDKManager.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getContext().getPackageName() + ".WechatEntry_Login");
        broadcastReceiver = new WeChatBroadcastReceiver();
        Context appContext = CT108SDKManager.getInstance().getApplicationContext();
        // The flag exists from API 33. Not exported means only broadcasts from this app arrive,
        // which matches the setPackage call on the sender side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    class WeChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra counts as -1 and is reported as a failure.
            int iRet = intent.getIntExtra("result", -1);
            String message = intent.getStringExtra("Message");
            HashMap<String, Object> hashMap = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The entry activity attaches "hashmap" only on success, holding the auth code
                // under "Code".
                Serializable serializable = extras.getSerializable("hashmap");
                if (serializable != null) {
                    hashMap = (HashMap<String, Object>) serializable;
                }
            }
            onCallback(iRet, message, hashMap);
        }
    }

    private void onCallback(int iRet, String message, HashMap<String, Object> hashMap) {
        // 0 means success, -4 means the user cancelled, and any other code is a failure that
        // carries the entry activity's message.
        if (iRet == 0) {
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR);
            doGetAccessToken(hashMap);
        } else if (iRet == -4) {
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR, iRet, message);
            thirdLoginListener.onCancel();
        } else {
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR, iRet, message);
            thirdLoginListener.onFailed(message);
        }
        // Unregistered after any outcome so one receiver serves one reply. On success this runs
        // right after the token request starts, and the later async callback still reaches
        // thirdLoginListener through the field.
        if (broadcastReceiver != null) {
            CT108SDKManager.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
    private void doGetAccessToken(HashMap<String, Object> hashMap) {
        // "Code" is the SendAuth auth code put in the map by CtWXEntryActivity.
        String code = hashMap.get("Code").toString();
        // The server exchanges the one-time code for tokens; the app never talks to WeChat's token
        // endpoint directly.
        IdentityManager.getInstance().doGetAccessToken(getThirdLoginWayID(), code, getAppID(), new UserJsonResponse() {
            @Override
            public void onSucceed(final JSONObject data, BaseResponse response) {
                // Logs the success event with the token endpoint URL built from the SDK base URL.
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETTOKENBYCODE, 200,"",
                        RequestHelper.getInstance().getSdkBaseUrl() + "login/GetThirdAccessToken");
                HashMap<String, Object> loginResult = new HashMap<>();
                try {
                    // A missing "Data" object or field throws. The catch then calls this
                    // callback's own onFailed with -3, and the return keeps onSucceed from also
                    // firing.
                    JSONObject jsonObject = data.getJSONObject("Data");
                    loginResult.put("PartnerAppID", getAppID());
                    loginResult.put("UserType", getThirdLoginWayID());
                    loginResult.put("AccessToken", jsonObject.get("AccessToken"));
                    loginResult.put("RefreshToken", jsonObject.get("RefreshToken"));
                    loginResult.put("OpenID", jsonObject.get("OpenID"));
                    loginResult.put("TokenExpires", jsonObject.get("TokenExpires"));
                    // UnionID is optional in the reply and is added only when present.
                    if (jsonObject.has("UnionID")) {
                        loginResult.put("UnionID", jsonObject.get("UnionID"));
                    }
                    // Saved in the singleton before the listener is notified.
                    ThirdLoginData.getInstance().setThirdLoginData(loginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), data, e, response);
                    return;
                }
                thirdLoginListener.onSucceed(loginResult);
            }

            @Override
            public void onFailed(int code, String message, JSONObject data, Exception e, BaseResponse response) {
                // Logs the HTTP status when a response exists, otherwise the code. The
                // parse-failure call passes onSucceed's response, so its status is logged instead
                // of -3.
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETTOKENBYCODE, response != null ? response.getHttpStatusCode() : code, message);
                thirdLoginListener.onFailed("授权失败");
            }
        });
    }

    @Override
    public int getThirdLoginWayID() {
        return LOGIN_WECHAT_ID;
    }

}
