/*
 * Single shared entry point for locating the device and querying position data. init stores the
 * Context that startLocation later passes to TcyLocationManager along with an LBSLocationListener.
 * getLBSInfo and getLBSInfoByUserID go through Requests and map result code 0 to success for the
 * caller's LBSListener. The deprecated overloads drop their extra arguments and delegate to the
 * short forms.
 */
package com.uc108.mobile.lbs;

import android.content.Context;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.Requests;
import com.uc108.mobile.lbs.tools.LogLBS;

import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;
import ct.tcy.location.TcyLocationWays;

import java.util.HashMap;

public class LBS {
	private Context context;
	
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static LBS instance;
	
	public static LBS getInstance(){
		
		if(instance == null){
			instance = new LBS();
		}
		
		return instance;
	}
	
	/**
	 * 
	 * @param context 
	 * @param isdebug not in use
	 */
	@Deprecated
	public void init(Context context,boolean isdebug){
		init(context);
	}
	
	public void init(Context context){
		// startLocation uses this context, so init must run first. Otherwise null is passed to the
		// location manager.
		this.context = context;
	}
	
	/**
	 * not in use
	 * @return
	 */
	@Deprecated
	public boolean getIsdebug(){
		return AppDataCenter.getInstance().isDebug();
	}
	public TcyLocationWays getCurrentLocationWay() {
		try {
			// Returns null if the manager throws.
			return TcyLocationManager.getCurrentLocationWay();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * not in use
	 * @param widget
	 * @param activity
	 * @param id
	 * @param listener
	 */
	@Deprecated
	public void startLocation(int widget,int activity,String id,final LBSListener listener){ 
		startLocation(listener);
	}
	
	public void startLocation(final LBSListener listener){
		LogLBS.LogD("startLocation");
		try {
			// The wrapper unregisters itself on the first usable fix and reports through the
			// caller's listener.
			TcyLocationListener mLocationListener = new LBSLocationListener(listener);
			TcyLocationManager.addTcyLocationListener(context, mLocationListener);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to register reports false with a fixed message and a null body.
			listener.onActionCompleted(false, "caught exception", null);
		}
	}
	
	/**
	 * @param widget not in use
	 * @param activity
	 * @param id
	 * @param userid
	 * @param listener
	 */
	@Deprecated
	public void getLBSInfoByUserID(int widget,int activity,String id,int userid,final LBSListener listener){
		getLBSInfoByUserID(userid, listener);
	}
	public void getLBSInfoByUserID(int userid,final LBSListener listener){
		Requests.getUserPosition(userid, new MCallBack() {
			@Override
			public void onCompleted(int result, String message,
					HashMap<String, Object> body) {
				// Result code 0 means success; the message and body are passed on unchanged.
				boolean isSucceed = result == 0;
				listener.onActionCompleted(isSucceed, message, body);
			}
		});
	}
	
	/**
	 * not in use
	 * @param widget
	 * @param activity
	 * @param id
	 * @param listener
	 */
	@Deprecated
	public void getLBSInfo(int widget,int activity,String id,final LBSListener listener){
		getLBSInfo(listener);
	}
	public void getLBSInfo(final LBSListener listener){
		Requests.getPositionInfo(new MCallBack() {
			
			@Override
			public void onCompleted(int result, String message,
					HashMap<String, Object> body) {
				boolean isSucceed = result == 0;
				listener.onActionCompleted(isSucceed, message, body);
			}
		});
	}
}
