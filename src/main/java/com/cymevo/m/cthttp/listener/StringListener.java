/*
 * Passes the response body through unchanged as the result, for callers that parse it themselves,
 * as DomainManager does.
 */
package com.cymevo.m.cthttp.listener;

/**
 * string类型的解析器
 */
public class StringListener extends BaseListener<String> {

    public StringListener() {
    }

    public StringListener(Listener<String> listener) {
        super(listener);
    }

    @Override
    public String parseContent(String responseContentString) throws Exception {
        return responseContentString;
    }
}
