/*
 * Runs a network friend search through FindFriendModel and handles the result in one callback.
 * That callback refreshes matching cached friend entries through a private FriendsListPresenter,
 * then reports the message and results to the optional view.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.model.FindFriendModel;
import com.ct108.tcysdk.view.FindFriendView;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFriendPresenter {
	private OnActionGetListener listener;
	private FindFriendView findFriendView;
	private FindFriendModel findFriendModel;
	private FriendsListPresenter friendsListPresenter;
	
	public FindFriendPresenter(){
		this(null);
	}
	
	public FindFriendPresenter(FindFriendView findFriendView){
		// A failed search or a missing result entry yields an empty list, so the view never
		// receives null. Only a successful search updates the friend cache.
		listener = new OnActionGetListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onActionGetCompleted(boolean isSuccessed, String msg,
					HashMap<String, Object> output) {
				ArrayList<SearchUserData> searchResultList;
				if(isSuccessed){
					searchResultList = (ArrayList<SearchUserData>) output.get("UserDataBySearch");
					if(searchResultList == null){
						searchResultList = new ArrayList<SearchUserData>();
					}
					friendsListPresenter.updateFriendList(searchResultList);
				}else{
					searchResultList = new ArrayList<SearchUserData>();
				}
				if(FindFriendPresenter.this.findFriendView != null){
					FindFriendPresenter.this.findFriendView.onFriendFinded(msg, searchResultList);
				}
			}
		};
		// The callback reads findFriendView and friendsListPresenter as fields, so both are
		// assigned here before any search can start.
		this.findFriendView = findFriendView;
		findFriendModel = new FindFriendModel(listener);
		friendsListPresenter = new FriendsListPresenter();
	}

	/**
	 * Only the model's network path is used here; its local search is not called.
	 */
	public void searchFriend(String key){
		findFriendModel.getSerachFriendFromNet(key);
	}
}
