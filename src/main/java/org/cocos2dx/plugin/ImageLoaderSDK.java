/*
 * Implements InterfaceImageLoader on top of CtImageLoader. The constructor records itself in
 * sInstance and initializes the loader through PluginWrapper.runOnMainThread. The two
 * loadOnlineImage methods also start loads on the main thread and report completion through
 * ImageLoaderWrapper.onImageLoaderLoadOnlineResult, passing sInstance and the caller's session
 * string so the result can be matched. Cache queries and updates call the loader directly on the
 * caller's thread, using the user id turned into a string as the key.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;

import java.util.Hashtable;

public class ImageLoaderSDK implements InterfaceImageLoader {
    private Context mContext;
    private static boolean isDebug = false;

    /**
     * Most recently constructed instance; listeners read it when a load completes, so building a
     * second instance sends later results under the new one.
     */
    public static ImageLoaderSDK sInstance;

    public ImageLoaderSDK(Context context) {
        mContext = context;
        sInstance = this;

        // Initialization is posted rather than run here, so the constructor may return before the
        // loader is ready; loads are posted the same way.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CtImageLoader.getInstance().init(mContext);
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.20170707" + ".0";
    }

    @Override
    public void loadOnlineImage(final int userid, final String url, final String size, final String session) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CtImageLoader.getInstance().loadImage(String.valueOf(userid), url, size, new CtImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(int state, String id, View view, Bitmap bitmap, String imagePath) {
                        ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, session, state, imagePath);
                    }
                    @Override
                    public void onLoadingStarted(String id, View view) {
                        //do nothing
                    }
                });
            }
        });
    }

    /**
     * Overload not declared by the interface, loading by url alone with no user id or size.
     */
    public void loadOnlineImage(final String url, final String session) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CtImageLoader.getInstance().loadImage(url, new CtImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(int state, String id, View view, Bitmap bitmap, String imagePath) {
                        // 0: success, 2: cancelled, anything else: failure
                        if(state == 0) {
                            // Only the success branch passes a path; both other branches send an
                            // empty string, and any state besides 0 and 2, say 5, is reported as
                            // 1.
                            ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, session, 0, imagePath);
                        } else if(2 == state) {
                            ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, session, 2, "");
                        } else {
                            ImageLoaderWrapper.onImageLoaderLoadOnlineResult(sInstance, session, 1, "");
                        }
                    }
                    @Override
                    public void onLoadingStarted(String id, View view) {
                        //do nothing
                    }
                });
            }
        });
    }

    @Override
    public boolean isLocalImageExist(int userid, String url, String size) {
        return CtImageLoader.getInstance().isLocalImageExist(String.valueOf(userid), url, size);
    }

    /**
     * Synchronous: the loader's data is returned on the calling thread.
     */
    @Override
    public ImageData getLocalImage_sync(int userid, String url) {
        return CtImageLoader.getInstance().getLocalImageData(String.valueOf(userid), url);
    }

    @Override
    public void setImageData(int userid, String url, String size, String imagePath) {
        // ImageData takes its arguments as id, url, path, size, which differs from this method's
        // parameter order.
        ImageData imageData = new ImageData(String.valueOf(userid), url, imagePath, size);
        CtImageLoader.getInstance().setImageData(imageData);
    }

    @Override
    public void deleteImageData(int userid) {
        CtImageLoader.getInstance().deleteImageData(String.valueOf(userid));
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }
}
