/*
 * Receives download progress for an image as current and total counts.
 */
package com.uc108.ctimageloader.listener;

import android.view.View;

public abstract class CtImageLoadingProgressListener {
    public abstract void onProgressUpdate(String imageUri, View view,
                                          int current, int total);
}
