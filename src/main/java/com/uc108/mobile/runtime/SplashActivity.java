/*
 * Entry screen that hands off to AloneActivity. onCreate tags its own intent with a log bundle and
 * rebroadcasts any incoming data URI as a package-specific notification. It then either finishes
 * at once, when the task was only brought to the front, or posts a 30 ms delayed message. The
 * static handler holds the activity weakly, starts AloneActivity with the splash intent's extras
 * and data, and finishes the splash.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	private static final int START_ALONEACTIIVTY = 1;
	private static final int START_DECOMPRESSING = 2;

	@Override
	protected void onCreate(Bundle instate) {
		super.onCreate(instate);
		// This extra is added before the handler copies extras, so the "log" bundle (object, event
		// and timestamp) travels on to AloneActivity.
		this.getIntent().putExtra("log", log("app.Start..."));
		adjustMlinkInfo();
		// With this flag the launch only brought an existing task forward, so the splash closes
		// without starting another AloneActivity.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			MyHandler myHandle = new MyHandler(this);
			// The 30 ms delay moves the hand-off to a later pass of this thread's Looper instead
			// of starting AloneActivity inside onCreate.
			myHandle.sendEmptyMessageDelayed(START_ALONEACTIIVTY, 30);
		}

	}

    protected  void adjustMlinkInfo(){
        try{
            Intent mLinkIntent = getIntent();
            Uri uri = mLinkIntent.getData();
            if (uri != null) {
                Intent intentMLink = new Intent();
                intentMLink.putExtra("code", 1);
                intentMLink.putExtra("msg", "");
                intentMLink.putExtra("extra", uri.toString());
                // For example, package com.example.game gives the action
                // com.example.game.mLinkNotification. Code 1, an empty msg and the full URI string
                // go in the extras.
                String action = getPackageName() + ".mLinkNotification";
                Log.d(TAG, "action="+action);
                intentMLink.setAction(action);
                sendBroadcast(intentMLink);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static class MyHandler extends Handler {
        WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a splash that was already destroyed be collected. In that
            // case get() returns null and the message is dropped.
            SplashActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case START_ALONEACTIIVTY:
                        Intent intent = new Intent(theActivity, AloneActivity.class);
                        Bundle bundle = theActivity.getIntent().getExtras();
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        Uri uri = theActivity.getIntent().getData();
                        if (uri != null) {
                            intent.setData(uri);
                        }
                        theActivity.startActivity(intent);
                        theActivity.finish();
                        break;

                    default:
                        break;
                }
            }
        }

    }

	Bundle log(String event) {
		Bundle b = new Bundle();
		b.putString("object", "SplashActivity");
		b.putString("event", event);
		b.putString("date", new Date().toString());
		return b;
	}
}
