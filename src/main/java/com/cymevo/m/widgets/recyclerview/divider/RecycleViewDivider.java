package com.cymevo.m.widgets.recyclerview.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider after every item of a linear list: a band of dividerHeight pixels in the colour of a
 * colour resource, inset by margin pixels at both ends.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final int mDividerColorRes;
    private final int mMargin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation     LinearLayoutManager.VERTICAL or HORIZONTAL, as the list scrolls
     * @param dividerHeight   thickness in pixels
     * @param dividerColorRes colour resource id
     * @param margin          inset in pixels at both ends of each divider
     */
    public RecycleViewDivider(int orientation, int dividerHeight, int dividerColorRes, int margin) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mDividerColorRes = dividerColorRes;
        mMargin = margin;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Space is reserved after every item, the last included, below it in a vertical list
            // and to its right in a horizontal one.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The colour resource is resolved on every draw from the list's context, since the
        // decoration holds no context of its own.
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), mDividerColorRes));
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Children of a RecyclerView always carry RecyclerView.LayoutParams, so the cast
            // holds.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // For a 1080 px list with no padding and a margin of 30, the divider spans 30 to
                // 1050.
                int left = parent.getPaddingLeft() + mMargin;
                int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
                // The band starts below the child's bottom margin, inside the space getItemOffsets
                // reserved. onDraw paints beneath the items.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(left, top, right, top + mDividerHeight, mPaint);
            } else {
                int top = parent.getPaddingTop() + mMargin;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mMargin;
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
            }
        }
    }
}
