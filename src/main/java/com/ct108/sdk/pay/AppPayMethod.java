package com.ct108.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayMethod;
import com.ct108.sdk.payment.common.PayResultStatus;
import com.ct108.sdk.payment.common.PayUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a third-party app pay: there is no pay client here, so the order's pay data goes
 * to the billing service's sync callback, and its answer (paid or not) is the pay result.
 * Subclasses give the way's name and the client fields of its pay data.
 */
public abstract class AppPayMethod extends PayMethod {

    public AppPayMethod(Context context, PayCenter.PayResponse payResponse) {
        super(context, payResponse);
    }

    // 该支付方式客户端的支付数据，hm为订单的支付数据
    protected abstract void putClientData(JSONObject postJson, HashMap<String, Object> payOrderInfo) throws JSONException;

    // hm为订单的支付数据
    @Override
    public void startPay(final HashMap<String, Object> payOrderInfo) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("WayOp", getWayOpName());
            postJson.put("OrderNo", payOrderInfo.get("order_no"));
            putClientData(postJson, payOrderInfo);
            postJson.put("ClientSign", payOrderInfo.get("res_client_sign"));
            postJson.put("NonceStr", PayUtility.getNonceStr());
        } catch (JSONException e) {
            e.printStackTrace();
            onPayResult(PayResultStatus.Exception, "支付参数不正确", payOrderInfo);
            return;
        }
        RequestHelper.getInstance().sendPriorityPostJsonRequest(postJson,
                RequestHelper.getInstance().getSyncCallBackUrl(), new PayJsonResponse() {

                    @Override
                    public void onSucceed(JSONObject data) {
                        if (data != null && data.optBoolean("IsPaid", false)) {
                            onPayResult(PayResultStatus.Successed, "", payOrderInfo);
                        } else {
                            onPayResult(PayResultStatus.Failed, "订单未支付", payOrderInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String warn) {
                        onPayResult(PayResultStatus.Exception, warn, payOrderInfo);
                    }
                });
    }

    // 支付结果回调给调用方，并广播出去
    private void onPayResult(int resultCode, String msg, HashMap<String, Object> payOrderInfo) {
        onPayed(resultCode, msg, payOrderInfo);
        sendBroadcast(resultCode, msg, payOrderInfo);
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
    protected Map<String, Object> addAdditionalData(Map<String, Object> reqMap) {
        reqMap.put("Way_Op", getWayOpName());
        reqMap.put("Way_Version_No", PaymentManager.getInstance().getPayWayInfo().getVersion());
        return reqMap;
    }

    @Override
    public MCallBack onPayedCallback() {
        return new MCallBack() {
            @Override
            public void onCompleted(int resultCode, String resultMsg, HashMap<String, Object> data) {
                // 订单创建成功后，用订单的支付数据开始支付
                if (resultCode == 0) {
                    startPay(data);
                } else {
                    onPayed(PayResultStatus.Failed, resultMsg, data);
                }
            }
        };
    }
}
