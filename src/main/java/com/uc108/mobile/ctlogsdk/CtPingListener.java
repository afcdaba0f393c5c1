package com.uc108.mobile.ctlogsdk;

import tcy.log.sdk.model.beans.PingInfo;

/**
 * Receives the outcome of a ping: resultCode is SUCCESS or FAIL, with errMsg on failure and info
 * on success.
 */
public interface CtPingListener {
    int SUCCESS = 0;
    int FAIL = -1;

    /**
     * Ping完成回调接口
     *
     * @param resultCode 返回码:
     *                   {@link #SUCCESS},
     *                   {@link #FAIL}
     *                   <br>
     * @param errMsg     失败信息，失败时存在
     * @param info       PING操作结果信息，成功时存在
     */
    void onComplete(int resultCode, String errMsg, PingInfo info);
}
