package org.cocos2dx.plugin;

/**
 * PluginType 2 identifies this plugin kind. The game hands its analytics plugin to
 * BusinessUtils.onPluginReady once the plugin is loaded.
 */
public interface InterfaceAnalytics extends InterfaceBase {
    /**
     * Shared by every implementation of this interface. InterfaceImageLoader uses 8.
     */
    public final static int PluginType = 2;
}
