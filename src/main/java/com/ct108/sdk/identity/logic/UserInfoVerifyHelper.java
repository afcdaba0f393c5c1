/*
 * After login, checks whether the user's account has a WeChat (type 11) or QQ (type 1) binding
 * that is bound as a third account but not for this app group, and if so prompts the user to
 * authorize. obtainThirdBindInfo filters the channel's configured login ways down to the supported
 * ones and requests the bind info. The check is skipped while a per-user timestamp in
 * SharedPreferences is younger than the server's timeout window. ObtainUserInfoVerifyCallBack
 * chooses which authorization dialog to show. Pressing its button starts ThirdBindHelper binding,
 * whose callback closes the dialog, shows a toast, or opens a "next time" dialog that can reopen
 * authorization. The singleton and its mAuthorizationDialog field are shared across these steps.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.bean.ThirdBindInfoBean;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.UserInfoVerifyCallBack;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.PromptDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.LoadingUtil;
import com.ct108.sdk.util.LogSDkUtil;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoVerifyHelper {

    /**
     * Created on the first getInstance call and then reused, so the flag and dialog fields are
     * shared by every caller.
     */
    private static UserInfoVerifyHelper mUserInfoVerifyHelper;
    private CtSharedPreferencesHelper mSharedPreferences;
    private PromptDialog mAuthorizationDialog;
    /**
     * While true, obtainThirdBindInfo returns without checking; nothing in this class resets it,
     * so callers must clear it through the setter.
     */
    private boolean isLoginAfterRegister = false;

    private UserInfoVerifyHelper() {
        // Stores one timestamp per user, keyed by the user id as a string, in a private
        // preferences file.
        mSharedPreferences = new CtSharedPreferencesHelper("user_info_verify_file", Context.MODE_PRIVATE);
    }

    public boolean isLoginAfterRegister() {
        return isLoginAfterRegister;
    }

    public void setIsLoginAfterRegister(boolean isLoginAfterRegister) {
        this.isLoginAfterRegister = isLoginAfterRegister;
    }

    public static UserInfoVerifyHelper getInstance() {
        if (mUserInfoVerifyHelper == null) {
            mUserInfoVerifyHelper = new UserInfoVerifyHelper();
        }
        return mUserInfoVerifyHelper;
    }

    /**
     * 判断是否配置了唯一登陆功能
     *
     * @return true 开启唯一登陆功能，false，关闭唯一登陆功能
     */
    public boolean isConfigLogways() {
        Context mContext = CT108SDKManager.getInstance().getTopContext();
        //判断渠道中微信(11)和QQ(1)登陆功能是否开启
        if (ThirdLoginHelper.isThirdLoginWaySupported(mContext, 11)
                || ThirdLoginHelper.isThirdLoginWaySupported(mContext, 1)) {
            //判断渠道中唯一登陆列表中是否为空
            return ChannelConfigHelper.getInstance().getLoginWays().length() != 0;
        }
        // False when neither WeChat nor QQ login is supported; otherwise the result depends only
        // on whether the configured login-way list is non-empty.
        return false;
    }

    /**
     * 判断在设定的时间内是否检测过
     *
     * @return true 检测过，false，没检测过
     */
    public boolean isChecked() {
        //当前时间减去保存的时间，如果值小于设定的值就说明检测过了
        return System.currentTimeMillis() - getRequestTimeMillis() < CT108SDKManager.getInstance().getServeConfig().getTimeOutDays() * 24L * 60 * 60 * 1000;
    }

    /**
     * 保存检测时间
     */
    private void saveRequestTimeMillis() {
        // Only called after a response parses fully, so failed or unparsable requests leave the
        // old time and are retried on the next check.
        mSharedPreferences.setLongValue(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), System.currentTimeMillis());
    }

    /**
     * 获取上一次检测的时间
     *
     * @return 返回时间
     */
    private long getRequestTimeMillis() {
        // A user never checked reads 0, so the elapsed time equals the current epoch time and
        // exceeds any realistic window; with timeOutDays 3 the window is 3*24*60*60*1000 =
        // 259,200,000 ms, and the 24L keeps that product in long arithmetic.
        return mSharedPreferences.getLongValue(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), 0L);
    }

    /**
     * 检测用户的绑定状态入口
     */
    public void obtainThirdBindInfo() {
        //判断是否开启了唯一登陆功能
        if (!isConfigLogways()) {
            // Without WeChat or QQ login and a configured list, no request is made and no dialog
            // can appear.
            return;
        }
        //判断是否刚创建的帐号，刚创建帐号不需要检测
        if (isLoginAfterRegister()) return;
        // Receives the login ways that survive the support filter below, in config order.
        List<JSONObject> loginWayList = new ArrayList<>();
        JSONArray loginWays = ChannelConfigHelper.getInstance().getLoginWays();
        for (int i = 0; i < loginWays.length(); i++) {
            try {
                // An entry is dropped only if its id is 11 while WeChat is unsupported, or its id
                // is 1 while QQ is unsupported; entries with any other id are always kept.
                if ((ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance().getTopContext(), 11)
                        || loginWays.getJSONObject(i).getInt("id") != 11)
                        && (ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance().getTopContext(), 1)
                        || loginWays.getJSONObject(i).getInt("id") != 1)) {
                    loginWayList.add(loginWays.getJSONObject(i));
                }
            } catch (JSONException e) {
                // An entry without an integer "id" is skipped and the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        //得到配置的唯一登陆的列表后请求后台
        obtainThirdBindInfoForApp(loginWayList, new ObtainUserInfoVerifyCallBack());
    }

    /**
     * 请求服务端获取第三方账号绑定信息
     */
    public void obtainThirdBindInfoForApp(List<JSONObject> loginWays, final UserInfoVerifyCallBack mCallBack) {
        //判断是不是已经检测过了
        if (isChecked()) {
            //返回不需要检测
            mCallBack.onFailed(-4, "无需检测");
            // For the callback used by obtainThirdBindInfo this -4 is ignored, so a recent check
            // silently does nothing.
            return;
        }
        // The filtered login ways are sent to the server, which returns one bind record per way in
        // "Data".
        IdentityManager.getInstance().obtainThirdBindInfo(loginWays, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
                List<ThirdBindInfoBean> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = responseJson.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ThirdBindInfoBean thirdBindInfoBean = new ThirdBindInfoBean();
                        // Each of the four fields is read strictly, so a missing key throws and
                        // the whole response is treated as a failure.
                        thirdBindInfoBean.setBindThirdAccount(jsonArray.getJSONObject(i).getBoolean("IsBindThirdAccount"));
                        thirdBindInfoBean.setBindThisAppGroupThirdAccount(jsonArray.getJSONObject(i).getBoolean("IsBindThisAppGroupThirdAccount"));
                        thirdBindInfoBean.setPartnerAppID(jsonArray.getJSONObject(i).getString("PartnerAppID"));
                        thirdBindInfoBean.setUserType(jsonArray.getJSONObject(i).getInt("UserType"));
                        list.add(thirdBindInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is routed through this callback's own onFailed with -3, so the
                    // caller gets one failure path and the timestamp is not saved.
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), responseJson, e, baseRsp);
                    return;
                }
                //保存当前的时间
                saveRequestTimeMillis();
                //回调给业务方
                mCallBack.onSuccess(list);
            }

            @Override
            public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
                mCallBack.onFailed(statusCode, msg);
            }

        });
    }

    /**
     * 显示需要授权登陆的界面
     *
     * @param userType
     */
    public void showAuthorizationDialog(final int userType) {
        // Stays empty for any userType other than WeChat or QQ, giving a dialog with no text.
        String msg = "";
        // 11: 微信，1: QQ
        switch (userType) {
            case ThirdUserInfoHelper.USERTYPE_WECHAT:
                msg = "检测到您的同城游账号绑定了微信，请授权登录";
                break;
            case ThirdUserInfoHelper.USERTYPE_QQ:
                msg = "检测到您的同城游账号绑定了QQ，请授权登录";
                break;
        }
        // Each call replaces the stored dialog; the bind callback closes whichever dialog is
        // stored when it fires.
        mAuthorizationDialog = new PromptDialog(CT108SDKManager.getInstance().getTopContext())
                .setBackButtonHide(true)
                .setBottomButtonString("授权登录")
                .setContent(msg)
                .setRightBottomButtonHide(true);
        mAuthorizationDialog.setPromptButtonClickListener(new PromptDialog.PromptButtonClickListener() {
            @Override
            public void onClose() {
                mAuthorizationDialog.close();
            }

            @Override
            public void onBottomButtonCilck() {
                // The loading box closes itself after 10000 ms if the bind callback never arrives.
                showLoading();
                // userType is passed on so a failure can reopen the authorization dialog for the
                // same account type.
                new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext()).bindThirdAccount(userType, new UserInfoBindThirdAccountCallBack(userType));
            }

            @Override
            public void onBack() {
            }
        });
        mAuthorizationDialog.show();
    }

    /**
     * 显示下次再说的界面
     *
     * @param result
     * @param userType
     */
    public void showNextTimeDialog(final int result, String msg, final int userType) {
        // Result 32207 with WeChat or QQ gets a specific message, and every other result gets a
        // generic one; the incoming msg survives only for 32207 with another userType.
        if (result == 32207) {
            switch (userType) {
                case ThirdUserInfoHelper.USERTYPE_WECHAT:
                    msg = "您的微信在当前应用下已被其他同城游账号绑定";
                    break;
                case ThirdUserInfoHelper.USERTYPE_QQ:
                    msg = "您的QQ在当前应用下已被其他同城游账号绑定";
                    break;
            }
        } else {
            msg = "验证信息不通过，操作失败";
        }
        final PromptDialog mPromptDialog = new PromptDialog(CT108SDKManager.getInstance().getTopContext())
                .setBackButtonHide(false)
                .setBottomButtonString("下次再说")
                .setContent(msg)
                .setRightBottomButtonHide(true);
        mPromptDialog.setPromptButtonClickListener(new PromptDialog.PromptButtonClickListener() {
            @Override
            public void onClose() {
                mPromptDialog.close();
            }

            @Override
            public void onBottomButtonCilck() {
                mPromptDialog.close();

            }

            @Override
            public void onBack() {
                // Back, shown on this dialog, reopens the authorization dialog for the same type
                // after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAuthorizationDialog(userType);
                    }
                }, 500);
            }
        });
        mPromptDialog.show();
    }

    /**
     * 加载框显示
     */
    public void showLoading() {
        // Auto-closes after 10000 ms so a stalled bind does not leave the screen blocked.
        LoadingUtil.showLoadingCloseDelayed(10000);
    }

    /**
     * 加载框关闭
     */
    public void closeLoading() {
        LoadingUtil.closeLoading();
    }

    /**
     * 第三方账号绑定回调
     */
    private class UserInfoBindThirdAccountCallBack implements BindThirdAccountCallBack {

        int userType;

        public UserInfoBindThirdAccountCallBack(int userType) {
            this.userType = userType;
        }

        @Override
        public void onFaile(final int result, final String msg) {
            closeLoading();
            // Result -1 only shows a toast and leaves the authorization dialog open, so the user
            // can press the button again.
            if (result == -1) {
                Ct108Toast.makeText(CT108SDKManager.getInstance().getTopContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Any other failure closes the authorization dialog and, after 500 ms, opens the
                // "next time" dialog with the same result and type.
                mAuthorizationDialog.close();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下次在说界面
                        showNextTimeDialog(result, msg, userType);
                    }
                }, 500);
            }
        }

        @Override
        public void onSuccess(ThirdUserInfo info) {
            closeLoading();
            mAuthorizationDialog.close();
            // Success closes the loading box and dialog and reports an event, with nothing more
            // shown to the user.
            LogSDkUtil.reportData("ct108sdk-bindThirdAccountSuccess", null);
        }
    }

    private class ObtainUserInfoVerifyCallBack implements UserInfoVerifyCallBack {

        @Override
        public void onSuccess(List<ThirdBindInfoBean> list) {
            // With two or more records WeChat is checked before QQ, so at most one dialog appears;
            // if a type repeats, the last record of that type is the one used.
            if (list.size() >= 2) {
                ThirdBindInfoBean wxInfo = null;
                ThirdBindInfoBean qqInfo = null;
                for (ThirdBindInfoBean bean : list) {
                    if (bean.getUserType() == 11)
                        wxInfo = bean;
                    if (bean.getUserType() == 1)
                        qqInfo = bean;
                }
                //如果这个微信的第三方有帐号，并且不在此应用绑定，那么就提示授权
                if (wxInfo != null && wxInfo.isBindThirdAccount() && !wxInfo.isBindThisAppGroupThirdAccount()) {
                    LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                    showAuthorizationDialog(11);
                } else if (qqInfo != null && qqInfo.isBindThirdAccount() && !qqInfo.isBindThisAppGroupThirdAccount()) {
                    LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                    showAuthorizationDialog(1);
                }
            } else if (list.size() == 1 && list.get(0).isBindThirdAccount() && !list.get(0).isBindThisAppGroupThirdAccount()) {
                LogSDkUtil.reportData("ct108sdk-showAuthorizationDialog", null);
                showAuthorizationDialog(list.get(0).getUserType());
            }
        }

        /**
         * All failures, including the -4 recent-check result and parse errors, are ignored here,
         * so the user sees nothing.
         */
        @Override
        public void onFailed(int statusCode, String msg) {

        }
    }
}
