/*
 * Defines the base that each channel plugin extends: abstract methods for setup, login, logout,
 * exit and user queries, plus many hooks whose defaults do nothing or return fixed values.
 * startPay is the one shared workflow. It asks the payment manager to create a plugin order, then
 * merges the server's ext_info with product and role fields from the current pay info. It records
 * the order number and client id on the plugin singleton and reports the result through the
 * caller's OrderCreateCallback. Inside the Tcy app it also logs an event point.
 * onCreateTradeFailed shows a failure message as a toast.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.sdk.R;
import com.ct108.sdk.payment.OldPayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK插件接口协议，sdk插件需要继承此类实现对应的方法
 */
public abstract class PluginProtocol
{

    /**
     * Holds no values itself, so every plugin instance reads and writes the same game id and ext
     * info held by the SDK manager.
     */
    public PluginContext pluginContext = new PluginContext();

    /**
     * 可选 application级别初始化方法
     * @param context
     */
    public void InitInApplication(Context context)
    {
    };

    /**
     * 初始化在StartActivity传入activity
     * @param activity 传入的activity
     * @param configInfo 配置参数
     */
    abstract public void InitInStartActivity(Activity activity,
            ConfigInfo configInfo);

    /**
     * 初始化在插件Activity内进行
     * @param context 上下文
     * @param configInfo 配置参数
     */
    abstract public void InitInActivity(Context context, ConfigInfo configInfo);

    // 接口方法
    /**
     * 登陆
     */
    abstract public void login();

    /**
     * 登出
     */
    abstract public void logout();

    /**
     * 销毁插件
     */
    abstract public void destroy();

    /**
     * 窗口返回
     * @param callback 退出回调
     */
    abstract public void waitingForExit(LogoutCallback callback);

    /**
     * 更多游戏
     */
    abstract public void moreGame();

    /**
     * 修改昵称
     */
    abstract public void modifyName();

    /**
     * 切换账号
     */
    abstract public void accountSwitch();

    /**
     * 获取渠道userId
     * @return    渠道userId
     */
    abstract public String getUserId();

    /**
     * 获取渠道userName
     * @return 渠道userName
     */
    abstract public String getUserName();

    /**
     * 获取渠道sessionId
     * @return 渠道sessionId
     */
    abstract public String getSessionID();

    /**
     * 是否已登录
     * @return 是否已登录
     */
    abstract public boolean isLogined();

    /**
     * 获取渠道包背景音乐播放状态
     * @return 渠道包背景音乐播放状态
     */
    abstract public boolean isMusicEnabled();

    /**
     * 下单接口
     */
    public void onPayOrder(Map<String, Object> map)
    {
    }

    /**
     * 订单创建成功后，交给渠道支付
     * @param order 订单信息
     */
    abstract public void OnPayOrder(Hashtable<String, String> order);

    /**
     * 获取下单参数接口，默认为空
     * @return JSON 额外的下单参数
     */
    public JSONObject getPayParms(int orderType)
    {
        // The default is an empty object rather than null, so callers can add to or read it
        // without a null check when a channel needs no extra order parameters.
        return new JSONObject();
    }

    /**
     * Passed to realNameRegister; the base implementation never invokes it, so only subclasses
     * that override realNameRegister call back.
     */
    public interface RealNameRegisterCallback
    {
        void onCallback();
    }

    public HashMap<String, String> getPayReturnExtraParams()
    {
        // Null means no extra pay-return parameters; callers must handle it.
        return null;
    }

    /**
     * 第三方平台版本号，默认为空
     */
    public String getThirdPfVers()
    {
        return "";
    }

    /**
     * 渠道支付版本号，默认为空
     */
    public String getPaywayVersion()
    {
        return "";
    }
    
    /**
     * 渠道统计号
     * @return
     */
    public String getChannelCode()
    {
        // A channel that does not override this reports "test" as its channel code.
        return "test";
    }

    /**
     * 下单之前调渠道，获取下单url数据
     * @return
     */
    public HashMap<String, String> getPayExtraUrl()
    {
        // Null default: the channel adds nothing to the order URL data.
        return null;
    }

    /**
     * 开始渠道支付
     * @param response
     * @param callback
     */
    public void startChannelPay(JSONObject response, GamePayCallback callback)
    {

    }

    /**
     * 开始登录之前调渠道获取登录url数据
     * @return
     */
    public String getLoginExtraUrl()
    {
        // Null default: the channel adds nothing to the login URL data.
        return null;
    }

    /**
     * 登录后的回调
     */
    public void onChannelLoginResponse(JSONObject response)
    {

    }

