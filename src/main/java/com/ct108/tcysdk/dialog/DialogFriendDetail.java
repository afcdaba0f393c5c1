/*
 * Shows a friend's profile page on top of BaseUserDetails, with portrait, sex icon, remark or
 * nickname, id, online state and source. Its buttons invite the friend to play, open a chat,
 * delete the friend, or rename the remark. onClick hands the clicked view's id to onExcuteClick,
 * which reaches the InjectHandlerEvent methods. Remark editing swaps the read-only name view for
 * the editable tvname, and ActionModifyRemark reports back through onActionCompleted, which also
 * receives the delete dialog's success. Play invites go through CallFriendWrapper, and its result
 * comes back in onInviteFriend, which moves to the UI thread before touching views.
 */
package com.ct108.tcysdk.dialog;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.action.ActionModifyRemark;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * 好友详情页
 * 
 */
public class DialogFriendDetail extends BaseUserDetails implements
		View.OnClickListener, OnActionListener, IInviteFriendCallback {

	/**
	 * Friend being shown; FriendId must be numeric because it is parsed for the base constructor
	 * and for every remark or invite request.
	 */
	private FriendData data;
	/**
	 * Clear icon placed at the right end of tvname while it holds non-blank text; it is loaded
	 * last in init.
	 */
	private Drawable clearDrawable;

	public DialogFriendDetail(FriendData friendData) {
		// The base page is keyed by the numeric friend id, so a non-numeric FriendId fails here
		// before any view is built.
		super(Integer.parseInt(friendData.FriendId));
		data = friendData;
		init();
	}

	public FriendData getFriendData() {
		return data;
	}

	private void init() {
		head = (CtSimpleDraweView) findViewById(mainView, R.id.head);
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
				data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);

		// The sex icon is looked up by a name built from data.Sex, so Sex "1" looks for drawable
		// "tcy_sex_1".
		int id = Utils.getIdByName("drawable", "tcy_sex_" + data.Sex);
		sex.setBackgroundDrawable(context.getResources().getDrawable(id));
		// A non-empty remark becomes the shown name, with the nickname on a separate line; with no
		// remark the nickname fills both name views and username is not set.
		if (data.Remark == null || data.Remark.equals("")) {
			name.setText(data.FriendName);
			tvname.setText(data.FriendName);
		} else {
			name.setText(data.Remark);
			tvname.setText(data.Remark);
			username.setText("昵称：" + data.FriendName);
		}
		idText.setText("序号：" + data.FriendId);
		setEditEnable(false);
		edit.setVisibility(View.VISIBLE);
		String state = "";
		// Only STATE_OFFLINE reads as offline; any other state shows the name from getOnAppName
		// followed by "在线".
		if (data.State == FriendData.STATE_OFFLINE) {
			state = "离线";
		} else {
			String playname = data.getOnAppName();
			state = playname + "在线";
		}
		showStateInfo(state);
		String AppName = "";
		if (!Tools.isStringEmpty(data.FromAppName)) {
			AppName = data.FromAppName;
		}
		showSourceInfo(AppName);
		showDeleteInfo();
		setButtonText("邀他/她同玩", "发消息");
		initOnClickListener();
		mainView.addOnLayoutChangeListener(layoutchangelistener);
		clearDrawable = findDrawableById(R.drawable.tcy_button_onekeydelete);
	}

	/**
	 * true shows the editable tvname with a text background and hides name; false shows name as
	 * non-focusable, dismisses the keyboard and hides tvname. Exactly one of the two name views is
	 * visible after each call.
	 */
	private void setEditEnable(boolean enable) {
		if (enable) {
			name.setVisibility(View.GONE);
			tvname.setVisibility(View.VISIBLE);
			tvname.setFocusable(enable);
			tvname.setEnabled(enable);
			tvname.setFocusableInTouchMode(enable);

			int id;
			if (enable) {
				id = Utils.getIdByName("drawable", "tcy_text_background");
			} else {
				id = Utils.getIdByName("drawable", "tcy_null");
			}
			tvname.setBackgroundDrawable(context.getResources().getDrawable(id));
		} else {
			name.setVisibility(View.VISIBLE);
			name.setFocusable(enable);
			name.setEnabled(enable);
			AndroidInputBoard.dismissInputMethod(name);
			tvname.setVisibility(View.GONE);
		}
	}

	private void initOnClickListener() {
		btnBack.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		greenbutton.setOnClickListener(this);
		whitebutton.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
		name.setOnClickListener(this);
		tvname.setOnClickListener(this);
		sureedit.setOnClickListener(this);
		tvname.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right-hand compound drawable, the clear icon. A release past
				// width minus right padding minus icon width clears the text: width 300, padding
				// 10 and icon 40 clear for x above 250. Returning false lets the field still
				// handle the touch.
				Drawable drawable = tvname.getCompoundDrawables()[2];
				if (drawable == null)
					return false;
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				if (event.getX() > tvname.getWidth()
						- tvname.getPaddingRight()
						- drawable.getIntrinsicWidth()) {
					tvname.setText("");
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		super.onBack();
	}

	@InjectHandlerEvent(name = "sureedit")
	private void onSureEditButtonClicked() {
		// The same button toggles between cancel and confirm, and doSomeThingEdittext sets its
		// label. Cancel restores the buttons and the read-only name without a request. Confirm
		// rejects blank text, otherwise sends the remark and waits for onActionCompleted.
		if (sureedit.getText().toString().trim().equals("取消")) {
			showButton();
			sureedit.setVisibility(View.GONE);
			setEditEnable(false);
			return;
		}
		if (Tools.isStringEmpty(tvname.getText().toString().trim())) {
			Toast.makeText(context, "更改姓名不能为空..", Toast.LENGTH_SHORT).show();
			return;
		} else {
			ActionModifyRemark actionModifyRemark = new ActionModifyRemark(this);
			actionModifyRemark.modifyRemark(Integer.parseInt(data.FriendId),
					tvname.getText().toString());
			showLoading();
			showButton();
			sureedit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	@InjectHandlerEvent(name = "name")
	public void onNameClicked() {
		hideButton();
	}

	@InjectHandlerEvent(name = "tvname")
	public void onTvnameClicked() {
		hideButton();
	}

	@InjectHandlerEvent(name = "whitebutton")
	private void onInvitePlay() {
		// Loading is normally hidden by onInviteFriend; a false return from getMyRoomInfo is
		// treated as an immediate failure, so it is hidden here.
		showLoading();
		CallFriendWrapper wrapper = CallFriendWrapper.getInstance();
		boolean result = wrapper.getMyRoomInfo(Integer.parseInt(data.FriendId),
				this);
		if (!result) {
			Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	@InjectHandlerEvent(name = "greenbutton")
	private void onSendMessage() {
		DialogChat friendChatDialog = new DialogChat(data);
		friendChatDialog.show(false);
	}

	@InjectHandlerEvent(name = "edit")
	public void onEditName() {
		tvname.setText(name.getText().toString().trim());
		setEditEnable(true);
		sureedit.setVisibility(View.VISIBLE);
		AndroidInputBoard.showInputMethod(tvname);
		hideButton();
		tvname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any editor action brings the buttons back; only Done with non-empty, untrimmed
				// text sends the remark.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (tvname.getText().toString().equals("")) {
						Toast.makeText(context,
								"备注不能为空",
								Toast.LENGTH_LONG).show();
						return false;
					}
					ActionModifyRemark actionModifyRemark = new ActionModifyRemark(
							DialogFriendDetail.this);
					actionModifyRemark.modifyRemark(
							Integer.parseInt(data.FriendId), tvname.getText()
									.toString());
					showLoading();
					sureedit.setVisibility(View.GONE);
				}
				showButton();
				return false;
			}
		});
		tvname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Running before and after each change keeps the clear icon and the confirm label
				// in step with the text.
				doSomeThingEdittext();
			}

			@Override
			public void afterTextChanged(Editable s) {
				doSomeThingEdittext();
			}
		});
	}

	/**
	 * Shows the clear icon only for non-blank trimmed text. The button reads cancel when the
	 * trimmed input is empty or equals the shown name, so name "Tom" with input " Tom " gives
	 * cancel.
	 */
	public void doSomeThingEdittext() {
		if (!Tools.isStringEmpty(tvname.getText().toString().trim())) {
			tvname.setCompoundDrawablesWithIntrinsicBounds(null, null,
					clearDrawable, null);
		} else {
			tvname.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		if (Tools.isStringEmpty(tvname.getText().toString().trim())
				|| tvname.getText().toString().trim()
						.equals(name.getText().toString().trim())) {
			sureedit.setText(context.getString(R.string.tcy_cancel));
		} else {
			sureedit.setText(context.getString(R.string.tcy_sure));
		}
	}
	
	@InjectHandlerEvent(name = "delete")
	public void onDeleteFriend() {
		// The delete dialog reports success through onActionCompleted with a marker message.
		DialogDeleteFriend deleteDialog = new DialogDeleteFriend(data, this);
		deleteDialog.show();
	}

	@Override
	public void onActionCompleted(boolean success, String errorMsg) {
		// The delete dialog reports success with the marker "succeedfromdeletefrienddialog", which
		// closes this page; every other result is treated as the remark request's. On remark
		// success, tvname becomes the shown name and the nickname line appears. On failure, a
		// toast shows errorMsg or a generic error, and the confirm button comes back for a retry.
		if (success && errorMsg != null
				&& errorMsg.equals("succeedfromdeletefrienddialog")) {
			onBack();
		} else {
			hideLoading();
			if (success) {
				Toast.makeText(context,
						context.getString(R.string.tcy_edit_success),
						Toast.LENGTH_LONG).show();
				sureedit.setVisibility(View.GONE);
				name.setText(tvname.getText().toString().trim());
				username.setVisibility(View.VISIBLE);
				username.setText(context.getString(R.string.tcy_nichen)
						+ data.FriendName);
				setEditEnable(false);
			} else {
				if (errorMsg != null && !errorMsg.equals("")) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.tcy_no_difine_error),
							Toast.LENGTH_LONG).show();
				}
				sureedit.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onInviteFriend(final PlayerInfo playerInfo) {
		// Posted to the UI thread because it touches views. On success, a friend with isDeleted
		// set gets only a warning; otherwise the invite is sent through SnsBase and the page
		// closes. Loading is hidden in every branch.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (playerInfo.errorcode == PlayerInfo.kInviteFriendSuccess) {
					if (data.isDeleted) {
						Toast.makeText(
								context,
								"你们已经不是好友了，请先发送好友验证",
								Toast.LENGTH_SHORT).show();
					} else {
						SnsBase.sendInviteMessage(playerInfo,
								data.FriendId);
						Toast.makeText(
								context,
								context.getString(R.string.tcy_invitedmessge_sended),
								Toast.LENGTH_SHORT).show();
						DialogFriendDetail.this.onBack();
					}
				} else {
					Toast.makeText(context, playerInfo.msg, Toast.LENGTH_SHORT)
							.show();
				}
				hideLoading();
			}
		});
	}
	
	/**
	 * 用FriendId区分不同的好友
	 */
	@Override
	public boolean equals(Object o) {
		// Any other type, including null, is unequal, and FriendId strings are compared by value.
		if (o instanceof DialogFriendDetail
				&& ((DialogFriendDetail) o).getFriendData().FriendId.equals(data.FriendId)) {
			return true;
		} else {
			return false;
		}
	}

	// 布局底部下移时重新显示按钮
	View.OnLayoutChangeListener layoutchangelistener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Only growth of the bottom edge shows the buttons again: bottom 900 to 1600 shows
			// them, while 1600 to 900 leaves them hidden.
			if (bottom > oldBottom) {
				showButton();
			}
		}
	};
}
