/*
 * Hosts an H5 game page in a web view and bridges it to the app's SDK. onCreate reads the page
 * URL, app id and game code from the launching intent, then configures the web view and builds the
 * SDK listener in initData, then registers that listener and requests login. The page itself is
 * only loaded when the listener receives a login-success callback. Lifecycle changes, the back
 * key, payment results and game-download broadcasts are passed to the page through named handlers
 * on the web view. The loginSuccessed and loadSuccessed flags decide when the error view may cover
 * the game and when the back key goes to the page.
 */
package com.ct108.h5game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.h5game.impl.H5ForAppImpl;
import com.ct108.h5game.ui.EmptyView;
import com.ct108.h5game.utils.Utils;
import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.Configurator;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.wechatpay.ct_h5game.R;
import com.cymevo.m.ctwebview.view.CtWebview;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PayCenter.PayResponse lets payment results arrive through onPayed, which forwards
 * them to the page.
 */
public class H5GameActivity extends BaseActivity implements PayCenter.PayResponse {

    /**
     * Set to null in onDestroy; the web callbacks below check for null so they do nothing after
     * teardown.
     */
    protected CtWebview webView;
    protected String url = "";
    /**
     * Stays -1 when the intent has no "appid" extra, and is passed as-is to every login request.
     */
    int appid = -1;
    String gamecode = "";

    EmptyView mEmptyView;

