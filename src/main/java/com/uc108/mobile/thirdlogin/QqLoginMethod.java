/*
 * Runs QQ login through the Tencent SDK. The constructor creates the SDK client for this app ID,
 * and login starts an SSO request with the shared loginListener. The host must forward
 * onActivityResult so the SDK can hand the result to that listener. On completion the listener
 * copies openid, token and expiry into the client, and loginSucceed reads them back into the
 * result map and ThirdLoginData before calling onSucceed. Each outcome also broadcasts a result
 * code (0, -1 or -4) to this app's ".QQEntry" action.
 */
package com.uc108.mobile.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ct108.sdk.identity.ThirdLogin.ThirdLoginData;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginListener;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginMethod;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;

import org.json.JSONObject;

public class QqLoginMethod extends ThirdLoginMethod {
    /**
     * Returned by getThirdLoginWayID and sent as "UserType" in the success map.
     */
    private static final int LOGIN_QQ_ID = 1;
    /**
     * Replaced on every login call, so loginListener always reports to the listener from the most
     * recent login.
     */
    private ThirdLoginListener thirdLoginListener;
    private Tencent tencent;
    public QqLoginMethod(Context context) {
        super(context);
        tencent = Tencent.createInstance(getAppID(), context.getApplicationContext());
    }

    @Override
    public boolean isSupported() {
        // The cast requires that this method was constructed with an Activity as its context.
        return tencent.isSupportSSOLogin((Activity) getContext());
    }

    @Override
    public void login(final ThirdLoginListener thirdLoginListener) {
        this.thirdLoginListener = thirdLoginListener;
        if (tencent == null) {
            this.thirdLoginListener.onFailed("初始化失败");
            return;
        }
        // The outcome does not come back here; it arrives through onActivityResult, which routes
        // it to loginListener.
        tencent.login((Activity) getContext(), "get_simple_userinfo", loginListener);
    }

    private IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            // The success code is broadcast before parsing, so receivers see 0 even when the parse
            // below then fails.
            sendQQLoginBroadcast(0);
            try {
                JSONObject jsonObject = (JSONObject) o;
                // A missing key or a non-JSONObject payload throws, and the catch reports a
                // failure without sending the success event.
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                tencent.setOpenId(openID);
                // Stored on the client because loginSucceed reads the values back from it, not
                // from the JSON.
                tencent.setAccessToken(accessToken, expires);
            } catch (Exception e) {
                e.printStackTrace();
                thirdLoginListener.onFailed("数据解析失败");
                return;
            }
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR);
            loginSucceed();
        }

        @Override
        public void onError(UiError uiError) {
            sendQQLoginBroadcast(-1);
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR, -1, "授权失败");
            thirdLoginListener.onFailed(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            sendQQLoginBroadcast(-4);
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR, -4, "授权取消");
            thirdLoginListener.onCancel();
        }
    };

    private void loginSucceed() {
        HashMap<String, Object> loginResult = new HashMap<>();
        loginResult.put("OpenID", tencent.getOpenId());
        loginResult.put("AccessToken", tencent.getAccessToken());
        // Integer division by 1000, e.g. 7776000000 becomes 7776000.
        loginResult.put("TokenExpires", tencent.getExpiresIn() / 1000);
        loginResult.put("PartnerAppID", getAppID());
        loginResult.put("UserType", getThirdLoginWayID());
        // QQ gives no refresh token, so an empty string keeps the same key set as the WeChat
        // result map.
        loginResult.put("RefreshToken", "");
        // The token and openID are kept in the shared singleton before the listener is told, so
        // code run from onSucceed can read them.
        ThirdLoginData.getInstance().setQqAccessToken(tencent.getAccessToken());
        ThirdLoginData.getInstance().setQqOpenID(tencent.getOpenId());
        thirdLoginListener.onSucceed(loginResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing loginListener lets the SDK dispatch the parsed result to onComplete, onError or
        // onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    // Broadcasts the QQ login result code to "<package>.QQEntry"
    private void sendQQLoginBroadcast(int iRet) {
        Intent intent = new Intent();
        intent.setAction(getContext().getPackageName() + ".QQEntry");
        // Limits delivery to receivers in this app.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("result", iRet);
        getContext().sendBroadcast(intent);
    }

    @Override
    public int getThirdLoginWayID() {
        return LOGIN_QQ_ID;
    }
}
