/*
 * Reports a page leave to the Umeng analytics agent and the SDK page log each time a hall activity
 * pauses, reusing every other lifecycle handler it inherits.
 */
package com.uc108.mobile.gamecenter;

import android.content.Context;

import com.uc108.mobile.basecontent.utils.EventUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 大厅的页面生命周期事件处理模块
 */
public class HallModule extends HallModuleBase {

    @Override
    public void onActivityPause(Context activity) {
        MobclickAgent.onPause(activity);
        EventUtil.logSdkPageLog(activity.getClass().getSimpleName(), "leave");
    }

}
