/*
 * Lazily loads a RegisterConfig from a bundled JSON asset and keeps it in a process-wide
 * singleton, created by the holder class when getInstance is first called. The first
 * getRegisterConfig call parses the asset, and later calls return the same cached object.
 */
package com.uc108.mobile.gamecenter.cache;

import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.hall.bean.RegisterConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HallCacheManager {
    private HallCacheManager() {
    }

    public static HallCacheManager getInstance() {
        return HallCacheManagerHolder.instace;
    }

    private static class HallCacheManagerHolder {
        public static HallCacheManager instace = new HallCacheManager();
    }

    //注册相关配置
    private RegisterConfig mRegisterConfig;
    private static final String REGISTER_CONFIG_NAME = "registerconfig.json";

    private void initRegisterInfo() {
        // The config is assigned before parsing, so a missing, empty or malformed asset still
        // leaves a non-null config that is cached and never re-read. optString and optInt fill
        // absent keys with an empty string and 0.
        mRegisterConfig = new RegisterConfig();
        String config = PackageUtilsInCommon.getAssetsString(REGISTER_CONFIG_NAME);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                mRegisterConfig.setGameAbbreviation(jsonObject.optString("gameAbbreviation"));
                mRegisterConfig.setRegisterType(jsonObject.optInt("registerType"));
            }catch (JSONException e) {
                LogUtil.e(e);
            }
        }
    }

    public RegisterConfig getRegisterConfig() {
        if (mRegisterConfig == null) {
            initRegisterInfo();
        }
        return mRegisterConfig;
    }
}
