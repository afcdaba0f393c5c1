/*
 * A VideoView whose measured size is taken straight from the parent's measure specs, so the video
 * is stretched to fill the space it is given.
 */
package com.uc108.mobile.branding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动时品牌显示控件
 */
public class BrandingView extends VideoView {

    public BrandingView(Context context) {
        super(context);
    }

    public BrandingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 按父布局给定的尺寸铺满，不保持视频宽高比
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthArg = widthMeasureSpec;
        int heightArg = heightMeasureSpec;
        // getDefaultSize with a default of 0 returns the spec size for EXACTLY and AT_MOST specs
        // (for example, AT_MOST 1080 gives 1080) and returns 0 for an UNSPECIFIED spec.
        int wv = getDefaultSize(0, widthArg);
        int hv = getDefaultSize(0, heightArg);
        setMeasuredDimension(wv, hv);
    }
}
