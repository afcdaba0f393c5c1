package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

/**
 * 账号需要激活时（登录返回20114），在网页中打开服务端给的激活地址
 */
public class AccountToActive extends BaseDialog implements View.OnClickListener {
    private FrameLayout layout;
    private String activeUrl;

    public AccountToActive(Context context, String activeUrl) {
        super(context, null);
        this.activeUrl = activeUrl;
        layout = findFrameLayoutByName("ct108_account_active");
        setOnClickListener(layout, "shutdown_dialog", this);
    }

    public void Show() {
        WebView webView = (WebView) findViewByName(layout, "ct108_webView1");
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(activeUrl);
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
