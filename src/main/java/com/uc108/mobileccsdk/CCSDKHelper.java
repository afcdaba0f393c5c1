/*
 * Static bridge between the Java SDK and the native library. loop and startGame pass straight
 * through to native methods, and the JSON string given to startGame comes back as the native
 * result. applicationContext must be assigned before isNetworkConnected is used, because it is
 * dereferenced without a check.
 */
package com.uc108.mobileccsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.UUID;

/**
 * CCSDK帮助类
 */
public class CCSDKHelper {
	public static final String LAUNCH_PATH_STRING = "LaunchPath";
	private static String sFileDirectory;

	/**
	 * 检查应用自带的目录和下载目录是否可用
	 * 
	 * @param path
	 * @return 如果目录不存在并且无法创建目录, 则返回空字符串
	 */
	private static String chechPath(String path) {
		File fp = new File(path);
		// mkdir is tried first; if it fails, for example because a parent is missing, mkdirs
		// creates the whole chain, and only if both fail is "" returned.
		if (!fp.exists() && (!fp.mkdir() && !fp.mkdirs())) {
			return "";
		}
		return path;
	}
	
	static void loop(){
		nativeLoop();
	}
	
	static String startGame(String jsongData){
		return nativeStartGame(jsongData);
	}

	public static String getCCSDKWritablePath() {
		// Stays null until sFileDirectory is assigned.
		return sFileDirectory;
	}

	public static boolean isNetworkConnected() {  
	    ConnectivityManager connectivity = (ConnectivityManager) applicationContext  
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity == null) {  
	        return false;
	    }  
	    else {  
	        NetworkInfo info = connectivity.getActiveNetworkInfo();  
	        // Returns true only when an active network exists and reports itself available.
	        if (info != null && info.isAvailable()) {  
	            return true;
	        }  
	    }
		return false;  
	}  
	
	public static void init(Context context) {
		// Returns at once without storing the context, so neither applicationContext nor
		// sFileDirectory is set by this call.
		return;
	}

	static Context applicationContext;

	
	private static native void initLaunchParams(String jsongData);
	private static native void nativeLoop();
	private static native void nativeSetContext(Context context, AssetManager assetManager);
	private static native String nativeStartGame(String jsongData);
	
	public static String getUUID() {
		final String routePrefix = "1";
		String seed = UUID.randomUUID().toString().replaceAll("-", "");
		// Yields 33 characters: the prefix "1" followed by the 32 hex digits of a random UUID with
		// its dashes removed.
		return routePrefix + seed;
	}
}
