/*
 * Callback for invites: one method delivers the loaded invite list, the other the last invited
 * name.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.List;

public interface InviteListView {

	/**
	 * 加载邀请列表完成
	 */
	public void onInviteListLoaded(List<InviteFriendData> inviteList);

	/**
	 * 加载最后的邀请名字完成
	 */
	public void onLastInviteNameLoaded(String beInviteName);
}
