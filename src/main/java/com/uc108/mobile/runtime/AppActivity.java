/*
 * Hosts the Cocos2d-x engine and ties Android lifecycle, permissions, orientation and plugin
 * events to native code. onCreate reads the launch mode; mode 2 starts the engine at once,
 * otherwise a StartUpHelper shows branding, and a shared ICocosLib object starts the engine only
 * on its second onReady call. That object is handed both to helper.libCheck and to the
 * permission-success path. init passes the launch parameters to native code as JSON before the
 * engine's own init. Once GL rendering is ready, initGLRender runs the pending branding runnable
 * on the GL thread. Log events are buffered in memory until the analytics plugin reports ready,
 * then uploaded in one batch.
 */
package com.uc108.mobile.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.DeviceUtils;
import com.uc108.mobile.library.mcagent.IPluginCallback;
import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.library.mcagent.device.HuaWei;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子有的Activity继承该类或则继承修改以后的该类。
 */
public class AppActivity extends Cocos2dxActivity{
	private static final String TAG = "AppActivity";
	/**
	 * Intent extra keys, read by init, getLaunchMode, getLaunchSubMode and onLoadNativeLibraries.
	 */
	public static final String LAUNCH_PATH_STRING = "LaunchPath";
	public static final String LAUNCH_MODE_STRING = "LaunchMode";
	public static final String LAUNCH_SUB_MODE_STRING = "LaunchSubMode";
	public static final String DYNAMIC_LIBRARY_PATH_STRING = "DynamicLibraryPath";
	public static final String LAUNCH_DEBUG_MODE_STRING = "LaunchDebugMode";

	/**
	 * Buffered log entries, each a map with "object", "event" and "date" keys; logUpload empties
	 * it.
	 */
	private ArrayList<HashMap<String,String> > mLogs = new ArrayList<HashMap<String, String>>();

	/**
	 * Stamps the entry with the current time as formatted by Date.toString.
	 */
	public void log(String object, String event){
		if(mLogs != null) {
			mLogs.add( new HashMap<String, String>(){{
				put("object", object);
				put("event", event);
				put("date", new Date().toString());
			}});
		}
	}

	/**
	 * Copies the three values from the bundle; a missing key is stored as a null value.
	 */
	public void log(Bundle bundle){
		if(mLogs != null) {
			mLogs.add(new HashMap<String, String>() {{
				put("object", bundle.getString("object"));
				put("event", bundle.getString("event"));
				put("date", bundle.getString("date"));
			}});
		}
	}

	private void log(String event){
		log(TAG, event);
	}

	/**
	 * Each entry is sent as a custom event named by its "event" value, with the whole map
	 * attached. The buffer is then cleared, so an entry is sent once. pluginCallback.onPluginReady
	 * calls this.
	 */
	public void logUpload(){
		for (HashMap<String, String> log: mLogs) {
			StartUpHelper.customEvent(log.get("event"), log);
		}
		mLogs.clear();
	}

	/**
	 * Callback type handed to PocoManager so it can run Lua source through the engine.
	 */
	public interface ILuaExcutable{
		void excute(String script);
	}

	/**
	 * Android 返回横竖屏
	 * @return 横屏返回true，竖屏返回false。
	 */
	public boolean isLandscape(){
		return nativeIsLandScape();
	}

	/**
	 * @return  3D游戏版本为true 2D为false
	 */
	@Override
	public boolean is3DGame()
	{
		return  nativeIs3DGame();
	}

	private native void initLaunchParams(String params);
	private static native boolean nativeIs3DGame();
	private static native boolean nativeIsDebug();
	private static native boolean nativeIsLandScape();
	/**
	 * 执行LUA String
	 * @param script
	 */
	protected static native void nativeLuaExcuteString(String script);
	/**
	 * 将AppDelegate释放
	 */
	protected static native void nativeReleaseAppDelegate();
	/**
	 * GL线程运行
	 */
	protected static native void nativeRuntimeEnd();
	/**
	 * 获取crash extra info
	 * */
	protected static native Hashtable<String, String> nativeGetCrashExtraInfo();
	/*for wrap lua excuter */
	private void initPocoManager() {
		// Calls the static init of PocoManager by class name, with one argument: an ILuaExcutable
		// that forwards each script to nativeLuaExcuteString.
		ReflectionHelper.invoke("com.uc108.mobile.poco_sdk.PocoManager", "init", new Object[] { new ILuaExcutable() {
			@Override
			public void excute(String script) {
				AppActivity.nativeLuaExcuteString(script);
			}
		} });
	}

