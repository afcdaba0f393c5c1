/*
 * Loads a user's recently played game records, either synchronously from the local database
 * operator or from the server via ActionGetRecentlyInfo. The server's generic result map is
 * adapted into a typed listener call.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetRecentlyInfo;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.database.RecentlyInfoOperator;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentlyGameInfoModel {
	
	/**
	 * The listener receives null both when the request fails and when the "RecentlyGameInfo" entry
	 * is missing, so callers cannot tell the two apart. A non-null list may still be empty.
	 */
	public void loadRecentlyGameInfoFromServer(int UserID,final GetRecentlyGameInfoListener listener){
		OnActionGetListener actionGetListener = new OnActionGetListener() {
			@Override
			public void onActionGetCompleted(boolean isSuccessed, String msg,
					HashMap<String, Object> output) { 
				if(isSuccessed && output.get("RecentlyGameInfo") != null){
					@SuppressWarnings("unchecked")
					ArrayList<RecentlyGameData> recentlyGameInfos = (ArrayList<RecentlyGameData>) output.get("RecentlyGameInfo");  
					listener.getRecentlyGameInfoCompletely(recentlyGameInfos);
				}else{
					listener.getRecentlyGameInfoCompletely(null);
				}
			}
		};
		ActionGetRecentlyInfo actionGetRecentlyInfo = new ActionGetRecentlyInfo(actionGetListener);
		actionGetRecentlyInfo.getRecentlyInfo(UserID);
	}
	
	/**
	 * Reads synchronously on the calling thread and returns whatever the database operator holds.
	 */
	public List<RecentlyGameData> loadRecentlyGameInfoFromLocal(int UserID){
		return RecentlyInfoOperator.getRecentlyGameData(UserID);
	}
	
	public interface GetRecentlyGameInfoListener{
		public void getRecentlyGameInfoCompletely(ArrayList<RecentlyGameData> recentlyGameInfos);
	}
}
