/*
 * Binds one row of the friend-invite list: it fills the portrait, name, invite text, source and
 * invite state, and shows an agree button only while the invite is pending. Tapping the row opens
 * the invite detail dialog. Tapping agree runs ActionExcuteAddFriend, and its result arrives in
 * onActionGetCompleted. A long press opens a delete confirmation that runs ActionDeleteInvite, and
 * that result arrives in onActionCompleted. Both result handlers ask the owning DialogFriendApply
 * to reload the list, and refreshUI rebinds the same row to new data.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.action.ActionDeleteInvite;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.HashMap;

/**
 * 好友邀请的列表项
 * 
 */
public class DialogFriendApplyItem extends UserItem implements
		View.OnClickListener, OnActionGetListener, View.OnLongClickListener,
		OnDeleteButtonClickedListener, OnActionListener {

	/**
	 * Invite shown by this row; refreshUI replaces it and every handler reads it, so FriendId must
	 * parse as an int for onSend.
	 */
	private InviteFriendData data;
	/**
	 * Owning dialog; list reloads happen only when it is a DialogFriendApply, while the delete
	 * path shows and hides its loading whenever it is non-null.
	 */
	private DialogBase dialog;

	public DialogFriendApplyItem(BaseViewHolder holder,
			InviteFriendData friendData, DialogBase dialog) {
		super(holder);
		this.data = friendData;
		this.dialog = dialog;
		initChildView();
	}

	/**
	 * Switches the shared user-row layout into invite mode by hiding state and showing invite text
	 * and source, routes row click and long click to this item, then binds data; refreshUI calls
	 * this again, which just resets the same listeners.
	 */
	private void initChildView() {
		state.setVisibility(View.INVISIBLE);
		invitetext.setVisibility(View.VISIBLE);
		source.setVisibility(View.VISIBLE);
		holder.getConvertView().setOnClickListener(this);
		holder.getConvertView().setOnLongClickListener(this);
		initData();
	}

	private void initData() {
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
				data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
		name.setText(data.FriendName);
		// A null, empty or literal "null" InviteInfo falls back to a greeting built from the
		// friend's name; any other text is shown as it is, then shortened by Tools.subStringText.
		String InviteInfo = data.InviteInfo;
		String inviteMessage = "我是" + data.FriendName + "，加个好友一起玩牌吧";
		if (InviteInfo == null || InviteInfo.equals("")
				|| InviteInfo.equals("null")) {
			inviteMessage = "我是" + data.FriendName + "，加个好友一起玩牌吧";
		} else {
			inviteMessage = InviteInfo;
		}
		invitetext.setText(Tools.subStringText(inviteMessage));
		// With no FromAppName the label keeps only the "添加来源：" prefix.
		String AppName = "";
		if (!Tools.isStringEmpty(data.FromAppName)) {
			AppName = data.FromAppName;
		}
		source.setText(Tools.subStringText("添加来源：" + AppName));
		// Agreed, refused and overdue invites show a status label and hide the button; any other
		// state counts as pending and gets the agree button wired to this item. State must be
		// non-null here or equals throws.
		if (data.State.equals(InviteFriendData.STATE_AGREED)) {
			statetext.setText("已添加");
			statetext.setVisibility(View.VISIBLE);
			send.setVisibility(View.GONE);
		} else if (data.State.equals(InviteFriendData.STATE_REFUSED)) {
			statetext.setText("已拒绝");
			statetext.setVisibility(View.VISIBLE);
			send.setVisibility(View.GONE);
		} else if (data.State.equals(InviteFriendData.STATE_OVERDUE)) {
			statetext.setText("已过期");
			statetext.setVisibility(View.VISIBLE);
			send.setVisibility(View.GONE);
		} else {
			send.setText("同意");
			send.setVisibility(View.VISIBLE);
			statetext.setVisibility(View.GONE);
			setOnClickListener(holder.getConvertView(), R.id.send, this);
		}
	}

	@Override
	public void onClick(View v) {
		// Row and agree-button clicks both arrive here, and onExcuteClick picks the handler from
		// the clicked view's id.
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "frienditem")
	private void onClickItem() {
		DialogFriendApplyDetail friendApplyDetailDialog = new DialogFriendApplyDetail(
				data, this);
		friendApplyDetailDialog.show(false);
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		// A non-numeric FriendId throws NumberFormatException before any request is sent; the
		// loading shown next stays up until onActionGetCompleted hides it.
		int friendId = Integer.parseInt(data.FriendId);
		ActionExcuteAddFriend addFriendAction = new ActionExcuteAddFriend(this);
		addFriendAction.excuteAddFriend(friendId, InviteFriendData.STATE_AGREED);
		showLoading();
	}

	@Override
	public void onActionGetCompleted(boolean result, String msg,
			HashMap<String, Object> map) {
		// Success with a DialogFriendApply parent only reloads the list. Every other case,
		// including success without such a parent, takes the else branch and ends with a toast of
		// msg or a generic error text.
		hideLoading();
		DialogFriendApply parentDialog = null;
		if (dialog instanceof DialogFriendApply) {
			parentDialog = (DialogFriendApply) dialog;
		}
		if (result && parentDialog != null) {
			parentDialog.refreshUI();
		} else {
			if (map != null) {
				if (map.containsKey("StatusCode")) {
					// The cast needs StatusCode stored as an Integer. 2010109, 2010112 and 2010103
					// move the cached invite to agreed, refused or overdue and reload the list, so
					// the row stops offering agree; other codes leave the cache unchanged.
					int StatusCode = (Integer) map.get("StatusCode");
					if (StatusCode == 2010109) {
						GlobalDataOperator.updateInviteData(data.FriendId, InviteFriendData.STATE_AGREED);
						if (parentDialog != null) {
							parentDialog.refreshUI();
						}
					} else if (StatusCode == 2010112) {
						GlobalDataOperator.updateInviteData(data.FriendId, InviteFriendData.STATE_REFUSED);
						if (parentDialog != null) {
							parentDialog.refreshUI();
						}
					} else if (StatusCode == 2010103) {
						GlobalDataOperator.updateInviteData(data.FriendId, InviteFriendData.STATE_OVERDUE);
						if (parentDialog != null) {
							parentDialog.refreshUI();
						}
					}
				}
			}

			if (msg != null && !msg.equals("")) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context,
						context.getString(R.string.tcy_no_difine_error),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onDeleteButtonClicked() {
		ActionDeleteInvite deleteInvite = new ActionDeleteInvite(this);
		deleteInvite.deleteInvite(data.FriendId);
		if (dialog != null) {
			dialog.showLoading();
		}
	}

	/**
	 * Rebinds this row to new invite data, reapplying all texts, visibility and listeners.
	 */
	public void refreshUI(InviteFriendData friendApplyData) {
		data = friendApplyData;
		initChildView();
	}

	@Override
	public boolean onLongClick(View v) {
		new DialogDelete(this, "删除该申请").show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onActionCompleted(boolean result, String msg) {
		// Result of the delete request: success reloads the DialogFriendApply list, and failure
		// toasts msg as given.
		if (dialog != null) {
			dialog.hideLoading();
		}
		if (result) {
			if (dialog instanceof DialogFriendApply) {
				((DialogFriendApply) dialog).refreshUI();
			}
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
