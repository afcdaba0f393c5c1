/*
 * Shows the page at a card item's link in an embedded WebView, sizing the card from the item's
 * width and height. The WebView is configured once at construction. Its client keeps same-host
 * links inside the card, sends other links to an outside activity and swaps in a reload panel on
 * load errors, while a chrome client drives the progress bar. currentUrl is shared by setData, the
 * reload button and the host check. Downloads are handed off through a view intent.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;

import java.util.Map;

/**
 * 富文本的card
 */
public class WebviewCard extends BaseCard implements DownloadListener {
    private ProgressBar progressBar;
    private WebView webView;
    private TextView reloadBtn;
    private LinearLayout reloadLL;
    private RelativeLayout reloadRL;

    /**
     * Dip value subtracted from the screen width to get the card's content width.
     */
    private final int paddingWidth = 24;
    /**
     * Content width in pixels, computed once in initView; setData scales the item's height by it.
     */
    private int width;
    Map<String, String> headerMap;
    /**
     * Set by onReceivedError and cleared by the reload button. While it is set, reaching 100
     * percent progress does not reveal the WebView again.
     */
    private boolean isError = false;
    private String interfaceName = "HtmlInterface";
    /**
     * URL last passed to loadUrl by setData. It is empty until the first bind, which makes
     * isCardHost return false for every link.
     */
    private String currentUrl = "";
    /**
     * Item height from the last bind, used to skip resizing when it is unchanged.
     */
    private int mHeight = 0;

    public WebviewCard(Context context) {
        super(context);
        initCard();
    }

    public WebviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard();
    }

    public WebviewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard();
    }

    /**
     * initView must run first, since initData attaches clients to the WebView that initView finds.
     */
    private void initCard() {
        initView();
        initData();
    }

    private void initView() {
        // Example: a 1080-pixel-wide screen at density 3 gives dip2px(24) = 72, so width is 1008.
        width = Utils.displayMetrics().widthPixels - PxUtils.dip2px(paddingWidth);
        LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_webviewcard, this, true);
        webView = findViewById(R.id.wv_base);
        progressBar = findViewById(R.id.myProgressBar);
        reloadBtn = findViewById(R.id.btn_reload);
        reloadRL = findViewById(R.id.rl_reload);
        reloadLL = findViewById(R.id.ll_reload);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (!RequestUtils.IS_RELEASE) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(2);

        if (Build.VERSION.SDK_INT >= 14) {
            webView.getSettings().setTextZoom(100);
        }

    }

    /**
     * A repeated bind with the same non-empty link skips loadUrl, so the page is not reloaded.
     * "".endsWith(currentUrl) is true only while currentUrl is empty, so the first bind always
     * loads.
     */
    public void setData(HomePageCardItem mHomePageCardItem) {
        if (null == mHomePageCardItem) {
            return;
        }
        if (!"".endsWith(currentUrl) && currentUrl.equals(mHomePageCardItem.link)) {

        } else {
            webView.loadUrl(mHomePageCardItem.link, ApiManager.getHallApi().setHeader(ApiManager.getHallApi().getRequestHeader()));
            currentUrl = mHomePageCardItem.link;
        }
        this.mHomePageCardItem = mHomePageCardItem;

        // Resizes only when the item height changed; a width change alone is not noticed. Example:
        // height 300 and item width 600 with width 1008 gives 300 * 1008 / 600 = 504 pixels in
        // integer arithmetic. A zero item width collapses the card instead of dividing by zero.
        if (mHeight != mHomePageCardItem.height) {
            if (mHomePageCardItem.width != 0) {
                refreshMyGameViewHeight(mHomePageCardItem.height * width / mHomePageCardItem.width);
            } else {
                refreshMyGameViewHeight(0);
            }
            mHeight = mHomePageCardItem.height;
        }

    }

    private void initData() {
        // These headers are built once and reused for same-host links, while setData and the
        // reload button build fresh headers for each load.
        headerMap = ApiManager.getHallApi().setHeader(ApiManager.getHallApi().getRequestHeader());

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webView == null) {
                    return false;
                }
                LogUtil.i("tester", "shouldOverrideUrlLoading:" + url);
                // Any URL containing tel: is swallowed: returning true stops the WebView from
                // loading it, and nothing else opens it.
                if (url.contains("tel:")) {
                    return true;
                }
                // Example: with currentUrl on host abc, a link to ABC/page loads in the card with
                // headerMap. A link to host xyz goes to an ACTION_VIEW intent, and a link no
                // activity can handle is only logged.
                if (isCardHost(url)) {
                    view.loadUrl(url, headerMap);
                } else {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.i("tester", "no activity for:" + url);
                    }
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                LogUtil.i("tester", "onPageFinished");
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (webView == null) {
                    return;
                }
                LogUtil.i("tester", "onReceivedSslError");
                // Cancelling stops loading the page that raised the certificate error; no reload
                // panel is shown in this case.
                sslErrorHandler.cancel();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView == null) {
                    return;
                }
                // The reload tap clears isError and reloads currentUrl. The WebView reappears only
                // when onProgressChanged later reaches 100 with a network available.
                isError = true;
                reloadRL.setVisibility(View.VISIBLE);
                reloadLL.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                reloadBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        isError = false;
                        webView.loadUrl(currentUrl, ApiManager.getHallApi().setHeader(ApiManager.getHallApi().getRequestHeader()));
                        reloadLL.setVisibility(View.GONE);
                    }
                });
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                LogUtil.d("tester + webview progress : " + newProgress);
                if (WebviewCard.this.webView == null) {
                    return;
                }
                // At 100 the bar always hides, but the page is revealed only if no error was
                // recorded and NetUtils reports a network; otherwise the reload panel stays.
                if (newProgress == 100) {
                    WebviewCard.this.progressBar.setVisibility(View.GONE);
                    if ((!WebviewCard.this.isError) && (NetUtils.hasNetWork())) {
                        WebviewCard.this.reloadRL.setVisibility(View.GONE);
                        WebviewCard.this.webView.setVisibility(View.VISIBLE);
                        WebviewCard.this.isError = false;
                    }
                } else {
                    // Below 100, the bar is made visible again if an earlier page finished and hid
                    // it.
                    if ((View.INVISIBLE == WebviewCard.this.progressBar.getVisibility()) || (View.GONE == WebviewCard.this.progressBar.getVisibility()))
                        WebviewCard.this.progressBar.setVisibility(View.VISIBLE);
                    WebviewCard.this.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        // The cast requires the card to be created with an Activity context.
        addWebImageShow((Activity) mContext, webView);
        webView.setDownloadListener(this);
    }

    /**
     * Compares hosts case-insensitively. A currentUrl with no host returns false, which sends
     * every link out of the card.
     */
    private boolean isCardHost(String url) {
        String cardHost = Uri.parse(currentUrl).getHost();
        String host = Uri.parse(url).getHost();
        return cardHost != null && cardHost.equalsIgnoreCase(host);
    }

    @SuppressLint("JavascriptInterface")
    private void addWebImageShow(Activity activity, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        ApiManager.getHallApi().addJavascriptInterface((Activity) mContext, webView, null, null,
                null, interfaceName);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
}
