/*
 * Turns a JSON array of discovery-page module entries into FoundModule objects for one position
 * type. Only business types 1 to 5 are kept, each after its own check, and operations-type entries
 * also get icon prefetch and corner icons. When asked, saved click and corner state is restored
 * per module from ProfileDBManager, and the kept list is written back afterwards so the next parse
 * can restore it.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.gamecenter.profilemodule.db.ProfileDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 发现页的工具类
 */
public class FoundModuleUtils extends FoundModule{


    /**
     * Same as the three-argument form with local state restore and write-back turned on.
     */
    public static List<FoundModule> parseFoundModules(JSONArray modules, String type) {
        return parseFoundModules(modules, type, true);
    }

    /**
     *
     * @param modules
     * @param type
     * @param needStateFromLocal 是否需要从本地恢复状态（小红点、通用角标等）
     * @return
     */
    public static List<FoundModule> parseFoundModules(JSONArray modules, String type, boolean needStateFromLocal) {
        List<FoundModule> foundModules = new ArrayList<>();
        // FOUND_CODES is the constant from FoundModule, reachable here because this class extends
        // FoundModule.
        List<String> foundCodes=Arrays.asList(FOUND_CODES);
        for (int index = 0; index < modules.length(); index++) {
            // Each entry is parsed inside its own try, so one bad entry (for example a non-object
            // element, for which optJSONObject gives null) is printed and skipped while the rest
            // continue.
            try {
                FoundModule module = new FoundModule();
                JSONObject moduleJsonObject = modules.optJSONObject(index);
                module.id = moduleJsonObject.optInt("ID");
                // A missing BusinessType gives -1, which none of the type branches keep; a missing
                // ShowWay defaults to 1.
                module.businessType = moduleJsonObject.optInt("BusinessType", -1);
                module.menuCode = moduleJsonObject.optString("BusinessCode");
                module.menuName = moduleJsonObject.optString("BusinessName");
                module.iconUrl = moduleJsonObject.optString("Icon");
                module.redDotStamp = moduleJsonObject.optLong("RedDotStamp");
                module.showWay = moduleJsonObject.optInt("ShowWay", 1);
                module.sort = moduleJsonObject.optInt("Sort");
                module.positionType = type;
                module.tagColor = moduleJsonObject.optString("TcyTagColor");
                // Only "type_ops" modules prefetch the icon and read corner icons from
                // SuperscriptICon, index 0 for the unfinished state and 1 for all tasks finished.
                // type must be non-null here.
                if (type.equals("type_ops")) {
                    //运营图标
                    HallFrescoImageLoader.prefetchImage(module.iconUrl);

                    JSONArray cornerArray = moduleJsonObject.optJSONArray("SuperscriptICon");
                    //未完成状态的角标
                    module.cornerIconUncomplete = optCornerImg(0, cornerArray);
                    //任务全部完成的角标
                    module.cornerIconComplete = optCornerImg(1, cornerArray);
                    //角标类型
                    module.cornerType = moduleJsonObject.optInt("SuperscriptType");
                }

                // Server fields come from the JSON, while the red-dot last click stamp and corner
                // state and flag are kept from the saved module with the same menuCode and type,
                // so they survive a refresh.
                if (needStateFromLocal) {
                    //从本地数据库恢复状态信息
                    FoundModule localFoundModule = ProfileDBManager.getFoundModules(module.menuCode, type);
                    if (localFoundModule != null) {
                        //恢复红点点击时间戳
                        module.redDotLastClickStamp = localFoundModule.redDotLastClickStamp;
                        //恢复任务角标状态
                        module.cornerState = localFoundModule.cornerState;
                        module.cornerRedFlag = localFoundModule.cornerRedFlag;
                    }
                }

                // Type 1 is kept only when AppDetail is present; its app bean is marked as a
                // social game, replaced in the hall app cache, and its package name, start count
                // and download background image are copied onto the module.
                if (module.businessType == 1) {
                    JSONObject appDetailJsonObject = moduleJsonObject.optJSONObject("AppDetail");
                    if (appDetailJsonObject != null) {
                        AppBeanData appBeanData = AppBeanData.getAppBean(appDetailJsonObject);

                        appBeanData.isSocialGame = true;
                        ApiManager.getHallApi().replaceAppCache(appBeanData);

                        module.gamePackageName = appBeanData.gamePackageName;
                        module.startNum = appBeanData.startNum;

                        module.backgroundImage = appDetailJsonObject.optString("DownloadBackgroundImg");//用于记录该小游戏下载独立背景图

                        foundModules.add(module);
                    }
                } else if (module.businessType == 2) {
                    // Type 2 is kept only when its menuCode is listed in FOUND_CODES.
                    if(foundCodes.contains(module.menuCode)) {
                        foundModules.add(module);
                    }
                } else if (module.businessType == 3) {
                    // Types 3, 4 and 5 are always kept, with the H5 URL or the tag ID read as the
                    // type requires.
                    module.h5Url = moduleJsonObject.optString("URL");
                    foundModules.add(module);
                } else if (module.businessType == 4) {
                    module.tagId = moduleJsonObject.optInt("TcyTagId");
                    foundModules.add(module);
                } else if (module.businessType == 5) {
                    module.tagId = moduleJsonObject.optInt("TcyTagId");
                    foundModules.add(module);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the loop, so only modules that passed the filters are handed to the database
        // for this type.
        if (needStateFromLocal) {
            ProfileDBManager.updateFoundModules(foundModules, type);
        }
        return foundModules;
    }

}
