package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.net.Uri;

import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;

/**
 * 绑定离线密码（手机硬件信息）：在网页中打开账号服务的绑定页面
 */
public class BindMobileHardInfo extends WebPageDialog {

    public BindMobileHardInfo(Context context) {
        super(context, "ct108_bind_mobile_info");
    }

    public void Show() {
        // Reads the user id and access token when Show() is called, so a logged-in user is
        // required. appendQueryParameter encodes both values.
        String url = Uri.parse(RequestHelper.getInstance().getBindHardInfoUrl()).buildUpon()
                .appendQueryParameter("UserID", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))
                .appendQueryParameter("AccessToken", IdentityManager.getInstance().getUserIdentity().getAccessToken())
                .build().toString();
        show(url);
    }
}
