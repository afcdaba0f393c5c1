/*
 * Contract for Gg plugins: show and hide with string options, query and spend points. PluginType 1
 * marks this kind, and the base methods are declared again.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceGg extends InterfaceBase{
    public final static int PluginType = 1;
    public void showGg(Hashtable<String, String> keyValuePairs, int position);
    public void queryPoints();
    public void spendPoints(int amount);
    public void hideGg(Hashtable<String, String> keyValuePairs);
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void setDebugMode(boolean isDebug);
}
