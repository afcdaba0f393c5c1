/*
 * Static helpers for plugins implementing InterfaceGg: one places a plugin's view in a separate
 * window at one of seven positions, the others pass plugin results to native code. Each result
 * method resolves the plugin's class path on the calling thread and then posts a Runnable through
 * PluginWrapper.runOnGLThread that calls the matching native method with the captured values, so
 * native handlers run on the GL thread, not on the caller's.
 */
package org.cocos2dx.plugin;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class GgWrapper {
	/**
	 * Codes 0 to 6 passed as ret to onGgResult.
	 */
	public static final int RESULT_CODE_GgReceived = 0;
	public static final int RESULT_CODE_GgShown = 1;
	public static final int RESULT_CODE_GgDismissed = 2;
	public static final int RESULT_CODE_PointsSpendSucceed = 3;
	public static final int RESULT_CODE_PointsSpendFailed = 4;
	public static final int RESULT_CODE_NetworkError = 5;
	public static final int RESULT_CODE_UnknownError = 6;

	/**
	 * Codes accepted by addGgView's pos argument.
	 */
	public static final int POS_CENTER = 0;
	public static final int POS_TOP = 1;
	public static final int POS_TOP_LEFT = 2;
	public static final int POS_TOP_RIGHT = 3;
	public static final int POS_BOTTOM = 4;
	public static final int POS_BOTTOM_LEFT = 5;
	public static final int POS_BOTTOM_RIGHT = 6;

	/**
	 * The window wraps its content and is not focusable, so key input stays with the window below;
	 * a pos outside 0 to 6 adds the view without setting gravity.
	 */
	public static void addGgView(WindowManager wm, View v, int pos) {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		switch (pos) {
			case POS_CENTER:
				layoutParams.gravity = Gravity.CENTER;
				break;
			case POS_TOP:
				layoutParams.gravity = Gravity.TOP;
				break;
			case POS_TOP_LEFT:
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case POS_TOP_RIGHT:
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case POS_BOTTOM:
				layoutParams.gravity = Gravity.BOTTOM;
				break;
			case POS_BOTTOM_LEFT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case POS_BOTTOM_RIGHT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			default:
				break;
		}

		wm.addView(v, layoutParams);
	}

	public static void onGgResult(InterfaceGg pGg, final int ret, final String msg) {
		// The class path is resolved before posting, so the Runnable captures only a string, an
		// int and the message.
		final String cpath = PluginWrapper.classPath(pGg);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnGgResult(cpath, ret, msg);
			}
		});
	}

	public static void onPlayerGetPoints(InterfaceGg pGg, final int pointsLeft) {
		final String cpath = PluginWrapper.classPath(pGg);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPlayerGetPoints(cpath, pointsLeft);
			}
		});
	}

	/**
	 * Same flow as onGgResult but reaches nativeOnGgSdkResult; the arguments are copied into
	 * finals so the anonymous Runnable can capture them.
	 */
	public static void onGgSdkResult(InterfaceGg pGg, int ret, String msg) {
		final String curPath = PluginWrapper.classPath(pGg);
		final int curCode = ret;
		final String curMsg = msg;

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnGgSdkResult(curPath, curCode, curMsg);
			}
		});
	}

	private static native void nativeOnGgResult(String classPath, int ret, String msg);
	private static native void nativeOnPlayerGetPoints(String classPath, int pointsLeft);
	private static native void nativeOnGgSdkResult(String classPath, int ret, String msg);
}
