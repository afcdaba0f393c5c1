/*
 * Static entry point that loads the share plugins named in an asset config, then fans each share
 * request and activity result out to all loaded plugins. init must run first, because it stores
 * the context that ShareJsonReader needs to open its assets and creates the plugin list the other
 * calls iterate.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtShareSDK {
    public static boolean isInited = false;
    protected static boolean shareUsable = false;
    private static List<CtShareMethod> ctShareMethods;
    private static Context applicationContext;

    /**
     * A second call returns at once, so plugins load only once per process.
     */
    public static void init(Context context) {
        if (isInited) {
            return;
        }
        if (null == ctShareMethods) {
            ctShareMethods = new ArrayList<CtShareMethod>();
        }
        // Set before the first ShareJsonReader.getInstance call, because the reader opens its
        // asset files through this context.
        applicationContext = context;
        shareUsable = ShareJsonReader.getInstance().isUsable();
        isInited = true;
        String[] sharePlugins = ShareJsonReader.getInstance().getSharePlugins();
        // A plugin class that cannot be found, created or cast is logged and skipped while the
        // rest still load; with no plugin config the list is one empty name, which fails the same
        // way.
        for (String plugin : sharePlugins) {
            try {
                Class<?> clz = Class.forName(plugin);
                CtShareMethod ctInstance = (CtShareMethod) clz.newInstance();
                ctInstance.init(context);
                ctShareMethods.add(ctInstance);
                isInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isShareUsable() {
        return shareUsable;
    }

    public static void share(int shareType, boolean bShowUI, HashMap<Object, Object> shareParams, final CtShareListener listener) {
        // Only the six platform ids pass; anything else reports error -1 to the listener without
        // reaching any plugin.
        if (shareType == CtPlatform.TCY_WEIBO
                || shareType == CtPlatform.TCY_QQ || shareType == CtPlatform.TCY_QZONE
                //微信系列
                || shareType == CtPlatform.TCY_WECHAT_FAVORITE_ID || shareType == CtPlatform.TCY_WECHATMOMENTS_ID || shareType == CtPlatform.TCY_WECHAT_ID
                ) {

        } else {
            listener.onError(-1, "不存在该分享方式");
            return;
        }

        if (!isInited) {
            listener.onError(-1, "分享模块初始化失败");
            return;
        }
        // Every loaded plugin gets the same request and listener, so the listener can be called by
        // more than one of them.
        for (CtShareMethod ctShareMethod : ctShareMethods) {
            ctShareMethod.share(shareType, bShowUI, shareParams, listener);
        }
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (CtShareMethod ctShareMethod : ctShareMethods) {
            ctShareMethod.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 判断 shareType 改分享方式是否支持
     */
    public static boolean isSupport(int shareType) {
        return shareType == CtPlatform.TCY_WECHAT_ID || shareType == CtPlatform.TCY_WECHATMOMENTS_ID || shareType == CtPlatform.TCY_WECHAT_FAVORITE_ID;
    }

}
