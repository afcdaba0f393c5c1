/*
 * A pay method for card payments. It adds card number, processed password and verify-code fields
 * to the payment request, then maps the result code to success or failure. All card data is read
 * from PaymentManager's current pay card info, so that info must be set before the request is
 * built. Every lifecycle and init hook in the class is empty.
 */
package com.ct108.sdk.payment.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayMethod;
import com.ct108.sdk.payment.common.PayResultStatus;

import java.util.HashMap;
import java.util.Map;

public class CardPayMethod extends PayMethod {

    public CardPayMethod(Context context, PayCenter.PayResponse payResponse) {
        super(context, payResponse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void InitInApplication(Context context) {

    }

    @Override
    public void InitInActivity(Context context) {

    }

    @Override
    public String getWayOpName() {
        // JniHelper derives the way name from the card number; the same value is sent as Way_Op.
        return JniHelper.GetCardPayWay(PaymentManager.getInstance().getPayCardInfo().cardNumber);
    }

    @Override
    protected Map<String, Object> addAdditionalData(Map<String, Object> reqMap) {
        // OP is fixed, and Way_Op is derived from the card number in the same way as getWayOpName.
        reqMap.put("Way_Op", JniHelper.GetCardPayWay(PaymentManager.getInstance().getPayCardInfo().cardNumber));
        reqMap.put("OP", "tcy_wap_charge_tctb");

        reqMap.put("card_no", PaymentManager.getInstance().getPayCardInfo().cardNumber);
        // Only the password goes through JniHelper.GetCardPayPwd; the card number and both
        // verify-code fields are sent as stored.
        reqMap.put("card_pwd", JniHelper.GetCardPayPwd(PaymentManager.getInstance().getPayCardInfo().cardPwd));
        reqMap.put("verify_code_key", PaymentManager.getInstance().getPayCardInfo().verifyCodeKey);
        reqMap.put("verify_code", PaymentManager.getInstance().getPayCardInfo().verifyCode);
        // Returns the same map it was given, with the card fields added.
        return reqMap;
    }

    @Override
    public MCallBack onPayedCallback() {
        return new MCallBack() {
            @Override
            public void onCompleted(int resultCode, String resultMsg, HashMap<String, Object> data) {
                 // Only 0 counts as success; any other code, negative ones included, reports
                 // Failed with the same message and data.
                 if(resultCode == 0){
                    onPayed(PayResultStatus.Successed, resultMsg, data);
                 }else {
                     onPayed(PayResultStatus.Failed, resultMsg, data);
                 }
            }
        };
    }
}
