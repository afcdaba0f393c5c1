// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): result of opening the authorization page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
