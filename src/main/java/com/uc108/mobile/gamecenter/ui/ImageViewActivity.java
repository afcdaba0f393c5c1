/*
 * Full-screen gallery that pages through image URLs from the intent's "images_list" extra. It
 * opens on the "current_item" index and shows a dot indicator under a black status bar.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.ViewPagerFixed;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.ScaleImageFragmentAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends BaseActivity {
	private ScaleImageFragmentAdapter adapter;//ViewPager的适配器
	private ViewPagerFixed mPager;//详情大图的viewpager
	private PageIndicator mIndicator;//viewPager的指示器
	private List<String> imageList = new ArrayList<String>();//传入的图片url列表
	//当前ViewPager显示到了第几项
	public int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before the layout is set; a missing "current_item" makes getInt
		// return 0, so the first image opens.
		imageList = getIntent().getExtras().getStringArrayList("images_list");
		currentItem=getIntent().getExtras().getInt("current_item");
		setContentView(R.layout.activity_image_view);
		adapter = new ScaleImageFragmentAdapter(
				getSupportFragmentManager(),
				imageList);
		mPager = (ViewPagerFixed) findViewById(R.id.pager);
		mPager.setAdapter(adapter);
		//设置viewpager缓存的页面为所有图片数量
		if(CollectionUtils.isNotEmpty(imageList)){
			// With the limit equal to the image count, every page stays in memory, e.g. 6 images
			// keep all 6 fragments alive instead of only the neighbours.
			mPager.setOffscreenPageLimit(imageList.size());
		}
		//显示传入位置的图片
		mPager.setCurrentItem(currentItem);
		//圆点标
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		//换黑色状态栏
		setStatusBarTintResource(R.color.text_black);
	}
}