	/**
	 * Created in onCreate for every launch mode except 2, and set back to null after permissions
	 * succeed.
	 */
	PermissionHelper mPermissionHelper;
	@Override
	public boolean initGLRender(int w, int h, Runnable func){
		// The extra setup runs only when the base render init succeeds. The edit text is made
		// visible through runOnUiThread because views may only be changed on the UI thread.
		boolean ret = super.initGLRender(w, h, func);
		if(ret){
			MCAgent.nativeReady();
			initPocoManager();
			if(branding != null) {
				runOnGLThread(branding);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGLSurfaceView.getCocos2dxEditText().setVisibility(View.VISIBLE);
				}
			});
		}
		return ret;
	}

	@Override
	public boolean verifySurface(int w, int h){
		// A surface with zero width or height is rejected.
		if(w == 0 || h == 0)
			return false;
		// The surface is accepted only when its shape matches the native orientation flag. In
		// landscape, 1920x1080 passes and 1080x1920 fails. A square surface fails in both
		// orientations.
		return isLandscape() && w > h || w < h && !isLandscape();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "StartProc - onCreate");
		Log.i(TAG, "BuildConfig @1.1.20190821.0");
		// Read before super.onCreate. The default is 1 when the intent has no LaunchMode extra.
		final int launchMode = getLaunchMode();
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Mode 2 skips branding and the permission flow and starts the engine directly.
		boolean isLuaJustTestRestart = launchMode == 2;
		if(isLuaJustTestRestart){
			initCocosEngine();
		}else{
			final StartUpHelper helper = new StartUpHelper(this, launchMode);
			log("Activity.onCreate()@Alone");
			helper.showBranding(new StartUpHelper.IBranding() {

				@Override
				public void onCompletion() {
					log("cocos running");
					helper.dismissBranding();
				}
			});

			final StartUpHelper.ICocosLib cocos = new StartUpHelper.ICocosLib() {
				// The first onReady call only sets the flag, and every later call starts the
				// engine. For example, if permissions succeed first and the library check reports
				// second, the engine starts on the second report, and the time it takes is logged.
				boolean ready = false;
				@Override
				public void onReady() {
					if(ready) {
						long t = new Date().getTime();
						initCocosEngine();
						long consume = new Date().getTime() - t;
						log("initCocosEngine().consume "+ consume +" ms");
					}
					ready = true;
				}
			};
			// GL渲染初始化完成后在GL线程执行
			branding = new Runnable() {
				@Override
				public void run() {
					helper.onBradingCompletion();
					branding = null;
				}
			};
			helper.libCheck(cocos);
			// On permission success, forwards to the shared cocos.onReady, then unregisters the
			// helper's receiver and drops the reference.
			mPermissionHelper = new PermissionHelper(this, new PermissionCallbackAdapter() {

				@Override
				public void requestPermissionsSuccess() {
					onReady();
				}

				void finish(){
					mPermissionHelper.unRegisterReceiver();
					mPermissionHelper = null;
				}

				void onReady(){
					cocos.onReady();
					finish();
				}
			});
			mPermissionHelper.requestDefaultPermissions();
		}

		// Baseline rotation, so the listener reports only real changes.
		mLastRotation = getWindowManager().getDefaultDisplay().getRotation();
		mOrientationEventListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// The sensor angle passed in is replaced by the display's rotation. The native
				// notification therefore fires only when the display rotation changes, and it runs
				// on the GL thread with a final copy of the value.
				rotation = getWindowManager().getDefaultDisplay().getRotation();
				if (mLastRotation != rotation) {
					final int finalRotation = rotation;
					MCAgent.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							DeviceUtils.nativeOnGameOrientationChanged(finalRotation);
						}
					});
					mLastRotation = rotation;
				}
			}
		};
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands every permission result to PermissionHelper's static dispatch.
		PermissionHelper.sendPermissionResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void initCocosEngine() {
		Log.i(TAG, "StartProc - initCocosEngine");
		// PluginWrapper and MCAgent are initialized before the base engine init.
		// MCAgent.readyCocos is called only after it, with the callback that flushes the buffered
		// logs.
		PluginWrapper.init(this);
		MCAgent.init(this);
		super.initCocosEngine();

		MCAgent.readyCocos(pluginCallback);
		// The orientation is locked from the native flag: sensor landscape or fixed portrait.
		setRequestedOrientation(
				isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		);
		
		// Debug builds only. If neither WiFi nor Ethernet is active, the user is warned, and the
		// host IP is recorded either way.
		if(nativeIsDebug()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (!isNetworkConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Warning");
				builder.setMessage("Please open WIFI for debuging...");
				// OK opens the WiFi settings screen, finishes the activity and ends the process.
				// Cancel only closes the dialog.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
						startActivity(wifiSettingsIntent);
						finish();
						System.exit(0);
					}
				});
				//添加取消
				builder.setNegativeButton("Cancel", null);
				builder.setCancelable(true);  //是否允许取消对话框
				builder.show();
			}
			hostIPAdress = getHostIpAddress();
		}
		BusinessUtils.initCCSdk();
	}

	/**
	 * Bridges MCAgent events to this activity. When the plugin reports ready, the buffered logs
	 * are uploaded, and endCocos is moved onto the UI thread.
	 */
	private IPluginCallback pluginCallback = new IPluginCallback() {
		@Override
		public void onPluginReady(InterfaceAnalytics analytics) {
			logUpload();
		}
		@Override
		public void runOnGLThread(Runnable runnable) {
			AppActivity.this.runOnGLThread(runnable);
		}

		@Override
		public void onShowLoadingDialog() {
			AppActivity.this.showLoadingDialog();
		}

		@Override
		public void onDestroyLoadingDialog() {
			destroyLoadingDialog();
		}

		@Override
		public void endCocos() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppActivity.this.endCocos();
				}
			});
		}
	};
	
	@Override
	public void init(){
		Log.i(TAG, "StartProc - init");
		// Each value is written both to a static field on Cocos2dxHelper and to a local. The debug
		// mode defaults to -1 when the extra is absent.
		final int launchMode = Cocos2dxHelper.sLaunchMode = getLaunchMode();
		final int launchSubMode = Cocos2dxHelper.sLaunchSubMode = getLaunchSubMode();
		Cocos2dxHelper.sLaunchDebugMode = getIntent().getIntExtra(LAUNCH_DEBUG_MODE_STRING, -1);
		try {
			String launchPath = getIntent().getStringExtra(LAUNCH_PATH_STRING);
			// A null path becomes an empty string, so the JSON always contains the key, because
			// JSONObject.put with a null value removes the key.
			launchPath = launchPath == null ? "" : launchPath;
			JSONObject java2lua = new JSONObject();
			java2lua.put("LaunchMode", launchMode);
			java2lua.put("LaunchPath", launchPath);
			java2lua.put("LaunchSubMode", launchSubMode);
			// With no extras this holds LaunchMode 1, LaunchPath "" and LaunchSubMode 0. It must
			// reach native code before super.init runs.
			final String params = java2lua.toString();
			Log.d(TAG, params);
			initLaunchParams(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.init();
	}

	public int getLaunchMode(){
		return getIntent().getIntExtra(LAUNCH_MODE_STRING, 1);
	}

	public int getLaunchSubMode(){
		return getIntent().getIntExtra(LAUNCH_SUB_MODE_STRING, 0);
	}

	/**
	 * Returns null when the package lookup fails; the bundle itself can also be null if the
	 * manifest declares no meta-data.
	 */
	public Bundle getMetaData(){
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaData;
	}

	/**
	 * True only when the active network's type is WiFi or Ethernet. TYPE_ETHERNET is looked up by
	 * reflection; when that field is absent, only WiFi counts.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			List<Integer> targetTypes = new ArrayList<>();
			targetTypes.add(ConnectivityManager.TYPE_WIFI);
			try {
				targetTypes.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (mWiFiNetworkInfo != null && targetTypes.contains(mWiFiNetworkInfo.getType())) {
				return true;
			}
		}
		return false;
	}

	public String getHostIpAddress() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// 获取当前连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The address is packed with the first octet in the low byte. For example, 0x0A01A8C0
		// prints as 192.168.1.10. The final & 0xFF strips the sign bits left by the shift.
		int ipAddress = wifiInfo.getIpAddress();
		String ip = (ipAddress & 0xFF) + "." +
				((ipAddress >> 8) & 0xFF) + "." +
				((ipAddress >> 16) & 0xFF) + "." +
				(ipAddress >> 24 & 0xFF);
		return ip;
	}

	/**
	 * Static, so getLocalIpAddress works without an activity instance.
	 */
	static String hostIPAdress = "0.0.0.0";
	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	Runnable branding = null;

	@Override
	public void onResume() {
		String brand = DeviceUtils.getPhoneBrand();
		// On Huawei or Honor phones with a notch, full screen follows the device's notch display
		// setting, and this is applied before super.onResume.
		if ((brand.equalsIgnoreCase("HUAWEI")||brand.equalsIgnoreCase("HONOR")) && HuaWei.hasNotchInScreen()) {
			if (HuaWei.isDisplayNotch()) {
				HuaWei.enableFullScreen(getWindow());
			}else{
				HuaWei.disableFullScreen(getWindow());
			}
		}
		super.onResume();
		PluginWrapper.onResume(this);
		MCAgent.onResume(this);
		// Paired with disable in onPause, so rotation is tracked only while the activity is in the
		// foreground.
		mOrientationEventListener.enable();
	}

	@Override
	public void onPause() {
		log("Activity.onPause()");
		super.onPause();
		PluginWrapper.onPause(this);
		MCAgent.onPause(this);
		mOrientationEventListener.disable();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PluginWrapper.onDestroy(this);
		MCAgent.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to the GL view and consumed, so the activity's default back handling never
		// runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mGLSurfaceView.requestFocus();
			mGLSurfaceView.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
		// The override config is RGB 5-6-5, no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		if(fixEGLConfigChooser()) {
			// this line is need on some device if we specify an alpha bitsize
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		}
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}

	// 系统版本低于14或 Nexus 7 时需要指定EGL配置
	boolean fixEGLConfigChooser(){
		// True when the SDK level is below 14, or when the model is exactly "Nexus 7" and the
		// brand exactly "google".
		final boolean isFroyo = DeviceUtils.getSystemVersion() < 14;
		final String phoneModel = DeviceUtils.getPhoneModel();
		final String phoneBrand = DeviceUtils.getPhoneBrand();
		final boolean isAsus = phoneModel.equals("Nexus 7") && phoneBrand.equals("google");
		Log.d(TAG, "fixEGLConfigChooser()#model=" + phoneModel + ", brand=" + phoneBrand);
		return isFroyo || isAsus;
	}

	/**
	 * Returns 0 on success and 1 when loading throws, including UnsatisfiedLinkError.
	 */
	protected int onDynamicLoadNativeLibraries(String path){
		try {
			System.load(path);
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	@Override
	protected int onLoadNativeLibraries(){
		// When the extra is present, only that single file is loaded instead of the default
		// libraries.
		String dynamicLibPath = getIntent().getStringExtra(DYNAMIC_LIBRARY_PATH_STRING);
		if(dynamicLibPath == null)
			return super.onLoadNativeLibraries();
		return onDynamicLoadNativeLibraries(dynamicLibPath);
	}

	/**
	 * Empty hooks for subclasses, invoked through pluginCallback.
	 */
	public void showLoadingDialog(){

	}

	public void destroyLoadingDialog() {

	}

	@Override
	public void destoryRuntime(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				nativeReleaseAppDelegate();
			}});
	}


	public void terminateRuntime(){
		Log.d(TAG, "terminateRuntime");
		runOnGLThread(new Runnable(){
			@Override
			public void run() {
				nativeRuntimeEnd();
			}
		});
	}

	public void endCocos(){
		Log.d(TAG, "endCocos");
	}

	@Override
	public int notchHeight(){
		return DeviceUtils.notchHeight();
	}

	@Override
	public int fixEditDialogOffset(int offset, char type){
		return DeviceUtils.fixEditDialogOffset(offset, type);
	}

	public static Hashtable<String, String> getCrashExtraInfo(){
		return nativeGetCrashExtraInfo();
	}

	/**
	 * Stays -1 until onCreate stores the display rotation.
	 */
	int mLastRotation = -1;
	OrientationEventListener mOrientationEventListener;

}
