/*
 * Drives an account-management screen. The init*Tab methods fill each row (username, phone,
 * WeChat/QQ, password, real name) from the profile and identity singletons, and the on*Click
 * methods handle taps. Phone and password decisions are delegated to AccountHelper, and
 * third-party binding to ThirdBindHelper. Every UI effect goes through the AccountManagerListener
 * passed at construction. Third-party accounts use type 11 for WeChat and 1 for QQ; bind flags and
 * nicknames are cached per user ID in DataCenterHelper, shown first from that cache, then
 * refreshed by a server query and a nickname fetch that write back into the cache.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.text.TextUtils;

import com.ct108.sdk.R;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.HashMap;

public class AccountManagerHelper {

    /**
     * Used for string resources, for the app-installed checks, and to build ThirdBindHelper.
     */
    private Context mContext;

    //昵称最大长度
    private static final int MAX_NICKNAME_LENGTH = 28;

    private AccountManagerListener mAccountManagerListener;

    //第三方账号绑定
    private ThirdBindHelper thirdBindHelper;
    private AccountHelper accountHelper;

    /**
     * Both helpers are created once here and reused by every click and tab init.
     */
    public AccountManagerHelper(Context context, AccountManagerListener accountManagerListener) {
        this.mContext = context;
        this.mAccountManagerListener = accountManagerListener;
        thirdBindHelper = new ThirdBindHelper(mContext);
        accountHelper = new AccountHelper();
    }

    public void initUserNameTab() {
        if (ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
            mAccountManagerListener.hideUserName();    //用户名可以修改时，不显示用户名
        } else {
            mAccountManagerListener.showUserName(ProfileManager.getInstance().getUserProfile().getUsername());
        }
    }

    public void initPhoneTab() {
        // A bound phone splits on whether phone sign-in is enabled. Both bound cases pass the
        // number masked by StringUtils.getHidePhone, not the raw mobile.
        if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
            if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled()) {
                mAccountManagerListener.showMobileBound(StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
            } else {
                mAccountManagerListener.showMobileBoundUnopen(StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile()));
            }
        } else {
            mAccountManagerListener.showMobileUnbound();
        }
    }


    public interface AccountManagerListener {
        public void hideUserName();

        public void showUserName(String userName);

        public void showMobileBoundUnopen(String mobilePhone);

        public void showMobileBound(String mobilePhone);

        public void showMobileUnbound();

        public void hideWxBound();

        public void hideQQBound();

        public void showWxBound(String nickName);

        public void showQqBound(String nickName);

        public void showBindPhonePageForBindPhone();

        public void showCheckSecuredPwdPageForBindPhone();

        public void showBindPhonePageForModifyPwd();

        public void showCheckSecuredPwdPageForModifyPwd();

        public void showBindPhoneisBoundMobilePage();

        public void showRealNameDialog();

        public void showNotRealName();

        public void showRealNameRegister(String idCard);

        public void showToastMsg(String msg);

        public void showWxIsBound();

        public void showQqIsBound();

        public void showProgressDialog();

        public void hideProgressDialog();

        public void showModifyPasswordAvailable();

        public void showModifyPasswordNotAvailable();

        public void switchToModifyPwdByPhone();

        public void switchToModifyPwdByLoginState();

    }

    // 账号类型：11 为微信，1 为QQ
    public void initWeixinAndQQTab() {
        // Cached bind flags are keyed by the user ID as a string plus the account type.
        boolean isBindWeixin = DataCenterHelper.getInstance().getKeyAccountBind(UserDataCenter.getInstance().getUserID() + "", 11);
        boolean isBindQQ = DataCenterHelper.getInstance().getKeyAccountBind(UserDataCenter.getInstance().getUserID() + "", 1);

        // Rows are drawn from the cache first; queryWXAndQQ then refreshes them from the server
        // and overwrites both rows and cache.
        initThirdType(isBindQQ, 1);
        initThirdType(isBindWeixin, 11);

        queryWXAndQQ();
    }

    public void initThirdType(boolean isBind, int thirdAccountType) {
        // Any type other than 11 is drawn on the QQ row by showOrHideThirdBound.
        boolean isWeixin = (thirdAccountType == 11);
        String nickName;
        if (isBind) {
            nickName = DataCenterHelper.getInstance().getThirdNickName(UserDataCenter.getInstance().getUserID() + "", thirdAccountType);
            // An empty cached nickname starts an async fetch, but the row is still shown at once.
            // dealNickName turns the empty name into an empty label, and getNickname may replace
            // it later.
            if ("".equals(nickName)) {
                getNickname(thirdAccountType);
            }
            showOrHideThirdBound(isWeixin, isBind, nickName);
        } else {
            showOrHideThirdBound(isWeixin, isBind, "");
        }
    }

    public void showOrHideThirdBound(boolean isWeixin, boolean isShow, String nickName) {
        if (isShow == true) {
            if (isWeixin) {
                mAccountManagerListener.showWxBound(dealNickName(nickName));
            } else {
                mAccountManagerListener.showQqBound(dealNickName(nickName));
            }
        } else {
            if (isWeixin) {
                mAccountManagerListener.hideWxBound();
            } else {
                mAccountManagerListener.hideQQBound();
            }
        }
    }

    //未绑定手机号并且用户名可以修改时，不能修改密码
    public void initPasswordTab() {
        // A phone that is not bound plus a modifiable username makes the password row unavailable;
        // a bound phone makes it available whatever the username flag says.
        if (!IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound() && ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
            mAccountManagerListener.showModifyPasswordNotAvailable();
        } else {
            mAccountManagerListener.showModifyPasswordAvailable();
        }
    }

    public void initRealNameTab() {
        if (!ProfileManager.getInstance().getUserProfile().isRealNameAuthention()) {
            mAccountManagerListener.showNotRealName();
        } else {
            // The card ID is masked via StringUtil.getHideIdcard before display.
            mAccountManagerListener.showRealNameRegister(StringUtil.getHideIdcard(ProfileManager.getInstance().getUserProfile().getCardID()));
        }
    }

    public void onBtnPhoneClick() {
        // Maps AccountHelper's three bindPhone outcomes onto this screen's own listener methods.
        accountHelper.bindPhone(new AccountHelper.BindPhoneListener() {
            @Override
            public void showBindPhoneisBoundMobilePage() {
                mAccountManagerListener.showBindPhoneisBoundMobilePage();
            }

            @Override
            public void showBindPhoneUnbindHasSecuredPwdPage() {
                mAccountManagerListener.showCheckSecuredPwdPageForBindPhone();
            }

            @Override
            public void showBindPhoneUnbindNotSecuredPwdPage() {
                mAccountManagerListener.showBindPhonePageForBindPhone();
            }
        });
    }

    /**
     * Order: the already-bound check comes first and shows a notice and stops, then the
     * app-installed check, then the bind request. Types other than 11 and 1 skip both checks and
     * go straight to bindThirdAccount.
     */
    public void onBtnThirdClick(final int thirdAccountType) {
        //判断账号是否已绑定，如果绑定，显示已绑定账号的某些字
        if (11 == thirdAccountType) {
            if (DataCenterHelper.getInstance().getKeyAccountBind(UserDataCenter.getInstance().getUserID() + "", thirdAccountType)) {
                mAccountManagerListener.showWxIsBound();
                return;
            }
        } else if (1 == thirdAccountType) {
            if (DataCenterHelper.getInstance().getKeyAccountBind(UserDataCenter.getInstance().getUserID() + "", thirdAccountType)) {
                mAccountManagerListener.showQqIsBound();
                return;
            }
        }
        //微信或者QQ是否安装
        if (11 == thirdAccountType && (!ThirdLoginHelper.isThirdLoginWaySupported(mContext, 11))) {
            mAccountManagerListener.showToastMsg(mContext.getString(R.string.ct108_weixin_uninstall));
            return;
        }
        if (1 == thirdAccountType && (!ThirdLoginHelper.isThirdLoginWaySupported(mContext, 1))) {
            mAccountManagerListener.showToastMsg(mContext.getString(R.string.ct108_qq_uninstall));
            return;
        }
        mAccountManagerListener.showProgressDialog();
        thirdBindHelper.bindThirdAccount(thirdAccountType, new MCallBack() {
            @Override
            public void onCompleted(int statusCode, String errorMsg, HashMap<String, Object> data) {
                // The progress dialog shown just before the request is hidden here for both
                // success and failure.
                mAccountManagerListener.hideProgressDialog();
                if (statusCode == 0) {
                    if (11 == thirdAccountType) {
                        // The row is filled right away from the cached nickname, passed without
                        // dealNickName; getNickname then fetches the current name and redraws the
                        // row if that succeeds.
                        mAccountManagerListener.showWxBound(DataCenterHelper.getInstance().getThirdNickName(UserDataCenter.getInstance().getUserID() + "", thirdAccountType));
                    } else {
                        mAccountManagerListener.showQqBound(DataCenterHelper.getInstance().getThirdNickName(UserDataCenter.getInstance().getUserID() + "", thirdAccountType));
                    }

                    getNickname(thirdAccountType);

                    mAccountManagerListener.showToastMsg(mContext.getString(R.string.ct108_bind_success));
                    // Caching the bind flag lets later tab inits and clicks treat the account as
                    // bound without asking the server.
                    DataCenterHelper.getInstance().setKeyAccountBind(ProfileManager.getInstance().getUserProfile().getUserId() + "", true, thirdAccountType);
                } else {
                    mAccountManagerListener.showToastMsg(errorMsg);
                }
            }
        });
    }

    public void onBtnWeixinClick() {
        onBtnThirdClick(11);
    }

    public void onBtnQqClick() {
        onBtnThirdClick(1);
    }

    public void onModifyPwdClick() {
        accountHelper.modifyPwd(new AccountHelper.ModifyPwdListener() {
            @Override
            public void showModifyPwdByPhonePage() {
                mAccountManagerListener.switchToModifyPwdByPhone();
            }

            @Override
            public void showModifyPwdByBindPhonePage() {
                mAccountManagerListener.showBindPhonePageForModifyPwd();
            }

            @Override
            public void showModifyPwdByBindPhoneBySecurePwd() {
                mAccountManagerListener.showCheckSecuredPwdPageForModifyPwd();
            }

            @Override
            public void showModifyPwdDirectPage() {
                mAccountManagerListener.switchToModifyPwdByLoginState();
            }
        });
    }

    public void onRealNameClick() {
        // Only users not yet verified get the dialog; taps from verified users do nothing.
        if (!ProfileManager.getInstance().getUserProfile().isRealNameAuthention()) {
            mAccountManagerListener.showRealNameDialog();
        }
    }

    /**
     * Null or empty gives an empty string. Otherwise a fixed prefix is added and names longer than
     * 28 characters are cut to 28 plus "...". A 30-character name becomes the prefix, its first 28
     * characters and "...", while a 28-character name is kept whole.
     */
    private String dealNickName(String nickName) {
        if (nickName == null || nickName.length() == 0) {
            return "";
        }
        if (nickName.length() > MAX_NICKNAME_LENGTH) {
            return "\u6635\u79f0\uff1a" + nickName.substring(0, MAX_NICKNAME_LENGTH) + "...";
        } else {
            return "\u6635\u79f0\uff1a" + nickName;
        }
    }

    private void getNickname(final int userType) {
        // Failure, null data, a missing key or an empty NickName all end the callback without any
        // UI change. On success the matching row is redrawn and the full, untrimmed name is
        // cached. Types matching neither constant update no row but are still cached.
        ThirdUserInfoHelper.getInstance().getThirdUserInfo(userType, new MCallBack() {
            @Override
            public void onCompleted(int statusCode, String errorMsg, HashMap<String, Object> data) {
                if (statusCode == 0 && data != null) {
                    if (!data.containsKey("NickName")) return;

                    String nickName = data.get("NickName").toString();
                    if (TextUtils.isEmpty(nickName)) {
                        return;
                    }

                    if (userType == ThirdUserInfoHelper.USERTYPE_QQ) {
                        mAccountManagerListener.showQqBound(dealNickName(nickName));
                    } else if (userType == ThirdUserInfoHelper.USERTYPE_WECHAT) {
                        mAccountManagerListener.showWxBound(dealNickName(nickName));
                    }
                    DataCenterHelper.getInstance().setThirdNickName(UserDataCenter.getInstance().getUserID() + "", nickName, userType);
                }
            }
        });
    }


    private void queryWXAndQQ() {
        // Asks about QQ (1) and WeChat (11) in one request. The callback reads a map keyed by each
        // type as a string ("1", "11"), with Boolean values.
        final int[] accountTypes = new int[2];
        accountTypes[0] = 1;
        accountTypes[1] = 11;

        mAccountManagerListener.showProgressDialog();

        thirdBindHelper.queryThirdAccountBindInfos(accountTypes, new MCallBack() {
            @Override
            public void onCompleted(int statusCode, String errorMsg, HashMap<String, Object> data) {
                mAccountManagerListener.hideProgressDialog();
                if (statusCode == 0 && data != null) {
                    // Each type is resolved on its own. Bound shows a cached or fetched nickname;
                    // not bound hides the row and clears the cached flag and nickname.
                    if ((Boolean) data.get(String.valueOf(1))) {
                        dealDataAfterQueryInfoBound(1);
                    } else {
                        dealDataAfterQueryInfoNotBound(1);
                    }
                    if ((Boolean) data.get(String.valueOf(11))) {
                        dealDataAfterQueryInfoBound(11);
                    } else {
                        dealDataAfterQueryInfoNotBound(11);
                    }
                } else {
                    mAccountManagerListener.showToastMsg(errorMsg);
                }
            }
        });
    }

    /**
     * Uses the cached nickname if there is one, else fetches it. Any type other than the QQ
     * constant is drawn on the WeChat row, and the account is marked bound in the cache either
     * way.
     */
    private void dealDataAfterQueryInfoBound(int userType) {
        String nickName = DataCenterHelper.getInstance().getThirdNickName(UserDataCenter.getInstance().getUserID() + "", userType);
        if ("".equals(nickName)) {
            getNickname(userType);
        } else {
            if (userType == ThirdUserInfoHelper.USERTYPE_QQ) {
                mAccountManagerListener.showQqBound(dealNickName(nickName));
            } else {
                mAccountManagerListener.showWxBound(dealNickName(nickName));
            }
        }
        DataCenterHelper.getInstance().setKeyAccountBind(ProfileManager.getInstance().getUserProfile().getUserId() + "", true, userType);
    }

    /**
     * Clearing the cached nickname to empty means a later bound state starts a fresh getNickname
     * instead of showing a stale name.
     */
    private void dealDataAfterQueryInfoNotBound(int userType) {

        if (userType == ThirdUserInfoHelper.USERTYPE_QQ) {
            mAccountManagerListener.hideQQBound();
        } else {
            mAccountManagerListener.hideWxBound();
        }
        DataCenterHelper.getInstance().setKeyAccountBind(ProfileManager.getInstance().getUserProfile().getUserId() + "", false, userType);
        DataCenterHelper.getInstance().setThirdNickName(ProfileManager.getInstance().getUserProfile().getUserId() + "", "", userType);
    }
}
