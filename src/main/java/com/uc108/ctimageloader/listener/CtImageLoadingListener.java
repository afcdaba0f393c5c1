/*
 * Receives image load events. Success, failure and cancellation all arrive through
 * onLoadingComplete and are told apart by the result code.
 */
package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

public abstract class CtImageLoadingListener {
    /**
     * On failure and cancellation, ImageLoaderListener passes null for loadedImage and localPath.
     */
    public static final int LOADSUCCEED = 0;
    public static final int LOADFAILED = 1;
    public static final int LOADCANCELLED = 2;

    public abstract void onLoadingStarted(String imageUri, View view);

    public abstract void onLoadingComplete(int result,
                                           String imageUri, View view, Bitmap loadedImage, String localPath);
}
