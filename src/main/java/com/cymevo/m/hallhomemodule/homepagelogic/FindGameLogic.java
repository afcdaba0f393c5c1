/*
 * Prepares the menu entries of the find-game page and tracks whether a newly received menu list
 * differs from the one last seen. lastFoundModules holds that previous list; isFoundModuleChanged
 * compares against it and replaces it whenever it reports a change, and getTags sets it when it
 * falls back to the cached menu. getTags then shortens long names in place and drops tag entries
 * whose tag has no games in classic mode. editCityName separately shortens a city label.
 */
package com.cymevo.m.hallhomemodule.homepagelogic;

import android.content.Context;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.List;

public class FindGameLogic {
    /**
     * Longest menu name shown in full; longer names are cut to FOUND_NAME_MAX_SIZE - 1 characters
     * followed by "...".
     */
    public static final int FOUND_NAME_MAX_SIZE = 5;
    private Context mContext;
    /**
     * Previous menu list, held by reference; it becomes null when getTags reads an empty cache.
     */
    private List<FoundModule> lastFoundModules;

    public FindGameLogic(Context context) {
        lastFoundModules = new ArrayList<>();
        mContext = context;
    }

    public String editCityName(String cityName) {
        // A null city shows the country string resource instead.
        if (cityName == null) {
            return mContext.getString(R.string.country);
        }
        // Names over four characters keep the first three plus "...": "Shenzhen" (8) becomes
        // "She...", while a four-character name stays whole.
        return cityName.length() > 4 ?
                cityName.substring(0, 3) + "..." : cityName;
    }

    public boolean isFoundModuleChanged(List<FoundModule> foundModuleList) {
        // A null list counts as unchanged and does not replace the stored list.
        if (foundModuleList == null) {
            return false;
        }
        // No previous list, as after getTags read an empty cache, counts as a change.
        if (lastFoundModules == null) {
            lastFoundModules = foundModuleList;
            return true;
        }
        if (foundModuleList.size() != lastFoundModules.size()) {
            lastFoundModules = foundModuleList;
            return true;
        }
        // Entries are compared pairwise by index, so the same modules in a different order count
        // as a change; a null entry on either side also counts.
        for (int i = 0; i < foundModuleList.size(); i++) {
            FoundModule foundModule = foundModuleList.get(i);
            FoundModule lastFoundModule = this.lastFoundModules.get(i);
            if (foundModule == null || lastFoundModule == null) {
                lastFoundModules = foundModuleList;
                return true;
            }
            if (isNotSame(foundModule, lastFoundModule)) {
                lastFoundModules = foundModuleList;
                return true;
            }
        }
        return false;
    }

    private boolean isNotSame(FoundModule foundModule, FoundModule lastFoundModule) {
        // Compares id, businessType, tagId and menuCode only; menuName is not compared, so the
        // in-place truncation in getTags does not affect this check. A null menuCode on the new
        // module always counts as different.
        return foundModule == null || lastFoundModule == null || foundModule.menuCode == null
                || (foundModule.id != lastFoundModule.id)
                || (foundModule.businessType != lastFoundModule.businessType)
                || foundModule.tagId != lastFoundModule.tagId
                || !foundModule.menuCode.equals(lastFoundModule.menuCode);
    }

    public List<FoundModule> getTags(List<FoundModule> foundModuleList) {
        if (foundModuleList == null) {
            // With no list passed, reads the cached menu synchronously and also makes it the
            // baseline for isFoundModuleChanged.
            foundModuleList = new CacheHelper<List<FoundModule>>()
                    .openObjectSync("CACHE_KEY_FINDGAME_MENU");
            lastFoundModules = foundModuleList;
        }
        if (CollectionUtils.isEmpty(foundModuleList)) {
            // Returns a new empty list, never null, for a missing or empty menu.
            return new ArrayList<>();
        }
        List<FoundModule> gameList = new ArrayList<>();


        for (int i = 0; i < foundModuleList.size(); i++) {
            FoundModule foundModule = foundModuleList.get(i);
            if (foundModule == null) {
                continue;
            }
            // 菜单名过长时截断显示
            if (foundModule.menuName != null && foundModule.menuName.length() > FOUND_NAME_MAX_SIZE) {
                // A seven-character name keeps its first four characters followed by "...". The
                // module object itself is changed, so the caller's list sees the shortened name.
                foundModule.menuName = foundModule.menuName.substring(0, FOUND_NAME_MAX_SIZE - 1) + "...";
            }

            if (foundModule.businessType == FoundModule.TYPE_TAG) {
                // Tag entries are kept only when the game cache has apps for that tag ID in
                // classic mode; every other business type is kept unconditionally.
                if (GameCacheManager.getInstance().isAppbeansByTagNotEmpty(foundModule.tagId + "", GameMode.MODE_CLASSIC)) {
                    gameList.add(foundModule);
                }
            } else {
                gameList.add(foundModule);
            }
        }
        return gameList;
    }
}
