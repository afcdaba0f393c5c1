/*
 * Lazily creates one shared instance under the class lock. Its getters read the app id and key
 * from ChannelConfigHelper on each call, so they follow the current channel config instead of
 * holding a copy.
 */
package com.ct108.plugin;

import com.ct108.sdk.core.ChannelConfigHelper;

/**
 * 插件配置信息
 */
public class ConfigInfo {
    static ConfigInfo _configInfo;

    public static synchronized ConfigInfo getInstance() {
        if (_configInfo == null) {
            _configInfo = new ConfigInfo();
        }
        return _configInfo;
    }

    private ConfigInfo() {
    }

    public String getAppId() {
        return ChannelConfigHelper.getInstance().getAppId();
    }

    public String getAppkey() {
        return ChannelConfigHelper.getInstance().getAppKey();

    }

}// end of class
