/*
 * Reads friends from a copy of the global list and merges search results back into it. For each
 * result whose FriendId already belongs to a friend, a new FriendData is built from the result's
 * profile fields plus the old entry's relationship fields and passed to
 * GlobalDataOperator.addFriendData. With no view, loading the list does nothing.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.view.FriendsListView;

import java.util.ArrayList;

public class FriendsListPresenter {
	
	private FriendsListView friendsListView;
	
	public FriendsListPresenter(){
		this(null);
	}
	
	public FriendsListPresenter(FriendsListView friendsListView){
		this.friendsListView = friendsListView;
	}
	
	public void loadFriendListFromMemory(){
		if(friendsListView != null){
			ArrayList<FriendData> friendlist = GlobalData.getCopyFriendList();
			friendsListView.onFriendListLoaded(friendlist);
		}
	}
	
	/**
	 * Linear scan over a fresh copy of the list that returns the first entry with an equal
	 * FriendId. Returns null when nothing matches or the copy is null.
	 */
	public FriendData getFriendDataByFriendID(String friendID){
		ArrayList<FriendData> allFriendData = GlobalData.getCopyFriendList();
		FriendData output = null;
		if(allFriendData == null)
			return null;
		for(int i=0; i<allFriendData.size(); i++){
			if(allFriendData.get(i).FriendId.equals(friendID)){
				output = allFriendData.get(i);
				break;
			}
		}
		return output;
	}
	
	/**
	 * Results with no matching friend are skipped, so a search never adds new friends. Each result
	 * triggers a full copy and scan, so the cost grows with results times friends.
	 */
	void updateFriendList(ArrayList<SearchUserData> searchResultList){
		for(int i=0; i<searchResultList.size(); i++){
			FriendData oldFriendData = getFriendDataByFriendID(searchResultList.get(i).FriendId);
			if(oldFriendData != null){
				FriendData newFriendData = searchUsertoFriendData(searchResultList.get(i), oldFriendData);
				GlobalDataOperator.addFriendData(newFriendData);
			}
		}
	}
	
	/**
	 * Profile fields (name, portrait, remark, sex, state, app name) come from the search result.
	 * Add state, deletion flag, game code, source and originating app are kept from the old entry.
	 * Returns null when the ids differ; from updateFriendList they always match, because the old
	 * entry was found by that id.
	 */
	private FriendData searchUsertoFriendData(SearchUserData source,FriendData old){
		FriendData output;
		if(! source.FriendId.equals(old.FriendId))
			return null;
		output = new FriendData();
		output.FriendId = source.FriendId;
		output.PortraitUrl = source.PortraitUrl;
		output.Remark = source.Remark;
		output.FriendName = source.FriendName;
        output.Sex = source.Sex;
        output.State = source.State;
        output.setOnAppName(source.getOnAppName()); 
        output.PortraitStatus = source.PortraitStatus;

        output.AddState = old.AddState;
        output.isDeleted = old.isDeleted;
        output.GameCode = old.GameCode;
        output.Source = old.Source;
        output.SourceName = old.SourceName;
        output.FromAppId = old.FromAppId;
        output.FromAppName = old.FromAppName;
        return output;
        
	}
}
