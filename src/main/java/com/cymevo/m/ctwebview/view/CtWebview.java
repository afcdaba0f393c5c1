/*
 * Exposes native methods to page JavaScript through the WebViewJavascriptBridge web view. A caller
 * picks one of four name lists by passing a type code to registerCtWebviewHandler, and each name
 * in that list becomes a bridge handler. When the page calls a handler, its data and response
 * callback are forwarded by reflection to the public method of the same name on the supplied
 * listener. The listener's class must therefore declare a public method named exactly like the
 * handler, with parameters (Object, WVJBResponseCallback). Nothing is registered until
 * registerCtWebviewHandler runs.
 */
package com.cymevo.m.ctwebview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cymevo.m.ctwebview.manager.H5ApiForAppListener;

import java.lang.reflect.InvocationTargetException;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * H5通信统一
 */
public class CtWebview extends WVJBWebView {

    public CtWebview(Context context) {
        super(context);
    }

    public CtWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Type codes accepted by registerCtWebviewHandler, chained so they run 1, 2, 3, 4. They are
     * instance fields rather than static, so callers read them from a CtWebview instance; any
     * other value makes registration a no-op.
     */
    public final int TYPE_FOR_APP = 1;
    public final int TYPE_FOR_GAMEAGGREGATION_TCY = TYPE_FOR_APP + 1;
    public final int TYPE_FOR_GAMEAGGREGATION = TYPE_FOR_GAMEAGGREGATION_TCY + 1;
    public final int TYPE_FOR_H5GAME = TYPE_FOR_GAMEAGGREGATION + 1;

    /**
     * Names registered for TYPE_FOR_APP. Compared with handlerListForGameAggregationTcy it adds
     * only tcy_openChooseAreaPage and tcy_openSpecialPage. Each entry needs a matching public
     * listener method, or calls to it are only logged.
     */
    String[] handlerListForApp = new String[] {
            "tcy_isLogined",
            "tcy_getUserId",
            "tcy_setSignState",
            "tcy_getUserName",
            "tcy_setPageTitle",
            "tcy_isInstalledGame",
            "tcy_isGameNeedUpdate",
            "tcy_copyText",
            "tcy_downloadGame",
            "tcy_openGame",
            "tcy_openDWCGame",
            "tcy_openDWC",
            "tcy_location",
            "tcy_showShareView",
            "tcy_openCamera",
            "tcy_openPhoto",
            "tcy_getTcyVersion",
            "tcy_getTcyCode",
            "tcy_getFlower",
            "tcy_getGamePackageName",
            "tcy_isBindMobile",
            "tcy_openActivity",
            "tcy_showWebErrorPage",
            "tcy_openChooseAreaPage",
            "tcy_getHeaderInfo",
            "tcy_getCityNameById",
            "tcy_getProvinceNameById",
            "tcy_getdistrictNameById",
            "tcy_payForProduct",
            "tcy_isPaySuccessed",
            "tcy_getNickName",
            "tcy_getSex",
            "tcy_getMobile",
            "tcy_getHidePhone",
            "tcy_getUserArea",
            "tcy_getPositionData",
            "tcy_getPortraitData",
            "tcy_getLocation",
            "tcy_isEmailBound",
            "tcy_isRealNameApprove",
            "tcy_sendSmsCode",
            "tcy_isMobileLoginEnbale",
            "tcy_openMobileLogin",
            "tcy_queryThirdBindInfo",
            "tcy_getQQAccountInfo",
            "tcy_getWechatAccountInfo",
            "tcy_updateQQAccountInfo",
            "tcy_updateWechatAccountInfo",
            "tcy_bindQQAccount",
            "tcy_bindWechatAccount",
            "tcy_openWebPage",
            "tcy_onActive",
            "tcy_closeWebPage",
            "tcy_getNetworkType",
            "tcy_openFullWebPage",
            "tcy_openSpecialPage",
            "tcy_updateWealth",
            "tcy_getH5ApiVersion",
            "tcy_getAndroidType",
            "tcy_getH5ApiVersion",
            "tcy_resumeGameDownload",
            "tcy_pauseGameDownload",
            "tcy_onActivityPaused",
            "tcy_hideTitleBar",
            "onActivityOnresume",
    };

