package com.cymevo.m.hallhomemodule.util;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.profile.bean.FoundModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the menu entries (FindModularList) of the home module's menu service.
 */
public class FoundModuleUtil {

    /**
     * Each entry is parsed on its own, so one malformed entry is skipped without dropping the
     * rest. Function entries (type 2) are kept only when the hall knows their code; app entries
     * (type 1) need their AppDetail.
     */
    public static List<FoundModule> parseFoundModules(JSONArray modules, String type) {
        // Each call builds and returns a new list, and a null array gives an empty one rather than
        // null.
        List<FoundModule> foundModules = new ArrayList<>();
        if (modules == null) {
            return foundModules;
        }
        List<String> foundCodes = Arrays.asList(FoundModule.FOUND_CODES);
        for (int index = 0; index < modules.length(); index++) {
            try {
                // A null, missing or non-object entry is skipped instead of ending the loop.
                JSONObject moduleJsonObject = modules.optJSONObject(index);
                if (moduleJsonObject == null) {
                    continue;
                }
                FoundModule module = new FoundModule();
                module.id = moduleJsonObject.optInt("ID");
                // An entry without BusinessType reads as -1 and is kept only if a branch below
                // accepts that value.
                module.businessType = moduleJsonObject.optInt("BusinessType", -1);
                module.menuCode = moduleJsonObject.optString("BusinessCode");
                module.menuName = moduleJsonObject.optString("BusinessName");
                module.iconUrl = moduleJsonObject.optString("Icon");
                module.redDotStamp = moduleJsonObject.optLong("RedDotStamp");
                module.showWay = moduleJsonObject.optInt("ShowWay", FoundModule.SHOW_WAY_STATIC);
                module.sort = moduleJsonObject.optInt("Sort");
                module.topposition = moduleJsonObject.optInt("TopPosition");
                module.tagColor = moduleJsonObject.optString("TcyTagColor");
                // Every entry of one call gets the same position type, taken from the caller
                // rather than from the JSON.
                module.positionType = type;

                if (module.businessType == FoundModule.TYPE_SOCIAL_GAME) {
                    JSONObject appDetailJsonObject = moduleJsonObject.optJSONObject("AppDetail");
                    // An app entry without an AppDetail object is dropped.
                    if (appDetailJsonObject != null) {
                        AppBeanData appBeanData = AppBeanData.getAppBean(appDetailJsonObject);
                        // The flag is set before the bean goes into the hall's cache, so the
                        // cached copy carries it too.
                        appBeanData.isSocialGame = true;
                        // Parsing has a side effect: each app entry replaces the hall's cached
                        // app, even though the list is only returned.
                        ApiManager.getHallApi().replaceAppCache(appBeanData);
                        module.gamePackageName = appBeanData.gamePackageName;
                        module.startNum = appBeanData.startNum;
                        foundModules.add(module);
                    }
                } else if (module.businessType == FoundModule.TYPE_FUNCTION) {
                    if (foundCodes.contains(module.menuCode)) {
                        foundModules.add(module);
                    }
                } else if (module.businessType == FoundModule.TYPE_H5) {
                    module.h5Url = moduleJsonObject.optString("URL");
                    foundModules.add(module);
                } else if (module.businessType == 4 || module.businessType == 5) {
                    module.tagId = moduleJsonObject.optInt("TcyTagId");
                    foundModules.add(module);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return foundModules;
    }
}
