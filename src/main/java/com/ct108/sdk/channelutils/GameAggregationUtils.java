/*
 * Works out which host the SDK is running inside by comparing activity class names with fixed
 * names for the hall, login, start, splash, H5 and runtime activities, and by reading manifest
 * meta-data such as isOpenGameAggregation and tcyapp_versionName. Variants without a parameter
 * look up the top context: through CT108SDKManager for the activity checks and through
 * TcyPluginWrapper for application info. isInAggregationGame combines the aggregation flag, the
 * game app ID and the version check into one answer.
 */
package com.ct108.sdk.channelutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.CT108SDKManager;

public class GameAggregationUtils {
	/**
	 * 游戏大厅首页ACTIVITY
	 */
	private static final String HOME_ACTIVITY = "com.uc108.mobile.gameaggregation.ui.GameAggregationHomeActivity";
	/**
	 * 游戏大厅首页ACTIVITY:640
	 */
	private static final String HOME_ACTIVITY_640 = "com.cymevo.m.hallhomemodule.ui.HallHomeActivity";
	/**
	 * 游戏大厅首页ACTIVITY:650
	 */
	private static final String HOME_ACTIVITY_650 = "com.cymevo.m.hallhomemodule.ui.HomeActivity";
	/**
	 * 游戏大厅登录ACTIVITY
	 */
	private static final String LOGIN_ACTIVITY = "com.uc108.mobile.gameaggregation.ui.GameAggregationLoginActivity";
	/**
	 * 游戏大厅登录ACTIVITY:640
	 */
	private static final String LOGIN_ACTIVITY_640 = "com.cymevo.m.hallhomemodule.ui.GameAggregationLoginActivity";
	/**
	 * 游戏启动ACTIVITY
	 */
	private static final String START_ACTIVITY = "com.ct108.plugin.StartActivity";
	/**
	 * 游戏闪屏的ACTIVITY
	 */
	private static final String SPLASH_ACTIVITY = "com.cymevo.m.hallhomemodule.ui.SplashActivity";
	/**
	 * H5游戏时ACTIVITY即游戏的ACTIVITY
	 */
	private static final String H5_GAME_ACITIVTY= "com.ct108.h5game.H5GameActivity";
	/**
	 * 判断目标Activity是否是游戏大厅首页
	 * @param activity
	 * @return 
	 */
	public static boolean isHomeActivity(Activity activity){
		// True for any of the three home class names, including the 640 and 650 variants.
		String homeActivityName = activity.getClass().getName();
		return GameAggregationUtils.HOME_ACTIVITY.equals(homeActivityName) ||  GameAggregationUtils.HOME_ACTIVITY_640.equals(homeActivityName) 
				||GameAggregationUtils.HOME_ACTIVITY_650.equals(homeActivityName);
	}
	
	/**
	 * 判断目标Activity是否是游戏大厅首页
	 * @param activity
	 * @return 
	 */
	public static boolean isMainActivity(Activity activity){
		// Unlike isHomeActivity, only the 650 home class counts here.
		String homeActivityName = activity.getClass().getName();
		return GameAggregationUtils.HOME_ACTIVITY_650.equals(homeActivityName);
	}

	/**
	 * 判断目标Activity是否是游戏大厅定制包, 主要用来判断登录是游戏大厅对接还是游戏自己对接
	 * @param activity
	 * @return 
	 */
	public static boolean isAggregationActivity(Activity activity){
		// The 650 home class is not in this list; only the original and 640 home and login classes
		// match.
		String homeActivityName = activity.getClass().getName();
		return GameAggregationUtils.HOME_ACTIVITY.equals(homeActivityName) || GameAggregationUtils.LOGIN_ACTIVITY.equals(homeActivityName)
				 || GameAggregationUtils.HOME_ACTIVITY_640.equals(homeActivityName) || GameAggregationUtils.LOGIN_ACTIVITY_640.equals(homeActivityName);
	}

	/**
	 * 判断是否start启动页
	 * @param activity
	 * @return 
	 */
	public static boolean isStartActivity(Activity activity){
		String homeActivityName = activity.getClass().getName();
		return GameAggregationUtils.START_ACTIVITY.equals(homeActivityName);
	}
	
	/**
	 * 判断是否登录页
	 * @param activity
	 * @return 
	 */
	public static boolean isLoginActivity(Activity activity){
		String loginActivityName = activity.getClass().getName();
		return GameAggregationUtils.LOGIN_ACTIVITY.equals(loginActivityName) || GameAggregationUtils.LOGIN_ACTIVITY_640.equals(loginActivityName);
	}
	
	/**
	 * 游戏闪屏是否是旧版的
	 * @return 
	 */
	public static boolean isOldSplash(){
		// A version name containing "6.4." returns true. Any exception, such as a missing entry
		// that leaves versionName null, is swallowed and gives false.
		try {
			String versionName = CommonUtils.getMetaInfoDataString("tcyapp_versionName");
			return versionName.contains("6.4.");
		} catch (Exception e) {
		}
		return false;
	}


