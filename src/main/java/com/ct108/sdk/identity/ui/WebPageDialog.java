package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

/**
 * 在网页中打开一个地址的对话框：布局中有网页控件ct108_webView1和关闭按钮shutdown_dialog
 */
public abstract class WebPageDialog extends BaseDialog implements View.OnClickListener {
    private FrameLayout layout;

    public WebPageDialog(Context context, String layoutName) {
        // Passes a null dialogString, so a web page dialog has no back navigation and can only be
        // closed.
        super(context, null);
        layout = findFrameLayoutByName(layoutName);
        setOnClickListener(layout, "shutdown_dialog", this);
    }

    /**
     * 在网页控件中打开url并显示对话框
     */
    protected void show(String url) {
        WebView webView = (WebView) findViewByName(layout, "ct108_webView1");
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser. JavaScript is enabled for the page.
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
}
