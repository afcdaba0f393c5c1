/*
 * Shows a user's recent games from the local cache when it is fresh. Otherwise it asks the server,
 * and the result arrives through the listener callback.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.model.RecentlyGameInfoModel;
import com.ct108.tcysdk.view.RecentlyGameInfoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentlyGameInfoPresenter implements RecentlyGameInfoModel.GetRecentlyGameInfoListener{
	
	private RecentlyGameInfoModel recentlyGameInfoModel;
	private RecentlyGameInfoView recentlyGameInfoView;
	
	public RecentlyGameInfoPresenter(RecentlyGameInfoView recentlyGameInfoView){
		this.recentlyGameInfoView = recentlyGameInfoView;
		recentlyGameInfoModel = new RecentlyGameInfoModel();
	}
	
	public void loadRecentlyGameInfo(int UserID){
		List<RecentlyGameData> recentlyGameInfos = recentlyGameInfoModel.loadRecentlyGameInfoFromLocal(UserID);
		long nowTime =(new Date()).getTime();
		// Cached data older than one day is reloaded from the server
		if(recentlyGameInfos == null || recentlyGameInfos.isEmpty() || ((nowTime-recentlyGameInfos.get(0).timespan)>=86400000)){
			recentlyGameInfoModel.loadRecentlyGameInfoFromServer(UserID, this);
		}else{
			recentlyGameInfoView.showRecentlyGameInfoView(recentlyGameInfos);
		}
	}

	@Override
	public void getRecentlyGameInfoCompletely(
			ArrayList<RecentlyGameData> recentlyGameInfos) {
		// A null list from the model, whether from failure or missing data, leaves the view
		// unchanged; nothing is written back to the local cache here.
		if(recentlyGameInfos != null){ 
			if(recentlyGameInfoView != null)
				recentlyGameInfoView.showRecentlyGameInfoView(recentlyGameInfos); 
		}
	}

}
