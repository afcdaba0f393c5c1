/*
 * Returns the last entry of the shared BaseActivity.mActivities list as the showing activity.
 */
package com.uc108.mobile.basecontent.utils;

import android.app.Activity;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.basecontent.BaseActivity;

public class ActivityUtils {
    /**
     * 获取当前最顶层的activity
     */
    public static Activity getShowingActivity() {
        if (CollectionUtils.isNotEmpty(BaseActivity.mActivities)) {
            return BaseActivity.mActivities.get(BaseActivity.mActivities.size() - 1);
        }
        // An empty list yields null, so callers must check the result.
        return null;
    }
}
