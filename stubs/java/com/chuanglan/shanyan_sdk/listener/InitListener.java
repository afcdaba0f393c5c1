// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): result of OneKeyLoginManager.init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
