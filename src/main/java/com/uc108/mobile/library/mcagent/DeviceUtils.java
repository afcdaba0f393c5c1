/*
 * Exposes Android device facts and actions to a native game engine through static methods, and
 * pushes battery, Wi-Fi, connectivity and ping results back into native code. init must run after
 * MCAgent.activity is set: it builds the identity source, the two status holders and the cached
 * clipboard service that later calls use. onResume registers one broadcast receiver that fills the
 * holders on the main thread and forwards each change to the GL thread, and onPause removes it.
 * Ping commands run on a small worker pool, and their results hop to the GL thread. Every native
 * callback is gated on MCAgent.nativeInited.
 */
package com.uc108.mobile.library.mcagent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.library.mcagent.device.HuaWei;
import com.uc108.mobile.library.mcagent.device.Oppo;
import com.uc108.mobile.library.mcagent.device.Vivo;
import com.uc108.mobile.library.mcagent.device.Xiaomi;
import com.uc108.mobile.library.mcagent.struct.GameBatteryInfo;
import com.uc108.mobile.library.mcagent.struct.GameWifiInfo;
import com.uc108.mobile.mdevicebase.Identification;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
	protected static String TAG = "DeviceUtils";

	/**
	 * Only ping uses this pool, so at most three ping processes run at once and further requests
	 * wait in its queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);

	/**
	 * Created in init and cleared in onDestroy; every identity getter below dereferences it, so
	 * they are valid only between those two calls.
	 */
	private static Identification s_Identification;
	/**
	 * A single mutable instance that onResume and the receiver overwrite in place and pass to
	 * native code; getGameBatteryInfo hands out this same object.
	 */
	private static GameBatteryInfo s_GameBatteryInfo;
	/**
	 * Same lifecycle as the battery holder; only the Wi-Fi branch of the receiver writes it.
	 */
	private static GameWifiInfo s_GameWifiInfo;
	
	/**
	 * The clipboard service is cached here because copyToClipboard and getClipboardContent read
	 * only this field and never query the activity themselves.
	 */
	public static void init(){
		s_Identification =  new Identification(MCAgent.activity);
		s_GameBatteryInfo = new GameBatteryInfo();
		s_GameWifiInfo = new GameWifiInfo();
		clipboardManager = (ClipboardManager)MCAgent.activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	/**
	 * clipboardManager is left set. The receiver writes into these holders, so it relies on
	 * onPause having unregistered it before this runs.
	 */
	public static void onDestroy(){
		s_Identification = null;
		s_GameBatteryInfo = null;
		s_GameWifiInfo = null;
	}
	
	public static String getMacAddress() {
		return s_Identification.getMacAddess();
	}

	public static String getIMEI() {
		return s_Identification.getDeviceId();
	}
	
	public static String getIMSI(){
		return s_Identification.getImsi();
	}
	
	public static Object getSPN(){
		return s_Identification.getSPN();
	}
	
	public static String getSimSerialNumber(){
		return s_Identification.getSimSerialNumber();
	}
	
	public static String getSystemId(){
		return s_Identification.getAndroidId();
	}
	
	public static String getHallUniqueID(){
		return s_Identification.getHallUniqueID();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static int getSystemVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * True only for MEDIA_MOUNTED, so storage mounted read-only also yields false.
	 */
	public static boolean isSdCardSupported() {
		boolean supported = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			supported = true;
		}
		return supported;
	}

	/**
	 * Accepts any active network that reports itself available, even if it is not yet connected;
	 * getNetWorkType instead requires isConnected.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager ni = (ConnectivityManager) MCAgent.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (ni == null) {
			return false;
		} else {
			NetworkInfo networkInfo = ni.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
			return false;
		}
	}
	
	/**
	 * The caller consults this only for type name MOBILE; any radio type not listed here falls to
	 * default and counts as slow.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;// ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;// ~ 400-7000 kbps
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true; // ~ 10-20 Mbps
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false; // ~25 kbps
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; // ~ 10+ Mbps
			// Unknown
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Example: a connected cellular link reporting type name MOBILE with no default proxy and
	 * radio type HSPAP yields 2, and the same link with a proxy host set yields 1. A cellular LTE
	 * link whose type name is MOBILE takes that branch, not the LTE one.
	 */
	public static int getNetWorkType() {
		// 网络检测  0无网络 1 移动网络  2快速移动网络 3Wifi 4 4G 5 无法检测

		if(MCAgent.activity == null){
			return 5;
		}

		ConnectivityManager cm = (ConnectivityManager) MCAgent.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null){
			return 5;
		}

		NetworkInfo info = cm.getActiveNetworkInfo();

		// Also covers a network that exists but is still connecting, which returns 0.
		if (!(info != null && info.isConnected())) {
			return 0;
		}

		String type = info.getTypeName();

		if(type.equalsIgnoreCase("WIFI")){
			return 3;
		}else if(type.equalsIgnoreCase("LTE")){
			return 4;
		}else if(type.equalsIgnoreCase("MOBILE")){
			// A non-empty default proxy host forces 1 whatever the radio speed.
			String proxy = Proxy.getDefaultHost();

			if(android.text.TextUtils.isEmpty(proxy) && isFastMobileNetwork(MCAgent.activity)){
				return 2;
			}
			else
			{
				return 1;
			}
		}

		// Any other type name, for example ethernet or bluetooth, ends here as "cannot detect".
		return 5;
	}

	/**
	 * Returns null when StatFs cannot read the path, for example if it is not mounted;
	 * calculateSizeInMB turns null into 0.
	 */
	private static StatFs getStatFs(String path) {
		StatFs stats = null;
		try {
			stats = new StatFs(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stats;
	}

	private static float calculateSizeInMB(StatFs stats) {
		float sizeInMB = 0;
		if (stats != null) {
			// The block size is scaled to MB in float before the multiply, which keeps the int
			// block count from overflowing. Example: 1,000,000 free blocks of 4096 bytes gives
			// 0.00390625 × 1,000,000 = 3906.25 MB.
			sizeInMB = (stats.getAvailableBlocks() * (stats.getBlockSize() / 1048576.0f));
		}
		return sizeInMB;
	}

	private static String getExternalMemoryPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static float getAvailableExternalMemorySize() {
		return calculateSizeInMB(getStatFs(getExternalMemoryPath()));
	}
	
	/**
	 * The values are copied once into fields of an anonymous object (availbytes, totalbytes,
	 * threshold, lowMemory), so later memory changes do not show in the result. Callers can reach
	 * those fields only by reflection or native field access.
	 */
	public static Object getRuntimeMemoryInfo(){
		ActivityManager am = (ActivityManager) MCAgent.activity.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		
		return new Object(){
			long availbytes = info.availMem;
		    long totalbytes = info.totalMem;
		    long threshold = info.threshold;
		    boolean lowMemory = info.lowMemory;
		};
	}

	/**
	 * Manifest meta-data may be an int, boolean or string, so the result goes through toString; an
	 * integer 5 becomes "5". A missing key, missing metaData bundle or unknown package falls back
	 * to defaultValue.
	 */
	public static String getMetaDataValue(String name, String defaultValue) {
		Object value = null;
		PackageManager packageManager = MCAgent.activity.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(MCAgent.activity.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo) {
				if (null != applicationInfo.metaData) {
					value = applicationInfo.metaData.get(name);
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		if (value == null) {
			value = defaultValue;
		}

		return value.toString();
	}

	/**
	 * An empty path or a path that does not exist gives false. Any exception also gives false,
	 * including the NullPointerException from a null path.
	 */
	static boolean isFileExists(String filePath) {
		try {
			if(filePath.isEmpty()){
				return false;
			}

			File file = new File(filePath);
			boolean exist = file.exists();

			if(!exist){
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	static Uri fileUri(File file){

		boolean isAndroidN = Build.VERSION.SDK_INT > Build.VERSION_CODES.M;

		final Activity context = MCAgent.activity;

		if (isAndroidN) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} else{
			return Uri.fromFile(file);
		}
	}

	/**
	 * Returns silently when the APK is missing. Otherwise it starts the installer on the UI
	 * thread, and any launch failure is swallowed.
	 */
	public static void startApkInstaller(String apkPath){
		if(!isFileExists(apkPath)){
			return;
		}

		final Activity activity = MCAgent.activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					final String type = "application/vnd.android.package-archive";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The grant flag lets the installer read the content URI built by fileUri on
					// API 24 and later.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent.setDataAndType(fileUri(new File(apkPath)), type);
					activity.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Failures such as no app able to handle the URL (ActivityNotFoundException) are swallowed, so
	 * the caller gets no signal.
	 */
	public static void openBrowser(final String url) {
		final Activity activity = MCAgent.activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Null until init runs; the two methods below then hit a NullPointerException, which their
	 * catch blocks log.
	 */
	private static ClipboardManager clipboardManager;
	public static void copyToClipboard(String content){
		try {
			// "Cocos Game" is only the clip's description label; the copied text is content.
			ClipData clipData = ClipData.newPlainText("Cocos Game", content);
			clipboardManager.setPrimaryClip(clipData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getClipboardContent(){
		String content = "";
		try {
			ClipData clipData = clipboardManager.getPrimaryClip();
			if(clipData != null
					&& clipData.getItemCount() > 0)
			{
				// An item that holds no text gives a null getText and a NullPointerException,
				// which is caught, so the result stays "".
				content = clipData.getItemAt(0).getText().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Each missing package logs a stack trace before returning false.
	 */
	public static boolean isAppInstalled(String packageName) {
		PackageInfo packageInfo;
	    try {
	        packageInfo = MCAgent.activity.getPackageManager().getPackageInfo(packageName, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	        packageInfo = null;
	    }
	    return packageInfo != null;
	}
	
	/**
	 * Returns "" when the package is not installed and logs the value it returns.
	 */
	public static String getAppVersion(String packageName) {
		PackageInfo packageInfo;
	    try {
	    	packageInfo = MCAgent.activity.getPackageManager().getPackageInfo(packageName, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    	packageInfo = null;
	    }
	    String versionName = packageInfo == null ? "" : packageInfo.versionName;
	    Log.d(TAG, "-----getAppVersion:[" + versionName + "]-----");
	    return versionName;
	}

	/**
	 * Any exception from the shared helper is turned into "".
	 */
	public static String getTcyVersion(){
		String version = "";
		try {
			version = PackageUtilsInCommon.getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
			version = "";
		}
		return version;
	}

	public static String getPackageName(){
		String packageName = "";
		try {
			packageName = MCAgent.activity.getPackageName();
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
			e.printStackTrace();
			packageName = "";
		}
		Log.d(TAG, "-----getPackageName:[" + packageName + "]-----");
		return packageName;
	}

	/**
	 * Reads the label through its resource id. If the manifest label is a literal string, labelRes
	 * is 0 and getString throws, so the result is "".
	 */
	public static String getAppName(){
		final Activity activity = MCAgent.activity;
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return activity.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Vibrates for 600 ms, which needs the VIBRATE permission.
	 */
	public static void vibrate(){
		Vibrator vibrator = (Vibrator)MCAgent.activity.getSystemService(Activity.VIBRATOR_SERVICE);
	    vibrator.vibrate(600);
	}

	/**
	 * Acts only while the current configuration is landscape, so in portrait the call does
	 * nothing. true allows both landscape directions through the sensor. false locks to whichever
	 * landscape direction the display shows now.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public static void autoRotate(boolean isAutoRotate) {
		final Activity activity = MCAgent.activity;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (isAutoRotate) {
				//允许横屏自由切换
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				//恢复成单向横屏
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				// Rotations 0 and 180 are not landscape directions, so neither branch sets an
				// orientation.
				if (rotation == Surface.ROTATION_90) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if(rotation == Surface.ROTATION_270) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
		}
	}
	
	/**
	 * Turns a request into a JSON object with a "cmdline" entry only when every part passes
	 * validation. Example: {"host":"example.com","timeout":"2"} gives cmdline "/system/bin/ping -c
	 * 4 -W 2 example.com" plus count 4. A plain host string gives "-c 4 host". Empty input, or
	 * braces around text that is not valid JSON, returns null.
	 */
	private static JSONObject ping(String target){
		if(target.isEmpty()){
			return null;
		}
		
		JSONObject jsonObj = null;
		String cmdline = null;
		try {
			if(target.startsWith("{") && target.endsWith("}")){
				jsonObj = new JSONObject(target);
				
				// A JSON request without "host" still returns an object, with count added but no
				// cmdline.
				if(jsonObj.has("host")){
					boolean valid = isPingHost(jsonObj.getString("host"));
					if(jsonObj.has("count")){
						valid = valid && isPingNumber(jsonObj.getString("count"));
						// count, timeout and packetsize are appended as the caller's strings,
						// which isPingNumber has checked.
						cmdline = "/system/bin/ping -c " + jsonObj.getString("count");
					}else{
						int count = 4;
						cmdline = "/system/bin/ping" + " -c " + count;
					}
					
					if(jsonObj.has("timeout")){
						valid = valid && isPingNumber(jsonObj.getString("timeout"));
						cmdline += " -W " + jsonObj.getString("timeout");
					}
					
					if(jsonObj.has("packetsize")){
						valid = valid && isPingNumber(jsonObj.getString("packetsize"));
						cmdline += " -s " + jsonObj.getString("packetsize");
					}
					
					cmdline += " " + jsonObj.getString("host");
					// One invalid field drops the whole command, so no partly validated text
					// reaches exec.
					if(!valid){
						cmdline = null;
					}
				}
			}else{
				jsonObj = new JSONObject();
				jsonObj.put("host", target);
				if(isPingHost(target)){
					cmdline = "/system/bin/ping -c 4 " + target;
				}
			}
			
			// Ensures "count" is present in the returned object even for a plain host string.
			if(!jsonObj.has("count")){
				jsonObj.put("count", 4);
			}
			
			if(cmdline != null){
				jsonObj.put("cmdline", cmdline);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}

	/**
	 * A leading "-" would be read as a ping option. Any whitespace would split into extra
	 * arguments, because exec(String) tokenizes on whitespace. (?s) lets the pattern find a
	 * newline anywhere in the host.
	 */
	private static boolean isPingHost(String host){
		return host != null && !host.isEmpty() && !host.startsWith("-") && !host.matches("(?s).*\\s.*");
	}

	/**
	 * Accepts digits with an optional decimal part, such as "3" or "0.2"; "-1", "1e3" and "" are
	 * rejected.
	 */
	private static boolean isPingNumber(String value){
		return value != null && value.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * Returns false without scheduling anything until native code is ready. Otherwise it returns
	 * true at once and later reports through onPingResult, with handler matching the result to its
	 * request. The defaults IP "", delay -1 and packetloss 1 are what a failed ping reports.
	 */
	public static boolean ping(String des, final int handler){
		if(!MCAgent.nativeInited){
			return false;
		}
		
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				Process process = null;
				InputStream pingIn = null;
				InputStream pingErrIn = null;
				BufferedReader inStream = null;
				BufferedReader errInStream = null;
				String line = "";
				
				String IP = "";
				float delay = -1;
				float packetloss = 1;
				
				try {
					JSONObject jsonObj = ping(des);
					String cmdline = (String)jsonObj.opt("cmdline");
					process = Runtime.getRuntime().exec(cmdline);
					
					pingIn = process.getInputStream();
					pingErrIn = process.getErrorStream();
					inStream = new BufferedReader(new InputStreamReader(pingIn));
					errInStream = new BufferedReader(new InputStreamReader(pingErrIn));
				
					// The first line must be ping's "PING host (a.b.c.d) ..." header. If stdout is
					// empty, the first stderr line or a built message becomes the reported text.
					String someLine = inStream.readLine();
					if(someLine == null){
						someLine = errInStream.readLine();
						if(someLine == null){
							someLine = "PING "+jsonObj.getString("host")+": something error";
						}
						line = someLine;
						throw new Exception(someLine);
					}
					line = someLine;
					if(!someLine.startsWith("PING ")){
						throw new Exception(someLine);
					}
					
					// The IP is the text inside the first pair of parentheses in the header.
					IP = someLine.substring(someLine.indexOf("(")+1, someLine.indexOf(")"));
					
					// standard output first, then the error output
					while ((someLine = inStream.readLine()) != null || (someLine = errInStream.readLine()) != null) {
						line += ("\n" + someLine);
						
						if(someLine.contains("packet loss")){
							// Skips "received" (8 chars) plus ", " (2 chars). Example: "4 packets
							// transmitted, 3 received, 25% packet loss" yields "25", giving 0.25.
							int start = someLine.indexOf("received") + 8 + 2;
							int end = someLine.indexOf('%');
							packetloss = Float.valueOf(someLine.substring(start, end)) / 100;
						}else if(someLine.contains("rtt")){
							int start = someLine.indexOf('=') + 2;
							int end = someLine.indexOf("ms");
							// Example: "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" yields
							// "10.1/12.3/15.0/1.2 ", and element 1 gives an average delay of 12.3.
							delay = Float.valueOf(someLine.substring(start, end).split("/")[1]);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					try {
						inStream.close();
						errInStream.close();
						pingIn.close();
						pingErrIn.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs after the finally block whether or not the ping succeeded, so each
				// submitted request delivers one result for its handler. line carries the
				// collected output or the error text.
				onPingResult(handler, IP, delay, packetloss, line);
			}
		});

		return true;
	}

	/**
	 * Does nothing when the package has no launchable activity; launch errors are swallowed.
	 */
	public static void openApp(final String packageName){
		MCAgent.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = MCAgent.activity.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intent != null) {
						MCAgent.activity.startActivity(intent);
					}
				} catch (Exception e) {}
			}
		});
	}

	public static void scanFileAsync(String filename) {
		try{
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.parse("file://" + filename));
			MCAgent.activity.sendBroadcast(scanIntent);
		}catch (Exception e) {}
	}

	/**
	 * Returns the shared live holder, not a copy; it is null before init and after onDestroy.
	 */
	public static Object getGameBatteryInfo(){
		return s_GameBatteryInfo;
	}
	
	public static Object getGameWifiInfo(){
		return s_GameWifiInfo;
	}

	/**
	 * Returns a Surface.ROTATION_* value from 0 to 3, or -1 if the display cannot be read.
	 */
	public static int getInterfaceOrientation(){
		int screenOrientation = -1;
		try {
			WindowManager windowManager = MCAgent.activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();//获取到屏幕信息
			screenOrientation = display.getRotation(); //0：竖屏    1：左横屏  2：反向竖屏  3：右横屏
		} catch (Exception e) {
			e.printStackTrace();
		}

		return screenOrientation;
	}

	/**
	 * direct is passed straight through as an ActivityInfo.SCREEN_ORIENTATION_* value.
	 */
	public static void setInterfaceOrientation(int direct){
		MCAgent.activity.setRequestedOrientation(direct);
	}
	
	/**
	 * One receiver serves all three filters registered in onResume. It updates the holders on the
	 * main thread, then posts a native callback to the GL thread. Native code reads the shared
	 * holder when that runnable runs, so it sees the latest values, not a per-event copy.
	 */
	private static BroadcastReceiver mPhoneInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Intent.ACTION_BATTERY_CHANGED))
			{
				// status is a BatteryManager.BATTERY_STATUS_* code, and level is on the scale
				// given by EXTRA_SCALE; a missing extra reads as 0.
				s_GameBatteryInfo.batteryState = intent.getIntExtra(
						BatteryManager.EXTRA_STATUS, 0);
				
				s_GameBatteryInfo.batteryLevel = intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, 0);
				
				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameBatteryInfoChanged(s_GameBatteryInfo);
					}
				});
			}
			else if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				// Only an associated network has a BSSID. Otherwise wifiLevel keeps its previous
				// value and only wifiState changes.
				s_GameWifiInfo.wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				WifiManager manager = (WifiManager)MCAgent.activity.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = null;
				try {
					info = manager.getConnectionInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(info != null && info.getBSSID() != null )
				{
					// Maps RSSI into five buckets, 0 to 4.
					s_GameWifiInfo.wifiLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
				}
				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameWifiInfoChanged(s_GameWifiInfo);
					}
				});
			}else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				// Connectivity changes carry no data; native code is only told that something
				// changed.
				MCAgent.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGameNetworkInfoChanged();
					}
				});
			}
		}
	};
	
	/**
	 * Registering for ACTION_BATTERY_CHANGED returns the current sticky intent, which seeds the
	 * battery holder at once instead of waiting for the next broadcast. The same receiver object
	 * is registered for three filters, and the single unregisterReceiver in onPause removes all of
	 * them.
	 */
	public static void onResume(Activity activity){
		try {
			Intent batteryIntent = activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if(batteryIntent != null)
			{
				s_GameBatteryInfo.batteryState = batteryIntent.getIntExtra(
						BatteryManager.EXTRA_STATUS, 0);
				
				s_GameBatteryInfo.batteryLevel = batteryIntent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, 0);
			}
			
			// Any failure, including a null holder before init, is swallowed, which can leave only
			// some filters registered.
			activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			activity.registerReceiver(mPhoneInfoReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {}
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * swallowed, so repeated onPause calls are harmless.
	 */
	public static void onPause(Activity activity){
		try {
			activity.unregisterReceiver(mPhoneInfoReceiver);
		} catch (Exception e) {}
	}

	/**
	 * Checks nativeInited again on the GL thread because ping ran on a worker and native state may
	 * have changed in between.
	 */
	private static void onPingResult(final int handler, final String IP, final float delay, final float packetloss, final String msg){
		MCAgent.runOnGLThread(new Runnable() {
			public void run() {
				if(MCAgent.nativeInited){
					nativeOnPingResult(handler, IP, delay, packetloss, msg);
				}
			}
		});
	}

	/**
	 * Runs on the GL thread and drops updates while native code is not initialized; the Wi-Fi and
	 * network versions below follow the same rule.
	 */
	private static void onGameBatteryInfoChanged(GameBatteryInfo gameBatteryInfo){
		if(MCAgent.nativeInited){
			nativeOnGameBatteryInfoChanged(gameBatteryInfo);
		}
	}
	
	private static void onGameWifiInfoChanged(GameWifiInfo gameWifiInfo){
		if(MCAgent.nativeInited){
			nativeOnGameWifiInfoChanged(gameWifiInfo);
		}
	}
	private static void onGameNetworkInfoChanged(){
		if(MCAgent.nativeInited){
			nativeOnGameNetworkInfoChanged();
		}
	}

	/**
	 * JNI entry points whose Java signatures must match the native implementations.
	 */
	private static native void nativeOnPingResult(int handler, String IP, float delay, float packetloss, String msg);
	private static native void nativeOnGameBatteryInfoChanged(GameBatteryInfo gameBatteryInfo);
	private static native void nativeOnGameWifiInfoChanged(GameWifiInfo gameWifiInfo);
	private static native void nativeOnGameNetworkInfoChanged();
	public static native void nativeOnGameOrientationChanged(int nConfigOrientation);

	/**
	 * API above 27 (O_MR1) has display cutouts, reached here by reflection. The result is the top
	 * safe inset, or the left if that is 0, or the right if that is also 0. Unboxing a null
	 * reflective result throws NullPointerException, which is caught, leaving the last value
	 * assigned.
	 */
	public static int checkInset() {
		int inset = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			Class[] parameterTypes = new Class[0];
			Object[] objects = new Object[0];
			try {
				Object DecorView = Cocos2dxReflectionHelper.invokeInstanceMethod(MCAgent.activity.getWindow().getDecorView(), "getRootWindowInsets", parameterTypes, objects);
				Object getDisplayCutout = Cocos2dxReflectionHelper.invokeInstanceMethod(DecorView, "getDisplayCutout", parameterTypes, objects);
				inset = (Integer)Cocos2dxReflectionHelper.invokeInstanceMethod(getDisplayCutout, "getSafeInsetTop", parameterTypes, objects);
				if(inset == 0){
					inset = (Integer)Cocos2dxReflectionHelper.invokeInstanceMethod(getDisplayCutout, "getSafeInsetLeft", parameterTypes, objects);
				}
				if(inset == 0){
					inset = (Integer)Cocos2dxReflectionHelper.invokeInstanceMethod(getDisplayCutout, "getSafeInsetRight", parameterTypes, objects);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return inset;
	}

	/**
	 * Vendor helpers are consulted only when the platform inset is 0, with brand matched
	 * case-insensitively. Xiaomi also needs the notch present and shown. Other brands keep 0.
	 */
	public static int notchHeight() {
		int inset = checkInset();
		if(inset == 0){
			String cur_brand = DeviceUtils.getPhoneBrand();
			if (cur_brand.equalsIgnoreCase("Xiaomi")) {
				if(Xiaomi.hasNotchInScreen() && Xiaomi.isDisplayNotch()){
					inset = Xiaomi.getNotchHeight();
				}
			}else if(cur_brand.equalsIgnoreCase("OPPO")){
				inset = Oppo.getNotchHeight();
			}else if(cur_brand.equalsIgnoreCase("Vivo")){
				inset = Vivo.getNotchHeight();
			}else if(cur_brand.equalsIgnoreCase("HUAWEI") || cur_brand.equalsIgnoreCase("HONOR")){
				inset = HuaWei.getNotchHeight();
			}
		}
		return inset;
	}
	/**把系统刘海凹陷区挖去后，对软键盘上弹的Dialog输入框，键盘遮罩、position都需要回降（减）相同size**/
	public static int fixEditDialogOffset(int height, char rotationMode ){
		// A height of zero or less is returned unchanged. A positive height gives 0 for brands
		// other than Xiaomi. For Xiaomi, 'x' keeps the height only on API 27 or lower, 'y' keeps
		// it only on API 28 or higher, and any other mode keeps it. Example: Xiaomi with 'Y' on
		// API 29 becomes 'y' and returns the height.
		int deltVal = height;
		if(deltVal > 0)
		{
			String cur_brand = DeviceUtils.getPhoneBrand();
			if(cur_brand.equalsIgnoreCase("Xiaomi"))
			{
				// upper case to lower case
				if(rotationMode < 96){
					rotationMode += 32;
				}
				final int API = Build.VERSION.SDK_INT;
				switch (rotationMode){
					case 'x':
					{
						if(API <= Build.VERSION_CODES.O_MR1){
							return deltVal;
						}
						deltVal = 0;
					}
					break;
					case 'y':
					{
						if(API > Build.VERSION_CODES.O_MR1){
							return deltVal;
						}
						deltVal = 0;
					}
					break;
					default:
					{
						deltVal = height;
						Log.d(TAG, "fixEditDialogOffset." + rotationMode +" no support");
						return deltVal;
					}
				}//switch (rotationMode)
			}//if(cur_brand.equalsIgnoreCase("Xiaomi"))
			// Reached for brands other than Xiaomi and after the x and y branches break out.
			deltVal = 0;
		}
		return deltVal;
	}
	
	/**
	 * Returns 0 when the device security patch date equals patchdate (yyyy-MM-dd), -1 when it is
	 * older, and 1 when it is newer. Example: reference "2020-01-05" against device "2020-03-01"
	 * gives 1. Text that cannot be parsed also gives -1.
	 */
	public static int androidPatchCompare(String patchdate){
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		int val = -1;
		
		try {
			String sppatch = Build.VERSION.SECURITY_PATCH;
			Date ref = sdf.parse(patchdate);
			Date patch = sdf.parse(sppatch);
			
			if(patch.equals(ref)){
				val = 0;
			}else if(patch.before(ref)){
				val = -1;
			}else{
				val = 1;
			}
			
		} catch (ParseException e) {
			val = -1;
			e.printStackTrace();
		}
		
		return val;
	}
	
	/**
	 * Reads meta-data "notch.config" and looks for "portrait" at rotations 0 and 180 or
	 * "landscape" at 90 and 270. Because the match is by substring, a value naming both enables
	 * both. A rotation of -1 gives false.
	 */
	public static boolean notchConfig4Xiaomi(){
		String config = getMetaDataValue("notch.config", "");
		int configOrientation = getInterfaceOrientation();
		
		boolean res = false;
		
		switch (configOrientation) {
			case Surface.ROTATION_0:
			{
				//竖屏
				res = config.contains("portrait");
			}
			break;
			case Surface.ROTATION_90:
			{
				//左横屏  Android中 ROTATION_90
				res = config.contains("landscape");
			}
			break;
			case Surface.ROTATION_180:
			{
				//反向竖屏
				res = config.contains("portrait");
			}
			break;
			case Surface.ROTATION_270:
			{
				//右横屏  Android中 ROTATION_270
				res = config.contains("landscape");
			}
			break;
		}
		
		return res;
	}

	public static boolean isSimulator(){
		return false;
	}
}
