package com.cymevo.m.widgets.portrait;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.ctimageloader.view.build.CtGenericDraweeHierarchyBuilder;

/**
 * A user's portrait with his head frame drawn over it. While a frame is shown the portrait is
 * drawn smaller, inside the frame; without one it fills the view.
 */
public class PortraitAndFrameView extends FrameLayout {

    /**
     * Share of the view's size the portrait takes while a frame surrounds it.
     */
    private static final float PORTRAIT_SCALE_IN_FRAME = 0.75f;

    public interface OnClickedListener {
        void onClicked();
    }

    private CtSimpleDraweView mPortraitView;
    private CtSimpleDraweView mFrameView;
    private boolean mIsShowHeadFrame = true;
    private boolean mIsShowPortrait = true;
    private String mHeadFrameUrl;

    public PortraitAndFrameView(Context context) {
        super(context);
        init(context);
    }

    public PortraitAndFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PortraitAndFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPortraitView = new CtSimpleDraweView(context);
        mPortraitView.setCtGenericDraweeHierarchyBuilder(new CtGenericDraweeHierarchyBuilder(getResources()));
        // The portrait is added first, so the frame added after it is drawn on top.
        addView(mPortraitView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFrameView = new CtSimpleDraweView(context);
        mFrameView.setCtGenericDraweeHierarchyBuilder(new CtGenericDraweeHierarchyBuilder(getResources()));
        // The frame stays hidden until updateLayers finds a frame url to show.
        mFrameView.setVisibility(View.GONE);
        addView(mFrameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadPortrait(String portraitUrl, String headFrameUrl) {
        loadPortrait(portraitUrl, headFrameUrl, true, null);
    }

    /**
     * @param portraitUrl   portrait image (an http url or "res:///id"); empty leaves the portrait
     *                      as it is
     * @param headFrameUrl  frame image; empty shows no frame
     * @param roundAsCircle whether the portrait is cut to a circle
     * @param listener      told about the portrait's loading, may be null
     */
    public void loadPortrait(String portraitUrl, String headFrameUrl, boolean roundAsCircle, CtControllerListener listener) {
        if (!TextUtils.isEmpty(portraitUrl)) {
            // A null RoundingParams removes a circle left from an earlier call, so square
            // portraits are not left round.
            mPortraitView.getHierarchy().setRoundingParams(roundAsCircle ? RoundingParams.asCircle() : null);
            HallImageLoader.getInstance().loadImage(mPortraitView, Uri.parse(portraitUrl), true, false, listener);
        }
        // This is stored even when empty, so an empty url hides a frame shown before. The old
        // frame image stays loaded but is GONE.
        mHeadFrameUrl = headFrameUrl;
        if (!TextUtils.isEmpty(headFrameUrl)) {
            HallImageLoader.getInstance().loadImage(mFrameView, Uri.parse(headFrameUrl), true, false, null);
        }
        updateLayers();
    }

    public void setIsShowHeadFrame(boolean isShowHeadFrame) {
        mIsShowHeadFrame = isShowHeadFrame;
        updateLayers();
    }

    public void setIsShowPortrait(boolean isShowPortrait) {
        mIsShowPortrait = isShowPortrait;
        updateLayers();
    }

    /**
     * A null listener makes the view not clickable again.
     */
    public void setOnCilckedListener(final OnClickedListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable, so clickable is turned off here
            // as well.
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The portrait's margins follow the new size; changed after this layout pass ends.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayers();
            }
        });
    }

    private boolean isFrameShown() {
        return mIsShowHeadFrame && !TextUtils.isEmpty(mHeadFrameUrl);
    }

    private void updateLayers() {
        // The portrait and the frame are hidden separately, so the frame can be shown on its own.
        mPortraitView.setVisibility(mIsShowPortrait ? View.VISIBLE : View.GONE);
        mFrameView.setVisibility(isFrameShown() ? View.VISIBLE : View.GONE);
        LayoutParams params = (LayoutParams) mPortraitView.getLayoutParams();
        int marginX = 0;
        // Before the first layout the width and height are 0, so the margins stay 0 until
        // onSizeChanged runs this again.
        int marginY = 0;
        if (isFrameShown()) {
            // For a 100 px view, 100 * 0.25 / 2 = 12.5 rounds to 13 px on each side, which leaves
            // a portrait of 74 px.
            marginX = Math.round(getWidth() * (1 - PORTRAIT_SCALE_IN_FRAME) / 2);
            marginY = Math.round(getHeight() * (1 - PORTRAIT_SCALE_IN_FRAME) / 2);
        }
        // All four margins are set to the pair, so comparing left and top is enough. Skipping
        // equal values avoids a new layout request on every call.
        if (params.leftMargin != marginX || params.topMargin != marginY) {
            params.setMargins(marginX, marginY, marginX, marginY);
            mPortraitView.setLayoutParams(params);
        }
    }
}
