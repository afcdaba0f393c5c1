/*
 * Declares the app-side operations that web pages rely on: user profile getters, account and game
 * actions, navigation, sharing and region lookups. Every parameter and return value is a String,
 * int, long, boolean or void, so data crosses as plain values. Only some methods carry
 * @JavascriptInterface; the annotation is applied method by method.
 */
package com.cymevo.m.ctwebview.manager;

import android.webkit.JavascriptInterface;

public interface H5InterfaceListener {
    String getPositionData();

    String getHeaderInfo();

    String getNickName();

    String getMobile();

    String getHidePhone();

    String getBirthday();

    String getUserArea();

    String getRealName();

    String getCardId();

    String getPortraitData();

    String getPassword();

    String getRecommenderId();

    boolean isLogined();

    boolean isMobilePhoneBound();

    boolean isMobilePhoneSignInEnabled();

    boolean isNetConnect();

    boolean isPaySuccessed();

    boolean isRealNameApprove();

    boolean isRegisteredByOneKey();

    int getSex();

    long getCreateDay();

    long getInstalledTime();

    String getEmail();

    String getLocation();

    void modifySex(int sex);

    void modifyBirthday(String birthday);

    void modifyUsername(String userName);

    void modifyLocation(String location);

    void payForProduct(String payInfo);

    /**
     * doWithFunctionCode and dealWithFunctionCode are separate methods with the same String
     * parameter; each must be implemented on its own.
     */
    void doWithFunctionCode(String code);

    void dealWithFunctionCode(String code);

    boolean isInstallGame(String packageName);

    @JavascriptInterface
    boolean isGameNeedUpdate(String packageName);

    @JavascriptInterface
    String openDWC();

    @JavascriptInterface
    String openDWCGame(String packageName, String isOnline);

    /**
     * openGame is overloaded: the two-String form returns a String, while the one-String form
     * below returns a boolean. Changes must keep the two signatures distinct.
     */
    @JavascriptInterface
    String openGame(String packageName, String imgUrl);

    @JavascriptInterface
    boolean openGame(String id);

    @JavascriptInterface
    void openMyGame();

    void getQQAccountInfo();

    void bindQQAccount();

    void bindWechatAccount();

    void getWechatAccountInfo();

    void updateQQAccountInfo();

    void updateWechatAccountInfo();

    @JavascriptInterface
    void copy(String text);

    @JavascriptInterface
    void copyText(String text);

    void showLoginActivity();

    void openMyGameActivity();

    void openLocalstarActivity();

    void popWindow();

    void pushWindow(String url);

    void pushFullWindow(String url);

    void startCamera();

    void startPhoto();

    void getGamePackageName(String packageName);

    int getGameDownloadProgress(String packageName);

    int getFlower();

    String getUserName();

    void onActive();

    @JavascriptInterface
    boolean installedGame(String packageName);

    void openActivity(String name);

    void startDownloadList();

    boolean startAppDetail(String packageName);

    int getTcyVersionCode();

    String getTcyVersionName();

    String getTcyChannel();

    int getUserType();

    int getUserId();

    boolean isThirdLoginWaySupported(int type);

    String getAccessToken();

    void openLogin();

    String location();

    void isMobileLoginEnbale(String num);

    void openMobileLogin(String id, String pwd);

    void openHallhome(int id);

    int getNetworkType();

    void sendSmsCode(String id, int num);

    void openSettingActivity();

    /**
     * The three lookups take progressively more ids, and all of them are Strings. For example, a
     * district name needs the province, city and district ids in that order.
     */
    String getdistrictNameById(String provinceId, String cityId, String districtId);

    String getProvinceNameById(String provinceId);

    String getCityNameById(String provinceId, String cityId);

    void setIsRefresh(boolean isRefresh);

    void setPageName(String name);

    void updateDuiHuan(String duihuan);

    void updateTongbao(String tongbao);

    void queryThirdBindInfo();

    void openSocialGame(String packageName);

    void openAccountSafeActivity();

    /**
     * shareToWX has two forms. This one puts url third; the six-argument form below puts imgUrl
     * third. Swapped String arguments compile without complaint.
     */
    void shareToWX(String title, String content, String url, String imgUrl);

    /**
     * The parameter types here are String for isShow and boolean for num; callers must pass them
     * in that order.
     */
    void setCornerState(String isShow, boolean num);

    boolean nickNameCanModify();

    boolean isEmailBound();

    void realNnameAuthentication(String name, String id);

    boolean isBindMobile();

    boolean hasSecurePassword();

    void shareToWX(String title, String content, String imgUrl, String value, String id, int type);

    void showSpecialActivity(String id, String pageUrl);

    void sendMessage(String message);

    void isWebHasError(boolean isError, String url);

    void downloadFile(String downloadFlag, String urlList);

    /**
     * openActivity is overloaded: one String here versus four Strings here. The four-argument call
     * relies on position alone to tell packageName, className, customId and params apart.
     */
    void openActivity(String packageName, String className, String customId, String params);

    void getArea();

}
