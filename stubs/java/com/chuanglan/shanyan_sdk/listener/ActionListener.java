// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): clicks on the authorization page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int actionType, int code, String message);
}
