/*
 * Callback that receives the friend list once it has finished loading.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public interface FriendsListView {

	/**
	 * 好友列表加载完成
	 */
	public void onFriendListLoaded(ArrayList<FriendData> friendList);
}
