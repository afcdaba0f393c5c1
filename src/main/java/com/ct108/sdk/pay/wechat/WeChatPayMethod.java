package com.ct108.sdk.pay.wechat;

import android.content.Context;

import com.ct108.sdk.pay.AppPayMethod;
import com.ct108.sdk.payment.common.PayCenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the WeChat app pay: there is no WeChat client here, so the order's pay data goes
 * to the billing service's sync callback, and its answer (paid or not) is the pay result.
 */
public class WeChatPayMethod extends AppPayMethod {

    private static final String WAY_OP = "way_app_weixin";

    public WeChatPayMethod(Context context, PayCenter.PayResponse payResponse) {
        super(context, payResponse);
    }

    // 微信支付，hm为订单的支付数据
    @Override
    protected void putClientData(JSONObject postJson, HashMap<String, Object> payOrderInfo) throws JSONException {
        postJson.put("ClientPrepayId", payOrderInfo.get("res_client_prepay_id"));
    }

    @Override
    public String getWayOpName() {
        return WAY_OP;
    }
}
