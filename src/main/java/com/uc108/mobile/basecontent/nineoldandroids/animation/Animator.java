package com.uc108.mobile.basecontent.nineoldandroids.animation;

/**
 * Base of the animators here; they run on android.animation.
 */
public abstract class Animator {

    /**
     * Listeners receive this package's Animator, not the android.animation one.
     */
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
