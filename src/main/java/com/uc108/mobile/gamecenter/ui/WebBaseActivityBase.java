/*
 * Hosts a web page inside an embedded WebView and links page scripts to app features: game
 * download state, photo pick, crop and upload, share results, city changes and payment results. A
 * subclass is expected to call initUrl, then initView, then initListener, then initData, because
 * each step reads fields the one before it fills: the URL and title, then the views, then the web
 * view itself. registerBroadcastReceiver is an optional extra step that pushes download and city
 * events into the page. Page requests carry the hall request headers, and their cookies are bound
 * to the host of the starting URL. Activity results from the camera, gallery, crop and payment
 * screens are routed back to the page through the same web view.
 */
package com.uc108.mobile.gamecenter.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.ctwebview.view.CtWebview;
import com.cymevo.m.hallhomemodule.ui.ShareJumpActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.CustomH5InterfaceListener;
import com.uc108.mobile.gamecenter.util.H5ForAppImpl;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for in-app web pages. It also receives download requests from the page and hands
 * each one to the system as a view intent, so nothing is downloaded inside the app.
 */
public class WebBaseActivityBase extends BaseActivity implements DownloadListener {

    /**
     * Created in initData and set to null in onDestroy. Every asynchronous callback below checks
     * for null first, so events that arrive after destroy are dropped.
     */
    protected CtWebview webView;
    /**
     * Starting page URL, filled by initUrl. Its host is the one used for cookie scoping in
     * isSameHost, setCookie and setHeader.
     */
    protected String url = "";

    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;

    protected EmptyView mEmptyView;

    protected RelativeLayout rlToolbar;
    protected ImageButton mBackIBtn;
    protected TextView toolBarTV;
    private ProgressBar progressBar;
    /**
     * Set by onReceivedError and read when progress reaches 100. It stops the error view from
     * being hidden for a load that failed, and it is reset after each completed load.
     */
    private boolean isError = false;
    protected String toolBarName;
    /**
     * Read from the intent in initUrl.
     */
    private String code;

    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * thread that constructed the activity. The upload callbacks use it to reach the views from
     * that thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Name under which customH5InterfaceListener is exposed to page JavaScript.
     */
    private String interfaceName = "HtmlInterface";
    String province;
    String city;
    String district;
    /**
     * Path of the file that the crop screen writes to. startPhotoZoom sets it, and the PHOTO_CROP
     * result uploads it only while it is non-empty.
     */
    protected String finalImagePath = "";
    /**
     * Request codes used by onActivityResult to tell camera capture, gallery pick and crop results
     * apart.
     */
    public static final int CAMERA_TAKE = 0;
    public static final int CAMERA_SELECT = 1;
    public static final int PHOTO_CROP = 3;
    /**
     * Output file of a camera capture. It must be set before a CAMERA_TAKE result arrives, because
     * that branch builds a File from it.
     */
    public String imagePath;
    public String pickPhotoPath;
    /**
     * When true, an APK install event reloads the current page before the installed-game list is
     * sent to it.
     */
    public boolean isRefresh = true;
    private static final String RES_CODE = "success";
    private static final String API_CODE = "api_code";
    private static final String MSG_CODE = "msg";
    private static final int QQ_CODE = 1;
    private static final int WEIXIN_CODE = 11;

    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private CustomH5InterfaceListener customH5InterfaceListener;
    private Subscriber<String> h5setCitySubscriber;
    private IsShareToWxBroadcastReceiver isShareToWxBroadcastReceiver;
    /**
     * Headers sent with every loadUrl made here. After initData it is the header map with a Domain
     * part added to its Cookie value.
     */
    Map<String, String> headerMap;

    /**
     * Intent extra keys. When TYPE_URL is absent, initUrl falls back to the extras "3" and
     * "foundname".
     */
    public static final String TYPE_URL = "webviewUrl";
    public static final String TYPE_ISFROMNEWNEWSLETTER = "type_isfromnewnewsletter";
    public static final String TYPE_TOOLBARNAME = "toolBarName";
    public static final String TYPE_FULLSCREEN = "fullscreen";

