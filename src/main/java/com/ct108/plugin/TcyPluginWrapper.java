/*
 * Static entry point that ties a host activity to the plugin SDK. init registers the caller's
 * listener and activity on every call and refreshes the recommender id. The one-time setup of
 * handler, top context and plugin InitInActivity runs only until it first completes. The lifecycle
 * methods forward each activity event to TcyPluginActivityWrapper, and onResume also records the
 * resumed context as the SDK's top context. runOnMainThread and runOnGLThread dispatch work to the
 * handler made in init or to the GL view set through setGLSurfaceView.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;

import java.util.Hashtable;

public class TcyPluginWrapper {

	private static final String TAG = "PluginWrapper";

	protected static Handler sMainThreadHandler;
	
	protected static GLSurfaceView sGLSurfaceView;
	/**
	 * Written only inside the synchronized init; it stays true after onDestroy, so a later init
	 * skips setup.
	 */
	private static boolean isInit = false;

	public static String recommenderid = null;  //渠道推荐标识
	public static synchronized void init(Context ctx, TcySDKListener listener) {
		init(ctx, listener, null);
	}

	public static synchronized void init(Context ctx, TcySDKListener listener,
			Hashtable<String, String> args) {
		// Registration happens before the isInit check, so every activity calling init is tracked
		// even after setup is done.
		TcyListenerWrapper.getInstance().addListener(ctx, listener);
		TcyPluginActivityWrapper.getInstance().addPluginActivity(ctx);

		// This also runs before the check, so each call resets the recommender id, and an init
		// without RecommenderID leaves the field null.
		initArgs(args);
		if (isInit) {
			return;
		}
		isInit = true;

	
		if (sMainThreadHandler == null) {
			// The handler binds to the looper of the thread that first runs init, and
			// runOnMainThread posts there.
			sMainThreadHandler = new Handler();
		}
		
		CT108SDKManager.getInstance().setTopContext(ctx);
		
		// 壹号通SDK，pluginActivity初始化
		try {
			// Failures here are printed and isInit is reset, so a later init will retry.
			CT108SDKManager.getInstance().getPlugin().InitInActivity(ctx, ConfigInfo.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
			isInit = false;
		}
	}

	public static synchronized void onDestroy(Context ctx) {
		TcyPluginActivityWrapper.getInstance().onDestroy(ctx);
		TcyListenerWrapper.getInstance().removeListener(ctx);
	}
	
	private static void initArgs(Hashtable<String, String> args){
		initargs();
		// For args {RecommenderID=abc} the field becomes abc and is passed to the profile's app
		// info; other maps leave the field null and the profile untouched.
		if (args != null && !args.isEmpty() && args.containsKey("RecommenderID"))
		{
			recommenderid = args.get("RecommenderID");
			if (recommenderid != null)
			{
				ProfileManager.getInstance().getAppInfo().setRecommenderId(recommenderid);
			}
		}
	}
	private static void initargs(){
		recommenderid = null;

	}

	public static PluginProtocol getPlugin(){
		return CT108SDKManager.getInstance().getPlugin();
	}
	
	public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
		sGLSurfaceView = glSurfaceView;
	}
	
	public static Context getTopContext(){
		return CT108SDKManager.getInstance().getTopContext();
	}
	
	/**
	 * Without a GL view the runnable runs at once on the calling thread.
	 */
	public static void runOnGLThread(final Runnable runnable) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(runnable);
		}
		else {
			Log.i(TAG, "runOnGLThread sGLSurfaceView is null");
			runnable.run();
		}
	}
	/**
	 * Runnables posted before init created the handler are dropped.
	 */
	public static void runOnMainThread(final Runnable runnable) {
		if (sMainThreadHandler == null) {
			return ;
		}
		sMainThreadHandler.post(runnable);
	}
	
	/**
	 * Starts the activity class named in app info and finishes the current one; a missing name or
	 * an unloadable class is only logged.
	 */
	public static void SwitchToGameActivity(Activity curActivity){
		String gname = CT108SDKManager.getInstance().getAppInfo().getGameActivity();

		if(gname == null || gname.isEmpty()){
			Log.d(TAG, "未设置gameactivity");
			return;
		}
		try{
			Class cls = Class.forName(gname);
			Intent intent = new Intent(curActivity, cls);

			curActivity.startActivity(intent);
			curActivity.finish();
		}catch (ClassNotFoundException e){
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}
	
	public static void onResume(Context ctx) {
		CT108SDKManager.getInstance().setTopContext(ctx);
		TcyPluginActivityWrapper.getInstance().onResume(ctx);
	}
	
	public static void onPause(Context ctx) {
		TcyPluginActivityWrapper.getInstance().onPause(ctx);		
	}
	
	public static void onStop(Context ctx) {
		TcyPluginActivityWrapper.getInstance().onStop(ctx);
		
	}
	
	public static void finish(Context ctx) {
		TcyPluginActivityWrapper.getInstance().finish(ctx);		
	}
	
	public static void onNewIntent(Context ctx, final Intent intent) {
		TcyPluginActivityWrapper.getInstance().onNewIntent(ctx, intent);
	}
	
	public static void onActivityResult(Context ctx, final int requestCode, final int resultCode, final Intent data) {
		TcyPluginActivityWrapper.getInstance().onActivityResult(ctx, requestCode, resultCode, data);
	}
	
	public static void onRestart(Context ctx) {
		TcyPluginActivityWrapper.getInstance().onRestart(ctx);
	}
	
	public static void onStart(Context ctx) {
		TcyPluginActivityWrapper.getInstance().onStart(ctx);
	}
}
