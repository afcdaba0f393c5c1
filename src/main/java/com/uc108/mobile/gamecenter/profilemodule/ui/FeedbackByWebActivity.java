/*
 * Opens a feedback web page in a WebView, loading a URL that carries the user id, a device hash,
 * device and app details, and a signature. The WebView client keeps every link inside the view. On
 * a load error it switches to a bundled error page, passing the failing URL as a query parameter.
 * The back button finishes with a custom exit animation.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.net.URLEncoder;

public class FeedbackByWebActivity extends BaseActivity {

    private ImageButton mBackIBtn;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackbyweb);
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled for the page, and a plain WebChromeClient is set.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.e("url:"+url);
                // Loading the URL in the same view and returning true keeps navigation inside the
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    LogUtil.e("onReceivedError:"+errorCode+" description:"+description+" failingUrl:"+failingUrl);
                        // The failing URL is URL-encoded with the GBK charset into the error
                        // page's url parameter. An encoding exception is caught and logged, and
                        // the superclass handler still runs.
                        view.loadUrl("file:///android_asset/error.html?url=" +URLEncoder.encode(failingUrl,"GBK"));
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        mWebView.loadUrl(buildUrl());

        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the closing uses these enter and exit animations.
                overridePendingTransition(R.anim.activity_stay,R.anim.activity_finsh);
            }
        });
    }

    private String buildUrl() {
        // The device hash is the MD5 of the IMEI, system id and wifi values joined in this order;
        // changing the order changes every hash.
        String hardSign = UserUtils.getImei() + UserUtils.getSystemId() + UserUtils.getWifi();
        hardSign = Utils.md5(hardSign);
        // A fixed game id is sent with every feedback request.
        int gameId = 3001;
        // Parameters are appended to the feedback base URL from RequestUtils, with Uri.Builder
        // handling their encoding.
        Uri.Builder builder = Uri.parse(RequestUtils.getFeedbackUrl()).buildUpon();
        builder.appendQueryParameter("gameid", String.valueOf(gameId))
                .appendQueryParameter("uid", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))
                .appendQueryParameter("hardsign", hardSign)
                .appendQueryParameter("sign", Utils.md5(ProfileManager.getInstance().getUserProfile().getUserId()+hardSign+"FEEDBACK_SIGN_SECRET").toLowerCase())
                .appendQueryParameter("model",Build.MODEL)
                .appendQueryParameter("brand",Build.BRAND)
                .appendQueryParameter("system","Android")
                .appendQueryParameter("sysver",Build.VERSION.SDK)
                .appendQueryParameter("gamever",String.valueOf(PackageUtilsInCommon.getVersionName()));
        Uri builderUrl=builder.build();

        LogUtil.e("cdh versionname: "+String.valueOf(PackageUtilsInCommon.getVersionName())+"  chd versioncode: "+String.valueOf(PackageUtilsInCommon.getVersionCode()));
        LogUtil.e("weburi:"+builderUrl.toString());
        return builderUrl.toString();
    }

}
