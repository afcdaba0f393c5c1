package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

/**
 * Callback for a friend search; the results come with the message the search reported.
 */
public interface FindFriendView {

	/**
	 * 搜索好友返回
	 */
	public void onFriendFinded(String msg, ArrayList<SearchUserData> searchList);
	 
}