    //接口监听
    private TcySDKListener tcySDKListener;
    /**
     * Becomes true only on the first login success and is never reset here, so later login
     * callbacks can be filtered out.
     */
    private boolean loginSuccessed = false;
    /**
     * Set only through onLoadSuccess; until then the back key keeps its default behaviour.
     */
    private boolean loadSuccessed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.h5_layout_h5_game, null));
        // initData must run before registerBroadcastReceiver, because it creates tcySDKListener,
        // which registerBroadcastReceiver then hands to the listener wrapper.
        initUrl();
        initData();
        registerBroadcastReceiver();
        //告诉sdk游戏处于运行状态
        ApiManager.getGameApi().setGameIsRunning(true);
    }

    private void initUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing "url" extra leaves url null, which makes initData finish the activity.
        url = intent.getStringExtra("url");
        appid = intent.getIntExtra("appid", -1);
        gamecode = intent.getStringExtra("appcode");
    }

    private void registerBroadcastReceiver() {
        TcyListenerWrapper.getInstance().addListener(this, tcySDKListener);
        CT108SDKManager.getInstance().setTopContext(H5GameActivity.this);
        // Login is requested only when isRecreate is false; its result comes back through
        // tcySDKListener.
        if (!isRecreate) {
            AppProtocol.getInstance().login(appid, getExtraInfo());
        }
        if (Utils.isTcyApp()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TAG_TCYNOTIFICATION);
            receiver = new GameNoticeReceiver();
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The receiver is registered on the application context, so it has to be
                // unregistered on that same context, as unRegisterBroadcastReceiver does.
                CtGlobalDataCenter.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                CtGlobalDataCenter.applicationContext.registerReceiver(receiver, filter);
            }
        }
    }

    private HashMap<String, Object> getExtraInfo() {
        // The initial capacity matches the three keys put below.
        HashMap<String, Object> hashMap = new HashMap<>(3);
        hashMap.put("RecommenderID", CtChannelInfoSDK.getInstance().getTcyPromoter());
        hashMap.put("GameCode", gamecode);
        hashMap.put("ChannelID", CtChannelInfoSDK.getInstance().getTcyChannel());
        return hashMap;
    }

    private void unRegisterBroadcastReceiver() {
        TcyListenerWrapper.getInstance().removeListener(this);
        // Uses the same isTcyApp condition as registration, plus a null check, so unregister is
        // only attempted for a receiver that was created.
        if (Utils.isTcyApp() && receiver != null) {
            CtGlobalDataCenter.applicationContext.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page that the activity is in the foreground again; onPause sends the matching
        // pause handler.
        webView.callHandler("tcy_onResumeCallback");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceiver();
        notifyGameDestoryed();
        //告诉sdk游戏退出了
        ApiManager.getGameApi().setGameIsRunning(false);
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 游戏销毁时，广播通知sdk游戏退出
     */
    private void notifyGameDestoryed() {
        Intent intent = new Intent();
        intent.setAction(getPackageName() + ".gameNotification");
        // The ordered broadcast carries mcruntime_code 1 on the action "<package
        // name>.gameNotification", with no receiver permission required.
        intent.putExtra("mcruntime_code", 1);
        sendOrderedBroadcast(intent, null);
    }

    protected void initData() {
        mEmptyView = findViewById(R.id.empty_view);
        // The error view's exit button closes the whole game activity.
        mEmptyView.setExit(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (CtWebview) findViewById(R.id.wv_base);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until the chrome client sees progress reach 100.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setCacheMode(-1);

        Configurator configurator = CT108SDKManager.getInstance().getConfigurator();
        if (configurator != null) {
            boolean isDev = configurator.isDev();
            // Remote debugging of web contents is turned on only when the SDK configurator reports
            // a dev build.
            if (isDev) {
                WebView.setWebContentsDebuggingEnabled(true);  //开启H5（APP端）调试功能
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed 100 percent text zoom keeps page text from scaling with the system font
            // size.
            webView.getSettings().setTextZoom(100);
        }

        // Returning here skips both the web clients and tcySDKListener, so nothing is ever loaded.
        if (url == null) {
            finish();
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the activity has torn down the view, returning false leaves the URL to the
                // web view's default handling.
                if (webView == null)
                {
                    return false;
                }
                try {
                    // URLs starting with "http:" or "https" are loaded in this view; any other
                    // scheme, for example "tel:123", is handed to the system as a browsable VIEW
                    // intent.
                    if (url.startsWith("http:") || url.startsWith("https")) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component makes the system resolve the handler app from the
                        // URI instead of a fixed target.
                        intent.setComponent(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("thm","onPageFinished");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (view == null) {
                    return;
                }
                Log.i("thm","onReceivedSslError");
                // Cancelling the handler aborts the request that had the certificate error.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView == null || mEmptyView == null) {
                    return;
                }
                Log.i("thm","onReceivedError");
                // The retry button requests login again instead of reloading the page; the page is
                // reloaded only when the next login succeeds.
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setReload(R.string.h5_load_fail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppProtocol.getInstance().login(appid, getExtraInfo());
                        mEmptyView.setNoLoading();
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The request is wrapped before default handling: the URL is logged, method,
                // gesture and main-frame flags are passed through, but the headers are replaced by
                // an empty map and isRedirect always reports false.
                return super.shouldInterceptRequest(webView,new WebResourceRequest() {
                    @Override
                    public Uri getUrl() {
                        Uri uri = webResourceRequest.getUrl();
                        String interceturi = uri.toString();
                        Log.d("Intercepturi",interceturi);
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
                        return new HashMap<>(0);
                    }

					@Override
					public boolean isRedirect() {
						return false;
					}
                });
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webView == null) {
                    return;
                }
                if (newProgress == 100) {
                    // Images are unblocked only once the page reports full progress, so the text
                    // loads first.
                    webView.getSettings().setBlockNetworkImage(false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        addWebImageShow(this, webView);
        tcySDKListener = new TcySDKListener() {
            @Override
            public void onCallback(int actionId, String msg, Hashtable<String, String> result) {
                if (actionId == TcySDKListener.LOGIN_FAILED || actionId == TcySDKListener.LOGIN_CANCALED) {
                    // A failure is ignored only when the user is logged in, the page has loaded
                    // and no error view is showing. For example, with both flags true and the view
                    // GONE, the game keeps running uncovered; otherwise the login-failed view with
                    // a retry button is shown.
                    if (loginSuccessed && loadSuccessed && mEmptyView != null
                            && mEmptyView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setReload(R.string.h5_login_fail, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppProtocol.getInstance().login(appid, getExtraInfo());
                            mEmptyView.setNoLoading();
                        }
                    });
                } else if (actionId == TcySDKListener.LOGIN_SUCCESSED) {
                    // A repeated success is ignored while already logged in and the error view is
                    // hidden. If the error view is visible, for example after a retry tap, success
                    // hides it and loads the URL again.
                    if (loginSuccessed && mEmptyView != null && mEmptyView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    mEmptyView.setVisibility(View.GONE);
                    loginSuccessed = true;
                    webView.loadUrl(url);
                }
            }
        };
    }


    @Override
    protected void onPause() {
        super.onPause();
        webView.callHandler("tcy_onPauseCallback");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Before the page reports a successful load, the default back handling runs; afterwards
        // the page decides what back means. In both cases the event is consumed.
        if (loadSuccessed) {
            webView.callHandler("tcy_onKeyBack");
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;   //屏蔽原来的点击安卓系统返回键结束网页
    }

    private H5ForAppImpl h5Listener;

    private void addWebImageShow(final Activity activity, CtWebview webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        h5Listener = new H5ForAppImpl(H5GameActivity.this);

        // Registers the bridge object that the page's script calls into; it holds this activity,
        // so it can call back into methods such as onLoadSuccess.
        webView.registerCtWebviewHandler(h5Listener,4);

    }

    /**
     * Reloads the current page, if the view still exists.
     */
    public void refresh(){
        if (webView != null){
            webView.reload();
        }
    }

    public void onLoadSuccess(){
        loadSuccessed = true;
    }

    @Override
    public void onPayed(int resultCode, String msg, HashMap<String, Object> payInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", resultCode);
            jsonObject.put("msg", msg);
            webView.callHandler("tcy_onPayedCallback", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onPayed(int resultCode, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", resultCode);
            jsonObject.put("msg", msg);
            webView.callHandler("tcy_onPayedCallback", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast code that marks a game-download event for GameNoticeReceiver.
     */
    private static final int CODE_DOWNLOADGAME = 2;
    //游戏广播-------------------------------------------------------
    public static final String TAG_TCYNOTIFICATION = CtGlobalDataCenter.applicationContext.getPackageName() + ".tcyNotification";

    GameNoticeReceiver receiver;

    class GameNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1 and, like any code other than 2, is ignored.
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case CODE_DOWNLOADGAME:
                    //下载游戏时的操作
                    String result = intent.getStringExtra("extra");
                    try {
                        // Passes the raw "extra" string to the page wrapped as {"extra": value}.
                        webView.callHandler("tcy_onGameDownloadCallback", new JSONObject().put("extra",result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