    /**
     * 防沉迷查询回调
     */
    public interface AntiQueryCallback
    {
        /**
         * @param code 本次防沉状态
         */
        void onCallback(int code);
    }

    /**
     * 防沉迷查询
     * @param callback
     */
    public void antiAddictionQuery(AntiQueryCallback callback)
    {
    }

    /**
    * 插件版本更新
    * @param activity
    */
    public void checkUpdate(Activity activity)
    {
    }

    /**
    *修改密码
    */
    public void modifyPassword()
    {
    }

    /**
    * 修改性别
    */
    public void modifySex()
    {
    }

    /**
    * 开通实名制
    */
    public void realNameRegister(RealNameRegisterCallback callback)
    {
    }

    /**
    *修改昵称
    */
    public void modifyNickName()
    {
    }

    /**
    * 绑定手机
    */
    public void bindunbindPhone()
    {
    }

    /**
    * 解绑手机
    */
    public void unbindPhone()
    {
    }

    /**
    * 绑定手机号登录
    */
    public void openMobileLogin()
    {
    }

    /**
    * 修改手机号绑定
    */
    public void modifyMobileLogin()
    {
    }

    /**
    * 手机号登录验证
    */
    public void verifybindLogin()
    {
    }

    /**
    * 静默登录
    */
    public void silentLogin()
    {
    }

    /**
    * 完善账号信息
    */
    public void completeAccountInfo()
    {
    }

    /**
    * 账号信息是否已完善，默认为true
    * @return
    */
    public boolean isAccountInfoCompleted()
    {
        // Defaults to true, so a channel with no account-completion step is treated as already
        // complete.
        return true;
    }

    /**
     * 进入用户中心
     */
    public void enterPlatform()
    {
    }

    /**
     * 是否需要把支付结果返回给服务器
     * @return 默认为true
     */
    public boolean isNeedToReturnPayResultToServer()
    {
        // Defaults to true; a channel overrides this to stop the pay result from being returned to
        // the server.
        return true;
    }

    /**
     * 下单失败时提示错误信息
     */
    public void onCreateTradeFailed(String result)
    {
        // The top context can be null when no activity is available, and a toast cannot be shown
        // without one.
        Context context = TcyPluginWrapper.getTopContext();
        // Returns silently when there is no context or the message is null or empty, so no blank
        // toast appears.
        if (context == null || result == null || result.equals(""))
        {
            return;
        }
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
    }
    
    /**
     * 带错误码的版本，默认转给 onCreateTradeFailed(String)
     */
    public void onCreateTradeFailed(int errorcode, String result)
    {
        // The error code is dropped here, so a subclass that needs it must override this overload.
        onCreateTradeFailed(result);
    }
    
