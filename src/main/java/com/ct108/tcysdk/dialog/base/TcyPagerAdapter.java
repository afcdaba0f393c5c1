package com.ct108.tcysdk.dialog.base;

import android.view.View;

import com.ct108.sdk.identity.tools.MyPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面就是传入的View列表
 */
public class TcyPagerAdapter extends MyPagerAdapter {

	/**
	 * All paging behaviour comes from MyPagerAdapter; views are passed on unchanged.
	 */
	public TcyPagerAdapter(List<View> views) {
		super(views);
	}
}
