package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.uc108.mobile.basecontent.R;
import com.viewpagerindicator.PageIndicator;

/**
 * Line indicator under a banner: one line per real page, the current one highlighted. With a
 * BannerViewPagerFixed the number of lines is its real count, so a looping adapter that repeats
 * its pages still shows one line per page.
 */
public class BannerLinePageIndicator extends View implements PageIndicator {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mLineWidth;
    private float mGapWidth;
    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;

    public BannerLinePageIndicator(Context context) {
        this(context, null);
    }

    public BannerLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintSelected.setColor(Color.WHITE);
        mPaintSelected.setStrokeWidth(2 * density);
        mPaintUnselected.setColor(0x88FFFFFF);
        mPaintUnselected.setStrokeWidth(2 * density);
    }

    /**
     * The game cards sit on a light background: there the pages are marked with the card's dot
     * images instead of white lines.
     */
    public void setImgaeForGameCard() {
        mSelectedDrawable = getResources().getDrawable(R.drawable.indicator_gamecard_selected);
        mUnselectedDrawable = getResources().getDrawable(R.drawable.indicator_gamecard_normal);
        // Layout is requested as well as a redraw, because each item now takes the drawable's
        // intrinsic size instead of the line size.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        // The real count is used for a looping pager. It stays 0 until setRealCount is called, and
        // until then nothing is drawn and the width is only the padding.
        if (mViewPager instanceof BannerViewPagerFixed) {
            return ((BannerViewPagerFixed) mViewPager).getRealCount();
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getItemWidth() {
        return mSelectedDrawable != null ? mSelectedDrawable.getIntrinsicWidth() : mLineWidth;
    }

    private float getItemHeight() {
        return mSelectedDrawable != null ? mSelectedDrawable.getIntrinsicHeight() : mPaintSelected.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int selected = mCurrentPage % count;
        float itemWidth = getItemWidth();
        float itemHeight = getItemHeight();
        // For example, 3 lines of 12dp with 4dp gaps make 3*12 + 2*4 = 44dp.
        float indicatorWidth = count * itemWidth + (count - 1) * mGapWidth;
        // The items are centred in the padded width. If they are wider than that space, left falls
        // inside the left padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - indicatorWidth) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (itemWidth + mGapWidth);
            if (mSelectedDrawable != null) {
                // mUnselectedDrawable is set together with mSelectedDrawable, so it is present
                // whenever this branch runs.
                Drawable drawable = i == selected ? mSelectedDrawable : mUnselectedDrawable;
                drawable.setBounds((int) x, (int) top, (int) (x + itemWidth), (int) (top + itemHeight));
                drawable.draw(canvas);
            } else {
                // The stroke is centred on y, so the line sits in the middle of the item height.
                float y = top + itemHeight / 2f;
                canvas.drawLine(x, y, x + itemWidth, y, i == selected ? mPaintSelected : mPaintUnselected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * getItemWidth()
                + Math.max(0, count - 1) * mGapWidth);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + getItemHeight());
        // resolveSize lets an exact or at-most parent size override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again does nothing, so its listener is never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // The pager must not be null here.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // A pager must be set first. mCurrentPage is updated directly as well, because
        // onPageSelected only comes when the item actually changes.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener gets every pager callback after the indicator has updated itself.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
