/*
 * Declares the operations a native host supplies to H5 web pages. By signature they are queries
 * that return user, device, network or app values, and commands that take string or numeric
 * arguments and return nothing or a status. Several names are overloaded with different argument
 * lists or return types, and only some members carry @JavascriptInterface. Implementers must
 * provide every member, including each overload.
 */
package com.uc108.mobile.gamecenter.util;

import android.webkit.JavascriptInterface;

/**
 * h5 调用原生的接口
 */
public interface H5InterfaceListener {

    int getUserId();

    void pushFullWindow(String url);

    void pushWindow(String url);

    void dealWithFunctionCode(String parms);

    void doWithFunctionCode(String parms);

    void startPhoto();

    void startCamera();

    String getMobile();

    /**
     * copy takes a raw content string, while copyText takes a parameter named jsonObj. Both are
     * annotated.
     */
    @JavascriptInterface
    void copy(String content);

    @JavascriptInterface
    void copyText(String jsonObj);

    void modifyLocation(String location);

    String getLocation();

    void onWebClick(String regex);

    void showLoginActivity();

    void updateTongbao(String userId);

    String getPositionData();

    String getPortraitData();

    long getCreateDay();

    void realNnameAuthentication(String name, String password);

    boolean isPaySuccessed();

    String getPassword();

    void payForProduct(String params);

    boolean isRealNameApprove();

    boolean isBindMobile();

    void openHallhome(int type);

    boolean isMobilePhoneSignInEnabled();

    boolean nickNameCanModify();

    boolean hasSecurePassword();

    boolean isMobilePhoneBound();

    String getRecommenderId();

    boolean isLogined();

    String getRealName();

    String getCardId();

    String getEmail();

    String getCityNameById(String province, String city);

    String getBirthday();

    String getHidePhone();

    int getSex();

    String getdistrictNameById(String province, String city, String district);

    String location();

    String getTcyChannel();

    String getProvinceNameById(String province);

    String getTcyVersionName();

    int getTcyVersionCode();

    String getUserArea();

    /**
     * Declared void, unlike getUserArea, which returns a String, so this member hands no value
     * back to its caller.
     */
    void getArea();

    void sendMessage(String message);

    boolean isRegisteredByOneKey();

    boolean isEmailBound();

    String getNickName();

    void modifySex(int type);

    void modifyBirthday(String birthday);

    void modifyUsername(String username);

    /**
     * The one-argument overload below takes only a class name. This one also takes a single
     * key/value pair and a second class name.
     */
    void openActivity(String classname, String key, String value, String connectClassName);

    void openActivity(String classname);

    void openSettingActivity();

    void openMyGameActivity();

    void queryThirdBindInfo();

    boolean isThirdLoginWaySupported(int loginWay);

    void getWechatAccountInfo();

    void getQQAccountInfo();

    void bindWechatAccount();

    void updateWechatAccountInfo();

    void bindQQAccount();

    void updateQQAccountInfo();

    void openAccountSafeActivity();

    void popWindow();

    void sendSmsCode(String phoneNon, int codeType);

    void openLocalstarActivity();

    void openLogin();

    void onActive();

    boolean isNetConnect();

    void openMobileLogin(String username, String pw);

    /**
     * Declared void despite its is-prefix, so unlike the other is-prefixed members it returns no
     * value.
     */
    void isMobileLoginEnbale(String devId);

    int getNetworkType();

    @JavascriptInterface
    void openMyGame();

    void updateDuiHuan(String md5Str);

    void setIsRefresh(boolean isRefreshnow);

    @JavascriptInterface
    boolean installedGame(String gamePackageName);

    /**
     * Overloaded by arity: this one-argument form returns boolean, while openGame(String, String)
     * returns a String. An implementer has to supply both.
     */
    @JavascriptInterface
    boolean openGame(String gamePackageName);

    void getGamePackageName(String gamePackageResource);

    String getHeaderInfo();

    void showSpecialActivity(String name, String platform);

    boolean startAppDetail(String packageName);

    @JavascriptInterface
    boolean isGameNeedUpdate(String packageName);

    int getUserType();

    String getUserName();

    int getGameDownloadProgress(String packageName);

    boolean isInstallGame(String packageName);

    @JavascriptInterface
    String openGame(String gameid, String platform);

    @JavascriptInterface
    String openDWCGame(String gameId, String gamePlatform);

    @JavascriptInterface
    String openDWC();

    int getFlower();

    String getAccessToken();

    void isWebHasError(boolean hasError, String url);

    void downloadFile(String url, String fileName);

    void startDownloadList();

    /**
     * Takes content before title, the reverse of the six-argument overload below. Callers
     * switching between the overloads must reorder those two arguments.
     */
    void shareToWX(String content, String title, String url, String imageUrl);

    /**
     * 微信分享，分享小程序用
     *
     * @param title       分享标题
     * @param content     分享内容
     * @param url         分享链接
     * @param thumbData   缩略图
     * @param userName    要打开的小程序userName
     * @param miniprogramType     小程序类型
     */
    void shareToWX(String title, String content, String url, String thumbData, String userName, int miniprogramType);

    void openSocialGame(String gameId);

    void setPageName(String pageName);

    void setCornerState(String pageName, boolean isShow);

    long getInstalledTime();
}
