package com.cymevo.m.hallhomemodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymevo.m.hallhomemodule.R;

/**
 * The silver box of the phone binding reward: it pops up in the middle of the page, then drops
 * to the bottom of the page and is gone.
 */
public class SilverBoxView extends ImageView {
    private static final int POP_DURATION = 400;
    private static final int STAY_DURATION = 800;
    private static final int DROP_DURATION = 500;

    public SilverBoxView(Context context) {
        super(context);
        init();
    }

    public SilverBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SilverBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_silver_box);
    }

    /**
     * @param rootView the page the box flies over; it drops to the page's bottom edge
     */
    public void showSilverBoxAnimation(ViewGroup rootView) {
        setVisibility(View.VISIBLE);
        // Measured from the box's top inside its parent to the root's height, for example 1920 -
        // 800 = 1120 px. This needs both views to be laid out already, or the heights are 0.
        float dropDistance = rootView.getHeight() - getTop();

        // Grows from nothing, overshoots to 1.2 and settles at full size.
        ObjectAnimator popX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1f);
        ObjectAnimator popY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1f);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(popX, popY);
        pop.setDuration(POP_DURATION);

        ObjectAnimator drop = ObjectAnimator.ofFloat(this, "translationY", 0f, dropDistance);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.3f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.3f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        AnimatorSet away = new AnimatorSet();
        away.playTogether(drop, shrinkX, shrinkY, fade);
        away.setDuration(DROP_DURATION);
        // The delay keeps the box still after the pop. In total: 400 ms pop, 800 ms stay, 500 ms
        // drop, 1700 ms.
        away.setStartDelay(STAY_DURATION);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(pop, away);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Every animated property is restored, so the next call starts from the same
                // state.
                setVisibility(View.GONE);
                setTranslationY(0f);
                setScaleX(1f);
                setScaleY(1f);
                setAlpha(1f);
            }
        });
        all.start();
    }
}
