/*
 * Plays a flower-sending effect between the user's and a friend's portrait. startGif loads both
 * portraits and picks one of three GIFs by flower count (1, 11 or 99), and startFlowerAnim hands
 * that GIF to the image loader. When the GIF starts, one to three flower image views fly from the
 * friend's avatar across to the user's avatar, and then the user's avatar pulses. The two location
 * arrays are shared state: onAnimStart fills them and getAnimationSet reads them, so the flights
 * must be built after the positions are captured. When the GIF stops, the flowers and then the
 * whole view are hidden.
 */
package com.uc108.mobile.gamecenter.friendmodule.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.friendmodule.R;

public class FlowerAnimatorView extends RelativeLayout {
    private static final String FLOWER_1_URL = "http://images.example/downloadbackgroundimg/_0_1462789804.gif";
    private static final String FLOWER_11_URL = "http://images.example/downloadbackgroundimg/_0_1462786639.gif";
    private static final String FLOWER_99_URL = "http://images.example/downloadbackgroundimg/_0_1462789819.gif";
    public static final int FLOWER_TYPE_1 = 1;
    public static final int FLOWER_TYPE_11 = 11;
    public static final int FLOWER_TYPE_99 = 99;
    private CtSimpleDraweView flowerSimpleDraweeView;
    private PortraitAndFrameView friendAvatarSimpleDraweeView;
    /**
     * Window coordinates of the user's avatar, written in onAnimStart. Only index 0 (x) is read,
     * as the end of the horizontal flight.
     */
    int[] endLocationOne = new int[2];
    private PortraitAndFrameView myAvatarSimpleDraweeView;
    private ImageView singleFlowerIv;
    private ImageView singleFlowerIvThree;
    private ImageView singleFlowerIvTwo;
    /**
     * Window coordinates of the friend's avatar, which is where the flight starts. This is written
     * by onAnimStart and read by getAnimationSet.
     */
    int[] startLocaitionOne = new int[2];

    public FlowerAnimatorView(Context context) {
        super(context);
        initView(context);
    }