    /**
     * Names for TYPE_FOR_GAMEAGGREGATION_TCY: the app list without tcy_openChooseAreaPage and
     * tcy_openSpecialPage.
     */
    String[] handlerListForGameAggregationTcy = new String[]{
            "tcy_isLogined",
            "tcy_getUserId",
            "tcy_setSignState",
            "tcy_getUserName",
            "tcy_setPageTitle",
            "tcy_isInstalledGame",
            "tcy_isGameNeedUpdate",
            "tcy_copyText",
            "tcy_downloadGame",
            "tcy_openGame",
            "tcy_openDWCGame",
            "tcy_openDWC",
            "tcy_location",
            "tcy_showShareView",
            "tcy_openCamera",
            "tcy_openPhoto",
            "tcy_getTcyVersion",
            "tcy_getTcyCode",
            "tcy_getFlower",
            "tcy_getGamePackageName",
            "tcy_isBindMobile",
            "tcy_openActivity",
            "tcy_showWebErrorPage",
            "tcy_getHeaderInfo",
            "tcy_getCityNameById",
            "tcy_getProvinceNameById",
            "tcy_getdistrictNameById",
            "tcy_payForProduct",
            "tcy_isPaySuccessed",
            "tcy_getNickName",
            "tcy_getSex",
            "tcy_getMobile",
            "tcy_getHidePhone",
            "tcy_getUserArea",
            "tcy_getPositionData",
            "tcy_getPortraitData",
            "tcy_getLocation",
            "tcy_isEmailBound",
            "tcy_isRealNameApprove",
            "tcy_sendSmsCode",
            "tcy_isMobileLoginEnbale",
            "tcy_openMobileLogin",
            "tcy_queryThirdBindInfo",
            "tcy_getQQAccountInfo",
            "tcy_getWechatAccountInfo",
            "tcy_updateQQAccountInfo",
            "tcy_updateWechatAccountInfo",
            "tcy_bindQQAccount",
            "tcy_bindWechatAccount",
            "tcy_openWebPage",
            "tcy_onActive",
            "tcy_closeWebPage",
            "tcy_getNetworkType",
            "tcy_openFullWebPage",
            "tcy_updateWealth",
            "tcy_getH5ApiVersion",
            "tcy_getAndroidType",
            "tcy_getH5ApiVersion",
            "tcy_resumeGameDownload",
            "tcy_pauseGameDownload",
            "tcy_onActivityPaused",
            "tcy_hideTitleBar",
            "onActivityOnresume"
    };

    /**
     * Names for TYPE_FOR_GAMEAGGREGATION: the Tcy list minus tcy_showShareView, tcy_payForProduct
     * and the seven third-party account entries from tcy_queryThirdBindInfo to
     * tcy_bindWechatAccount.
     */
    String[] handlerListForGameAggregation = new String[]{
            "tcy_isLogined",
            "tcy_getUserId",
            "tcy_setSignState",
            "tcy_getUserName",
            "tcy_setPageTitle",
            "tcy_isInstalledGame",
            "tcy_isGameNeedUpdate",
            "tcy_copyText",
            "tcy_downloadGame",
            "tcy_openGame",
            "tcy_openDWCGame",
            "tcy_openDWC",
            "tcy_location",
            "tcy_openCamera",
            "tcy_openPhoto",
            "tcy_getTcyVersion",
            "tcy_getTcyCode",
            "tcy_getFlower",
            "tcy_getGamePackageName",
            "tcy_isBindMobile",
            "tcy_openActivity",
            "tcy_showWebErrorPage",
            "tcy_getHeaderInfo",
            "tcy_getCityNameById",
            "tcy_getProvinceNameById",
            "tcy_getdistrictNameById",
            "tcy_isPaySuccessed",
            "tcy_getNickName",
            "tcy_getSex",
            "tcy_getMobile",
            "tcy_getHidePhone",
            "tcy_getUserArea",
            "tcy_getPositionData",
            "tcy_getPortraitData",
            "tcy_getLocation",
            "tcy_isEmailBound",
            "tcy_isRealNameApprove",
            "tcy_sendSmsCode",
            "tcy_isMobileLoginEnbale",
            "tcy_openMobileLogin",
            "tcy_openWebPage",
            "tcy_onActive",
            "tcy_closeWebPage",
            "tcy_getNetworkType",
            "tcy_openFullWebPage",
            "tcy_updateWealth",
            "tcy_getH5ApiVersion",
            "tcy_getAndroidType",
            "tcy_getH5ApiVersion",
            "tcy_resumeGameDownload",
            "tcy_pauseGameDownload",
            "tcy_onActivityPaused",
            "tcy_hideTitleBar",
            "onActivityOnresume"
    };

