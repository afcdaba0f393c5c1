package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows one of its views at a time and rolls them upwards in turn, like a news ticker.
 */
public class VerticalSwitchView extends ViewFlipper {

    private static final int ROLL_INTERVAL = 3000;
    private static final int ROLL_DURATION = 500;

    public VerticalSwitchView(Context context) {
        this(context, null);
    }

    public VerticalSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(ROLL_INTERVAL);
        // The new view enters from one full height below and ends in place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ROLL_DURATION);
        // The old view leaves upward by its full height, moving together with the new one.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ROLL_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the shown views; with more than one they start rolling at once.
     */
    public void setViews(List<View> views) {
        // Flipping is stopped before the children are replaced.
        stopRoll();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        startRoll();
    }

    public void startRoll() {
        // With zero or one view nothing rolls.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopRoll() {
        stopFlipping();
    }
}
