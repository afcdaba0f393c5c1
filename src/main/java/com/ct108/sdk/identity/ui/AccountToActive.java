package com.ct108.sdk.identity.ui;

import android.content.Context;

/**
 * 账号需要激活时（登录返回20114），在网页中打开服务端给的激活地址
 */
public class AccountToActive extends WebPageDialog {
    private String activeUrl;

    public AccountToActive(Context context, String activeUrl) {
        super(context, "ct108_account_active");
        this.activeUrl = activeUrl;
    }

    /**
     * Capital S; BaseDialog has no show(), and show(String) loads the URL and opens the dialog.
     */
    public void Show() {
        show(activeUrl);
    }
}