    /**
     * Names for TYPE_FOR_H5GAME, a largely separate set; only tcy_onActivityPaused,
     * tcy_hideTitleBar and onActivityOnresume also appear in the other three lists.
     */
    String[] handlerListForH5Game = new String[]{
            "tcy_exit",
            "tcy_refresh",
            "tcy_openBrowser",
            "tcy_copyToClipboard",
            "tcy_openUrl",
            "tcy_startDownloadGame",
            "tcy_stopDownloadGame",
            "tcy_startGame",
            "tcy_startH5Game",
            "tcy_loginH5Game",
            "tcy_onLoadSuccess",
            "tcy_payForProductForH5Game",
            "tcy_onActivityPaused",
            "tcy_hideTitleBar",
            "onActivityOnresume",
            "tcy_getChannelPayProxy",
            "tcy_startChannelPay"
    };

    /**
     * Selects a list by type and registers one forwarding handler per name. For example, type 4
     * selects handlerListForH5Game, so registerHandler is called seventeen times, and a page call
     * to tcy_exit reaches h5ApiForAppListener.tcy_exit(data, jsCallback).
     */
    public void registerCtWebviewHandler(final H5ApiForAppListener h5ApiForAppListener, int type) {
        String[] stringList ;
        if (type == TYPE_FOR_APP) {
            stringList = handlerListForApp;
        } else if (type == TYPE_FOR_GAMEAGGREGATION_TCY) {
            stringList = handlerListForGameAggregationTcy;
        } else if (type == TYPE_FOR_GAMEAGGREGATION) {
            stringList = handlerListForGameAggregation;
        } else if (type == TYPE_FOR_H5GAME) {
            stringList = handlerListForH5Game;
        } else {
            // Unknown type codes, including 0, return without registering anything and without
            // raising an error.
            return;
        }
        // handlerName is final so the anonymous handler can capture it; each handler thus looks up
        // its own name at call time.
        for (final String handlerName : stringList) {
            registerHandler(handlerName, new WVJBHandler() {
                @Override
                public void handler(Object data, WVJBResponseCallback jsCallback) {
                    try {
                        // The method is looked up on the listener's runtime class on every call.
                        // getMethod finds only public methods, inherited ones included, whose
                        // parameter types are exactly Object and WVJBResponseCallback. Whatever
                        // the page sent arrives unchanged as data, and replying through jsCallback
                        // is left to the listener method.
                        h5ApiForAppListener.getClass()
                                .getMethod(handlerName,new Class[]{Object.class,WVJBResponseCallback.class})
                                .invoke(h5ApiForAppListener,new Object[]{data,jsCallback});
                    } catch (NoSuchMethodException e) {
                        // A missing method, an inaccessible one, or an exception thrown inside the
                        // listener method (wrapped in InvocationTargetException) is only printed.
                        // In those cases jsCallback is not invoked here, so the page receives no
                        // reply from this code.
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
