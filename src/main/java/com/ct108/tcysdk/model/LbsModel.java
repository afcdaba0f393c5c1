/*
 * Supplies position data: the caller's own comes from the in-memory global store, and another
 * user's comes from an asynchronous ActionGetUserPosition request whose generic result map is
 * unwrapped into a typed callback.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionGetUserPosition;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

public class LbsModel{
	public PositionData loadMyPositionDataFromMemory(){
		return GlobalData.getMyPositionData();
	}
	
	/**
	 * On success the "UserPoiInfo" entry is cast to PositionData and can still be null if the map
	 * lacks it; on failure the listener gets false and null.
	 */
	public void getPositionDataByUserID(int UserID,final GetPositionDataByUserIDListener listener){
		OnActionGetListener actionGetListener = new OnActionGetListener() {
			@Override
			public void onActionGetCompleted(boolean isSuccessed, String msg,
					HashMap<String, Object> output) { 
				if(isSuccessed){
					PositionData data = (PositionData) output.get("UserPoiInfo");
					listener.getCompletely(true,data);
				}else{
					listener.getCompletely(false,null);
				}
			}
		};
		ActionGetUserPosition actionGetUserPosition = new ActionGetUserPosition(actionGetListener);
		actionGetUserPosition.getUserPosition(UserID);
	}
	
	public interface GetPositionDataByUserIDListener{
		public void getCompletely(boolean success,PositionData data);
	}
}
