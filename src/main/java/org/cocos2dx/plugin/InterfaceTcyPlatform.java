/*
 * Contract for platform-info plugins, PluginType 14: location, app id and app code.
 */
package org.cocos2dx.plugin;

public interface InterfaceTcyPlatform extends InterfaceBase {
    public final static int PluginType = 14;

    public Object getAppLocation();
    public String getAppID();
    public String getAppCode();
}
