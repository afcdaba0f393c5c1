/*
 * A windowless activity that the WeChat SDK launches to deliver results. It hands each intent to
 * the SDK handler, which calls onReq or onResp. onResp turns the reply into a broadcast limited to
 * this app: 0 with the auth code in a serializable map, -4 for cancel, or -1 with the error
 * string. Replies tagged with the login transaction go to the ".WechatEntry_Login" action that
 * WechatLoginMethod listens on; all others go to ".WechatEntry". The activity finishes after
 * broadcasting, after a request, or when the intent is not a WeChat callback.
 */
package com.uc108.mobile.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class CtWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WECHATENTRY = ".WechatEntry";
    private static final String WECHATENTRY_LOGIN = ".WechatEntry_Login";//登入回调

    /**
     * These codes match the ones QqLoginMethod broadcasts and WechatLoginMethod.onCallback checks.
     */
    private static final int SUCCEED = 0;
    private static final int CANCELLED = -4;
    private static final int FAILED = -1;
    private static final String RESULT = "result";
    private static final String MESSAGE = "Message";
    private static final String HASHMAP = "hashmap";
    /**
     * The key WechatLoginMethod.doGetAccessToken reads the auth code from.
     */
    private static final String CODE = "Code";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("wxentry" , "CtWXEntryActivity");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a reused activity instance receiving a new WeChat callback.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A false result means the intent was not a WeChat callback, so the activity closes
        // without broadcasting.
        if (!WXAPIFactory.createWXAPI(this, null, true).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        sendWechatLoginBroadcast(baseResp);
    }

    private void sendWechatLoginBroadcast(BaseResp resp) {
        String transaction = getPackageName() + WECHATENTRY;
        // Replies without this transaction, including those with a null one, stay on
        // ".WechatEntry".
        if (resp.transaction != null && resp.transaction.equals("third_login_wechat")) {
            transaction = getPackageName() + WECHATENTRY_LOGIN;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            HashMap<String, Object> responeseMap = new HashMap<String, Object>();
            // A successful reply that is not a SendAuth.Resp still broadcasts 0, but with a null
            // "Code".
            responeseMap.put(CODE, resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null);
            sendWechatLoginBroadcast(SUCCEED, null, transaction, responeseMap);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            sendWechatLoginBroadcast(CANCELLED, null, transaction, null);
        } else {
            // When errStr is null, no Message extra is added and the receiver sees a null message.
            sendWechatLoginBroadcast(FAILED, resp.errStr, transaction, null);
        }
    }

    private void sendWechatLoginBroadcast(int iRet, String message, String transaction, HashMap<String, Object> extral) {
        Intent intent = new Intent();
        intent.setAction(transaction);
        intent.setPackage(getPackageName());
        intent.putExtra(RESULT, iRet);
        if (message != null) {
            intent.putExtra(MESSAGE, message);
        }
        if (extral != null) {
            Bundle bundle = new Bundle();
            // Wrapped in a Bundle under "hashmap"; the receiver reads it back through
            // getExtras().getSerializable.
            bundle.putSerializable(HASHMAP, extral);
            intent.putExtras(bundle);
        }
        sendBroadcast(intent);
        // Finishes after every broadcast, so the activity never stays on screen once the result is
        // forwarded.
        finish();
    }
}
