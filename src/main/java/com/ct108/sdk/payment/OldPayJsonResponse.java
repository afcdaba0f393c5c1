/*
 * Turns the HTTP library's JSON listener into two callbacks for responses that report status in a
 * return_code field. A return_code of 1 goes to onSucceed with the whole result. Any other code,
 * and any transport error, goes to onFailed with a code and a message.
 */
package com.ct108.sdk.payment;

import android.text.TextUtils;

import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

/**
 * 类描述：Tcy-365 Json返回数据解析基类
 */
public abstract class OldPayJsonResponse implements BaseListener.Listener<JSONObject> {
    /* (non-Javadoc)
     * @see com.cymevo.m.cthttp.listener.BaseListener.Listener#onSuccess(java.lang.Object, com.cymevo.m.cthttp.response.BaseResponse)
     */
    @Override
    public void onSuccess(JSONObject result,BaseResponse response) {
        // A missing or non-integer return_code defaults to -1 and takes the same path as an
        // explicit -1, which gets the generic REQUEST_FAILED text and ignores return_msg.
        int returnCode = result.optInt("return_code", -1);
        if (1 == returnCode) {
            onSucceed(result,response);
        } else {
            if(-1 == returnCode){
                onFailed(returnCode, StringUtil.getString(R.string.REQUEST_FAILED));
            }else{
                // For example, return_code 0 with an empty return_msg gives onFailed(0,
                // REQUEST_FAILED text).
                String returnMsg = result.optString("return_msg");
                if (TextUtils.isEmpty(returnMsg)) {
                    returnMsg = StringUtil.getString(R.string.REQUEST_FAILED);
                }
                onFailed(returnCode, returnMsg);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.cymevo.m.cthttp.listener.BaseListener.Listener#onError(int, java.lang.Exception, com.cymevo.m.cthttp.response.BaseResponse)
     */
    @Override
    public void onError(int errorCode, Exception error,BaseResponse response) {
        // The library error code is passed on and the exception is dropped.
        onFailed(errorCode, StringUtil.getString(R.string.REQUEST_FAILED));
    }

    /**
     * 请求失败时调用，nNetResult为返回码或错误码
     */
    public abstract void onFailed(int nNetResult, String netResultDes);

    /**
     * 服务器返回数据时调用
     * 请开发者自行把JsonObject解析出来
     *
     * @param result 请求成功返回的结果，json对象
     */
    public abstract void onSucceed(JSONObject result,BaseResponse response);
}
