/*
 * Implements every CtControllerListener callback as an empty method, so a subclass overrides only
 * the image-load events it cares about, such as the final image being set or a failure.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.graphics.drawable.Animatable;

import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;

public class CtControllerListenerAdapter implements CtControllerListener {

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable) {

    }

    @Override
    public void onIntermediateImageSet(String id, CtImageSize imageSize) {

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
