package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Static hub between the game and its Java plugins: it keeps the game activity and its GL view,
 * builds plugins by class name, runs work on the main or GL thread and passes activity events on
 * to the plugins that registered a PluginListener.
 */
public class PluginWrapper {
	private static final String TAG = "PluginWrapper";

	private static Context sContext = null;
	private static GLSurfaceView sGLSurfaceView = null;
	private static Handler sMainThreadHandler = null;
	private static ArrayList<PluginListener> sListeners = new ArrayList<PluginListener>();

	/**
	 * A later call replaces the context, but the main-thread handler is created only once.
	 */
	public static void init(Context context) {
		sContext = context;
		if (sMainThreadHandler == null) {
			sMainThreadHandler = new Handler(Looper.getMainLooper());
		}
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	/**
	 * The engine has stopped: GL work is no longer queued on its view.
	 */
	public static void end() {
		sGLSurfaceView = null;
	}

	/**
	 * Builds a plugin from its class name ("org/cocos2dx/plugin/TcyPlatformSDK" or dotted) with
	 * the game context; null when the class or its (Context) constructor is missing or init has
	 * not run.
	 */
	public static Object initPlugin(String classFullName) {
		if (sContext == null) {
			Log.e(TAG, "initPlugin(" + classFullName + ")#context is null");
			return null;
		}
		try {
			// Both forms work: "org/cocos2dx/plugin/GgSDK" becomes "org.cocos2dx.plugin.GgSDK".
			Class<?> c = Class.forName(classFullName.replace('/', '.'));
			// A (Context) constructor that is missing or not accessible throws here, so the caller
			// gets null.
			return c.getDeclaredConstructor(Context.class).newInstance(sContext);
		} catch (Exception e) {
			Log.e(TAG, "initPlugin(" + classFullName + ") failed", e);
		}
		return null;
	}

	/**
	 * Reads the PluginType constant of the plugin's interface; -1 when it has none.
	 */
	public static int getPluginType(Object obj) {
		try {
			// getField also finds public constants inherited from an interface, so an
			// InterfacePush implementer gives 7.
			Field field = obj.getClass().getField("PluginType");
			return field.getInt(obj);
		} catch (Exception e) {
			Log.d(TAG, obj.getClass().getName() + " has no PluginType");
		}
		return -1;
	}

	/**
	 * The plugin's class name in JNI form, e.g. "org/cocos2dx/plugin/GgSDK".
	 */
	public static String classPath(Object obj) {
		return obj.getClass().getName().replace('.', '/');
	}

	/**
	 * Queued on the GL view while one is set; without it the runnable runs on the calling thread.
	 */
	public static void runOnGLThread(Runnable r) {
		// Read once into a local so that an end() on another thread cannot null the view between
		// the check and the call.
		GLSurfaceView view = sGLSurfaceView;
		if (view != null) {
			view.queueEvent(r);
		} else {
			r.run();
		}
	}

	/**
	 * Posted to the main looper; dropped with a log line before init has run.
	 */
	public static void runOnMainThread(Runnable r) {
		if (sMainThreadHandler == null) {
			Log.e(TAG, "runOnMainThread()#init has not run");
			return;
		}
		sMainThreadHandler.post(r);
	}

	/**
	 * Hands one value to the game's callback identified by callbackId; a callback may receive
	 * several values under the same id.
	 */
	public static native void valueCallback(Object value, long callbackId);

	public static void addListener(PluginListener listener) {
		// A listener added twice is kept once, so it still gets one call per event.
		if (!sListeners.contains(listener)) {
			sListeners.add(listener);
		}
	}

	public static void removeListener(PluginListener listener) {
		sListeners.remove(listener);
	}

	// Listeners may remove themselves while being told, so each event walks a copy of the list.
	private static ArrayList<PluginListener> listeners() {
		return new ArrayList<PluginListener>(sListeners);
	}

	public static void onResume(Context context) {
		for (PluginListener listener : listeners()) {
			listener.onResume();
		}
	}

	public static void onPause(Context context) {
		for (PluginListener listener : listeners()) {
			listener.onPause();
		}
	}

	/**
	 * After the plugins are told, the context and GL view are dropped if they belong to the
	 * activity that ends.
	 */
	public static void onDestroy(Context context) {
		for (PluginListener listener : listeners()) {
			listener.onDestroy();
		}
		// Compared by identity, so the end of an older activity leaves a newer activity's context
		// and view in place.
		if (sContext == context) {
			sContext = null;
			sGLSurfaceView = null;
		}
	}

	/**
	 * Every plugin is told; the result says whether any of them took it.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean taken = false;
		for (PluginListener listener : listeners()) {
			// The listener is called before the ||, so a true from an earlier one never skips the
			// later ones.
			taken = listener.onActivityResult(requestCode, resultCode, data) || taken;
		}
		return taken;
	}
}
