/*
 * Holds one package's launch count and latest launch time, and converts to and from a
 * ContentValues row through the BaseBean methods, using the column keys packagename, launch_times
 * and launch_timemillis.
 */
package com.uc108.mobile.gamelibrary.bean;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

/**
 * 应用的启动次数及最新启动时间戳
 */
public class AppLaunch extends BaseBean {
    public String packageName;//应用包名
    public int launchTimes;//启动次数
    public long launchTimemillis;//最新启动时间戳

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("launch_times",launchTimes);
        values.put("launch_timemillis",launchTimemillis);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        packageName = values.getAsString("packagename");
        // The row must contain both numeric keys, because getAsInteger and getAsLong return boxed
        // values that are unboxed into primitive fields here.
        launchTimes = values.getAsInteger("launch_times");
        launchTimemillis = values.getAsLong("launch_timemillis");
    }
}
