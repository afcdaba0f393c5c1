/*
 * Declares the handlers that a bridged web page can invoke in the app. Every method has the same
 * shape: an untyped data payload from the page plus a WVJBResponseCallback for the reply. Every
 * method returns void, so any result must go back through jsCallback. By name, the handlers cover
 * game launch and download, profile queries, account binding, payment, page navigation and
 * lifecycle notices.
 */
package com.cymevo.m.ctwebview.manager;

import wendu.webviewjavascriptbridge.WVJBWebView;

public interface H5ApiForAppListener {
    /**
     * data is a plain Object, so each implementation must check for null and for its runtime type
     * before casting.
     */
    public void tcy_startH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getFlower(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getGamePackageName(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getHeaderInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isInstalledGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openBrowser(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_loginH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_showWebErrorPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * The four download entries share one signature. Which game they act on can only travel inside
     * data, so start, pause, resume and stop must read it in the same format.
     */
    public void tcy_startDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_pauseGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_resumeGameDownload(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_stopDownloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openDWC(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isPaySuccessed(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * These query-style entries still return void. The value reaches the page only when the
     * implementation calls jsCallback, and a page waiting for it gets nothing if the callback is
     * never called.
     */
    public void tcy_getNickName(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getUserName(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getSex(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getUserId(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getTcyVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getUserArea(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openPhoto(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openCamera(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getPortraitData(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isLogined(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_sendSmsCode(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isMobileLoginEnbale(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_location(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getPositionData(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_startGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isBindMobile(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_queryThirdBindInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * The three region-name lookups take their ids only through data. The district lookup needs
     * more ids in data than the province lookup does, judging by the matching H5InterfaceListener
     * methods.
     */
    public void tcy_getProvinceNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getdistrictNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isEmailBound(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getCityNameById(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isGameNeedUpdate(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getTcyCode(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openFullWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_closeWebPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_setSignState(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * The account entries for the two platforms come in matching get, bind and update triples,
     * each with the same payload-plus-callback form.
     */
    public void tcy_getWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_bindQQAccount(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_bindWechatAccount(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_updateQQAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_updateWechatAccountInfo(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getNetworkType(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getAndroidType(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_exit(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openUrl(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_refresh(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openChooseAreaPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getHidePhone(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_isRealNameApprove(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * The payment-related entries follow the same pattern; any payment details have to be unpacked
     * from data, since the signature carries nothing typed.
     */
    public void tcy_getChannelPayProxy(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_startChannelPay(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_onLoadSuccess(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openDWCGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_payForProduct(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_payForProductForH5Game(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openActivity(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * tcy_copyToClipboard and tcy_copyText are separate methods, so an implementer must supply
     * both.
     */
    public void tcy_copyToClipboard(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_updateWealth(Object data, WVJBWebView.WVJBResponseCallback jsCallback);

    /**
     * Unlike its neighbours this name has no tcy_ prefix; implementations must match it exactly as
     * declared.
     */
    public void onActivityOnresume(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_onActivityPaused(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_onActive(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_getH5ApiVersion(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_copyText(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_setPageTitle(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_openSpecialPage(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_showShareView(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * tcy_downloadGame is declared separately from tcy_startDownloadGame, so each needs its own
     * implementation.
     */
    public void tcy_downloadGame(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    public void tcy_hideTitleBar(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
    /**
     * New handlers added to this interface must be implemented by every implementing class, since
     * Java interfaces here have no default bodies.
     */
    public void tcy_openMobileLogin(Object data, WVJBWebView.WVJBResponseCallback jsCallback);
}
