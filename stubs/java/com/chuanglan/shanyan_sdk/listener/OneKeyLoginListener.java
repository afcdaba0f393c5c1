// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): result of a one-key login on the authorization page.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