	/**
	 * 游戏是否使用游戏大厅定制对接
	 * @return 是否游戏大厅
	 */
	public static boolean isOpenGameAggregation() {
		return isOpenGameAggregation(null);
	}
	
	
	public static boolean isOpenGameAggregation(Context context) {
		boolean isOpen = false;
		ApplicationInfo info = null;
		// With no context given, application info is read through the top context.
		if(context == null){
			info = getApplicationInfo();
		}else{
			info = context.getApplicationInfo();
		}
		if (info == null) {
			return isOpen;
		}
		// Without application info, or with the flag absent, the result is false, since getBoolean
		// defaults to false.
		isOpen = info.metaData.getBoolean("isOpenGameAggregation");
		return isOpen;
	}
	
	
	public static boolean isNewHejiApp(Context context){
		boolean is = false;
		
		ApplicationInfo info = null;
		if(context == null){
			info = getApplicationInfo();
		}else{
			info = context.getApplicationInfo();
		}
		
		if (info == null) {
			return is;
		}
		if(info.metaData.containsKey("tcyapp_versionName")){
			// Dots are stripped and the rest is parsed as an integer. "7.0.0" gives 700, which
			// counts; "6.5.0" gives 650, which does not; "7.10.0" gives 7100, which passes through
			// the >= 7000 branch. Values from 1001 to 6999 fail, and a name with other non-digit
			// characters throws NumberFormatException to the caller.
			int version = Integer.parseInt(info.metaData.getString("tcyapp_versionName").replace(".", ""));
			if(version>=700 && version <= 1000){
				is = true;
			}else if(version>=7000){
				is = true;
			}
		}
		return is;
	}
	
	
	
	static private ApplicationInfo getApplicationInfo() {
		ApplicationInfo info = null;
		try {
			// Any lookup failure is printed and yields null.
			info = TcyPluginWrapper.getTopContext().getPackageManager().getApplicationInfo(TcyPluginWrapper.getTopContext().getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	/**
	 * True only for the three runtime PlatformActivity class names; null gives false.
	 */
	public static boolean isGameActivity(Activity activity){
		if(activity ==null){
			return false;
		}
		String name = activity.getClass().getName();
		if("com.uc108.mobile.runtime.PlatformActivity".equals(name)){
			return true;
		}
		if("com.uc108.mobile.runtime.PlatformActivityV".equals(name)){
			return true;
		}
		if("com.uc108.mobile.runtime.PlatformActivityH".equals(name)){
			return true;
		}
		return false;
	}
	
	public static boolean isInAggregationGame(){
		if(isOpenGameAggregation()){
			// Counts only when the game app ID is not "3003" and isNewHejiApp is false; for
			// example, app ID "3003" or version "7.0.0" each give false.
			if(!"3003".equals(CT108SDKManager.getInstance().getAppInfo().getGameAppID()) && !GameAggregationUtils.isNewHejiApp(null)){
				return true; 
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 是否在h5游戏中                                
	 * @return
	 */
	public static boolean isInH5Game(){
		boolean result = false;
		// The top context is cast to Activity, so this method and the no-argument isSplashActivity
		// expect an Activity on top.
		Activity activity = (Activity) CT108SDKManager.getInstance().getTopContext();
		String className = activity.getClass().getName();
		result = H5_GAME_ACITIVTY.equals(className);
		return result;
	}
	
	

	/**
	 * 是否是闪屏界面
	 * @return
	 */
	public static boolean isSplashActivity(){
		Activity activity = (Activity) CT108SDKManager.getInstance().getTopContext();
		return SPLASH_ACTIVITY.equals(activity.getClass().getName());
	}
	
	
	/**
	 * 是否是游戏的闪屏界面
	 * @return
	 */
	public static boolean isSplashActivity(Activity activity){
		return SPLASH_ACTIVITY.equals(activity.getClass().getName());
	}
	
	/**
	 * 是否需要延迟登录
	 * @return
	 */
	public static boolean needDelayLogin(Context context) {
		// Reads the boolean manifest meta-data "needDelayLogin", which is false when absent.
		return getMetaData(context, "needDelayLogin");
	}
	
	/**
	 * 获取AndroidManifest.xml里面的Meta信息
	 * @param context上下文
	 * @param key 对应应用配置中的键
	 * @return
	 */
	public static boolean getMetaData(Context context , String key) {
	    try {
	        // A failed package lookup is printed and gives false, and an absent key gives false
	        // through getBoolean's default.
	        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
	        return appInfo.metaData.getBoolean(key);
	    } catch(PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        return false;
	    } 
	}
	
	
	
	public static void toSplashActiivty(Activity activity){
		Intent intent = new Intent();
		// Starts SPLASH_ACTIVITY by class name in the application's own package, with no extras.
		intent.setClassName(activity.getApplicationContext(), SPLASH_ACTIVITY);
		activity.startActivity(intent);
	}
}
