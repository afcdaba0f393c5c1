/*
 * Builds a fly-to-target effect. animatorStart snapshots an icon view into a bitmap, adds a copy
 * of it to a RelativeLayout, and animates that copy from the icon's window position toward a
 * target view, then pulses the target. getMoveAnimatorSet supplies the movement: a fade, a shrink
 * to 30%, linear horizontal travel and quadratic vertical travel, all running together. The copy
 * appears when its animation starts, and its image is cleared when the animation ends.
 */
package com.uc108.mobile.gamecenter.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.gamecenter.R;

public class AnimatorManager {
    public static AnimatorSet getMoveAnimatorSet(final ImageView originImageView, final ImageView moveView, int[] start,
                                                 int[] end, final int time) {
        // Returns null at API 11 and below. At exactly 11 animatorStart still runs, so its posted
        // task checks for null.
        if (Build.VERSION.SDK_INT > 11) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(moveView, "alpha", 1f, 0.8f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(moveView, "scaleY", 1f, 0.3f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(moveView, "scaleX", 1f, 0.3f);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(moveView, "x", start[0], end[0]);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(moveView, "y", start[1], end[1]);
            animatorY.setInterpolator(new LinearInterpolator());
            animatorX.setInterpolator(new LinearInterpolator());

            // Plain linear interpolation: start 100, end 300 and fraction 0.5 give 200.
            animatorX.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    Float startX = (Float) startValue;
                    Float endX = (Float) endValue;
                    return startX + fraction * (endX - startX);
                }
            });

            // quadratic easing on the vertical axis
            animatorY.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    Float startX = (Float) startValue;
                    Float endX = (Float) endValue;
                    // Equals start + f²·(end − start), so vertical progress is slow, then fast.
                    // From 800 to 200 with f = 0.5 this gives 800 − 0.25·600 = 650, while x is
                    // already halfway, which curves the path.
                    return startX - fraction * fraction * (startX - endX);
                }
            });
            // All five animators share the set's duration and start together.
            animSet.play(alpha).with(animatorX).with(animatorY).with(scaleX).with(scaleY);
            animSet.setDuration(time);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animion) {
                    // animatorStart added the copy hidden (GONE), so it appears only once motion
                    // begins.
                    moveView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animion) {

                }

                @Override
                public void onAnimationEnd(Animator animion) {

                    if (originImageView != null) {
                        // Turns off the drawing cache that animatorStart enabled on the source
                        // icon to take its snapshot.
                        originImageView.setDrawingCacheEnabled(false);
                    }
                    // Clears the copy's image; the view is not removed from the layout here.
                    moveView.setImageDrawable(null);

                }

                @Override
                public void onAnimationCancel(Animator animion) {

                }
            });
            return animSet;
        }
        return null;
    }


    //游戏界面，点击开始动画
    public static void animatorStart(Context context,
                                     RelativeLayout view,
                                     final View etEnvelope,
                                     CtSimpleDraweView imgIcon) {
        // Any failure in the snapshot or layout work is logged and swallowed, and no animation
        // runs.
        try {
            if (Build.VERSION.SDK_INT >= 11) {

                final ImageView imgGIcon = new ImageView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.icon_size),
                        context.getResources().getDimensionPixelSize(R.dimen.icon_size));
                imgGIcon.setLayoutParams(params);
                imgIcon.setDrawingCacheEnabled(true);
                // If getDrawingCache returns null, createBitmap throws, and the outer catch logs
                // the exception.
                Bitmap cacheBitmap = imgIcon.getDrawingCache(true);// 截图icon
                Bitmap imgIconBitmap = Bitmap.createBitmap(cacheBitmap);
                imgGIcon.setImageBitmap(imgIconBitmap);
                view.addView(imgGIcon);
                imgGIcon.setVisibility(View.GONE);

                int[] start = new int[2];
                // 获取布局中ImageView的位置
                imgIcon.getLocationInWindow(start);
                LogUtil.e("animatorStart:" + start[0] + " " + start[1]);
                //目标位置
                final int[] endPos = new int[2];
                etEnvelope.getLocationInWindow(endPos);
                // Lifts the target point above the envelope's top by half an icon size plus a
                // quarter of the envelope's height. For example, top y 1000, icon 96 px and height
                // 80 px give 1000 − 48 − 20 = 932.
                endPos[1] = endPos[1] - context.getResources().getDimensionPixelSize(R.dimen.icon_size) / 2 - etEnvelope.getHeight() / 4;
                final AnimatorSet animatorSet = getMoveAnimatorSet(imgIcon, imgGIcon, start, endPos, 500);
                // The movement starts after 500 ms and lasts 500 ms, so it ends just as the target
                // pulse fires at 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animatorSet == null) {
                            return;
                        }
                        animatorSet.start();
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shrinks the target from 130% back to normal size around its centre over
                        // 300 ms.
                        ScaleAnimation scaleAnimationNew = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                        scaleAnimationNew.setDuration(300);
                        etEnvelope.startAnimation(scaleAnimationNew);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }
}
