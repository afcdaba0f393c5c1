/*
 * Subclass of ViewPagerFixed that supplies the two standard view constructors and overrides
 * canScroll only to delegate unchanged to the parent, so child scroll checks follow
 * ViewPagerFixed.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.uc108.mobile.basecontent.widget.ViewPagerFixed;

public class CustomViewPager extends ViewPagerFixed {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return super.canScroll(v, checkV, dx, x, y);
	}

}
