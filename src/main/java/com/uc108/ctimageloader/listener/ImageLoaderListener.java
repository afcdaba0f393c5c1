/*
 * Wraps an optional CtImageLoadingListener for one user's image load, logs each event under the
 * tag CtImageLoader, and forwards it. It keeps the userid, url and size it was built with. On
 * success it can then save a record of the downloaded file through CtImageLoader before telling
 * the caller. Failure and cancellation are both forwarded as onLoadingComplete with their result
 * code and a null bitmap and path.
 */
package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.data.ImageData;

public class ImageLoaderListener {

    private String userid;
    private String url;
    private String size;
    private CtImageLoadingListener listener;

    /**
     * The listener may be null, in which case only logging and persistence happen.
     */
    public ImageLoaderListener(String userid, String url, String size,
                             CtImageLoadingListener listener) {
        this.userid = userid;
        this.url = url;
        this.size = size;
        this.listener = listener;
    }

    public void onLoadingStarted(String imageUri, View view) {
        Log.d("CtImageLoader", "onLoadingStarted, userid = " + userid);
        if (listener != null) {
            listener.onLoadingStarted(imageUri, view);
        }
    }

    public void onLoadingFailed(String imageUri, View view) {
        Log.d("CtImageLoader", "onLoadingFailed, userid = " + userid);
        if (listener != null) {
            listener.onLoadingComplete(CtImageLoadingListener.LOADFAILED, imageUri,
                    view, null, null);
        }
    }

    public void onLoadingComplete(String imageUri, String localPath,
                                  View view, Bitmap loadedImage) {
        Log.d("CtImageLoader", "onLoadingComplete, userid = " + userid);
        // The record is saved before the caller's listener runs, and it is saved even when no
        // listener was given. Its size is the one this wrapper was built with, not the bitmap's.
        CtImageLoader.getInstance().setImageData(new ImageData(userid, url, localPath,size));

        if (listener != null) {
            listener.onLoadingComplete(CtImageLoadingListener.LOADSUCCEED, imageUri,
                    view, loadedImage, localPath);
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
        Log.d("CtImageLoader", "onLoadingCancelled, userid = " + userid);
        if (listener != null) {
            listener.onLoadingComplete(CtImageLoadingListener.LOADCANCELLED,
                    imageUri, view, null, null);
        }
    }
}
