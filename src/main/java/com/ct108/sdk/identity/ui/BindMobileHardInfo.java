package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;

/**
 * 绑定离线密码（手机硬件信息）：在网页中打开账号服务的绑定页面
 */
public class BindMobileHardInfo extends BaseDialog implements View.OnClickListener {
    private FrameLayout layout;

    public BindMobileHardInfo(Context context) {
        super(context, null);
        layout = findFrameLayoutByName("ct108_bind_mobile_info");
        setOnClickListener(layout, "shutdown_dialog", this);
    }

    public void Show() {
        String url = Uri.parse(RequestHelper.getInstance().getBindHardInfoUrl()).buildUpon()
                .appendQueryParameter("UserID", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))
                .appendQueryParameter("AccessToken", IdentityManager.getInstance().getUserIdentity().getAccessToken())
                .build().toString();
        WebView webView = (WebView) findViewByName(layout, "ct108_webView1");
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        dialog = Utility.createAlertDialog(context, layout);
        dialog.show();
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
