/*
 * Turns position data into display text. The caller's own position is shown directly by building
 * name. Another user's position is fetched asynchronously and, once it arrives, described at a
 * precision that depends on its distance from the caller's cached position.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.LbsModel;
import com.ct108.tcysdk.view.LbsView;
import com.uc108.gamecenter.commonutils.utils.LocationToDistance;
import com.uc108.mobile.lbs.PositionData;

public class LbsPresenter implements LbsModel.GetPositionDataByUserIDListener{
	private LbsView lbsView;
	private LbsModel lbsModel;
	
	public LbsPresenter(LbsView lbsView){
		this.lbsView = lbsView;
		lbsModel = new LbsModel();
	}

	public void getMyPostionText(){
		PositionData data = lbsModel.loadMyPositionDataFromMemory();
		if(data != null){
			if(lbsView != null){
				lbsView.showPositionText(data.getBuildingName());  
			}
		}
	}

	/**
	 * This presenter is the listener, so the result arrives later in getCompletely.
	 */
	public void getPositionTextByUserID(int UserID){ 
		lbsModel.getPositionDataByUserID(UserID, this);
	}
	

	@Override
	public void getCompletely(boolean success, PositionData targetPositionData) { 
		if(success && targetPositionData != null){
			PositionData myPositionData = lbsModel.loadMyPositionDataFromMemory();
			String showDistanceText;
			String showPositionText;
			if(myPositionData == null){
				showPositionText = targetPositionData.CityName+targetPositionData.DistrictName;
				if(lbsView != null){
					lbsView.showPositionText(showPositionText);  
				}
				return;
			}
			
			long distance = (long) LocationToDistance.getDistance(myPositionData.Latitude, myPositionData.Longitude,
					targetPositionData.Latitude, targetPositionData.Longitude);
			// The distance from LocationToDistance is labelled in metres (米) below 1000, with the
			// building name. Below 10000 it is shown in whole kilometres (千米) with the district,
			// and beyond that in kilometres with the city. Integer division truncates: 9999 gives
			// "9千米" and 25400 gives "25千米".
			if(distance < 1000){
				showDistanceText = distance+"米";
				showPositionText = targetPositionData.getBuildingName();
			}else if(distance < 10000){
				long kilometres = distance/1000;
				showDistanceText = kilometres + "千米";
				showPositionText = targetPositionData.getDistrictName();
			}else{
				long kilometres = distance/1000;
				showDistanceText = kilometres + "千米";
				showPositionText = targetPositionData.getCityName();
			}
			if(lbsView != null){
				lbsView.showPositionTextAndDistanceText(showPositionText, showDistanceText);
			} 
		}
	}

}
