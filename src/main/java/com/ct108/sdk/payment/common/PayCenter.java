/*
 * Singleton that starts a pay way and relays its result. startPayWay records the way in
 * PaymentManager and keeps the caller's PayResponse. It then builds the PayMethod class named by
 * the way through its (Context, PayResponse) constructor, handing it a wrapper that leads back to
 * onCallBack. onCallBack tells the kept response at once and, 500 ms later, raises a success or
 * failure event on TcyListenerWrapper. The kept response is a single field, so each startPayWay
 * call replaces it and only the latest caller hears later results.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.ui.DialogBaseLogic;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class PayCenter {
    private static final PayCenter instance = new PayCenter();

    // 支付结果回调接口
    public interface PayResponse {
        void onPayed(int resultCode, String msg, HashMap<String, Object> userdata);
    }

    // 响应回调函数
    private PayResponse payResponse;

    private PayCenter() {
    }

    public static PayCenter getInstance() {
        return instance;
    }

    // 启动支付方式
    public void startPayWay(Activity context, PayWayInfo payWay, PayResponse response) {
        startPayWay(context, payWay, response, null);
    }

    // 启动支付方式
    public void startPayWay(Activity context, PayWayInfo payWay, PayResponse response, DialogBaseLogic dialogBaseLogic) {
        payResponse = response;
        PaymentManager.getInstance().setPayWayInfo(payWay);

        PayWayInfo payWayInfo = PaymentManager.getInstance().getPayWayInfo();

        Context topContext = CT108SDKManager.getInstance().getTopContext();

        // Results from the PayMethod pass through onCallBack rather than going straight to
        // response, so the delayed listener event is raised as well.
        PayResponse wrappedResponse = new PayResponse() {

            @Override
            public void onPayed(int resultCode, String msg, HashMap<String, Object> userInfo) {
                PayCenter.this.onCallBack(resultCode, msg, userInfo);
            }
        };
        try {
            // The named class must extend PayMethod and have a public (Context, PayResponse)
            // constructor; a missing class, a missing constructor or a wrong type throws into the
            // catch below, which reports PayResultStatus.Exception.
            Class<?> c = Class.forName(payWayInfo.getPayMethod());
            Constructor<?> constructor = c.getConstructor(new Class[]{Context.class, PayResponse.class});
            PayMethod method = (PayMethod) constructor.newInstance(new Object[]{topContext, wrappedResponse});
            method.dialogBaseLogic = dialogBaseLogic;
            method.doPay();
        } catch (Exception e) {
            e.printStackTrace();
            PaymentManager.getInstance().setPreOrderUnFinish(false);
            onCallBack(PayResultStatus.Exception, "调用支付控件失败", null);
            if (ProfileManager.getInstance().isTcyApp()) {
                BasicEventUtil.onPoint(EventType.PAY_THIRD_RESULT, 2000, "调用支付控件失败 : " + payWayInfo.getPayMethod());
            }
        }
    }

    // 支付回调
    public void onCallBack(int resultCode, String msg, HashMap<String, Object> userInfo) {
        if (payResponse != null) {
            payResponse.onPayed(resultCode, msg, userInfo);
        }

        // A Handler made without a Looper binds to the calling thread's Looper, so onCallBack must
        // run on a thread that has one, such as the main thread.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Only code 0 counts as success; for example Cancelled (-4) or Duration (-2) raise
                // PAY_FAILED with the given msg.
                if (resultCode == PayResultStatus.Successed) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_SUCCESSED, "支付成功", null);
                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, msg, null);
                }
            }
        }, 500);

    }

}
