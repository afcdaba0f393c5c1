/*
 * Records, per package and app type, the local version and the newer version whose update is to be
 * ignored, stored under packagename, app_type, old_version and new_version.
 */
package com.uc108.mobile.gamelibrary.bean;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

/**
 * 忽略更新控制bean
 */
public class IgnoreUpdate extends BaseBean{
    public String packageName;//应用包名
    public int appType;//应用类型
    public String oldVersion;//本地应用版本
    public String newVersion;//问题应用版本

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("app_type",appType);
        values.put("old_version",oldVersion);
        values.put("new_version",newVersion);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        packageName = values.getAsString("packagename");
        // app_type must be present in the row, since its boxed Integer is unboxed into the int
        // field; the version strings may be null.
        appType = values.getAsInteger("app_type");
        oldVersion = values.getAsString("old_version");
        newVersion = values.getAsString("new_version");
    }
}
