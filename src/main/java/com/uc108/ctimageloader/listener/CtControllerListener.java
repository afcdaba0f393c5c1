package com.uc108.ctimageloader.listener;

import android.graphics.drawable.Animatable;

import com.uc108.ctimageloader.model.CtImageSize;

/**
 * Callbacks for a drawee controller's lifecycle. For one id, onSubmit comes first and onRelease
 * comes last.
 */
public interface CtControllerListener {
    /**
     * Called when submit.
     *
     * @param id id
     * @param callerContext the caller's context
     */
    public void onSubmit(String id, Object callerContext);

    /**
     * Called when the final image is set.
     *
     * @param id id
     * @param ctImageSize the image size
     * @param anim anim
     */
    public void onFinalImageSet(
            String id,
            CtImageSize ctImageSize,
            Animatable anim);

    /**
     * Called when there has been an intermediate image set.
     *
     * @param id id
     * @param ctImageSize the image size
     */
    public void onIntermediateImageSet(
            String id,
            CtImageSize ctImageSize);

    /**
     * Called when there was a failure in loading an intermediate image.
     *
     * @param id id
     * @param throwable throwable describing the error
     */
    public void onIntermediateImageFailed(String id, Throwable throwable);

    /**
     * Called when there was a hard failure, i.e. either there was no fallback
     * intermediate image available, or the final image loading attempt failed.
     *
     * @param id id
     * @param throwable throwable describing the error
     */
    public void onFailure(String id, Throwable throwable);

    /**
     * Called when the controller has been released.
     *
     * @param id id
     */
    public void onRelease(String id);
}