    /**
     * Together with mUrlRepeatCount, it lets onKeyDown notice when going back does not leave the
     * current URL.
     */
    private String mLastLoadUrl;
    private int mUrlRepeatCount = 0;
    private boolean isFromXiaoyaoyou = false;
    private boolean isOpenGameAggregation = ApiManager.getGameAggregationApi().isOpenGameAggregation();
    /**
     * Keeps the onActive callbacks from firing on the first resume, so they fire only when the
     * user returns to the page.
     */
    private boolean isFirstResume = true;
    /**
     * Must be set through setUpdateUIListener before initData runs, because addWebImageShow passes
     * the value held at that moment to both page bridges.
     */
    private UpdateWebViewUI mUpdateWebViewUIListener;
    private boolean isFromNewnewsletterDialog = false; // 是否来着newnewsletter的对话框
    private H5ForAppImpl H5Listenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkFrom();
    }

    /**
     * Launches flagged with "is_from_xiaoyaoyou" pause DialogUtil for the activity's lifetime.
     * onDestroy turns it back on for the same launches only.
     */
    private void checkFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromXiaoyaoyou = intent.getBooleanExtra("is_from_xiaoyaoyou", false);

            if (isFromXiaoyaoyou) {
                DialogUtil.stopShow();
            }
        }
        LogUtil.d("thmUrlTest" + "checkFrom isFromXiaoyaoyou = " + isFromXiaoyaoyou);
    }

    /**
     * Two intent layouts are accepted. The TYPE_URL and TYPE_TOOLBARNAME keys come first, and the
     * "3" and "foundname" keys are the fallback. The "code" extra is read either way, and the URL
     * can stay null, which initData treats as a reason to finish.
     */
    protected void initUrl() {

        Intent intent = getIntent();
        if (intent.getStringExtra(TYPE_URL) != null) {
            url = intent.getStringExtra(TYPE_URL);
            toolBarName = intent.getStringExtra(TYPE_TOOLBARNAME);
            code = intent.getStringExtra("code");
        } else {
            url = intent.getStringExtra("3");
            toolBarName = intent.getStringExtra("foundname");
            code = intent.getStringExtra("code");
        }

        //判断newnewsletter是否从对话框跳过来的，如果是 比如点击取消 返回到newnewsletter
        isFromNewnewsletterDialog = intent.getBooleanExtra(TYPE_ISFROMNEWNEWSLETTER, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The custom interface's onActive fires only on resumes after the first. H5Listenter gets
        // its resume notice on every resume, plus tcy_onActive on the later ones.
        if (customH5InterfaceListener != null && !isFirstResume) {
            customH5InterfaceListener.onActive();
        }
        if (H5Listenter != null) {
            H5Listenter.onActivityOnresume(null, null);
            if (!isFirstResume) {
                H5Listenter.tcy_onActive(null, null);
            }
        }

        // Cleared only after both listeners have been called, so the first resume is still treated
        // as first inside the checks above.
        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (H5Listenter != null) {
            H5Listenter.tcy_onActivityPaused(null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches DialogUtil.stopShow in checkFrom, so dialogs come back when the launch that
        // paused them ends.
        if (isFromXiaoyaoyou) {
            DialogUtil.startShow();
        }

        // The view is detached from its parent before destroy is called. The field is then nulled,
        // so late callbacks that check for null do nothing.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        try {
            // All cookies in the web cookie store are removed and synced, not just the ones this
            // page set. The unsubscribe sits in the same try, so a failure in either step is only
            // logged.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            EventBusManager.unregister("SETCITY_TOH5", h5setCitySubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens on the local broadcast manager for the share-result action that
     * IsShareToWxBroadcastReceiver turns into page calls. toolBarName must already be set by
     * initUrl.
     */
    protected void initView() {
        isShareToWxBroadcastReceiver = new IsShareToWxBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("COM_SHARETO_WX");
        BroadcastManager.getInstance().registerLocalReceiver(this, isShareToWxBroadcastReceiver, filter2);

        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        toolBarTV = (TextView) findViewById(R.id.toolbar_tv);
        toolBarTV.setText(toolBarName);

        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);

        rlToolbar = (RelativeLayout) findViewById(R.id.toolbar_rl);
        // The toolbar's visibility is changed only when the intent carries the fullscreen extra.
        // Without it, the layout's own visibility stays as it is.
        if (getIntent().hasExtra(TYPE_FULLSCREEN)) {
            boolean fullscreen = getIntent().getBooleanExtra(TYPE_FULLSCREEN, false);
            rlToolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
    }

    protected void initListener() {
        // Back button. A launch from the newsletter dialog reopens the newsletter center before
        // finishing, and both paths close with the same exit animation.
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //newnewsletter跳转来的话，关闭h5的时候回到newnewsletter列表
                if (isFromNewnewsletterDialog) {
                    ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
                }
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });
    }

    /**
     * Configures the web view, installs the navigation and progress clients and the JavaScript
     * bridges, then loads url with the hall headers. It needs initView to have run, because it
     * uses mEmptyView, progressBar and toolBarTV.
     */
    protected void initData() {

        LogUtil.i("zht", "url:" + url);

        mEmptyView.setNoLoading();
        webView = (CtWebview) findViewById(R.id.wv_base);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked until progress reaches 100 in onProgressChanged, so the page
        // text can show before its images.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        if (!RequestUtils.IS_RELEASE) {
            CtWebview.setWebContentsDebuggingEnabled(true);
        }

        // A fixed 100 percent text zoom keeps page text from following the system font-size
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setTextZoom(100);
        }

        headerMap = CommonUtil.setHeader(HallRequestManager.getInstance().getHeaderMap());

        // A null URL ends the activity. The web view has already been found and configured at this
        // point, but no clients are attached yet.
        if (url == null) {
            finish();
            return;
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                if (webView == null) {
                    return false;
                }
                LogUtil.i("zht", "shouldOverrideUrlLoading:" + url);
                // Any URL containing "tel:" is consumed and does nothing.
                if (url.contains("tel:")) {
                    return true;
                }
                try {
                    if (url.startsWith("http:") || url.startsWith("https")) {
                        view.loadUrl(url, headerMap);
                    } else {
                        // Links in other schemes go to the system as a view intent. If starting
                        // that intent throws, for example because no app handles the scheme, false
                        // leaves the link to the web view.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("zht", "onPageFinished");
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                if (view == null) {
                    return;
                }
                LogUtil.i("zht", "onReceivedSslError");
                // The load is cancelled on any SSL certificate error, so such pages are never
                // shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, final String failingUrl) {
                if (WebBaseActivityBase.this.webView == null) {
                    return;
                }
                LogUtil.i("zht", "onReceivedError");
                // Flags the error so that the progress-100 handler leaves the error view visible.
                // The retry button reloads the exact URL that failed, not the starting URL.
                isError = true;
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebBaseActivityBase.this.webView.loadUrl(failingUrl, headerMap);
                        mEmptyView.setNoLoading();
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The request is wrapped before it goes to the base implementation. When its URL
                // is read, the cookies are written for URLs on the starting page's host, and its
                // headers are replaced with headerMap.
                return super.shouldInterceptRequest(webView, new WebResourceRequest() {
                    @Override
                    public Uri getUrl() {
                        Uri uri = webResourceRequest.getUrl();

                        if (isSameHost(uri.toString())) {
                            setCookie(headerMap, uri.toString());
                        }

                        return uri;
                    }

                    @Override
                    public boolean isForMainFrame() {
                        return webResourceRequest.isForMainFrame();
                    }

                    @Override
                    public boolean hasGesture() {
                        return webResourceRequest.hasGesture();
                    }

                    @Override
                    public String getMethod() {
                        return webResourceRequest.getMethod();
                    }

                    @Override
                    public Map<String, String> getRequestHeaders() {
                        return headerMap;
                    }

                    @Override
                    public boolean isRedirect() {
                        // Every wrapped request reports that it is not a redirect, whatever the
                        // original request said.
                        return false;
                    }
                });
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                LogUtil.d("cdh + webview progress : " + newProgress);
                if (WebBaseActivityBase.this.webView == null) {
                    return;
                }
                // At 100 the bar is hidden and images are unblocked. The error view is hidden only
                // if no error was flagged and the network is up, and then isError is cleared for
                // the next load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.getSettings().setBlockNetworkImage(false);
                    if (!isError && NetUtils.hasNetWork()) {
                        mEmptyView.setVisibility(View.GONE);
                    }

                    isError = false;
                } else {
                    // Below 100 the bar is made visible again if a previous load hid it, so each
                    // new navigation shows its progress.
                    if (View.INVISIBLE == progressBar.getVisibility() || View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the intent gave no toolbar name.
                if (TextUtils.isEmpty(toolBarName)) {
                    toolBarTV.setText(title);
                }
            }
        });

        // The JavaScript bridges are installed here, before the first load, so the page can call
        // them from its first script.
        addWebImageShow(mContext, webView);
        webView.setDownloadListener(this);

        // With no network, the error view is shown with a reload action. The load below is still
        // attempted.
        if (!NetUtils.hasNetWork()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(url, headerMap);
                    mEmptyView.setNoLoading();
                }
            });
        }

        // Cookie中追加当前页面域名作为domain
        Map<String, String> headers = HallRequestManager.getInstance().getHeaderMap();
        // setHeader edits the map it is given and returns that same map. As a result, headers and
        // headerMap refer to one map here, and the cookies set next include the added Domain part.
        headerMap = setHeader(headers);
        setCookie(headers, url);
        webView.loadUrl(url, headerMap);

        LogUtil.d("cdh x5core " + webView.getX5WebViewExtension());

    }

    /**
     * 返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the page history. Each press records the URL it left, and when a
        // press finds the view still on that URL, the count goes up. For example, leave B, get
        // sent back to B, press again: the count becomes 1 and goBack runs. At the next press on B
        // the count reaches 2, and the key is passed to the default handling. A differing URL
        // resets the count to 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            if (!TextUtils.isEmpty(mLastLoadUrl) && mLastLoadUrl.equals(webView.getUrl())) {
                mUrlRepeatCount++;

                if (mUrlRepeatCount >= 2) {
                    if (isFromNewnewsletterDialog) {
                        ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
                    }

                    return super.onKeyDown(keyCode, event);
                }
            } else {
                mUrlRepeatCount = 0;
            }
            mLastLoadUrl = webView.getUrl();
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isFromNewnewsletterDialog) {
            //newnewsletter跳转来的话，关闭h5的时候回到newnewsletter列表
            ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Enables JavaScript and exposes two bridges. The custom interface object is added under
     * interfaceName, and H5ForAppImpl is registered as a handler. Its handleType is 1 when game
     * aggregation is off, and 2 or 3 depending on the channel when it is on.
     */
    private void addWebImageShow(final Activity activity, CtWebview webview) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        customH5InterfaceListener = new CustomH5InterfaceListener(mContext, webview, mUpdateWebViewUIListener, mEmptyView, toolBarTV);
        webview.addJavascriptInterface(customH5InterfaceListener, interfaceName);

        H5Listenter = new H5ForAppImpl(this, webview, mUpdateWebViewUIListener, mEmptyView, toolBarTV);

        int handleType = 1;
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            if (ApiManager.getGameAggregationApi().isTcyChannel()) {
                handleType = 2;
            } else {
                handleType = 3;
            }
        }
        webview.registerCtWebviewHandler(H5Listenter, handleType);


    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // The download URL is opened with a system view intent, so another app handles the file.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void setCornerStateByName(String name, boolean status) {
        if ("Hmrqd".equals(name)) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery pick: the picked URI is resolved to a file path, kept in pickPhotoPath, and sent
        // to a 500-pixel square crop.
        if (requestCode == CAMERA_SELECT && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            pickPhotoPath = getRealFilePath(this, uri);
            startPhotoZoom(uri, 500);
        }

        if (requestCode == CAMERA_TAKE) {
            if (resultCode == RESULT_OK) {

                // From API 24 the camera file has to be shared through the app's FileProvider,
                // using the authority package name plus ".fileprovider". A file URI is used on
                // older versions.
                if (Build.VERSION.SDK_INT >= 24) {
                    startPhotoZoom(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath)), 500);
                } else {
                    startPhotoZoom(Uri.fromFile(new File(imagePath)), 500);
                }
            }
        }
        // The crop result is uploaded only when startPhotoZoom has set an output path and the crop
        // screen reported success.
        if (requestCode == PHOTO_CROP && !finalImagePath.equals("")) {
            if (resultCode == RESULT_OK) {
                upH5Image(finalImagePath);

            }
        }
        // the result of the page's recharge, which the page asks for with tcy_isPaySuccessed
        if (requestCode == H5ForAppImpl.PAY_FOR_PRODUCT && data != null) {
            // A result with no data leaves the page's payment state unchanged.
            H5Listenter.setPayForProductSuccess(data.getBooleanExtra("PAY_FOR_PRODUCT_SUCCESS", false));
        }
    }

    /**
     * 通过uri获取文件的绝对路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Uploads the file at imagePath to cloud storage under the "Tcyapph5Image/" prefix, using the
     * current user's ID and token. The page is told the outcome through both the legacy global
     * functions and the tcy_setImagePath handler. The progress dialog is shown before the call and
     * dismissed in both outcome callbacks.
     */
    public void upH5Image(String imagePath) {
        showProgressDialog();

        CTCloudFds cloud = CTCloudFdsFactory.getCTCloudFdsInstance();

        cloud.setAppId(String.valueOf(10000));
        cloud.setUserId(ProfileManager.getInstance().getUserProfile().getUserId());
        cloud.setUserToken(ProfileManager.getInstance().getUserIdentity().getAccessTokenByGameID(10000));
        cloud.setIsDebug(!RequestUtils.IS_RELEASE);

        cloud.asyncUpload(imagePath, "Tcyapph5Image/", new CTUploadProcess() {

            @Override
            public void onUploading(String fileKey, int length, int total) {

            }

            @Override
            public void onSuccessed(final String fileName) {
                Log.e("AvatarUploader", "onSuccess: arg0:" + fileName);

                // Page and toast updates are posted to uiHandler so they run on the thread that
                // owns the views. A web view destroyed meanwhile is skipped.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebBaseActivityBase.this, "上传成功", Toast.LENGTH_LONG).show();
                        if (webView == null) {
                            return;
                        }
                        // The final character of the remote file URL is dropped, so "…/a.jpg/"
                        // becomes "…/a.jpg". The page then receives "localPath,remoteUrl" as a
                        // single string.
                        String remoteUrl = cloud.getRemoteFileUrl(fileName).substring(0, cloud.getRemoteFileUrl(fileName).length() - 1);
                        webView.loadUrl(" javascript:isUpImage('true')");
                        String imageValue = imagePath + "," + remoteUrl;
                        webView.loadUrl("javascript:showImg(\'" + imageValue + "\')");
                        webView.callHandler("tcy_setImagePath", imageValue);
                    }
                });

                dismissProgressDialog();
            }

            @Override
            public void onFailed(String fileKey, String error) {
                Log.e("AvatarUploader", "onFailure: arg0:" + fileKey + " arg1:" + error);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebBaseActivityBase.this, "上传失败", Toast.LENGTH_LONG).show();
                        if (webView == null) {
                            return;
                        }
                        webView.loadUrl("javascript:isUpImage('false')");
                        // On failure the handler receives an empty path, so the page can clear its
                        // pending image.
                        webView.callHandler("tcy_setImagePath", "");
                    }
                });
                dismissProgressDialog();
            }
        });
    }

    /**
     * Pushes every download lifecycle event to the page as JSON through tcy_setGameDownloadState.
     * It also subscribes to "SETCITY_TOH5" city changes. Call it after initData, or the events
     * arrive while webView is null and are dropped. onDestroy unsubscribes the city subscriber.
     */
    protected void registerBroadcastReceiver() {
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {

            @Override
            public void onNewDownload(DownloadTask task) {
                GameCacheManager.getInstance().getAppCache(task.getId());
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                // Builds the status, progress, game code and app type for the task. If the game
                // cache has no entry for the task ID, the field access throws and is caught, and
                // the page still gets whatever keys were set before that.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("status", task.getStatus());
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
                    jsonObject.put("progress", CommonUtil.getProgress(appBean, task));
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webView == null) {
                    return;
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onApkInstall(String gameId) {
                if (webView == null) {
                    return;
                }
                // The current page is reloaded with fresh headers before the installed list is
                // sent.
                if (isRefresh) {
                    webView.loadUrl(webView.getUrl(), CommonUtil.setHeader(HallRequestManager.getInstance().getHeaderMap()));
                }

                List<AppBean> installedGames = GameCacheManager.getInstance().getInstallGames();
                // Builds a comma-separated list of installed game abbreviations. For games A and B
                // it yields "A,B", and for none it yields "".
                StringBuilder builder = new StringBuilder();
                for (AppBean game : installedGames) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(",");
                        builder.append(game.gameAbbreviation);
                    } else {
                        builder.append(game.gameAbbreviation);
                    }
                }

                webView.loadUrl("javascript:gameInstalledSuccess('" + builder.toString() + "')");

                AppBean appBean = GameCacheManager.getInstance().getAppCache(gameId);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Install completion is reported with the fixed status 64 rather than a task
                    // status.
                    jsonObject.put("status", 64);
                    jsonObject.put("gameCode", appBean.gameAbbreviation);
                    jsonObject.put("appType", appBean.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.callHandler("tcy_setGameDownloadState", jsonObject);
            }

            @Override
            public void onApkUnInstall(String gamePkg) {

            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {

            }

            @Override
            public void onDownloadRetry(DownloadTask downloadTask) {

            }
        });

        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadReceiver);

        h5setCitySubscriber = new Subscriber<String>() {
            @Override
            @Subscribe
            public void onChange(final String cityJson) {
                if (webView == null) {
                    return;
                }
                // The raw JSON string goes to the legacy setArea function. It is also parsed for
                // the tcy_setArea handler, so malformed JSON reaches only the legacy call.
                webView.loadUrl("javascript:setArea('" + cityJson + "')");
                try {
                    JSONObject jsonObject = new JSONObject(cityJson);
                    webView.callHandler("tcy_setArea", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        EventBusManager.register("SETCITY_TOH5", h5setCitySubscriber);
    }


    /**
     * Picks external storage when it is mounted and the app's data directory otherwise. It creates
     * the "avatar" folder under the package name and returns a new path named from the current
     * milliseconds, so 123 gives "…/avatar/IMG_123.jpg". The file itself is not created here.
     */
    private String initFile(Context context) {
        String filePath = null;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (sdCardExist) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "avatar";

        } else {
            filePath = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + context.getPackageName() + File.separator
                    + "avatar";
        }
        File file = new File(filePath);
        file.mkdirs();
        filePath = filePath + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        return filePath;
    }

    /**
     * Starts the system crop screen for a square crop of size by size pixels. The result is
     * written as JPEG to a new file from initFile instead of being returned in the intent, and
     * finalImagePath records that file for the PHOTO_CROP result.
     */
    protected void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        finalImagePath = initFile(this);
        intent.putExtra("output", Uri.fromFile(new File(finalImagePath)));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true); // 支持缩放
        intent.putExtra("scaleUpIfNeeded", true); // 支持缩放
        // From API 24 the crop screen needs read and write grants on the content URI it is given.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, PHOTO_CROP);

    }

    /**
     * 社交游戏按钮点击
     *
     * @param appBean
     */
    private void onSocialGameClick(AppBean appBean) {
        if (appBean == null) {
            return;
        }

        boolean isInstall = GameUtils.isGameInstalled(appBean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        int operateState = GameUtils.getOperateState(downloadTask, appBean);
        // 已安装且无需更新，直接打开
        if (isInstall && !isNeedUpdate) {
            GameUtils.openGame(mContext, appBean);
        }
        // 普通下载
        else if (4 == operateState) {
            GameUtils.downloadGame(mContext, appBean, new MyDownloadBtnListener(appBean));
        }
        // 更新
        else if (8 == operateState) {
            GameUtils.updateGame(mContext, appBean, new MyDownloadBtnListener(appBean));
        }
        // 正在下载，跳转下载页
        else if (16 == operateState) {
            UIHelper.showSocialGameDownloadActivity(mContext, appBean, null, null, null);
        }
        // 继续下载
        else if (32 == operateState) {
            GameUtils.resumeGame(mContext, appBean, new MyDownloadBtnListener(appBean));
        }
    }

    /**
     * Must be called before initData so that both page bridges receive the listener.
     */
    public void setUpdateUIListener(UpdateWebViewUI listener) {
        mUpdateWebViewUIListener = listener;
    }

    private void onAccountSafeClick() {
        EventUtil.onEvent("account_safe_onclick");
        ApiManager.getAccountApi().showNewAccountSafeActivity(mContext);
    }

    private void onUpgradeAccountClick() {
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        EventUtil.onEvent("account_upgrade_account_onclick");
        ApiManager.getAccountApi().openUpgradeAccountStep1(mContext);
    }

    /**
     * Download-button callback that opens the social game download screen for its game when the
     * user chooses to download.
     */
    class MyDownloadBtnListener implements GameUtils.DownloadBtnListenr {

        private AppBean appBean;

        public MyDownloadBtnListener(AppBean appBean) {
            this.appBean = appBean;
        }

        @Override
        public void onDownloadClick() {
            UIHelper.showSocialGameDownloadActivity(mContext, this.appBean, null, null, null);
        }

        @Override
        public void onDownloadCancel() {

        }
    }

    private void setHeaderCity() {
        City mDefaultCity = ApiManager.getProfileApi().getDefaultCity();
        City mDituiCity = ApiManager.getProfileApi().getDituiCity();
        if (!TextUtils.isEmpty(ApiManager.getProfileApi().getLastChoiceCity())) {
            province = ApiManager.getProfileApi().getLastChoiceProvince();
            city = ApiManager.getProfileApi().getLastChoiceCity();
            district = ApiManager.getProfileApi().getLastChoiceDistrict();
        } else {
            if (!TextUtils.isEmpty(ApiManager.getProfileApi().getLastLocateCity())) {
                province = ApiManager.getProfileApi().getLastLocateProvince();
                city = ApiManager.getProfileApi().getLastLocateCity();
                district = ApiManager.getProfileApi().getLastLocateDistrict();
            } else {
                if (null == mDefaultCity) {
                    mDefaultCity = new City();
                }
                province = mDefaultCity.getProvinceName();
                city = mDefaultCity.getCityName();
                district = mDefaultCity.getDistrictName();
            }
            if ((null == mDefaultCity || TextUtils.isEmpty(mDefaultCity.getProvinceName())) && null != mDituiCity
                    && !TextUtils.isEmpty(mDituiCity.getProvinceName())) {
                province = mDituiCity.getProvinceName();
                city = mDituiCity.getCityName();
                district = mDituiCity.getDistrictName();
            }

        }

    }

    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();

        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);

        return bmp;
    }

    /**
     * Relays share results to the page. A missing "result" extra reads as -1 and is logged.
     * Results 1 to 3 also go to the legacy isShareToWx function, and every result, -1 included,
     * goes to the tcy_setShareState handler.
     */
    public class IsShareToWxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -1);

            if (result == -1) {
                LogUtil.e("sharetowx is null");
            }

            if (webView == null) {
                return;
            }
            if (result == 1) {
                webView.loadUrl("javascript:isShareToWx(\'" + result + "\')");
            }
            if (result == 2) {
                webView.loadUrl("javascript:isShareToWx(\'" + result + "\')");
            }
            if (result == 3) {
                webView.loadUrl("javascript:isShareToWx(\'" + result + "\')");
            }

            try {
                JSONObject jsonObject = new JSONObject().put("result", result);
                webView.callHandler("tcy_setShareState", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A page not launched with the flag opens a new EventWebActivity for the shared URL and sets
     * the flag on it. From then on, that flagged instance loads later shared URLs in place instead
     * of stacking more pages.
     */
    public void checkNeedOpenNewH5() {
        LogUtil.d("thmUrlTest" + "checkNeedOpenNewH5 isFromXiaoyaoyou = " + isFromXiaoyaoyou);
        if (!isFromXiaoyaoyou) {
            Intent intent = new Intent(mContext, EventWebActivity.class);
            intent.putExtra("webviewUrl", ShareJumpActivity.url);
            intent.putExtra("toolBarName", ShareJumpActivity.title);
            intent.putExtra("is_from_xiaoyaoyou", true);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        } else {
            //进来这里的话，不再打开新的 H5，直接在当前页面加载
            if (webView != null) {
                webView.loadUrl(ShareJumpActivity.url, headerMap);
            }
        }
    }

    /**
     * Compares hosts case-insensitively against the starting URL. A null URL or a URL without a
     * host counts as not the same.
     */
    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * Writes each ";"-separated name=value pair of the Cookie header as a cookie scoped to the
     * given URL's host, then syncs the store. A map with no Cookie entry or a URL with no host
     * writes nothing.
     */
    private void setCookie(Map<String, String> map, String url) {
        if (!map.containsKey("Cookie")) {
            return;
        }
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String Cookie = map.get("Cookie");

        cookieManager.setAcceptCookie(true);
        String[] split = Cookie.split(";");

        String host = Uri.parse(url).getHost();

        if (TextUtils.isEmpty(host)) {
            return;
        }

        for (String s : split) {

            String[] split1 = s.split("=");
            cookieManager.setCookie(host, split1[0] + "=" + split1[1] + ";" + "Domain" + "=" + host);
        }
        CookieSyncManager.getInstance().sync();
    }

    public Map<String, String> setHeader(Map<String, String> map) {
        if (map.containsKey("Cookie")) {

            String host = Uri.parse(url).getHost(); // 获取域名

            if (TextUtils.isEmpty(host)) {
                return map;
            }
            String s = map.get("Cookie") + ";" + "Domain" + "=" + host;
            map.put("Cookie", s);
        }
        return map;
    }

    public void hideTitileBar() {
        // Exceptions are caught, so a layout without the toolbar is only logged.
        try {
            findViewById(R.id.toolbar_rl).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
