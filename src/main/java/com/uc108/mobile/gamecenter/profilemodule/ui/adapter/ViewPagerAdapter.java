/*
 * Pages through a user's portrait images in a ViewPager, one inflated view per portrait.
 * setImageViews swaps the list and the review-badge flag, then refreshes. Because getItemPosition
 * returns POSITION_NONE, every refresh destroys and rebuilds all pages. Each page loads its
 * portrait with the gender-based default, can show a badge for review status, and forwards taps to
 * the optional MyOnClickListener.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

	private List <PortraitInfo> imageViews = new ArrayList<PortraitInfo>();
	private Activity activity;
	private MyOnClickListener clickListener;
	private boolean mNeedShowPortraitStatus;
	/**
	 * Passed to DefaultPortraitUtils so that a portrait without an image falls back to a default
	 * that suits the gender.
	 */
	private int gender;

	public void setImageViews(List<PortraitInfo> imageViews,boolean needShowPortraitStatus) {
		this.imageViews = imageViews;
		mNeedShowPortraitStatus=needShowPortraitStatus;
		this.notifyDataSetChanged();
	}
	

	public ViewPagerAdapter(Activity activity,int gender){
		this.activity=activity;
		this.gender=gender;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	public void setClickListener(
			MyOnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View  content = LayoutInflater.from(
				activity.getApplicationContext()).inflate(
				R.layout.item_jazzy_viewpager_item, null, false);
		LogUtil.d("content == null " + (content == null));
		CtSimpleDraweView imageView = (CtSimpleDraweView) content.findViewById(R.id.ic_avatar);
		DefaultPortraitUtils.loadPortrait(imageView,imageViews.get(position % getCount()).getPortraitUrl(),gender);
		ImageView iv_review_status=(ImageView) content.findViewById(R.id.iv_review_status);
		int status=imageViews.get(position % getCount()).getPortraitStatus();
		// The badge shows only when the caller asked for it. Status 0 shows the reviewing icon,
		// status 2 shows the failed icon, and any other status hides the badge.
		if(mNeedShowPortraitStatus){
		if(status==0){
			if(content!=null){
			iv_review_status.setVisibility(View.VISIBLE);
			iv_review_status.setImageDrawable(content.getResources().getDrawable(R.drawable.ic_avatar_reviewing));
			}
		}else if(status==2){
			iv_review_status.setVisibility(View.VISIBLE);
			iv_review_status.setImageDrawable(content.getResources().getDrawable(R.drawable.ic_avatar_review_fail));
		}
		else{
			iv_review_status.setVisibility(View.GONE);
		}
		}else{
			iv_review_status.setVisibility(View.GONE);
		}
		container.addView(content,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked at click time, so a listener set after the pages were built still
				// receives taps.
				if(clickListener!=null){
					clickListener.onClick();
				}
			}
		});
		return content;
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to treat every page as changed, so new portrait URLs and statuses
		// appear after notifyDataSetChanged.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	public interface MyOnClickListener{
		void onClick();
	}
}
