package com.ct108.plugin.common;

import com.ct108.plugin.IPluginActivity;

/**
 * 渠道未配置pluginActivity时使用，渠道没有需要跟随App生命周期的操作
 */
public class DefaultPluginActivity extends IPluginActivity {

	private static DefaultPluginActivity instance;

	/**
	 * Synchronized so that two threads making the first call never create two instances.
	 */
	public static synchronized DefaultPluginActivity getInstance() {
		if (instance == null) {
			instance = new DefaultPluginActivity();
		}
		return instance;
	}

	private DefaultPluginActivity() {
		super(null);
	}

	/**
	 * Every callback is empty because the channel has nothing to run at these points in the
	 * lifecycle.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void onStop() {
	}
}
