/*
 * Binds one FriendData row of the friend list onto views inherited from UserItem. It shows the
 * portrait, the name (remark first) and the online state. Pressing send asks CallFriendWrapper for
 * the user's own room info, with this row as the IInviteFriendCallback. onInviteFriend then either
 * sends an invite message and marks the row as sent, or shows a toast. Clicking the row itself
 * opens DialogFriendDetail. refreshUI(FriendData) rebinds the same row to new data.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

public class DialogMainTabFriendItem extends UserItem implements View.OnClickListener,
        IInviteFriendCallback {

	private FriendData data;
	private DialogBase dialog;
	
	public DialogMainTabFriendItem(BaseViewHolder holder,FriendData data,DialogBase dialog) {
		super(holder);
		this.data = data;
		this.dialog = dialog;
		initChildView();
	}

	/**
	 * Also reached from refreshUI(FriendData), so a rebound row shows the send button again after
	 * refreshUI() hid it.
	 */
	private void initChildView() {
		state.setVisibility(View.VISIBLE);
		invitetext.setVisibility(View.INVISIBLE);
		source.setVisibility(View.INVISIBLE);
		send.setText("邀他/她同玩");
		send.setVisibility(View.VISIBLE);
		setOnClickListener(holder.getConvertView(),R.id.send, this);
		holder.getConvertView().setOnClickListener(this);
		initData();
	}
	
	private void initData(){
    	head=(CtSimpleDraweView) findViewById(holder.getConvertView(),R.id.head);
    	// With null data only the head view is looked up; name and state keep whatever they showed
    	// before.
    	if(data == null){
    		return;
    	}
    	PortraitHelper.showPortrait(head,data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State,true);
    	// A non-empty Remark wins over FriendName. Remark "" or null falls back to FriendName.
    	if(data.Remark != null&&!data.Remark.equals("")){
    		name.setText(data.Remark);
    	}
    	else
    		name.setText(data.FriendName);
    
    	// Offline shows "[离线]"; any other state shows the app name from getOnAppName inside
    	// "[…在线]".
    	if(data.State == FriendData.STATE_OFFLINE)
    		state.setText("[离线]");  		
    	else
    		state.setText("["+data.getOnAppName()+"在线]");
	}

    @Override
    public void onClick(View view) {
        onExcuteClick(this, view.getId());
    }

	@InjectHandlerEvent(name = "frienditem")
	private void onClickItem() {
		// After opening the detail dialog, the containing dialog is refreshed as well.
		new DialogFriendDetail(data).show(false);
		dialog.refreshUI();
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		// The loading indicator is hidden on one of two paths: right away when getMyRoomInfo
		// returns false, or later in onInviteFriend. FriendId must parse as a decimal int, or
		// Integer.parseInt throws before any request.
		showLoading();
		if (!CallFriendWrapper.getInstance().getMyRoomInfo(
				Integer.parseInt(data.FriendId), this)) {
			Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	@Override
	public void onInviteFriend(final PlayerInfo playerInfo) {
		// The body touches views, so it is posted to the UI thread.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// Success with a deleted friend asks the user to send a friend verification first.
				// Success otherwise sends the invite and marks the row. Any other errorcode toasts
				// playerInfo.msg.
				if (playerInfo.errorcode == PlayerInfo.kInviteFriendSuccess) {
					if (data.isDeleted) {
						Toast.makeText(context, "你们已经不是好友了，请先发送好友验证",
								Toast.LENGTH_SHORT).show();
					} else {
						SnsBase.sendInviteMessage(playerInfo, data.FriendId);
						refreshUI();
					}

				} else {
					Toast.makeText(context, playerInfo.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void refreshUI() {
		send.setVisibility(View.INVISIBLE);
		statetext.setText("发送成功");
		statetext.setVisibility(View.VISIBLE);

		if (dialog != null && dialog instanceof DialogMain) {
			((DialogMain)dialog).refreshMessage();
		}
	}
	
	/**
	 * Replaces the bound data and reruns the full view setup for a reused row.
	 */
	public void refreshUI(FriendData data) {
		this.data = data;
		initChildView();
	}

}
