package com.uc108.mobile.basecontent.nineoldandroids.animation;

import android.animation.TimeInterpolator;

/**
 * Hands every call on to an android.animation.ObjectAnimator.
 */
public final class ObjectAnimator extends Animator {

    private final android.animation.ObjectAnimator mAnimator;

    /**
     * Private: instances come only from ofFloat.
     */
    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        mAnimator = animator;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        // The platform animator resolves propertyName to a setter on target, so "alpha" calls
        // setAlpha(float).
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /**
     * Returns this for chaining; the other setters return void.
     */
    public ObjectAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator value) {
        mAnimator.setInterpolator(value);
    }

    public void setRepeatCount(int value) {
        mAnimator.setRepeatCount(value);
    }

    public void setRepeatMode(int value) {
        mAnimator.setRepeatMode(value);
    }

    public void setTarget(Object target) {
        mAnimator.setTarget(target);
    }

    public void addListener(final AnimatorListener listener) {
        // Each call wraps the listener in a new platform listener, so adding the same listener
        // twice calls it twice.
        mAnimator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                // Passes this wrapper, not the platform animator, so listeners can compare it with
                // what ofFloat returned.
                listener.onAnimationStart(ObjectAnimator.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(ObjectAnimator.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(ObjectAnimator.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(ObjectAnimator.this);
            }
        });
    }

    public void start() {
        // As with android.animation, start needs a thread with a Looper.
        mAnimator.start();
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
