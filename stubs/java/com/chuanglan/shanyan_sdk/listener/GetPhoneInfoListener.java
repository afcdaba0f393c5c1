// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): result of the phone-number pre-fetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
