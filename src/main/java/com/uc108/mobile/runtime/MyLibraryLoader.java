package com.uc108.mobile.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.hu.andun7z.AndUn7z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Unpacks the mandatory libraries (Const.MANDATORY_LIBRARIES) into the private directory
 * Const.PRIVATE_DATA_DIRECTORY_SUFFIX. Each library that is not there yet comes from the 7z raw
 * resource named after it without ".so" (e.g. raw/libcocos2dlua), as StartUpHelper does.
 * The listener always hears onDecompressionStarted first, then completed or cancelled, on the UI
 * thread; a library that can't be unpacked ends the run as cancelled.
 */
public class MyLibraryLoader {
	private static final String TAG = "MyLibraryLoader";

	/**
	 * Volatile because it is written by the caller and read by the worker thread.
	 */
	private static volatile boolean sCancelled = false;

	private static String getLibraryDirectory(Context context) {
		return context.getDir(Const.PRIVATE_DATA_DIRECTORY_SUFFIX, Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static void startDecompression(final Activity activity, final DecompressionListener listener) {
		// Reset before each run, so a cancel left over from an earlier run doesn't stop this one.
		sCancelled = false;
		// Called on the caller's thread before the worker starts.
		listener.onDecompressionStarted();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean done = decompress(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							listener.onDecompressionCompleted();
						} else {
							listener.onDecompressionCancelled();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Takes effect before the next library; one already being unpacked is finished.
	 */
	public static void cancelDecompression() {
		sCancelled = true;
	}

	private static boolean decompress(Activity activity) {
		File dir = new File(getLibraryDirectory(activity));
		for (String library : Const.MANDATORY_LIBRARIES) {
			if (sCancelled) {
				return false;
			}
			// Libraries already present are skipped, so a rerun unpacks only the missing ones.
			if (new File(dir, library).exists()) {
				continue;
			}
			File archive = null;
			try {
				// The resource name is the library name up to the first dot. For example,
				// "libcocos2dlua.so" becomes "libcocos2dlua".
				archive = copyRawResource(activity, library.split("\\.")[0]);
				AndUn7z.extract7z(archive.getAbsolutePath(), dir.getAbsolutePath());
			} catch (Exception e) {
				Log.e(TAG, "decompress " + library + " failed", e);
			} finally {
				if (archive != null) {
					// The temporary archive is removed whether or not extraction worked.
					archive.delete();
				}
			}
			// A missing library ends the run, and later libraries are not attempted.
			if (!new File(dir, library).exists()) {
				return false;
			}
		}
		// A cancel during the last library still reports cancelled, even though every file is in
		// place.
		return !sCancelled;
	}

	private static File copyRawResource(Activity activity, String name) throws Exception {
		Resources resources = activity.getResources();
		int resId = resources.getIdentifier(name, "raw", activity.getPackageName());
		if (resId == 0) {
			throw new Exception("no raw resource " + name);
		}
		// A fixed name in the cache directory, so an earlier copy of the same name is overwritten.
		File file = new File(activity.getCacheDir(), name + ".7z");
		InputStream input = resources.openRawResource(resId);
		FileOutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[64 * 1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
		} finally {
			output.close();
			input.close();
		}
		return file;
	}
}
