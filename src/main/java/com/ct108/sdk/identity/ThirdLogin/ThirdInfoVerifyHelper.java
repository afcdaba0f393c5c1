/*
 * Checks that the signed-in user has usable WeChat or QQ account info before a caller goes on.
 * verifyThirdInfo stores the callback, user type and cache key in fields, rejects a login way that
 * is not supported, and returns cached info when it has some. Otherwise it asks ThirdBindHelper
 * whether the account is bound, then re-authorizes (saved timestamp too old), fetches info, or
 * binds. Account-mismatch codes open a switch-account dialog whose confirm button logs in with the
 * ThirdBindHelper's auth info. Because these fields live on one shared singleton, a second
 * verifyThirdInfo call before the first finishes replaces the callback, type and key the first
 * one's results will use.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.callback.VerifyThirdInfoCallBack;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.HintDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.LoadingUtil;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ThirdInfoVerifyHelper {
    /**
     * Type code that selects the WeChat wording in every message; any other type gets the QQ
     * wording.
     */
    public static final int USERTYPE_WECHAT = 11;
    /**
     * Result code from updateAuthInfo meaning the authorized account differs from the SDK's
     * logged-in account.
     */
    private static final int UPDATE_FAILED_DIFFER_ACCOUNT = 32701;
    /**
     * Result code from bindThirdAccount with the same mismatch meaning, leading to the bind
     * variant of the dialog.
     */
    private static final int BIND_FAILED_DIFFER_ACCOUNT = 32207;
    public static final int DEF_THIRD_USERINFO_EXPIRESIN = 720;
    private static ThirdInfoVerifyHelper singleton = null;
    /**
     * Static but assigned only in the private constructor, so saveCurrentTimeMillis and
     * getCurrentToken depend on getInstance having created the instance.
     */
    private static CtSharedPreferencesHelper mSharedPreferences;
    /**
     * Default for a missing timestamp: elapsed time then equals the current epoch millis, which
     * exceeds any configured limit, so the token counts as expired.
     */
    private static final long DEF_VALUE = 0;
    private static final int BIND_HINTDIALOG_TYPE = 1;
    private static final int UPDATE_HINTDIALOG_TYPE = 2;
    private ThirdBindHelper mThirdBindHelper;
    private UserLoginHelper mUserLoginHelper;
    private VerifyThirdInfoCallBack callback;
    private SpannableString dialogContent;
    private int userType;
    /**
     * Per-session cache of verified info keyed "userType_userId"; entries are only added, never
     * removed, here.
     */
    private Map<String, ThirdUserInfo> mThirdUserInfoMap;
    private String mThirdUserInfoMapKey;
    /**
     * Must be set through setThirdUserType before saveCurrentTimeMillis, otherwise the key becomes
     * "_userId" and never matches the "type_userId" key getCurrentToken reads.
     */
    private String thirdUserType = "";

    private ThirdInfoVerifyHelper() {
        mSharedPreferences = new CtSharedPreferencesHelper("user_token", Context.MODE_PRIVATE);
        mThirdUserInfoMap = new HashMap<String, ThirdUserInfo>();
    }

    public void setThirdUserType(int userType) {
        this.thirdUserType = String.valueOf(userType);
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static ThirdInfoVerifyHelper getInstance() {
        if (singleton == null) {
            synchronized (ThirdInfoVerifyHelper.class) {
                if (singleton == null) {
                    singleton = new ThirdInfoVerifyHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * Converts the server-configured lifetime in hours to milliseconds, e.g. 720 hours gives
     * 2,592,000,000 ms. That is above the int maximum, so the trailing 1000L is what makes the
     * last multiplication long.
     */
    public long getMaxToken() {
        return CT108SDKManager.getInstance().getServeConfig().getThirdUserInfoExpiresIn() * 60 * 60 * 1000L;
    }

    /**
     * 根据第三方登录方式获取用户信息
     *
     * @param userType: 用户第三方登录方式。
     */
    public void verifyThirdInfo(final int userType, VerifyThirdInfoCallBack callback) {
        this.callback = callback;
        this.userType = userType;
        // For type 11 and user 123 the key is "11_123", the same format the timestamp preference
        // uses.
        mThirdUserInfoMapKey = String.valueOf(userType) + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        // A fresh helper per call; the dialog listener later reads its auth info, so it must be
        // the one from this verification.
        mThirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());

        // Runs before the cache lookup, so even cached info is not returned when the app is
        // missing or too old.
        if (!ThirdLoginHelper.isThirdLoginWaySupported(CT108SDKManager.getInstance().getTopContext(), userType)) {
            if (userType == USERTYPE_WECHAT) {
                showError("微信未安装或版本过低");
            } else {
                showError("QQ未安装或版本过低");
            }
            return;
        }
        // A cache hit answers synchronously without showing loading or contacting the server.
        if (mThirdUserInfoMap.containsKey(mThirdUserInfoMapKey)) {
            callback.onSuccess(mThirdUserInfoMap.get(mThirdUserInfoMapKey));
            return;
        }
        // Loading closes itself after 10 seconds even if no callback arrives.
        showLoading();
        mThirdBindHelper.isBindThirdAccount(userType, new IsBindThirdAccountCallBack() {
            @Override
            public void onSuccess(boolean isBind) {
                // A bound account re-authorizes only when the saved time is at least the limit
                // old; otherwise existing info is fetched directly.
                if (isBind) {
                    /**已绑定**/
                    if (isTokenExpired(userType)) {
                        updateAuthInfo();
                    } else
                        getThirdInfo();
                } else {
                    //未绑定
                    bindThirdAccount();
                }
            }

            @Override
            public void onFaile(int code, String msg) {
                showError("操作失败，请重试");
            }
        });

    }

    private void getThirdInfo() {
        ThirdUserInfoHelper.getInstance().getThirdUserInfo(this.userType, new MCallBack() {
            @Override
            public void onCompleted(int taskId, String result, HashMap<String, Object> extraMap) {
                // Zero is the success code; any other value is reported as a generic failure.
                if (taskId == 0) {
                    enterFriendRoomSuccess(extraMap);
                } else {
                    showError("操作失败，请重试");
                }
            }
        });
    }

    private void updateAuthInfo() {
        mThirdBindHelper.updateAuthInfo(this.userType, new MCallBack() {
            @Override
            public void onCompleted(int taskId, String result, HashMap<String, Object> extraMap) {
                // -4 is the code ThirdLoginActivity broadcasts when the user cancels the
                // third-party login.
                if (taskId == -4) {
                    showError("授权取消");
                } else if (taskId == UPDATE_FAILED_DIFFER_ACCOUNT) {
                    //授权账号与当前SDK登录帐号不一致，提示是否切换同城游账号至当前授权账号
                    closeLoading();
                    showHintDialogForUpdate();
                } else if (taskId == 0) {
                    enterFriendRoomSuccess(extraMap);
                } else {
                    // Without a message a failed update shows the bind-failure text; a message
                    // ending in "授权失败" switches to the authorization-failure text.
                    if (result == null) {
                        showError("绑定失败，请重试");
                    } else {
                        if (result.equals("授权失败") || result.endsWith("授权失败"))
                            showError("授权失败，请重试");
                        else
                            showError("操作失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Equal to the limit counts as expired, and so does a user with no saved timestamp.
     */
    public boolean isTokenExpired(int userType) {
        return getCurrentToken(userType) >= getMaxToken();
    }

    private void bindThirdAccount() {
        mThirdBindHelper.bindThirdAccount(this.userType, new MCallBack() {
            @Override
            public void onCompleted(int taskId, String result, HashMap<String, Object> extraMap) {
                if (taskId == -4) {
                    showError("授权取消");
                } else if (taskId == BIND_FAILED_DIFFER_ACCOUNT) {
                    //授权账号与当前SDK登录帐号不一致，提示是否切换同城游账号至当前授权账号
                    closeLoading();
                    showHintDialogForBind();
                } else if (taskId == 0) {
                    enterFriendRoomSuccess(extraMap);
                } else {
                    if (result == null) {
                        showError("绑定失败，请重试");
                    } else {
                        if (result.equals("授权失败") || result.endsWith("授权失败"))
                            showError("授权失败，请重试");
                        else
                            showError("绑定失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Builds the mismatch text with the nickname when obtainThirdUserInfo succeeds, or a
     * nickname-free text on failure. Either way it is kept in dialogContent so a failed switch can
     * show the same dialog again.
     */
    private void showHintDialogForUpdate() {
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(userType, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo thirdUserInfo) {
                String showText;
                if (userType == USERTYPE_WECHAT)
                    showText = "登录同城游的微信为 " + thirdUserInfo.getNickName() + " ，使用当前微信会切换同城游账号，是否切换？";
                else
                    showText = "登录同城游的QQ为 " + thirdUserInfo.getNickName() + " ，使用当前QQ会切换同城游账号，是否切换？";

                SpannableString spannableString = new SpannableString(showText);
                // Prefix and suffix are 10 and 22 characters for both WeChat and QQ texts, so only
                // the nickname is bold: nickname "Tom" gives length 35 and span 10 to 13.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 10, showText.length() - 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialogContent = spannableString;
                showHintDialogForUpdate(spannableString);
            }

            @Override
            public void onFaile(int errorCode, String errorMsg) {
                String showText;
                if (userType == USERTYPE_WECHAT)
                    showText = "登录同城游的微信与当前微信不一致，继续使用当前微信会切换同城游账号，是否切换？";
                else
                    showText = "登录同城游的QQ与当前QQ不一致，继续使用当前QQ会切换同城游账号，是否切换？";

                SpannableString spannableString = new SpannableString(showText);
                dialogContent = spannableString;
                showHintDialogForUpdate(spannableString);
            }
        });
    }

    private void showHintDialogForBind() {
        // Unlike the update path, the nickname here comes from getThirdUserInfoFromThirdParty.
        ThirdUserInfoHelper.getInstance().getThirdUserInfoFromThirdParty(userType, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo thirdUserInfo) {
                String showText;
                if (userType == USERTYPE_WECHAT)
                    showText = "您的微信 " + thirdUserInfo.getNickName() + " 已绑定其他同城游账号，是否切换到该账号？";
                else
                    showText = "您的QQ " + thirdUserInfo.getNickName() + " 已绑定其他同城游账号，是否切换到该账号？";

                SpannableString spannableString = new SpannableString(showText);
                // Prefix 5 and suffix 21 characters for both texts, so the span again covers only
                // the nickname, e.g. "Tom" gives length 29 and span 5 to 8.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, showText.length() - 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dialogContent = spannableString;
                showHintDialogForBind(spannableString);
            }

            @Override
            public void onFaile(int errorCode, String errorMsg) {
                String showText;
                if (userType == USERTYPE_WECHAT)
                    showText = "您的微信已绑定其他同城游账号，是否切换到该账号？";
                else
                    showText = "您的QQ已绑定其他同城游账号，是否切换到该账号？";

                SpannableString spannableString = new SpannableString(showText);
                dialogContent = spannableString;
                showHintDialogForBind(spannableString);
            }
        });
    }

    /**
     * The two dialog builders differ only in the type passed to the listener; with the back button
     * hidden, the dialog ends through one of its two buttons.
     */
    private void showHintDialogForUpdate(SpannableString dialogContent) {
        HintDialog hintDialog = new HintDialog(CT108SDKManager.getInstance().getTopContext(), new OnSwitchAccountHintDialogListener(UPDATE_HINTDIALOG_TYPE));
        hintDialog.setSpannableContent(dialogContent);
        hintDialog.setBackButtonHide();
        hintDialog.setLeftButtonString("取消");
        hintDialog.setRightButtonString("确定切换");
        hintDialog.show();
    }

    private void showHintDialogForBind(SpannableString dialogContent) {
        HintDialog hintDialog = new HintDialog(CT108SDKManager.getInstance().getTopContext(), new OnSwitchAccountHintDialogListener(BIND_HINTDIALOG_TYPE));
        hintDialog.setSpannableContent(dialogContent);
        hintDialog.setBackButtonHide();
        hintDialog.setLeftButtonString("取消");
        hintDialog.setRightButtonString("确定切换");
        hintDialog.show();
    }

    /**
     * Remembers which dialog opened it so a failed login can reopen the same kind.
     */
    private class OnSwitchAccountHintDialogListener implements OnHintDialogListener {

        int dialogType;

        public OnSwitchAccountHintDialogListener(int dialogType) {
            this.dialogType = dialogType;
        }

        @Override
        public void hintDialogToShow() {

        }

        @Override
        public void hintDialogLeftButtonClicked() {
            // Cancel ends the flow with a toast; the verify callback is not called.
            showError("操作取消");
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Confirm switches accounts by logging in with the auth info just obtained from the
            // third party.
            showLoading();
            mUserLoginHelper = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
            mUserLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
                @Override
                public void onLoginCompleted(int resultCode, String message, HashMap<String, Object> hashMap) {
                    closeLoading();
                    // On a non-zero result the message, if any, is toasted and the dialog reopens
                    // with the last stored dialogContent. On zero this listener itself only closes
                    // loading.
                    if (resultCode != 0) {
                        if (message != null)
                            Ct108Toast.makeText(
                                    CT108SDKManager.getInstance().getTopContext(), message, Toast.LENGTH_SHORT).show();
                        if (dialogType == BIND_HINTDIALOG_TYPE)
                            showHintDialogForBind(dialogContent);
                        else
                            showHintDialogForUpdate(dialogContent);
                    }
                }
            });
            mUserLoginHelper.loginByAuthInfo(mThirdBindHelper.getAuthInfo());
        }

        @Override
        public void hintDialogBackButtonClicked() {

        }
    }

    /**
     * 保存时间（保存单位：毫秒）。
     */
    public void saveCurrentTimeMillis() {
        // Records the current time under "thirdUserType_userId"; isTokenExpired measures the age
        // of this value.
        mSharedPreferences.setLongValue(thirdUserType + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), System.currentTimeMillis());
    }

    /**
     * 获取离保存的时间差（单位：毫秒）
     *
     */
    public long getCurrentToken(int userType) {
        // Elapsed milliseconds since the saved time, e.g. saved 1,000 ms ago returns 1,000; a
        // missing entry returns the full current epoch millis.
        return System.currentTimeMillis() - mSharedPreferences.getLongValue(String.valueOf(userType) + "_" + String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), DEF_VALUE);
    }

    /**
     * Common success path for fetch, update and bind: turns the result map into ThirdUserInfo,
     * caches it and hands it to the stored callback.
     */
    private void enterFriendRoomSuccess(HashMap<String, Object> extraMap) {
        closeLoading();
        if (extraMap == null) {
            showError("操作失败，请重试");
            return;
        }
        // ThirdUserID is dropped so it is not part of the JSON given to ThirdUserInfo.
        if (extraMap.containsKey("ThirdUserID"))
            extraMap.remove("ThirdUserID");
        ThirdUserInfo thirdUserInfo = null;
        try {
            thirdUserInfo = new ThirdUserInfo(JsonUtil.mapToJson(extraMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null map and a JSON conversion failure both end in the same generic error.
        if (thirdUserInfo == null) {
            showError("操作失败，请重试");
            return;
        }
        // The cache is written only together with a callback delivery, under the key from the
        // latest verifyThirdInfo call.
        if (callback != null) {
            mThirdUserInfoMap.put(mThirdUserInfoMapKey, thirdUserInfo);
            callback.onSuccess(thirdUserInfo);
        }
    }

    /**
     * Every failure path closes loading here before toasting, using the application context rather
     * than the top activity.
     */
    private void showError(String errorMsg) {
        closeLoading();
        Ct108Toast.makeText(CT108SDKManager.getInstance().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        LoadingUtil.showLoadingCloseDelayed(10 * 1000);
    }

    public void closeLoading() {
        LoadingUtil.closeLoading();
    }
}
