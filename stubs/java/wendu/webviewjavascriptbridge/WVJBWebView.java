// Stand-in for the WebView JavaScript bridge (wendu.webviewjavascriptbridge), here on the X5
// WebView (com.tencent.smtt.sdk.WebView). Page and app exchange JSON messages:
//  - the page calls the app through the JavaScript interface "WVJBInterface":
//      WVJBInterface.postMessage('{"handlerName":"tcy_getUserId","data":{...},"callbackId":"7"}')
//    the handler registered under handlerName gets data (a JSONObject, JSONArray, String, number,
//    boolean or null) on the main thread, and what it answers through its callback goes back to
//    the page as {"responseId":"7","responseData":...};
//  - the app calls a page handler with callHandler(name[, data]), sent as
//    {"handlerName":name,"data":...}.
// Messages reach the page through window.WVJBBridge.onMessage(message), which the page defines.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WVJBWebView extends WebView {
    private static final String TAG = "WVJBWebView";

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), "WVJBInterface");
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        synchronized (handlers) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null);
    }

    public void callHandler(String handlerName, Object data) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", JSONObject.wrap(data));
            sendToPage(message);
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + handlerName, e);
        }
    }

    private void sendToPage(JSONObject message) {
        final String script = "window.WVJBBridge&&window.WVJBBridge.onMessage(" + message + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void dispatch(String messageJson) {
        final JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Log.e(TAG, "not a bridge message: " + messageJson, e);
            return;
        }
        final WVJBHandler handler;
        synchronized (handlers) {
            handler = handlers.get(message.optString("handlerName"));
        }
        if (handler == null) {
            Log.w(TAG, "no handler for " + message.optString("handlerName"));
            return;
        }
        Object data = message.opt("data");
        final Object handlerData = data == JSONObject.NULL ? null : data;
        final String callbackId = message.optString("callbackId", null);
        handler.handler(handlerData, new WVJBResponseCallback() {
            @Override
            public void onResult(Object result) {
                // A page message without a callbackId wants no answer.
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", JSONObject.wrap(result));
                    sendToPage(response);
                } catch (JSONException e) {
                    Log.e(TAG, "answer to " + callbackId, e);
                }
            }
        });
    }

    public class BridgeInterface {
        /**
         * Called by the page on the WebView's bridge thread; the handler runs on the main thread.
         */
        @JavascriptInterface
        public void postMessage(final String messageJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(messageJson);
                }
            });
        }
    }
}
