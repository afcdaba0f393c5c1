package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.debugcompilemodule.CtBugtags;

/**
 * Game-side entry to the debug module's CtBugtags. support() only marks the application; CtBugtags
 * is started at the first onResume, when the global context it reads its version from is set.
 */
public class Bugtags {
	private static Bugtags sInstance;

	private Application mApplication;
	private boolean mStarted = false;

	public static synchronized Bugtags getInstance() {
		if (sInstance == null) {
			sInstance = new Bugtags();
		}
		return sInstance;
	}

	public void support(Application application) {
		mApplication = application;
	}

	public void onResume(Activity activity) {
		// Init runs once, on the first resume after support(). Without support(), CtBugtags is
		// never initialised, but lifecycle calls are still forwarded to it.
		if (mApplication != null && !mStarted) {
			CtBugtags.init(CtBugtags.BUGTAGS_VERSION, PackageUtilsInCommon.getVersionCode(), mApplication);
			mStarted = true;
		}
		// Forwarded on every resume, including the first one, after init.
		CtBugtags.onResume(activity);
	}

	public void onPause(Activity activity) {
		CtBugtags.onPause(activity);
	}

	public void onDispatchTouchEvent(Activity activity, MotionEvent event) {
		CtBugtags.onDispatchTouchEvent(activity, event);
	}
}
