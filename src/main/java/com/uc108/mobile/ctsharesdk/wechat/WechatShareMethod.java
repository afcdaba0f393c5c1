package com.uc108.mobile.ctsharesdk.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uc108.mobile.ctsharesdk.CtPlatform;
import com.uc108.mobile.ctsharesdk.CtShareMethod;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;

import java.util.HashMap;

/**
 * 微信分享插件（好友、朋友圈、收藏）；结果由微信回调 CtWXEntryActivity，经广播交给 ShareSdkBroadcastReceiver
 */
public class WechatShareMethod extends CtShareMethod {
    private IWXAPI iwxapi;

    @Override
    public void init(Context context) {
        this.context = context;
        String appId = ShareJsonReader.getInstance().getSharePluginString("wechatappid");
        // The app id comes from the share plugin config. The last argument turns on the SDK's
        // signature check.
        iwxapi = WXAPIFactory.createWXAPI(context, appId, true);
        iwxapi.registerApp(appId);
    }

    @Override
    public void share(int shareType, boolean bShowUi, HashMap<Object, Object> shareParams, final CtShareListener listener) {
        // Unsupported share types return without calling the listener at all.
        if (!isSupport(shareType)) {
            return;
        }
        if (!iwxapi.isWXAppInstalled()) {
            listener.onError(-1, "微信未安装");
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        Bitmap imageData = (Bitmap) shareParams.get(CtPlatform.TCY_SHARE_IMAGEDATA);
        Object contentType = shareParams.get(CtPlatform.TCY_SHARE_SHARETYPE);
        // Comparing with Integer.valueOf(...).equals keeps a missing or non-Integer type from
        // throwing. Such a type falls to the unsupported branch.
        if (Integer.valueOf(CtPlatform.SHARE_IMAGE).equals(contentType)) {
            message.mediaObject = new WXImageObject(imageData);
        } else if (Integer.valueOf(CtPlatform.SHARE_WEBPAGE).equals(contentType)) {
            message.mediaObject = new WXWebpageObject((String) shareParams.get(CtPlatform.TCY_SHARE_URL));
            message.title = (String) shareParams.get(CtPlatform.TCY_SHARE_TITLE);
            message.description = (String) shareParams.get(CtPlatform.TCY_SHARE_TEXT);
            // The thumbnail is optional and used only for web pages.
            if (imageData != null) {
                message.setThumbImage(imageData);
            }
        } else {
            listener.onError(-1, "不支持该分享内容");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps transactions distinct for shares made in different milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        if (shareType == CtPlatform.TCY_WECHATMOMENTS_ID) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareType == CtPlatform.TCY_WECHAT_FAVORITE_ID) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            // Any other share type goes to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // The receiver and listener are set before sendReq, so the reply broadcast cannot arrive
        // first. A refused request unregisters at once, since no reply will come.
        CtShareWechatSDKTools.registerBroadcastReceiver(CtShareSDK.getApplicationContext());
        CtShareWechatSDKTools.setListener(listener);
        if (!iwxapi.sendReq(req)) {
            CtShareWechatSDKTools.unRegisterReceiver(CtShareSDK.getApplicationContext());
            listener.onError(-1, "分享失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 微信的分享结果不经 onActivityResult 返回，而是由 CtWXEntryActivity 广播
    }

    @Override
    public boolean isSupport(int shareType) {
        return CtShareSDK.isSupport(shareType);
    }
}
