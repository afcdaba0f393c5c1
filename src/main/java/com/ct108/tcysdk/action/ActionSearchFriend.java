package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionSearchFriend implements MCallBack {

    protected OnActionGetListener listener;

    public ActionSearchFriend(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void searchFriend(String key) {
        // A null key fails at once without sending a request. Any other key is trimmed first.
        if (key == null) {
            this.listener.onActionGetCompleted(false, "关键字为空", null);
            return;
        }
        Requests.searchFriend(key.trim(), this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        boolean result = (code == 0) ? true : false;

        // Codes -1002 and -1003 get a network-failure message. Otherwise a missing or empty
        // UserDataBySearch list gets a not-found message even when the code is 0, while the
        // success flag still follows the code alone.
        if ((code == -1002) || (code == -1003)) {
            msg = "网络请求失败";
        } else if (data == null || (data.get("UserDataBySearch") == null)
                || ((ArrayList) data.get("UserDataBySearch")).isEmpty()) {
            msg = "对不起，搜索不到你的好友";
        }

        if (this.listener != null) {
            this.listener.onActionGetCompleted(result, msg, data);
        }

    }
}
