package org.cocos2dx.plugin;

/**
 * Push results go to native code on the GL thread, tagged with the plugin's class path.
 */
public class PushWrapper {
	public static void onActionResult(InterfacePush plugin, int code, String msg) {
		// The class path is worked out now, on the caller's thread, so native code can tell which
		// plugin answered.
		final String cpath = PluginWrapper.classPath(plugin);
		final int curCode = code;
		final String curMsg = msg;

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnActionResult(cpath, curCode, curMsg);
			}
		});
	}

	private static native void nativeOnActionResult(String classPath, int ret, String msg);
}
