/*
 * Main panel holding a ViewPager with the message tab as page 0 and the friend tab as page 1, each
 * page built by its own tab class. Tab buttons, swipes and the constructor argument all go through
 * switchToFriend and switchToMesssage, which keep currenttab, button selection and pager position
 * matching. Two red dots mark new messages and the latest pending invite. refreshUI and onEvent
 * choose which tabs and dots to refresh.
 */
package com.ct108.tcysdk.dialog;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.TcyPagerAdapter;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 主面板对话框
 * <p>
 * 这个面板包括两个标签页一个是消息标签一个是好友标签
 * 
 */
public class DialogMain extends DialogBase implements View.OnClickListener,
		InviteListView {

	/**
	 * Hidden in landscape; the separate btn_close view is wired either way.
	 */
	private ImageButton btnCloseButton;
	private ImageButton btnMessage;
	private ImageButton btnFriend;

	private DialogMainTabFriend tabFriend;
	private DialogMainTabMessage tabMessage;
	private RelativeLayout layoutMessage;
	private LinearLayout layoutFriend;

	private ViewPager viewPager;
	private List<View> viewlist; // viewpager

	private ImageView redcircleMessage;
	private ImageView redcircleFriend;

	/**
	 * -1 means no tab is selected yet, so the first switch in init always runs, and the guards
	 * then ignore repeat switches.
	 */
	private int currenttab = -1;

	/**
	 * These constants are also page indices and match the order initViewPager adds the pages.
	 */
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_FRIEND = 1;
	
	private InviteListPresenter inviteListPresenter;

	public DialogMain(int tab) {
		// Any tab value other than TAB_FRIEND opens the message tab.
		inviteListPresenter = new InviteListPresenter(this);
		init(tab);
	}

	private void init(int tab) {
		mainView = findLayoutById(R.layout.tcy_main_dialog);
		btnCloseButton = (ImageButton) findViewById(mainView, R.id.btn_close_button);
		if (Tcysdk.getInstance().getTopContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btnCloseButton.setVisibility(View.GONE);
		}
		btnFriend = (ImageButton) setOnClickListener(mainView, R.id.btn_friend,
				this);
		btnMessage = (ImageButton) setOnClickListener(mainView,
				R.id.btn_message, this);
		setOnClickListener(mainView, R.id.btn_close, this);

		redcircleMessage = (ImageView) findViewById(mainView,
				R.id.redcircle_message);
		redcircleFriend = (ImageView) findViewById(mainView,
				R.id.redcircle_friend);
		// At start the dot is only shown; refreshMessage later shows or hides it.
		if (Tools.hasNewMessage()) {
			redcircleMessage.setVisibility(View.VISIBLE);
		}

		// Both tab layouts must exist before initViewPager adds them, and the pager must exist
		// before the switch sets its page.
		initFriendLayout();
		initMessageLayout();
		initViewPager();
		if (tab == TAB_FRIEND) {
			switchToFriend();
		} else {
			switchToMesssage();
		}
	}

	// 初始化第二个标签联系人好友列表部分
	private void initFriendLayout() {
		tabFriend = new DialogMainTabFriend(this);
		layoutFriend = tabFriend.getLayout();
	}

	// 初始化第一个标签页消息列表部分
	private void initMessageLayout() {
		tabMessage = new DialogMainTabMessage(this);
		layoutMessage = tabMessage.getLayout();
	}

	// 切换到联系人好友列表
	private void switchToFriend() {
		// The guard ends the loop where setCurrentItem fires onPageSelected, which calls back here
		// with currenttab already set.
		if (currenttab == TAB_FRIEND) {
			return;
		}
		currenttab = TAB_FRIEND;
		btnFriend.setSelected(true);
		btnMessage.setSelected(false);
		viewPager.setCurrentItem(TAB_FRIEND);
	}

	// 切换到消息页面
	private void switchToMesssage() {
		if (currenttab == TAB_MESSAGE) {
			return;
		}
		currenttab = TAB_MESSAGE;
		btnFriend.setSelected(false);
		btnMessage.setSelected(true);
		viewPager.setCurrentItem(TAB_MESSAGE);
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_friend")
	private void onSwitchToFriend() {
		switchToFriend();
	}

	@InjectHandlerEvent(name = "btn_message")
	private void onSwitchToMessage() {
		switchToMesssage();
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	// 初始化ViewPager，依次放入消息和好友两个标签页
	private void initViewPager() {
		viewPager = (ViewPager) mainView.findViewById(Utils.getIdByName("id",
				"viewpager"));
		viewlist = new ArrayList<View>();
		viewlist.add(layoutMessage);
		viewlist.add(layoutFriend);
		viewPager.setAdapter(new TcyPagerAdapter(viewlist));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * 当前页面被滑动时调用
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			/**
			 * 当新的页面被选中时调用
			 */
			@Override
			public void onPageSelected(int position) {
				// Any page other than TAB_FRIEND counts as messages.
				if (TAB_FRIEND == position) {
					switchToFriend();
				} else {
					switchToMesssage();
				}
			}

			/**
			 * 滑动状态改变时调用
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 刷新好友列表
	 */
	public void refreshFriendList() {
		tabFriend.refreshUI();
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshMessage() {
		tabMessage.refreshUI();
		// Unlike init, this both shows and hides the message dot.
		if (Tools.hasNewMessage()) {
			redcircleMessage.setVisibility(View.VISIBLE);
		} else {
			redcircleMessage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新所有的界面
	 */
	@Override
	public void refreshUI() {
		// Refreshes only when numSDKDialog is exactly 1; with any other count nothing happens. The
		// invite dot updates at once, and the two lists update later on the main thread.
		if (GlobalData.numSDKDialog == 1) {
			refreshUnreadInviteUI();
			// 延迟十一毫秒后刷新列表
			ThreadManager.getInstance().getMainThreadHandler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshMessage();
							refreshFriendList();
						}
					}, 11);
		}
	}

	public void setHeader() {
		tabFriend.setHeader();
	}

	/**
	 * 接受异步信息来处理界面
	 */
	@Override
	public void onEvent(int eventId, String msg, HashMap<String, Object> params) {
		// After the base handling: ids 8, 11 and 14 refresh both lists, 6 and 3 refresh only
		// messages, and 9 and 12 refresh the friend header and the invite dot. Other ids do
		// nothing more here.
		super.onEvent(eventId, msg, params);
		if (eventId == 6) {
			refreshMessage();
		} else if (eventId == 8) {
			refreshFriendList();
			refreshMessage();
		} else if (eventId == 9
				|| eventId == 12) {
			setHeader();
			refreshUnreadInviteUI();
		} else if (eventId == 11) {
			refreshFriendList();
			refreshMessage();
		} else if (eventId == 14) {
			refreshFriendList();
			refreshMessage();
		} else if (eventId == 3) {
			refreshMessage();
		}
	}

	public void refreshUnreadInviteUI() {
		// The last invite name is read on the calling thread, and the dot changes on the UI
		// thread: a null or empty name hides it, and any other name shows it.
		final String lastName = GlobalDataOperator.getLastInviteDataName();
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (lastName == null || lastName.equals("")) {
					redcircleFriend.setVisibility(View.INVISIBLE);
					return;
				}
				redcircleFriend.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public boolean equals(Object o) {
		// Any two main panels compare equal, whatever their tab or state.
		if (o instanceof DialogMain) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onInviteListLoaded(List<InviteFriendData> result) {
		// 这个接口方法不需要实现
	}

	@Override
	public void onLastInviteNameLoaded(String result) {
		// 这个接口方法不需要实现
	}
}
