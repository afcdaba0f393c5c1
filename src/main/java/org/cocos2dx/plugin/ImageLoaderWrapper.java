package org.cocos2dx.plugin;

/**
 * Online image results go to native code on the GL thread; session is the key the game gave with
 * its request.
 */
public class ImageLoaderWrapper {
	public static void onImageLoaderLoadOnlineResult(InterfaceImageLoader plugin, String session, int state, String imagePath) {
		// Resolved on the calling thread. The Runnable captures only final copies.
		final String cpath = PluginWrapper.classPath(plugin);
		final String curSession = session;
		final int curState = state;
		final String curPath = imagePath;

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnImageLoaderLoadOnlineResult(cpath, curSession, curState, curPath);
			}
		});
	}

	/**
	 * Implemented in native code, so its name and signature must match the JNI side.
	 */
	private static native void nativeOnImageLoaderLoadOnlineResult(String classPath, String session, int state, String imagePath);
}
