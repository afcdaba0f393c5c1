package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * Activity lifecycle events that PluginWrapper passes on to the plugins that registered.
 */
public interface PluginListener {
    /**
     * Each registered plugin gets every event, and onActivityResult still reaches the rest after
     * one returns true.
     */
    public void onResume();
    public void onPause();
    public void onDestroy();
    /**
     * @return true when the plugin took the result
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
