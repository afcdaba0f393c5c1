/*
 * Hosts one third-party login attempt. It reads the "ThirdType" extra, gets the matching
 * ThirdLoginMethod from ThirdLoginHelper, forwards each lifecycle call to it, and starts login in
 * onCreate. The outcome is sent as a broadcast with action "<package>.ThirdLogin": "result" is 0
 * on success, -1 on failure and -4 on cancel, with an optional "Message" and the result map under
 * "hashmap". The activity then finishes.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public class ThirdLoginActivity extends Activity {
	private ThirdLoginMethod thirdLoginMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initThirdLoginMethod();

		if (thirdLoginMethod != null) {
			// The method's onCreate runs before login so it can set itself up with this activity
			// first.
			thirdLoginMethod.onCreate(savedInstanceState);
		}

		login();
	}

	private void initThirdLoginMethod() {
		Intent intent = getIntent();
		// A missing extra yields type 0, left for ThirdLoginHelper to resolve; a null method is
		// reported by login.
		int thirdType = intent.getIntExtra("ThirdType", 0);

		thirdLoginMethod = ThirdLoginHelper.getThirdLoginMethodInstance(this,
				thirdType);
	}

	private void login() {
		if (thirdLoginMethod == null) {
			// Without a plugin the failure is still broadcast, so the receiver gets an answer and
			// the activity finishes.
			onSendBroadcast(-1, "登录插件不存在");
			return;
		}

		thirdLoginMethod.login(new ThirdLoginListener() {
			@Override
			public void onSucceed(HashMap<String, Object> result) {
				onSendBroadcast(0, null, result);
			}

			@Override
			public void onFailed(String msg) {
				onSendBroadcast(-1, msg);
			}

			@Override
			public void onCancel() {
				onSendBroadcast(-4, null);
			}
		});
	}

	private void onSendBroadcast(int taskId, String msg) {
		onSendBroadcast(taskId, msg, null);
	}

	private void onSendBroadcast(int taskId, String msg,
			HashMap<String, Object> result) {
		Intent _intent = new Intent();
		_intent.setAction(getPackageName() + ".ThirdLogin");
		// Restricting the broadcast to this package keeps other apps' receivers from getting the
		// login result.
		_intent.setPackage(getPackageName());
		_intent.putExtra("result", taskId);
		if (msg != null) {
			_intent.putExtra("Message", msg);
		}

		if (result != null) {
			Bundle bundle = new Bundle();
			// The HashMap is put in as a Serializable, so receivers must read "hashmap" back as a
			// Serializable and cast it.
			bundle.putSerializable("hashmap", result);
			_intent.putExtras(bundle);
		}

		sendBroadcast(_intent);
		// Finishing after each broadcast limits the activity to one login attempt.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onResume();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onNewIntent(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onPause();
		}
	}

	@Override
	public void finish() {
		// The activity finishes before the method's own finish runs.
		super.finish();

		if (thirdLoginMethod != null) {
			thirdLoginMethod.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (thirdLoginMethod != null) {
			thirdLoginMethod.onConfigurationChanged(newConfig);
		}
	}
}
