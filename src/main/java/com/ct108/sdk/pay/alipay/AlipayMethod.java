package com.ct108.sdk.pay.alipay;

import android.content.Context;

import com.ct108.sdk.pay.AppPayMethod;
import com.ct108.sdk.payment.common.PayCenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Alipay app pay: there is no Alipay client here, so the order's pay data goes
 * to the billing service's sync callback, and its answer (paid or not) is the pay result.
 */
public class AlipayMethod extends AppPayMethod {

    private static final String WAY_OP = "way_app_alipay";

    public AlipayMethod(Context context, PayCenter.PayResponse payResponse) {
        super(context, payResponse);
    }

    // 支付宝支付，hm为订单的支付数据
    @Override
    protected void putClientData(JSONObject postJson, HashMap<String, Object> payOrderInfo) throws JSONException {
        postJson.put("ClientContent", payOrderInfo.get("res_client_content"));
        postJson.put("ClientSignType", payOrderInfo.get("res_client_sign_type"));
    }

    @Override
    public String getWayOpName() {
        return WAY_OP;
    }
}
