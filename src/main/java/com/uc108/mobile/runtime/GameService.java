package com.uc108.mobile.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.uc108.mobile.libmc.CommSo;

/**
 * Started by the hall a second after its home screen shows, so that the process games run in is
 * up and holds the engine's common libraries (CommSo) before the first game is opened.
 */
public class GameService extends Service {
	private static final String TAG = "GameService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		// onStartCommand runs on the main thread and on every start, so CommSo.init() is reached
		// again each time the hall starts the service.
		CommSo.init();
		// Nothing to redo if the system stops the process; the hall starts the service again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
