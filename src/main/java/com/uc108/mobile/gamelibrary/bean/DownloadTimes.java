/*
 * Stores how many times one package has been downloaded, mapped to and from the packagename and
 * download_times columns; parsing needs download_times present because it is unboxed into an int.
 */
package com.uc108.mobile.gamelibrary.bean;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

/**
 * 应用的下载次数
 */
public class DownloadTimes extends BaseBean {
    public String packageName;//应用包名
    public int times;//下载次数

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("download_times",times);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        packageName = values.getAsString("packagename");
        times = values.getAsInteger("download_times");
    }
}
