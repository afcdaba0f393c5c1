/*
 * Caches one per-game pay setting, whether the game shop process is used, in shared preferences.
 * When the cached copy is older than five minutes, it is refreshed from the payment server. A
 * single instance, built eagerly, keeps the current bean. getPayConfig reloads that bean from
 * preferences and then either calls the listener at once or posts a request. The request callbacks
 * update the bean, write it back through savePayConfig and then call the listener. Callers should
 * read payConfigBean only from OnGetConfigFinished, because the server path changes it inside the
 * request callbacks.
 */
package com.ct108.sdk.payment.config;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.payment.PayJsonResponse;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关配置管理
 */
public class PayConfigurationManager {
    /**
     * Each getPayConfig call replaces this bean and the server callbacks change it in place; when
     * nothing is cached it holds true and 0.
     */
    public                     PayConfigBean payConfigBean;
    private static final       String API_USE_PROCESS = "api/Config/UseProcess";
    private static final       long CONFIG_EXPIRED_TIME = 1000 * 60 * 5;  // 配置过期时间(5分钟),经过这段时间之后再次重新请求配置信息
    private static final       String PAY_CONFIG_SP = "ct108sdkpayconfig";
    /**
     * Created when the class is first used, so the constructor's profile lookup runs at that
     * moment.
     */
    private static PayConfigurationManager instance = new PayConfigurationManager();
    
    private PayConfigurationManager() {
        payConfigBean = getPayConfigFromLocal(ProfileManager.getInstance().getAppInfo().getGameId());
    }
    
    public static PayConfigurationManager getInstance(){
        return instance;
    }
    
    /**
     * 获取支付配置，如果在过期时间内已经请求成功，那么不会再去请求服务器的配置，
     * 直接使用本地缓存的配置
     */
    public void getPayConfig(int gameId, String gameCode, PayConfigListener listener){
        // Reloaded on every call, so a value saved since the last call is picked up; the cache is
        // read under the profile's game id, while the request and the save below use the gameId
        // argument.
        payConfigBean = getPayConfigFromLocal(ProfileManager.getInstance().getAppInfo().getGameId());
        // A config that was never saved has timestamp 0, so delta is the whole epoch time and the
        // server is asked. A config saved at T and asked for at T+200000 ms has delta 200000,
        // which is not above 300000, so the cache is used.
        long delta = System.currentTimeMillis() - payConfigBean.timestamp;
        
        //超过一定时间，则重新请求服务器最新配置
        if(delta > CONFIG_EXPIRED_TIME){
            getPayConfigFromServer(gameId, gameCode, listener);
        }else{
            // The cache is still fresh: the listener fires right away, with the cached bean
            // already in payConfigBean.
            listener.OnGetConfigFinished();
        }
    }
    
    /**从服务器获取最新配置*/
    private void getPayConfigFromServer(final int gameId, String gameCode, final PayConfigListener payConfigListener) {
        // The request body holds the pay platform, the game id and the game code.
        JSONObject json = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put.
        try {
            json.put("SourcePlatformId", CT108SDKManager.getInstance().getAppInfo().getPayPlatformId());
            json.put("GameId", gameId);
            json.put("GameCode", gameCode);
            
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The endpoint is the payment base URL followed by the relative config path.
        String apiPath = RequestHelper.getInstance().getPaymentBaseUrl() + API_USE_PROCESS;
        // For this app type a request point is recorded before sending, and both callbacks of the
        // request below record the outcome.
        if (ProfileManager.getInstance().isTcyApp()) {
            CommonData commonData = new CommonData();
            commonData.requestUrl = apiPath;
            BasicEventUtil.onPoint(EventType.PAY_GET_CONFIG, commonData);
        }
        if (ProfileManager.getInstance().isTcyApp()) {
            // Handling matches the else branch, plus event reporting and the event type passed to
            // the request helper.
            RequestHelper.getInstance().sendPriorityPostJsonRequest(json, apiPath, new PayJsonResponse() {

                @Override
                public void onSucceed(JSONObject response) {
                    // A null body leaves the bean and its timestamp untouched, so the next
                    // getPayConfig call asks the server again.
                    if(response == null){
                        payConfigListener.OnGetConfigFinished();
                        return;
                    }else{
                        // A missing key defaults to true, the same as the local default.
                        payConfigBean.useGameShopProcess = response.optBoolean("UseGameShopProcess", true);
                        // Stamping the current time starts a fresh five-minute window.
                        payConfigBean.timestamp = System.currentTimeMillis();
                        // The save happens before the listener is notified, so the listener and
                        // any later getPayConfig call see the new value.
                        savePayConfig(gameId, payConfigBean);
                        payConfigListener.OnGetConfigFinished();
                        if (ProfileManager.getInstance().isTcyApp()) {
                            BasicEventUtil.onPoint(EventType.PAY_GET_CONFIG, 200, "");
                        }
                    }
                }

                @Override
                public void onFailure(int status, String message) {
                    // On failure the listener is still called, so the caller goes on with the
                    // cached or default flag.
                    payConfigListener.OnGetConfigFinished();
                    if (ProfileManager.getInstance().isTcyApp()) {
                        BasicEventUtil.onPoint(EventType.PAY_GET_CONFIG, status, message);
                    }
                }
            }, EventType.PAY_GET_CONFIG);
        } else {
            RequestHelper.getInstance().sendPriorityPostJsonRequest(json, apiPath, new PayJsonResponse() {

                @Override
                public void onSucceed(JSONObject response) {
                    if(response == null){
                        payConfigListener.OnGetConfigFinished();
                        return;
                    }else{
                        payConfigBean.useGameShopProcess = response.optBoolean("UseGameShopProcess", true);
                        payConfigBean.timestamp = System.currentTimeMillis();
                        savePayConfig(gameId, payConfigBean);
                        payConfigListener.OnGetConfigFinished();
                    }
                }

                @Override
                public void onFailure(int status, String message) {
                    payConfigListener.OnGetConfigFinished();
                }
            });
        }

    }
    
    /**
     * 如果已经有缓存，那么从缓存里面取
     */
    private PayConfigBean getPayConfigFromLocal(int gameId){
        // Preferences are opened with the multi-process mode flag, and keys carry the game id as a
        // prefix: game 123 reads 123_UseGameShopProcess and 123_PayConfigTimestamp.
        CtSharedPreferencesHelper sp = new CtSharedPreferencesHelper(PAY_CONFIG_SP + "", Context.MODE_MULTI_PROCESS);
        PayConfigBean bean = new PayConfigBean();
        // A game that was never saved yields true and 0, which makes the next getPayConfig call go
        // to the server.
        bean.useGameShopProcess = sp.getBooleanValue(gameId + "_UseGameShopProcess", true);
        bean.timestamp = sp.getLongValue(gameId + "_PayConfigTimestamp", 0);
        return bean;
    }
    
    /**
     * Writes both keys under the same game-id prefix that getPayConfigFromLocal reads.
     */
    private void savePayConfig(int gameId, PayConfigBean bean){
        CtSharedPreferencesHelper sp = new CtSharedPreferencesHelper(PAY_CONFIG_SP + "", Context.MODE_MULTI_PROCESS);
        sp.setBooleanValue(gameId + "_UseGameShopProcess", bean.useGameShopProcess);
        sp.setLongValue(gameId + "_PayConfigTimestamp", bean.timestamp);
    }
    
    
    
    /**
     * Every path through getPayConfig and its request callbacks ends in one call to this. That
     * holds whether the cache was fresh, the server answered, the answer was empty or the request
     * failed.
     */
    public static interface PayConfigListener{
        public void OnGetConfigFinished();
    }
}
