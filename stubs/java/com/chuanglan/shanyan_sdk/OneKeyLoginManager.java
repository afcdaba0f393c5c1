// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk). The carrier's one-key
// service can't be reached here, so init, the phone-number pre-fetch and the authorization page
// all report failure codes (never the success code 1022), and the callers fall back to SMS login.
// The operator is read from the SIM.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The one-key service is not available. */
    private static final int CODE_NOT_AVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig authThemeConfig;
    private ActionListener actionListener;
    private boolean checkBoxValue;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_NOT_AVAILABLE, "one-key login is not available for app " + appId);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_NOT_AVAILABLE, "one-key login is not available");
    }

    /**
     * The page can't be opened, so no one-key login follows and oneKeyLoginListener is not called.
     */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener,
                              OneKeyLoginListener oneKeyLoginListener) {
        openLoginAuthListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, "one-key login is not available");
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        authThemeConfig = config;
    }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
    }

    /**
     * "CMCC", "CUCC" or "CTCC" from the SIM's operator code (MCC+MNC), else "UNKNOWN".
     */
    public String getOperatorType(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) {
            return "UNKNOWN";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }
}
