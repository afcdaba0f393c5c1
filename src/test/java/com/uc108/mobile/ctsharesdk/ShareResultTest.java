package com.uc108.mobile.ctsharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.wechat.CtWXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * J41, the share SDK's answers to its callers: a platform it has no way for is refused at once,
 * a WeChat share on a device without WeChat fails at once, and WeChat's answer to a share comes back through the app's WeChat entry activity to the
 * waiting share listener.
 */
@RunWith(HallTestRunner.class)
public class ShareResultTest {

    private final List<String> heard = new ArrayList<>();

    private final CtShareListener listener = new CtShareListener() {
        @Override
        public void onComplete(int action, HashMap<String, Object> res) {
            heard.add("complete " + action);
        }

        @Override
        public void onError(int action, String errorcode) {
            heard.add("error " + action + " " + errorcode);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Test
    public void platformWithoutShareWayIsRefused() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
        CtShareSDK.share(9, false, params, listener);
        assertEquals(List.of("error -1 不存在该分享方式"), heard);
    }

    @Test
    public void wechatShareWithoutWechatAppFailsAtOnce() throws Exception {
        // the hall's start loads the share SDK and its WeChat plugin (the real WeChat SDK)
        HallSignIn.startApp();
        HashMap<Object, Object> params = new HashMap<>();
        params.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
        params.put(CtPlatform.TCY_SHARE_URL, "http://m.gamehall.example/");
        params.put(CtPlatform.TCY_SHARE_TITLE, "Game Hall");
        CtShareSDK.share(CtPlatform.TCY_WECHATMOMENTS_ID, false, params, listener);
        assertEquals(List.of("error -1 微信未安装"), heard);
        assertNull(CtShareWechatSDKTools.receiver);
    }

    @Test
    public void wechatsAnswerToAShareReachesTheShareListenerOnce() throws Exception {
        // the hall's start loads the share SDK
        HallSignIn.startApp();
        // as the WeChat plugin does before it hands the message to WeChat
        CtShareWechatSDKTools.registerBroadcastReceiver(CtShareSDK.getApplicationContext());
        CtShareWechatSDKTools.setListener(listener);

        // WeChat's part: it opens the app's entry activity with its answer
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "share1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), CtWXEntryActivity.class).putExtras(extras);
        Robolectric.buildActivity(CtWXEntryActivity.class, answer).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(List.of("complete 0"), heard);
        assertNull(CtShareWechatSDKTools.receiver);
    }
}
