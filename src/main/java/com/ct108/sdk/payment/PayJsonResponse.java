/*
 * Turns the HTTP library's JSON listener into callbacks for responses with Code, Message and Data
 * fields. Code 0 passes only the Data object to onSucceed. Any other code passes the code and
 * Message to onFailure, and transport errors reach onFailure with a generic request-failed text.
 */
package com.ct108.sdk.payment;

import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

/**
 * 类描述：Tcy-365 支付请求返回处理基类
 */
public abstract class PayJsonResponse implements BaseListener.Listener<JSONObject> {
    /* (non-Javadoc)
     * @see com.cymevo.m.cthttp.listener.BaseListener.Listener#onSuccess(java.lang.Object, com.cymevo.m.cthttp.response.BaseResponse)
     */
    @Override
    public void onSuccess(JSONObject result,BaseResponse response) {
        // A missing Code defaults to -1002, so such a reply fails. A missing Message becomes an
        // empty string, and a missing Data makes optJSONObject return null, which onSucceed then
        // receives.
        int errCode = result.optInt("Code", -1002);
        String warn = result.optString("Message");
        JSONObject data = result.optJSONObject("Data");
        if (errCode == 0) {
            onSucceed(data);
        }else{
            onFailure(errCode, warn);
        }
    }

    /* (non-Javadoc)
     * @see com.cymevo.m.cthttp.listener.BaseListener.Listener#onError(int, java.lang.Exception, com.cymevo.m.cthttp.response.BaseResponse)
     */
    @Override
    public void onError(int errorCode, Exception error,BaseResponse response) {
        // The library error code is passed on with the generic text, and the exception is dropped.
        onFailure(errorCode, StringUtil.getString(R.string.REQUEST_FAILED));
    }

    /**
     * 请求成功时调用
     *
     * @param parsed 请求成功返回的结果，json对象
     */
    public abstract void onSucceed(JSONObject parsed);
    /**
     * 请求失败时调用
     *
     */
    public abstract void onFailure(int code, String warn);
}
