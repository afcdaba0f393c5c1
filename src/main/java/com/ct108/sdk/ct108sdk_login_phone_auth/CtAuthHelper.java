/*
 * Connects this package's listener interfaces to the one-key login SDK's singleton
 * OneKeyLoginManager. initSDK starts the manager and reduces its status to success or failure.
 * requestPreLogin fetches phone info. getPhoneToken opens the authorization page and relays both
 * of its callbacks. setActionListener forwards page click events, and setMobileThemeConfigs
 * applies the UI settings collected in a CtMobileThemeConfigs. Every method wraps the caller's
 * listener in an SDK listener and passes code and result through unchanged, except initSDK, which
 * keeps only whether the code matched.
 */
package com.ct108.sdk.ct108sdk_login_phone_auth;

import android.app.Application;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class CtAuthHelper {
    /**
     * The context argument is ignored; all state lives in the SDK singleton.
     */
    public CtAuthHelper(Context mContext) {

    }

    public void initSDK(Application application, String appKey, String timeOut, final CtAppInfoResultListener listener) {
        OneKeyLoginManager.getInstance().init(application, appKey, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Only status code 1022 counts as success; any other code goes to onRequestFail.
                // In both cases the SDK's code and result text are dropped.
                if (code == 1022) {
                    listener.onRequestSuccess(null);
                } else {
                    listener.onRequestFail(null);
                }
            }
        });
    }

    /**
     * 拉起授权页，结果通过ctResultCallBack异步回调。
     * isFinish：传给SDK，控制授权页是否结束。
     * timeOut：当前未使用。
     */
    public void getPhoneToken(boolean isFinish, int timeOut, final CtResultCallBack ctResultCallBack) {
        // Two callbacks come back: the first reports whether the page opened, and the second
        // reports the later login outcome.
        OneKeyLoginManager.getInstance().openLoginAuth(isFinish, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                ctResultCallBack.getOpenLoginAuthStatus(code, result);
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                ctResultCallBack.getOneKeyLoginStatus(code, result);
            }
        });
    }

    public void requestPreLogin(final CtResultListener listener) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                // The code and result are forwarded as-is, so interpreting them is left to the
                // caller.
                listener.getPreInitiaStatus(code, result);
            }

        });

    }


    public void setActionListener(final CtActionListener listener) {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int actionType, int code, String message) {
                listener.ActionListner(actionType, code, message);
            }
        });
    }


    public void setMobileThemeConfigs(CtMobileThemeConfigs mobileThemeConfigs) {
        // Builds from whatever setters have been applied to the shared builder so far. Setters
        // called after this only matter if this method is called again.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(mobileThemeConfigs.builder.build());
    }
}
