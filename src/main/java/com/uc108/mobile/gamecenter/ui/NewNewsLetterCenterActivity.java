/*
 * Lists the current user's cached newsletters. Opening the screen clears the hall API's
 * new-message-unclicked flag, marks every stored message read through HallDbManager, and sets the
 * all-read flag for this user ID. The list comes only from CacheHelper, read synchronously, with
 * no network load. When the cache holds nothing, a no-data view is shown instead of an adapter.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.db.HallDbManager;
import com.uc108.mobile.gamecenter.ui.adapter.NewNewsLetterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心界面
 */
public class NewNewsLetterCenterActivity extends BaseActivity {
	private List<NewNewsLetter> messageList = new ArrayList<NewNewsLetter>();
	private ListView mMessageLV;
	private ImageButton mBackIBtn;

	private NewNewsLetterAdapter messageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newnewsletter_center);
		// These read-state updates run before the list is built, so they apply even when the cache
		// turns out to be empty.
		ApiManager.getHallApi().setKeyHasNewMessageUnClick(false);
		HallDbManager.markAllMsgRead();
		initView();
		initData();
		// The user ID is turned into a string by appending "", which is the same key form initData
		// uses for the cache.
		ApiManager.getHallApi().setKeyNewsletterIsAllRead(UserDataCenter.getInstance().getUserID()+"",true);
	}

	private void initView() {
		mMessageLV = (ListView) findViewById(R.id.message_lv);
		mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}
		});
	}

	private void initData() {
		@SuppressWarnings("unchecked")
		CacheHelper<List<NewNewsLetter>> cacheHelper = new CacheHelper<List<NewNewsLetter>>();
		// The cache key is the user ID followed by the suffix; user 123 gives
		// "123cache_helper_newnewsletter". Each user's list is therefore kept apart.
		messageList = cacheHelper.openObjectSync(UserDataCenter.getInstance().getUserID()+"" + "cache_helper_newnewsletter");
		
		// A missing cache entry becomes an empty list, so the empty check below handles both null
		// and empty.
		if (messageList == null) {
			messageList = new ArrayList<NewNewsLetter>();
		}
		if (CollectionUtils.isEmpty(messageList)) {
			findViewById(R.id.no_data_rl).setVisibility(View.VISIBLE);
			// Returns before an adapter is created, so the ListView stays without one and
			// messageAdapter stays null.
			return;
		}
		messageAdapter = new NewNewsLetterAdapter(this, messageList);
		mMessageLV.setAdapter(messageAdapter);
	}
}
