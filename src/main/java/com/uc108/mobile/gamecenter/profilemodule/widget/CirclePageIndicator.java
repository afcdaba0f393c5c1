package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's CirclePageIndicator with a loop mode: the pager then holds the real pages padded
 * with a copy of the last one in front and of the first one behind, and the indicator shows one
 * dot per real page.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private boolean isLoop;
	private int page;

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		page = view.getCurrentItem();
		super.setViewPager(view);
	}

	@Override
	public void onPageSelected(int position) {
		page = position;
		super.onPageSelected(position);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An adapter with fewer than 3 items cannot hold even one real page plus its two copies,
		// so the library draws it as it is.
		if (!isLoop || viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() < 3) {
			super.onDraw(canvas);
			return;
		}
		// The pager holds count + 2 pages. Page 0 is a copy of the last real page and page count +
		// 1 is a copy of the first. For example, with 3 real pages (5 in the adapter), page 0 maps
		// to dot 2, page 1 to dot 0 and page 4 to dot 0.
		int count = viewPager.getAdapter().getCount() - 2;
		int current = (page - 1 + count) % count;
		float radius = getRadius();
		float step = radius * 3;
		float left = getPaddingLeft() + radius;
		if (isCentered()) {
			// The distance from the first dot centre to the last is step * (count - 1). For
			// example, radius 4 and 5 dots span 48 px, which is centred in the width.
			left = (getWidth() - step * (count - 1)) / 2f;
		}
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? getFillColor() : getPageColor());
			canvas.drawCircle(left + i * step, cy, radius, paint);
		}
	}
}
