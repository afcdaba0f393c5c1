/*
 * Reads a JSON array that pairs a source game with a target game and links the two cached AppBeans
 * to each other. An object is used only when all four fields are non-empty and the two package
 * names differ. It sets the target's sourcePackageName and the source's targetPackageName only
 * when both packages are found through GameCacheManager. A parse error is caught and printed, and
 * objects processed before it keep their changes.
 */
package com.uc108.mobile.gamelibrary.cache;

import android.text.TextUtils;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchGameManager {
    /**
     * Holder idiom: the JVM creates the instance the first time getInstance loads this class.
     */
    private static class SwitchGameManagerHolder {
        private static SwitchGameManager instacne = new SwitchGameManager();
    }

    public static SwitchGameManager getInstance() {
        return SwitchGameManagerHolder.instacne;
    }


    /**
     * Expects a JSON array of objects with TargetPackageName, TargetAppCode, SourcePackageName and
     * SourceAppCode; the two app codes must be non-empty but are not stored. Null or empty input
     * returns without changes.
     */
    public void resetSwitchGameCode(String resachJson) {
        if (TextUtils.isEmpty(resachJson)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(resachJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    String targetPackageName = object.optString("TargetPackageName");
                    String targetAppCode  = object.optString("TargetAppCode");

                    String sourcePackageName = object.optString("SourcePackageName");
                    String sourceAppCode = object.optString("SourceAppCode");

                    if (TextUtils.isEmpty(targetPackageName) || TextUtils.isEmpty(targetAppCode) ||
                            TextUtils.isEmpty(sourcePackageName) || TextUtils.isEmpty(sourceAppCode) ||
                            TextUtils.equals(targetPackageName, sourcePackageName) || TextUtils.equals(targetPackageName, sourcePackageName)) {
                        continue ;
                    }

                    AppBean targetAppBean = GameCacheManager.getInstance().getAppCache(targetPackageName);
                    AppBean sourceAppBean = GameCacheManager.getInstance().getAppCache(sourcePackageName);

                    if (targetAppBean != null && sourceAppBean != null){
                        targetAppBean.sourcePackageName = sourcePackageName;
                        sourceAppBean.targetPackageName = targetPackageName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
