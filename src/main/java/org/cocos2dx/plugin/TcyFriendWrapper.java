package org.cocos2dx.plugin;

import android.util.SparseArray;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;

/**
 * Friend SDK results and hall requests go to native code on the GL thread. Plugin-level events
 * carry the plugin's class path; action results carry the handler the game passed with its call.
 */
public class TcyFriendWrapper {

	public static void onTcyFriendResult(InterfaceTcyFriend plugin, int ret, String msg) {
		// The class path is read on the calling thread, so the posted task needs only the string
		// and not the plugin.
		final String cpath = PluginWrapper.classPath(plugin);
		// The parameters are not final, so final copies are made for the anonymous Runnable to
		// capture.
		final int curCode = ret;
		final String curMsg = msg;

		// Native code is only entered on the GL thread, so this method returns before native code
		// sees the result.
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnTcyFriendResult(cpath, curCode, curMsg);
			}
		});
	}

	public static void onFriendActionResult(final int handler, final boolean success, final String msg) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnFriendActionResult(handler, success, msg);
			}
		});
	}

	/**
	 * data is null on failure; on success the game calls its fillData(long) for the results.
	 */
	public static void onSearchFriend(final int handler, final boolean success, final String msg, final Object data) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The data is handed over as an Object, and it is null when the search failed.
				nativeOnSearchFriend(handler, success, msg, data);
			}
		});
	}

	public static void onFileListener(final int handler, final String event, final Object data) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnFileListener(handler, event, data);
			}
		});
	}

	/**
	 * This event is keyed by the class name the caller passes, not by a plugin's class path.
	 */
	public static void onVoicePlay(final String className, final String filePath, final String event) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnVoicePlay(className, filePath, event);
			}
		});
	}

	public static void onGetSelfPortraitResult(InterfaceTcyFriend plugin, final String session, final int code,
											   final String msg, final int notify, final PortraitData portrait) {
		final String cpath = PluginWrapper.classPath(plugin);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnGetSelfPortraitResult(cpath, session, code, msg, notify, portrait);
			}
		});
	}

	public static void onGetfPortraitByIDsResult(InterfaceTcyFriend plugin, final String session, final int code,
												 final String msg, final int notify, final int[] userids,
												 final SparseArray<PortraitData> portraits) {
		final String cpath = PluginWrapper.classPath(plugin);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The array and the SparseArray are captured, not copied, so caller changes made
				// before the GL thread runs reach native code.
				nativeOnGetPortraitByIDsResult(cpath, session, code, msg, notify, userids, portraits);
			}
		});
	}

	/**
	 * The hall asks the game for its room; the game answers through onInviteFriendBack with the
	 * same session.
	 */
	public static void sdkInviteFriend(InterfaceTcyFriend plugin, final String session, final int friendId) {
		final String cpath = PluginWrapper.classPath(plugin);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkInviteFriend(cpath, session, friendId);
			}
		});
	}

	/**
	 * The answer comes back through onAgreeToBeInvitedBack with the same session.
	 */
	public static void sdkAgreeToBeInvited(InterfaceTcyFriend plugin, final String session, final PlayerInfo playerInfo) {
		final String cpath = PluginWrapper.classPath(plugin);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkAgreeToBeInvited(cpath, session, playerInfo);
			}
		});
	}

	/**
	 * The answer comes back through onReceiveInvitationBack with the same session.
	 */
	public static void sdkReceiveInvitation(InterfaceTcyFriend plugin, final String session, final PlayerInfo playerInfo) {
		final String cpath = PluginWrapper.classPath(plugin);

		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSdkReceiveInvitation(cpath, session, playerInfo);
			}
		});
	}

	/**
	 * These names and signatures must match the native side. Renaming one or changing a parameter
	 * type breaks the binding, and the call then throws UnsatisfiedLinkError. Struct arguments
	 * cross as Object.
	 */
	private static native void nativeOnTcyFriendResult(String classPath, int ret, String msg);
	private static native void nativeOnFriendActionResult(int handler, boolean success, String msg);
	private static native void nativeOnSearchFriend(int handler, boolean success, String msg, Object data);
	private static native void nativeOnFileListener(int handler, String event, Object data);
	private static native void nativeOnVoicePlay(String className, String filePath, String event);
	private static native void nativeOnGetSelfPortraitResult(String classPath, String session, int code, String msg, int notify, Object portrait);
	private static native void nativeOnGetPortraitByIDsResult(String classPath, String session, int code, String msg, int notify, int[] userids, Object portraits);
	private static native void nativeSdkInviteFriend(String classPath, String session, int friendId);
	private static native void nativeSdkAgreeToBeInvited(String classPath, String session, Object playerInfo);
	private static native void nativeSdkReceiveInvitation(String classPath, String session, Object playerInfo);
}
