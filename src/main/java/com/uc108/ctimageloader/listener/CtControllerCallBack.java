/*
 * Gives empty bodies for every CtControllerListener callback, so a caller can subclass it and
 * override only the events it cares about.
 */
package com.uc108.ctimageloader.listener;

import android.graphics.drawable.Animatable;

import com.uc108.ctimageloader.model.CtImageSize;

public class CtControllerCallBack implements CtControllerListener {
    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, CtImageSize ctImageSize, Animatable anim) {

    }

    @Override
    public void onIntermediateImageSet(String id, CtImageSize ctImageSize) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onRelease(String id) {

    }
}
