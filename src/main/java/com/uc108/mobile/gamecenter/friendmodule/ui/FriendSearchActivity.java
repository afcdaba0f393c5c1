/*
 * Lets the user search for other users by keyword and shows the results in a list, or a no-data
 * label when nothing comes back. Pressing Enter runs searchFriend, which sends the text through
 * ActionSearchFriend; the completion callback replaces searchFriendList and hands it to
 * SearchFriendAdapter. An SDK listener added in initListener and removed in onDestroy makes every
 * callback recompute each result's IsFriend flag on the UI thread; onStart does the same. onCreate
 * must run initData before initListener, because the list's item-click listener is the adapter
 * itself.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.SearchFriendAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.FriendUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友搜索界面
 */
public class FriendSearchActivity extends BaseActivity {
	static final public int REQUEST_CODE_TO_ADD_FRIEND = 121;
	private EditText searchET;
	private ImageView mCleanIV;
	private ListView searchFriendLV;
	private LinearLayout searchResultLL;
	private TextView nodataTV;
	/**
	 * Current results. The search callback swaps in the list from the response, and updateUIData
	 * re-flags the items of whichever list this field holds at that moment.
	 */
	private List<SearchUserData> searchFriendList = new ArrayList<SearchUserData>();
	private SearchFriendAdapter searchFriendAdapter;
	/**
	 * Text seen by the previous afterTextChanged call. It starts empty, so the first non-empty
	 * edit counts as a change.
	 */
	private String lastInputString = "";
	/**
	 * Carries the delayed keyboard request. onDestroy clears its callbacks so the request cannot
	 * run after the activity is gone.
	 */
	private Handler mHandler = new Handler();
	private ImageButton mBackIBtn;

	private TcysdkListener tcysdkListener = new TcysdkListener() {

		@Override
		public void onCallback(final int what, String msg,
				HashMap<String, Object> data) {
			// Every callback code, whether 7, 8, 9 or any other, ends in the same refresh of
			// friend flags.
			switch (what) {
			case 7:
			case 8:
			case 9:
				postUpdateUIData();
				break;
			default:
				postUpdateUIData();
				break;
			}
		}
	};

	/**
	 * Moves the refresh onto the UI thread, so adapter changes happen there whatever thread the
	 * SDK callback runs on.
	 */
	private void postUpdateUIData() {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateUIData();
			}
		});
	}

	/**
	 * Sets IsFriend on each result from FriendUtils.isFriendAndNotDeleted for its FriendId, then
	 * pushes the list back into the adapter. It does nothing before initData creates the adapter,
	 * or when there are no results.
	 */
	private void updateUIData() {
		if (searchFriendAdapter != null) {
			if (CollectionUtils.isNotEmpty(searchFriendList)) {
				for (SearchUserData d : searchFriendList) {
					if (FriendUtils.isFriendAndNotDeleted(d.FriendId)) {
						d.IsFriend = true;
					} else {
						d.IsFriend = false;
					}

				}
				searchFriendAdapter.setsearchUserDatas(searchFriendList);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_search);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-flags results on return to this screen, so they reflect any friend changes made while
		// it was in the background.
		updateUIData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TcysdkListenerWrapper.removeListener(tcysdkListener);
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchResultLL = (LinearLayout) findViewById(R.id.ll_search_result);
		searchET = (EditText) findViewById(R.id.search_et);
		mCleanIV = (ImageView) findViewById(R.id.clear_iv);
		nodataTV = (TextView) findViewById(R.id.tv_no_data);
		searchFriendLV = (ListView) findViewById(R.id.lv_search_friend_list);
		// Opens the soft keyboard on the search field 299 ms later, through mHandler.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				AndroidInputBoard.showInputMethod(searchET);
			}
		}, 299);
		mCleanIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchET.setText("");
			}
		});
	}

	private void initListener() {
		TcysdkListenerWrapper.addListener(tcysdkListener);
		// Enter starts the search. Returning false leaves the key event to the EditText's default
		// handling.
		searchET.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					searchFriend();
				}
				return false;
			}
		});
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ignores notifications whose text equals the last seen value, and otherwise
				// records the new text.
				if (lastInputString == null) {
					lastInputString = "";
				}
				if (!lastInputString.equals(s.toString())) {
					lastInputString = s.toString();
				} else {
					return;
				}
				String string = s.toString();
				if (!lastInputString.equals(string)
						&& !TextUtils.isEmpty(string)) {
					searchET.setText(string);
					searchET.setSelection(string.length());
				}
			}
		});

		// Needs the adapter created in initData, which onCreate runs first. If the adapter were
		// still null, no item-click listener would be set.
		searchFriendLV.setOnItemClickListener(searchFriendAdapter);
	}

	private void initData() {
		searchFriendAdapter = new SearchFriendAdapter(mContext,
				searchFriendList, 0);
		searchFriendLV.setAdapter(searchFriendAdapter);
	}

	private void searchFriend() {
		try {
			nodataTV.setVisibility(View.GONE);
			final String searchWord = searchET.getText().toString();
			// Whitespace-only input counts as empty: a toast is shown and no request is sent.
			if (TextUtils.isEmpty(searchWord.trim())) {
				ToastUtils
						.showToastNoRepeat(getString(R.string.text_searchword_canot_empty));
				return;
			}

			showProgressDialog(R.string.text_in_search);

			ActionSearchFriend actionSearchFriend = new ActionSearchFriend(
					new OnActionGetListener() {

						@Override
						public void onActionGetCompleted(boolean success,
								String message, HashMap<String, Object> data) {
							dismissProgressDialog();
							// A failure with an empty message is not toasted. It falls through to
							// the data checks as a success would.
							if (!success && !TextUtils.isEmpty(message)) {
								ToastUtils.showToastNoRepeat(message);
							} else if (CollectionUtils.isNotEmpty(data)) {
								// Takes the response's list under "UserDataBySearch"; the cast
								// expects that value to be an ArrayList of SearchUserData.
								searchFriendList = (ArrayList<SearchUserData>) data
										.get("UserDataBySearch");
								// An empty or missing list hides the results block and shows the
								// no-data label instead.
								if (CollectionUtils.isEmpty(searchFriendList)) {
									searchResultLL.setVisibility(View.GONE);
									nodataTV.setVisibility(View.VISIBLE);
								} else {
									nodataTV.setVisibility(View.GONE);
									searchResultLL.setVisibility(View.VISIBLE);
									searchFriendAdapter
											.setsearchUserDatas(searchFriendList);
									EventUtil.onEvent("news_addresslist_search_succeed");
								}
							} else {
								searchResultLL.setVisibility(View.GONE);
								nodataTV.setVisibility(View.VISIBLE);
							}

						}
					});
			actionSearchFriend.searchFriend(searchWord);
		} catch (Exception e) {
			// Any exception while building or sending the request is only printed, and the views
			// keep their current state.
			e.printStackTrace();
		}
	}

}
