/*
 * Searches friends by an exact match on id or name, either in the in-memory GlobalData.friendlist
 * or through the inherited network search. The local path converts each match to SearchUserData
 * and reports through the parent's listener under "UserDataBySearch", the same key
 * FindFriendPresenter reads back.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FindFriendModel extends ActionSearchFriend {
	
	public FindFriendModel(OnActionGetListener listener){
		super(listener);
	}
	
	/**
	 * The match is exact and case-sensitive on either field. Success is reported even when nothing
	 * matches, as an empty list, and the callback runs synchronously on the caller's thread.
	 */
	public void getSerachFriendFromLocal(String key){
		List<FriendData> friends = GlobalData.friendlist;
		Iterator<FriendData> it = friends.iterator();
		
		HashMap<String, Object> output = new HashMap<String, Object>();
		ArrayList<SearchUserData> searchUserdata = new ArrayList<SearchUserData>();
		while(it.hasNext()){
			FriendData data = it.next();
			if(data.FriendId.equals(key) || data.FriendName.equals(key)){
				SearchUserData sud = this.friendDatatoSearchUserData(data); 
				searchUserdata.add(sud);
			}
		}
		
		output.put("UserDataBySearch", searchUserdata);
		listener.onActionGetCompleted(true, "", output);
	}

	public void getSerachFriendFromNet(String key){
		this.searchFriend(key);
	}
	
	/**
	 * IsFriend is the inverse of isDeleted, so a deleted friend is reported as not a friend; time
	 * is set to 0.
	 */
	private SearchUserData friendDatatoSearchUserData(FriendData in){
		SearchUserData output = new SearchUserData();
		
		output.FriendId = in.FriendId;
		output.FriendName = in.FriendName;
		output.IsFriend = !in.isDeleted;
		output.setOnAppName(in.getOnAppName());
		output.PortraitStatus = in.PortraitStatus;
		output.PortraitUrl = in.PortraitUrl;
		output.Remark = in.Remark;
		output.Sex = in.Sex;
		output.State = in.State;
		output.time = 0;
		
		return output;
	}
	
}
