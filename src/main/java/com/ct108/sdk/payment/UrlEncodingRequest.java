/*
 * A request whose body is the string form of its request data, sent with the global user headers
 * when those exist.
 */
package com.ct108.sdk.payment;

import com.ct108.sdk.core.RequestGlobalData;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.BaseRequest;

import java.util.Map;

/**
 * 类描述：urlencoding参数请求处理类 
 */
public class UrlEncodingRequest<ResponseData> extends BaseRequest<String,ResponseData> {
    public UrlEncodingRequest(String url,BaseListener<ResponseData> listener){
        super(url,listener);
        
        // Headers are read once, when the request is built; when the map is null, no headers are
        // set.
        Map<String,String> headerMap = RequestGlobalData.getInstance().getUserHeadersMap();
        if(null != headerMap){
            setRequestHeaders(headerMap);
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.cymevo.m.cthttp.request.BaseRequest#getBytesFromRequestData()
     */
    @Override
    public byte[] getBytesFromRequestData() {
        // No request data gives a null body; otherwise the text of toString is encoded in the
        // platform default charset.
        if(null == requestData){
            return null;
        }else{
            return requestData.toString().getBytes();
        }
    }
}
