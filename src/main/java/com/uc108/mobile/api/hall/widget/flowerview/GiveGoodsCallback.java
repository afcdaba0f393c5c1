/*
 * Single callback reporting a give-goods result as an integer code plus message.
 */
package com.uc108.mobile.api.hall.widget.flowerview;

public interface GiveGoodsCallback {

    public void onResult(int resultCode, String resultMessage);
}
