/*
 * Hosts the game runtime activity on top of AppActivity and forwards its lifecycle to the plugin
 * wrapper, CtGGsdk, the friend SDK and DeviceUtils, which are partly reached by reflection. It
 * also sends global broadcasts that carry an mcruntime_code: 2 on resume, 3 on pause and 1 on
 * destroy. The static startGame and startGameActivity methods build the launch Intent. That Intent
 * carries the launch path, a mode and sub-mode, and one content bundle taken from the caller's
 * bundle, a user id, an invite JSON or an analytics event. onCreate first checks whether the app
 * was destroyed and, if so, sends the user to the splash screen and sets isRestart, which makes
 * the later callbacks skip their SDK work. Static fields such as mActivity, isRunning and
 * typeCurrent are shared by every instance, including the H and V subclasses.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.mobile.CtGGsdk;
import com.ct108.plugin.TcyPluginWrapper;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.preciselogsdk.PreciseDataBean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.cocos2dx.plugin.TcyFriendSDK;
import org.json.JSONObject;

public class PlatformActivity extends AppActivity
{
	private static String gameAbbr;
    /**
     * Set in onCreate to the most recently created instance and never cleared here; getActivity
     * returns it, so it is null until the first onCreate.
     */
    private static PlatformActivity mActivity = null;
	/**
	 * True between onStart and onStop; being static, one flag covers the base activity and both
	 * subclasses.
	 */
	private static boolean isRunning = false;
	/**
	 * Set by checkRecreateApp in onCreate; when true, start, stop, resume and pause skip SDK and
	 * plugin calls, and onDestroy skips SDK teardown.
	 */
	private boolean isRestart = false;
	/**
	 * Bound to the thread that constructs the activity; it holds the 15 s dialog auto-dismiss and
	 * is emptied in onDestroy on the non-restart path.
	 */
	Handler mHandler = new Handler();
	private static final String TAG = "PlatformActivity";
	public static void setGameAbbr(String str) {
		gameAbbr = str;
	}
    public static String getGameAbbr() {return gameAbbr;}


	public static boolean isRunning() {
		return isRunning;
	}

	public static void resetIsRunning() {
		isRunning = false;
	}

	private static Runnable cocosRunning;
	/**
	 * Last dialog built by showLoadingDialog; destroyLoadingDialog dismisses it but leaves the
	 * reference in place.
	 */
	Dialog dialog;
	@Override
	public void showLoadingDialog() {
		Log.d("PlatshowLoadingDialog", "showLoadingDialog");
		try {
			// The dialog is built entirely by reflection, so if the class or its builder is
			// missing the catch below only prints the error and no dialog appears.
			Class builderClass = Class.forName("com.uc108.mobile.gamecenter.widget.GameLoadingDialog");
			// The first declared nested class is used as the builder; an empty array throws here
			// and ends in the catch.
			Class builderClz = builderClass.getDeclaredClasses()[0];
			if(builderClz == null)
				return;
			Constructor mLoadingDialogBuilderConstructor = builderClz.getDeclaredConstructor(Context.class);
			Object mLoadingDialogBuilder = null;
			if (mLoadingDialogBuilderConstructor != null) {
				mLoadingDialogBuilder = mLoadingDialogBuilderConstructor.newInstance(this);
			}
			Method create = builderClz.getMethod("create");
			if (create == null)
				return;
			dialog = (Dialog) create.invoke(mLoadingDialogBuilder);
			dialog.show();
			// Auto-dismiss after 15000 ms, so the dialog closes even if no caller ever invokes
			// destroyLoadingDialog.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					destroyLoadingDialog();
				}
			}, 15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void destroyLoadingDialog() {
		try {
			Log.d("PlatshowLoadingDialog", "destroyLoadingDialog");
			// Exceptions from dismiss are swallowed, and repeated calls simply dismiss the same
			// dialog again.
			if(dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			//do nothing
		}
	}
	@Override
	public void onStart() {
		Log.e("zzh", "onstart");
		isRunning = true;
		super.onStart();
		if(isRestart)
			return;
		CtGGsdk.onActivityStart(this);
	}

	/**
	 * Matches this pid against the running processes; it returns the literal "null" when the list
	 * is null and "" when no entry matches, and callers that compare with "<package>:game" treat
	 * both as not-the-game-process.
	 */
	public String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) getApplication().getSystemService
				(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
		if(processInfoList == null)
			return "null";
		for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
			if (process.pid == pid) {
				processName = process.processName;
				return processName;
			}
		}
		return processName;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the restart check, so getActivity also works on the restart path.
		mActivity = PlatformActivity.this;
		// On restart, finish() has already been called and the plugin init below is skipped.
		isRestart = checkRecreateApp();
		if(isRestart) {
			return;
		}
		//采用传参的形式初始化
		TcyPluginWrapper.init(PlatformActivity.this, null);
	}

	@Override
	public void onStop() {
		Log.e("zzh", "onstop");
		isRunning = false;
		super.onStop();
		if(isRestart)
			return;
		CtGGsdk.onActivityStop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isRestart)
			return;
		Log.e("zzh", "onresume");
		// Order: friend SDK, then the code-2 broadcast, then the two reflective static onResume
		// calls, each in its own try so one failing does not block the other.
		TcyFriendSDK.onResume(this);
		noticeGameOnResume();
		try {
			Class<?> cls = Class.forName("com.ct108.plugin.TcyPluginWrapper");
			Method method = cls.getMethod("onResume", Context.class);
			// The Class is passed as the receiver, which invoke ignores for a static method.
			method.invoke(cls, this);
		} catch (Exception e) {
			Log.d("PlatformActivity", String.valueOf(e.getMessage()));
		}
		try {
			Class<?> cls = Class.forName("com.uc108.mobile.library.mcagent.DeviceUtils");
			Method method = cls.getMethod("onResume");
			method.invoke(cls);
		} catch (Exception e) {
			Log.d("PlatformActivity", String.valueOf(e.getMessage()));
		}
		// Runs 1000 ms later on a fresh Handler, so removing callbacks from mHandler in onDestroy
		// does not cancel it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager cmb = (ClipboardManager) PlatformActivity.this.getSystemService(CLIPBOARD_SERVICE);
					if(!TextUtils.isEmpty(cmb.getText())) {
						// Example: "abc#1234567#x" splits into "abc", "1234567" and "x"; the
						// second part has 7 digits, so the clipboard is emptied.
						if(isOurCopyText(cmb.getText().toString()) || isRadioText(cmb.getText().toString())) {
							cmb.setText("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

	}



	@Override
	public void onPause() {
		super.onPause();
		if(isRestart)
			return;
		Log.e("zzh", "onpause");
		// Mirrors onResume: a code-3 broadcast, then reflective static onPause calls with separate
		// error handling.
		noticeGameOnPause();
		try {
			Class<?> cls = Class.forName("com.ct108.plugin.TcyPluginWrapper");
			Method method = cls.getMethod("onPause", Context.class);
			method.invoke(cls, this);
		} catch (Exception e) {
			Log.d("PlatformActivity", String.valueOf(e.getMessage()));
		}
		try {
			Class<?> cls = Class.forName("com.uc108.mobile.library.mcagent.DeviceUtils");
			Method method = cls.getMethod("onPause");
			method.invoke(cls);
		} catch (Exception e) {
			Log.d("PlatformActivity", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void endCocos() {
		super.endCocos();
		// MODE_MULTI_PROCESS lets other processes that read the same prefs file see game_state=2;
		// commit writes synchronously, and a failure is only logged.
		SharedPreferences sp = getSharedPreferences("plugin_game_state", Context.MODE_MULTI_PROCESS);
		boolean ok = sp.edit().putInt("game_state", 2).commit();
		if (!ok) {
			Log.e("PlatformActivity","plugin_game_state.game_state=2; save failed!");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(!isRestart)

		{
			// SDK and plugin teardown is skipped on the restart path, but the code-1 broadcast and
			// the process check below always run.
			mHandler.removeCallbacksAndMessages(null);
			CtGGsdk.onActivityDestory(this);
			CtGGsdk.onExit();
			try {
				Class<?> cls = Class.forName("com.ct108.plugin.TcyPluginWrapper");
				Method method = cls.getMethod("onDestroy", Context.class);
				method.invoke(cls, this);
			} catch (Exception e) {
				Log.d("PlatformActivity", String.valueOf(e.getMessage()));
			}
		}
		Log.d("PlatformActivity", "onDestory");
		Log.e("PlatformActivity", "terminateProcess");
		noticeAppGameDeid();
		String gameProcessName = getApplication().getPackageName() + ":game";
		// The process is killed only inside the ":game" process; for package "com.x" that name is
		// "com.x:game".
		if(getActivity().getCurrentProcessName().equals(gameProcessName)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/***************************************************************************
	 ****************************** 通知游戏onResume ********************************
	 ***************************************************************************/

	private void noticeGameOnResume() {
		// Global broadcast with mcruntime_code 2; any failure is printed and not rethrown.
		try {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);
			intent.putExtra("mcruntime_code", 2);
			BroadcastManager.getInstance().sendGlobalBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 ****************************** 通知游戏onPause ********************************
	 ***************************************************************************/

	private void noticeGameOnPause() {
		// Same action as the resume notice but with code 3.
		try {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);
			intent.putExtra("mcruntime_code", 3);
			BroadcastManager.getInstance().sendGlobalBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***************************************************************************
	 ****************************** 通知游戏app杀死 ********************************
	 ***************************************************************************/
	private void noticeAppGameDeid() {
		// Same action again with code 1, sent from onDestroy on every path.
		try {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);
			intent.putExtra("mcruntime_code", 1);
			BroadcastManager.getInstance().sendGlobalBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destoryRuntime() {
		super.destoryRuntime();
		// The quit broadcast goes out only after the superclass has torn down the runtime.
		sendGameQuitBroadcast();
	}

	@Override
	protected int onLoadNativeLibraries() {
		boolean loaded;
		try {
			loaded = TinkerLoadLibrary.loadLibraryFromTinker(this, "lib/armeabi", "cocos2dlua");
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		if(!loaded){
			return super.onLoadNativeLibraries();
		}
		return 0;
	}

	/**
	 * startGame returns only INVALID_CONTEXT, INVALID_LAUNCH_PATH or SUCCESS.
	 */
	public enum ErrorCode {
		INVALID_CONTEXT,
		INVALID_LAUNCH_PATH,
		INVALID_LIBRARY_PATH,
		COCOS_RUNNING,
		SUCCESS,
	}

	/**
	 * Checks for a non-null context and a non-empty launchPath; SUCCESS means the Intent was
	 * handed to startActivity, and libraryPath is not checked.
	 */
	public static ErrorCode startGame(Context context, String launchPath, String libraryPath,
									  String userId, String userName, String inviteJson,Bundle bundle) {
		if (context == null) {
			return ErrorCode.INVALID_CONTEXT;
		}
		if (launchPath == null || launchPath.isEmpty()) {
			return ErrorCode.INVALID_LAUNCH_PATH;
		}

		startGameActivity(context, launchPath, libraryPath, userId, userName, inviteJson,bundle);
		return ErrorCode.SUCCESS;
	}

	public static void startGameActivity(Context context, String launchPath, String libraryPath,
										 String userId, String userName, String inviteJson,Bundle bundle) {
		// A LAUNCH_GAME event with code 200 is recorded before the null checks; the returned bean
		// can later become the content extras.
		CommonData content = new CommonData();
		content.resultCode = 200;
		content.resultMsg = "launch game: " + launchPath;
		PreciseDataBean bean = BasicEventUtil.onPointWithReturn(EventType.LAUNCH_GAME, null, content);
		if (context == null || launchPath == null) {
			return;
		}
		Intent intent = new Intent(context, PlatformActivity.class);
		if(bundle!=null){
			// A bundle selects the subclass from "vertical" (a missing key reads false, which
			// gives H), and the key is removed so it is not copied into the extras.
			intent = new Intent(context,bundle.getBoolean("vertical")?PlatformActivityV.class:PlatformActivityH.class);
			bundle.remove("vertical");
		}
		if (!(context instanceof Activity)) {
			// A context that is not an Activity has no task, so FLAG_ACTIVITY_NEW_TASK is needed
			// to start from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("LaunchPath", launchPath);
		intent.putExtra("LaunchMode", 2);
		// LaunchSubMode is 1 or 2 under game aggregation depending on the channel charge ratio, 1
		// under channel aggregation, and 0 otherwise.
		if(ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.GAME_AGGREGATION) {
			if (ApiManager.getGameAggregationApi().isUseChannelChargeRatio()) {
				intent.putExtra("LaunchSubMode", 1);
			} else {
				intent.putExtra("LaunchSubMode", 2);
			}

		} else if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
			intent.putExtra("LaunchSubMode",1);
		} else {
			intent.putExtra("LaunchSubMode", 0);
		}
		// Only one content source applies, in priority order: caller bundle, then userId, then
		// inviteJson, then event bean.
		if(bundle!=null){
			intent.putExtras(bundle);
			String rechargeContent = bundle.getString("content");
			try
			{
				// Without "roomtype" the result is 1002 and with it 1001; if content does not
				// parse, the exception is printed and typeCurrent keeps its earlier value.
				JSONObject contentJson = new JSONObject(rechargeContent);
				if (!contentJson.has("roomtype")) {
					typeCurrent = 1002;
				} else {
					typeCurrent = 1001;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}else if (!TextUtils.isEmpty(userId)) {
			addUserIdExtra(intent, userId, userName);
		} else if (!TextUtils.isEmpty(inviteJson)) {
			addInviteJson(intent, inviteJson);
		} else if (bean != null) {
			addEventJson(intent, bean);
		}
		if (!TextUtils.isEmpty(libraryPath)) {
			// Added only when non-empty, so an empty path leaves the extra absent.
			intent.putExtra("DynamicLibraryPath", libraryPath);
		}
		context.startActivity(intent);
	}

	/**
	 * Type 1, subtype 2, with content built by string concatenation that inserts the values as-is;
	 * userId "42" and userName "Bo" give {"userID":"42", "userName":"Bo"}.
	 */
	private static void addUserIdExtra(Intent intent, String userId, String userName) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("subtype", 2);
		bundle.putInt("source", 1);
		bundle.putInt("destination", 1);

		String content = "{\"userID\":\"" + userId + "\", \"userName\":\"" + userName + "\"}";
		bundle.putString("content", content);
		bundle.putString("extra", "");
		intent.putExtras(bundle);
	}

	/**
	 * Subtype 1, with the invite JSON passed through unchanged as content.
	 */
	private static void addInviteJson(Intent intent, String inviteJson) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("subtype", 1);
		bundle.putInt("source", 1);
		bundle.putInt("destination", 1);
		bundle.putString("content", inviteJson);
		bundle.putString("extra", "");
		intent.putExtras(bundle);
	}

	/**
	 * Stays -1 until a launch with a caller bundle parses its content; each such launch overwrites
	 * it.
	 */
	public static int typeCurrent =-1;
	/**
	 * Subtype 0; sessionId "s1", index 3, ts 1000 and event "e" give {"eventSessionId":"s1",
	 * "eventBeginTs":"1000","fromEvent":"e","eventSessionIndex":3}, with the index as an unquoted
	 * number.
	 */
	private static void addEventJson(Intent intent, PreciseDataBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("subtype", 0);
		bundle.putInt("source", 1);
		bundle.putInt("destination", 1);
		String sessionId = "";
		int sessionIndex = 0;
		String eventBeginTs = "";
		String event = "";
		if (bean != null) {
			sessionId = bean.eventSessionId;
			sessionIndex = bean.eventSessionIndex;
			eventBeginTs = String.valueOf(bean.eventBeginTs);
			event = bean.event;
		}

		String content = "{\"eventSessionId\":\"" + sessionId + "\", \"eventBeginTs\":\"" + eventBeginTs + "\","
				+ "\"fromEvent\":\"" + event + "\",\"eventSessionIndex\":" + sessionIndex + "}";
		bundle.putString("content", content);
		bundle.putString("extra", "");
		Log.d("zht111", "fromeEvent:" + content);
		intent.putExtras(bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The plugin wrapper receives the result after the superclass has handled it.
		TcyPluginWrapper.onActivityResult(getContext(), requestCode, resultCode, data);
	}

	public static PlatformActivity getActivity(){
		return mActivity;
	}

	public void sendGameQuitBroadcast(){
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.TAG_SETGAME_QUIT);
		BroadcastManager.getInstance().sendGlobalBroadcast(intent);
	}


	/**
	 * True when the second '#'-separated part is all digits and 6 to 9 characters long; the length
	 * bound rules out the empty match that "[0-9]*" allows.
	 */
	public boolean isOurCopyText(String copyText){
		if(TextUtils.isEmpty(copyText)){
			return false;
		}
		String[] textString = copyText.split("#");
		Pattern patternOnlyNum = Pattern.compile("[0-9]*");
		if(textString.length>=2){
			if(textString[1].length()>5&&textString[1].length()<10&&patternOnlyNum.matcher(textString[1]).matches()){
				return true;
			}
		}
		return false;
	}

	/**
	 * The '$' is escaped because split takes a regex; "x$123456789012" has 12 digits in its second
	 * part, so it is true, while 13 digits would be false.
	 */
	private boolean isRadioText(String copyText) {
		if(TextUtils.isEmpty(copyText)){
			return false;
		}
		String[] textString = copyText.split("\\$");
		Pattern patternOnlyNum = Pattern.compile("[0-9]*");
		if(textString.length>=2){
			if(textString[1].length()>5&&textString[1].length()<13&&patternOnlyNum.matcher(textString[1]).matches()){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results go straight to PermissionHelper without calling the superclass.
		PermissionHelper.sendPermissionResult(PlatformActivity.this, requestCode, permissions, grantResults);
	}

    public static Hashtable<String, String> getCrashInfo() {
        return AppActivity.getCrashExtraInfo();
    }

	/**
	 * Outside the ":game" process, a destroyed GlobalApplication leads to a flag reset,
	 * isDoRestart being set, SplashActivity being started with CLEAR_TOP, this activity finishing,
	 * and a true result; inside ":game" the result is always false.
	 */
	private boolean checkRecreateApp() {
        String gameProcessName = getApplication().getPackageName() + ":game";
        if (!getCurrentProcessName().equals(gameProcessName)) {
            if (GlobalApplication.isDestroyed()) {
				Log.e(TAG, "app recreate!");
                GlobalApplication.setIsDestroyed(false);
                GlobalApplication.isDoRestart = true;
				Intent intent = new Intent();
				intent.setClassName(PlatformActivity.this, "com.cymevo.m.hallhomemodule.ui.SplashActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			}
		}
        return false;
    }

}
