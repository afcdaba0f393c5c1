package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView that dims while a finger is on it, as touch feedback.
 */
public class ToucheffectTextView extends TextView {

    private static final float PRESSED_ALPHA = 0.6f;

    public ToucheffectTextView(Context context) {
        super(context);
    }

    public ToucheffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views are not dimmed.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                // A cancel also restores the alpha, so a touch taken over by a parent does not
                // leave the view dimmed.
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
                default:
                    break;
            }
        }
        // The event still reaches TextView, so clicks work as usual.
        return super.onTouchEvent(event);
    }
}