    /**
     * 创建插件订单，并通过回调返回订单信息
     * @param orderParms
     * @param listener
     */
    public void startPay(Hashtable<String, String> orderParms, final OrderCreateCallback listener)
    {
        // Converts the Hashtable to a Map and copies it into a HashMap of objects, the type
        // createPluginOrder takes.
        Map<String, String> params = CollectionUtils.hashTableToMap(orderParms);
        PaymentManager.getInstance().createPluginOrder(new HashMap<String, Object>(params), new OldPayJsonResponse() {

            @Override
            public void onSucceed(JSONObject responseObject, BaseResponse baseResponseObject) {
                // The pending-order flag is cleared first on both the success and failure paths,
                // before any parsing can throw, so a later order is not blocked.
                PaymentManager.getInstance().setPreOrderUnFinish(false);

                try
                {
                    // If the response has no "data" object this is null, and the next call throws
                    // a NullPointerException, which the handler below reports as "数据解析为空".
                    JSONObject data = responseObject.optJSONObject("data");
                    // A missing result_code reads as 0; only 1 counts as success, and every other
                    // value takes the failure branch.
                    int rc = data.optInt("result_code", 0);
                    if (rc == 1) {
                        //生成支付订单号，并通知渠道
                        HashMap<String, Object> paywayInfo = (HashMap<String, Object>) JsonUtil.jsonObjectToMap(JsonUtil.optObject(data,"ext_info"));
                        if (paywayInfo == null) {
                            paywayInfo = new HashMap<String, Object>();
                        }
                        // The current PayInfo from the payment manager supplies the product and
                        // role fields; if it or its data is null, those fields are skipped.
                        PayInfo payInfo = PaymentManager.getInstance().getPayInfo();
                        Map<String, Object> payinfo = null;
                        if (payInfo != null) {
                            payinfo = payInfo.getData();
                        }

                        if (payinfo != null) {
                            // Nine fields are copied as strings through getMapValue, so a missing
                            // or null value becomes "". Each one overwrites any same-named key
                            // that came from ext_info.
                            paywayInfo.put("Product_Id",
                                    getMapValue(payinfo, "Product_Id"));
                            paywayInfo.put("Product_Name",
                                    getMapValue(payinfo, "Product_Name"));
                            paywayInfo.put("Product_Price",
                                    getMapValue(payinfo, "Product_Price"));
                            paywayInfo.put("Product_Count",
                                    getMapValue(payinfo, "Product_Count"));
                            paywayInfo.put("Role_Id",
                                    getMapValue(payinfo, "Role_Id"));
                            paywayInfo.put("Role_Name",
                                    getMapValue(payinfo, "Role_Name"));
                            paywayInfo.put("Role_Balance",
                                    getMapValue(payinfo, "Role_Balance"));
                            paywayInfo.put("App_name",
                                    getMapValue(payinfo, "App_name"));
                            paywayInfo.put("Client_Id",
                                    getMapValue(payinfo, "Client_Id"));

                            // The client id is stored on the plugin singleton for later use, only
                            // when pay info data was present.
                            TcyPlugin.getInstance().setLastClientID(getMapValue(payinfo, "Client_Id"));
                        }

                        // order_no is added last, so it overrides any order_no in ext_info. For
                        // example, ext_info {"k":"v"} with order_no "A1" gives a table holding k,
                        // the product and role fields, and order_no "A1".
                        String orderNumber = JsonUtil.getString(data, "order_no");
                        paywayInfo.put("order_no", orderNumber);

                        // The order number is remembered on the plugin singleton before the
                        // listener is called.
                        TcyPlugin.getInstance().setLastPayOrder(orderNumber);

                        // On success the message is empty and the merged map is converted to a
                        // Hashtable of strings for the listener.
                        listener.OnCreateResult(OrderCreateCallback.ORDER_CREATE_SUCCEED, "", CollectionUtils.hashMapObjectToHashTableString(paywayInfo));

                        // Event points are logged only inside the Tcy app; 200 marks a created
                        // order.
                        if (ProfileManager.getInstance().isTcyApp()){
                            BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 200, "");
                        }
                    } else {
                        // When the server sends no result_msg, a localized request-failed string
                        // is used instead.
                        String errorMsg = data.optString("result_msg",StringUtil.getString(R.string.REQUEST_FAILED));
                        listener.OnCreateResult(OrderCreateCallback.ORDER_CREATE_FAILED, errorMsg, null);

                        if (ProfileManager.getInstance().isTcyApp()){
                            // The server's own result code is logged, so failures can be told
                            // apart.
                            BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, rc, errorMsg);
                        }
                    }
                } catch (JSONException e)
                {
                    // JSON errors from the JsonUtil helpers end here; they are reported as an
                    // exception with the fixed event code 1000.
                    e.printStackTrace();
                    listener.OnCreateResult(OrderCreateCallback.ORDER_CREATE_EXCEPTION, "数据解析失败", null);
                    if (ProfileManager.getInstance().isTcyApp()){
                        BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 1000, "数据解析失败");
                    }
                } catch(NullPointerException e){
                    // Catches null responses or data. The event code 1000 matches the JSON branch
                    // and only the message differs.
                    e.printStackTrace();
                    listener.OnCreateResult(OrderCreateCallback.ORDER_CREATE_EXCEPTION, "数据解析为空", null);
                    if (ProfileManager.getInstance().isTcyApp()){
                        BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 1000, "数据解析为空");
                    }
                }
            }

            @Override
            public void onFailed(int code,String errorMsg)
            {
                // Transport or server failure: the pending flag is cleared and the given code and
                // message pass unchanged to the listener and the event point.
                PaymentManager.getInstance().setPreOrderUnFinish(false);
                listener.OnCreateResult(OrderCreateCallback.ORDER_CREATE_FAILED, errorMsg, null);
                if (ProfileManager.getInstance().isTcyApp()){
                    BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, code, errorMsg);
                }
            }
        });
    }

    /**
     * Returns "" for a null map, a missing key or a null value, and otherwise the value's
     * toString. For example, Product_Price 6 gives "6" and an absent Role_Id gives "".
     */
    private String getMapValue(Map<String, Object> map, String key)
    {
        if (map == null)
        {
            return "";
        }
        else if (map.containsKey(key))
        {
            Object value = map.get(key);
            return value == null ? "" : value.toString();
        }
        else
        {
            return "";
        }
    }
}
