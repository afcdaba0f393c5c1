package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

/**
 * Callback for a friend search; the search key is passed back with the results for the caller to
 * match.
 */
public interface FindFriendView {

	/**
	 * 搜索好友返回
	 */
	public void onFriendFinded(String key, ArrayList<SearchUserData> searchList);
	 
}
