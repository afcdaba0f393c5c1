/*
 * Contract shared by every plugin interface here: two version strings, developer settings as
 * string pairs, and a debug switch.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceBase {
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void setDebugMode(boolean isDebug);
}
