package org.cocos2dx.plugin;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * PluginType 7 identifies this plugin kind.
 */
public interface InterfacePush extends InterfaceBase {
    /**
     * PluginWrapper.getPluginType reads this constant by its name, so the field must stay public
     * and keep the name PluginType.
     */
    public final static int PluginType = 7;
    public void startPush();
    public void closePush();
    public void setAlias(String alias);
    public void delAlias(String alias);
    public void setTags(ArrayList<String> tags);
    public void delTags(ArrayList<String> tags);
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void setDebugMode(boolean isDebug);
}