    public FlowerAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlowerAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as its parent, then caches the child views. Every
     * constructor calls it, so the fields are set before any public method can run.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_flower_animator, this);
        this.flowerSimpleDraweeView = (CtSimpleDraweView) findViewById(R.id.iv_flower_animator);
        this.myAvatarSimpleDraweeView = (PortraitAndFrameView) findViewById(R.id.iv_my_avatar);
        this.friendAvatarSimpleDraweeView = (PortraitAndFrameView) findViewById(R.id.iv_friend_avatar);
        this.singleFlowerIv = (ImageView) findViewById(R.id.ic_single_flower);
        this.singleFlowerIvTwo = (ImageView) findViewById(R.id.ic_single_flower_2);
        this.singleFlowerIvThree = (ImageView) findViewById(R.id.ic_single_flower_3);
    }

    /**
     * Loads both portraits, then starts the GIF for 1, 11 or 99 flowers. Any other flowerNum loads
     * the portraits only, and no animation or hiding follows.
     */
    public void startGif(String myAvatar, String friendAvatar, int flowerNum) {
        PortraitData portraitData;
        // When the data center holds the user's portrait data, the given avatar URL is paired with
        // the stored head frame. Otherwise the avatar is loaded with null in place of the frame.
        if (UserDataCenter.getInstance().getPortraitData() != null) {
            portraitData = new PortraitData();
            portraitData.portraiturl = myAvatar;
            portraitData.headframeUrl = UserDataCenter.getInstance().getPortraitData().headframeUrl;
            DefaultPortraitUtils.loadPortrait(this.myAvatarSimpleDraweeView, portraitData, -1);
        } else {
            DefaultPortraitUtils.loadPortrait(this.myAvatarSimpleDraweeView, myAvatar, null, -1);
        }
        DefaultPortraitUtils.loadPortrait(this.friendAvatarSimpleDraweeView, friendAvatar, null, -1);
        switch (flowerNum) {
            case FLOWER_TYPE_1:
                startFlowerAnim(FLOWER_1_URL, FLOWER_TYPE_1);
                return;
            case FLOWER_TYPE_11:
                startFlowerAnim(FLOWER_11_URL, FLOWER_TYPE_11);
                return;
            case FLOWER_TYPE_99:
                startFlowerAnim(FLOWER_99_URL, FLOWER_TYPE_99);
                return;
            default:
                return;
        }
    }

    private void startFlowerAnim(String flowerUrl, int flowerNum) {
        // Copied into a final local so that the anonymous listener can choose the flower branch
        // later.
        final int i = flowerNum;
        HallFrescoImageLoader.loadGif(this.flowerSimpleDraweeView, flowerUrl, new HallFrescoImageLoader.AnimatorListerer() {
            @Override
            public void onAnimStart() {
                FlowerAnimatorView.this.myAvatarSimpleDraweeView.setVisibility(View.VISIBLE);
                FlowerAnimatorView.this.friendAvatarSimpleDraweeView.setVisibility(View.VISIBLE);
                // Positions are captured at GIF start, after both avatars are made visible and
                // before dealFlower* builds the translations that use them.
                FlowerAnimatorView.this.friendAvatarSimpleDraweeView.getLocationInWindow(FlowerAnimatorView.this.startLocaitionOne);
                FlowerAnimatorView.this.myAvatarSimpleDraweeView.getLocationInWindow(FlowerAnimatorView.this.endLocationOne);
                switch (i) {
                    case FlowerAnimatorView.FLOWER_TYPE_1:
                        FlowerAnimatorView.this.dealFlower1();
                        break;
                    case FlowerAnimatorView.FLOWER_TYPE_11:
                        FlowerAnimatorView.this.dealFlower11();
                        break;
                    case FlowerAnimatorView.FLOWER_TYPE_99:
                        FlowerAnimatorView.this.dealFlower99();
                        break;
                }
                FlowerAnimatorView.this.startAnim();
            }

            @Override
            public void onAnimStop() {
                FlowerAnimatorView.this.dealAnimStop();
            }
        });
    }

    /**
     * Hides the three flower views and then this whole view. Nothing in startGif makes this view
     * visible again.
     */
    private void dealAnimStop() {
        this.singleFlowerIv.setVisibility(View.GONE);
        this.singleFlowerIvTwo.setVisibility(View.GONE);
        this.singleFlowerIvThree.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    private void startAnim() {
        // The pulse starts 1100 ms in, which is 100 ms before the 1200 ms flights set in
        // getAnimationSet end.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Shrinks the user's avatar from 120% back to 100% over 300 ms, pivoting on its
                // own center (1 is Animation.RELATIVE_TO_SELF, and 0.5 is the midpoint).
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration(300);
                FlowerAnimatorView.this.myAvatarSimpleDraweeView.startAnimation(scaleAnimation);
            }
        }, 1100);
    }

    /**
     * Each count shows one more flower view: 1 shows view one, 11 shows views one and two, and 99
     * shows all three. Views that are not used are set GONE, so none is left over from an earlier
     * run.
     */
    private void dealFlower1() {
        this.singleFlowerIv.setVisibility(View.VISIBLE);
        this.singleFlowerIvTwo.setVisibility(View.GONE);
        this.singleFlowerIvThree.setVisibility(View.GONE);
        this.singleFlowerIv.startAnimation(getAnimationSet(1));
    }

    private void dealFlower11() {
        this.singleFlowerIv.setVisibility(View.VISIBLE);
        this.singleFlowerIvTwo.setVisibility(View.VISIBLE);
        this.singleFlowerIvThree.setVisibility(View.GONE);
        this.singleFlowerIv.startAnimation(getAnimationSet(1));
        this.singleFlowerIvTwo.startAnimation(getAnimationSet(2));
    }

    private void dealFlower99() {
        this.singleFlowerIv.setVisibility(View.VISIBLE);
        this.singleFlowerIvTwo.setVisibility(View.VISIBLE);
        this.singleFlowerIvThree.setVisibility(View.VISIBLE);
        this.singleFlowerIv.startAnimation(getAnimationSet(1));
        this.singleFlowerIvTwo.startAnimation(getAnimationSet(2));
        this.singleFlowerIvThree.startAnimation(getAnimationSet(3));
    }

    /**
     * Builds a horizontal flight in absolute pixels, as long as the x distance from the friend's
     * avatar to the user's. Type 1 runs level; types 2 and 3 start 35 px to the right and sit 30
     * px above or below. Example: friend at x=100 and user at x=600 gives dx=500, so type 1 moves
     * 0→500 and type 2 moves 35→535 at y=−30.
     */
    private AnimationSet getAnimationSet(int type) {
        TranslateAnimation translateAnimation;
        if (type == 1) {
            translateAnimation = new TranslateAnimation(0.0f, (float) (this.endLocationOne[0] - this.startLocaitionOne[0]), 0.0f, 0.0f);
        } else if (type == 2) {
            translateAnimation = new TranslateAnimation(35.0f, (float) ((this.endLocationOne[0] - this.startLocaitionOne[0]) + 35), -30.0f, -30.0f);
        } else {
            translateAnimation = new TranslateAnimation(35.0f, (float) ((this.endLocationOne[0] - this.startLocaitionOne[0]) + 35), 30.0f, 30.0f);
        }
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        // The duration set on the set is passed on to its single translation, so all flights last
        // 1200 ms.
        animationSet.setDuration(1200);
        return animationSet;
    }

    /**
     * Calls the loader's static listener removal, which takes no view argument.
     */
    public void removeAnimatorListerer() {
        HallFrescoImageLoader.removeAnimatorListener();
    }
}
