/*
 * Screen that hosts a pay method. On create it builds the PayMethod named by PaymentManager's
 * current way, with itself as both context and response, and runs doPay. It forwards only onResume
 * and onActivityResult to that method. Any result closes the screen and goes on to
 * PayCenter.onCallBack.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ct108.sdk.payment.PaymentManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 支付界面
 */
public class PayMethodActivity extends Activity implements PayCenter.PayResponse {

    /**
     * 支付方式管理
     */
    private PayMethod payMethod;

    /**
     * 支付方式对象
     */
    private PayWayInfo payWayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content is set; no layout is set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startPay();
    }

    //开启支付模式
    private void startPay() {
        payWayInfo = PaymentManager.getInstance().getPayWayInfo();
        try {
            Class<?> c = Class.forName(payWayInfo.getPayMethod());
            Constructor<?> constructor;
            constructor = c.getConstructor(new Class[] {
                    Context.class, PayCenter.PayResponse.class });
            payMethod = (PayMethod) constructor.newInstance(new Object[] {
                    this, this });
            payMethod.doPay();
        } catch (Exception e) {
            e.printStackTrace();
            PaymentManager.getInstance().setPreOrderUnFinish(false);
            // Failure goes through onPayed, so the screen closes and PayCenter still reports an
            // Exception result.
            onPayed(PayResultStatus.Exception, "调用支付控件失败", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payMethod != null) {
            payMethod.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payMethod != null) {
            payMethod.onActivityResult(requestCode, resultCode, data);
        }
    }

    //支付回调
    @Override
    public void onPayed(int resultCode, String msg, HashMap<String, Object> userData) {
        // finish only schedules the close, so onCallBack runs while this activity is still in
        // place.
        this.finish();
        PayCenter.getInstance().onCallBack(resultCode, msg, userData);
    }
}
