/*
 * Reports a give-goods outcome as a success flag, message and action id, or separately as an error
 * code.
 */
package com.uc108.mobile.api.hall.widget.flowerview;

public interface GiveGoodsListener {
    public void onResult(boolean isSuccess, String resultMessage, int giftActionId);

    public void onError(int errorCode);
}
