/*
 * Callbacks a plugin host implements: readiness of an analytics plugin, showing or removing a
 * loading dialog, running work on the GL thread, and ending the engine.
 */
package com.uc108.mobile.library.mcagent;

import org.cocos2dx.plugin.InterfaceAnalytics;

public interface IPluginCallback {
    public void onPluginReady(InterfaceAnalytics plugin);
    public void onShowLoadingDialog();
    public void onDestroyLoadingDialog();
    public void runOnGLThread(Runnable runnable);
    public void endCocos();
}
