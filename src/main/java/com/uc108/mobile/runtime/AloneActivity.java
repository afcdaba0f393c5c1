/*
 * Game activity whose lifecycle callbacks first run the superclass and are then forwarded to the
 * plugin wrapper and, by reflection, to an optional channel ad SDK class. Resume, pause and touch
 * dispatch also notify Bugtags. Each reflective helper looks up the class by name and calls a
 * static method, and it swallows any failure, so the activity keeps working when that class is
 * absent. Destroying the activity ends the whole process. Starting it resumes the GL surface only
 * when another activity sits on top of the task.
 */
package com.uc108.mobile.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.ct108.plugin.TcyPluginWrapper;

import java.lang.reflect.Method;
import java.util.List;

public class AloneActivity extends AppActivity {
	protected static String TAG = "AloneActivity";

	@Override
	public void onStop() {
		super.onStop();
		TcyPluginWrapper.onStop(this);
		AdSdkOnStop(this);
	}

	/**
	 * Looks up the ad SDK class by name on every call and invokes its onActivityStop(Context). A
	 * missing class or method, or an exception thrown inside the call, is caught and only printed,
	 * so stopping continues.
	 */
	private static void AdSdkOnStop(Context cnt) {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			Method method = clzz.getMethod("onActivityStop", Context.class);
			// The Class object is passed as the receiver. Java ignores the receiver for a static
			// method, and an instance method would throw here and land in the catch.
			method.invoke(clzz, new Object[] { cnt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Bugtags.getInstance().onResume(this);
		TcyPluginWrapper.onResume(this);
		AdSdkOnResume(this);
	}

	private static void AdSdkOnResume(Context cnt) {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			Method method = clzz.getMethod("onActivityResume", Context.class);
			method.invoke(clzz, new Object[] { cnt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		Bugtags.getInstance().onPause(this);
		TcyPluginWrapper.onPause(this);
		AdSdkOnPause(this);
	}

	private static void AdSdkOnPause(Context cnt) {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			Method method = clzz.getMethod("onActivityPause", Context.class);
			method.invoke(clzz, new Object[] { cnt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Bugtags sees the event before the view hierarchy does, and the return value is still
		// whatever the superclass dispatch returns.
		Bugtags.getInstance().onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		TcyPluginWrapper.onDestroy(this);
		AdSdkOnDestroy(this);
		AdSdkOnExit();
		// Killing the process has to come last. The plugin and ad SDK calls above run first, and
		// nothing placed after this line would run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private static void AdSdkOnDestroy(Context cnt) {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			Method method = clzz.getMethod("onActivityDestory", Context.class);
			method.invoke(clzz, new Object[] { cnt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void AdSdkOnExit() {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			// onExit takes no arguments, so getMethod and invoke pass no parameter types or
			// values.
			Method method = clzz.getMethod("onExit");
			method.invoke(clzz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		TcyPluginWrapper.onStart(this);
		AdSdkOnStart(this);
		resumeGLSurfaceView();
	}

	private static void AdSdkOnStart(Context cnt) {
		try {
			Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
			Method method = clzz.getMethod("onActivityStart", Context.class);
			method.invoke(clzz, new Object[] { cnt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();

		TcyPluginWrapper.finish(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		TcyPluginWrapper.onNewIntent(this, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		TcyPluginWrapper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		TcyPluginWrapper.onRestart(this);
	}

	// True when another activity, not this one, is on top of the task.
	private boolean isStartSdkActivty() {
		// Despite its name, packageName holds this activity's fully qualified class name, which is
		// what topActivity.getClassName() is compared against, case-insensitively.
		String packageName = this.getClass().getName();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested, so the check looks at the top activity of that one
		// task.
		List<ActivityManager.RunningTaskInfo> appProcesses = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo appProcess = appProcesses.get(0);
		if (appProcess.topActivity.getClassName().equalsIgnoreCase(packageName)) {
			return false;
		}
		return true;
	}

	private void resumeGLSurfaceView() {
		// The surface is resumed only when some other activity is on top. When this activity
		// itself is on top, nothing is resumed here.
		if (isStartSdkActivty()) {
			try {
				// A null surface is skipped, and any exception from its onResume is printed rather
				// than propagated out of onStart.
				if (mGLSurfaceView != null) {
					mGLSurfaceView.onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
