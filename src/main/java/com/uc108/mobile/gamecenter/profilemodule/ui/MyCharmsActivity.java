/*
 * Shows the current user's charm value, visit count, visitors and received gifts, read from the
 * MyUserinfoDataManager singleton. renderData fills the views once in onCreate and again each time
 * a local TAG_USERINFO_GETTED broadcast arrives, so new data in the manager is redrawn while the
 * page stays open. Tapping the gift or visitor grid opens the full list page for the current
 * user's ID.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.utils.MyUserinfoDataManager;
import com.uc108.mobile.gamecenter.profilemodule.widget.UserHomepageGride4;

import java.util.List;

public class MyCharmsActivity extends BaseActivity{
	private View mViewNoGift,mViewNoVisitor,mViewGiftShowMore,mViewVisitorShowMore;
	private TextView mTvCharmValue;
	private UserHomepageGride4 mLvGifts,mLvVisitors;
	private TextView mTvVisitCount;
	private BroadcastReceiver broadcastReceiver=null;
	 /**
	  * The user ID as a string, read when the activity object is created; it is passed as both ID
	  * arguments to the list pages.
	  */
	 final String userid=""+ UserDataCenter.getInstance().getUserID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_charms);
		initViews();
		initListeners();
		renderData();
		// The receiver is registered after the first renderData, so the page shows the data the
		// manager already holds before any update broadcast.
		registerBroadcasts();
	}

	private void initViews(){
		mViewNoGift=findViewById(R.id.no_gifts);
		mViewNoVisitor=findViewById(R.id.no_visitors);
		mViewGiftShowMore=findViewById(R.id.gifts_show_more);
		mViewVisitorShowMore=findViewById(R.id.visitors_show_more);
		
		mTvCharmValue=(TextView)findViewById(R.id.tv_charm_value);
		mLvGifts=(UserHomepageGride4)findViewById(R.id.layout_gifts);
		mLvVisitors=(UserHomepageGride4)findViewById(R.id.layout_visitors);
		mTvVisitCount=(TextView)findViewById(R.id.tv_visit_count);
		
	}

	private void registerBroadcasts() {
		IntentFilter intentFilter = new IntentFilter("TAG_USERINFO_GETTED");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("TAG_USERINFO_GETTED")){
					renderData();
				}
			}
		};
		BroadcastManager.getInstance().registerLocalReceiver(MyCharmsActivity.this,broadcastReceiver, intentFilter);
	}

	private void renderData() {
		List<GiftBean> gifts=MyUserinfoDataManager.getInstance().getListGifts();
		List<VisitInfoBean> visitors=MyUserinfoDataManager.getInstance().getVisitors();
		// A leading space is added before the visit count text.
		mTvVisitCount.setText(" "+MyUserinfoDataManager.getInstance().getVisitCount());
		int charmValue=MyUserinfoDataManager.getInstance().getCharmValue();
		
		// Each section switches between its empty placeholder and the grid with its show-more
		// view; data goes to the grid only when the list has entries, and isEmpty covers the empty
		// case.
		if(CollectionUtils.isEmpty(visitors)){
			mViewNoVisitor.setVisibility(View.VISIBLE);
			mViewVisitorShowMore.setVisibility(View.GONE);
			mLvVisitors.setVisibility(View.GONE);
		}else{
			mViewNoVisitor.setVisibility(View.GONE);
			mViewVisitorShowMore.setVisibility(View.VISIBLE);
			mLvVisitors.setVisibility(View.VISIBLE);
			mLvVisitors.setVisitorDatas(visitors,mContext);
		}
		
		if(CollectionUtils.isEmpty(gifts)){
			mViewNoGift.setVisibility(View.VISIBLE);
			mViewGiftShowMore.setVisibility(View.GONE);
			mLvGifts.setVisibility(View.GONE);
		}else{
			mViewNoGift.setVisibility(View.GONE);
			mViewGiftShowMore.setVisibility(View.VISIBLE);
			mLvGifts.setVisibility(View.VISIBLE);
			mLvGifts.setGiftDatas(gifts,mContext);
		}
		// The charm value is formatted by StringUtils.getShowText rather than shown as a raw
		// number.
		mTvCharmValue.setText(StringUtils.getShowText(charmValue));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initListeners(){
		// The click targets are the same grids that renderData fills, looked up again by ID.
		findViewById(R.id.layout_visitors).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both ID arguments are the current user's ID.
				UIHelper.showVistorListActivity(mContext,userid,userid);
			}
			
		});

		findViewById(R.id.layout_gifts).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UIHelper.showMyGiftListActivity(mContext,userid,userid);
			}
			
		});


		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// overridePendingTransition right after finish makes this page leave with
				// activity_finsh while the page beneath enters with activity_stay.
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}
		});
	}


}
