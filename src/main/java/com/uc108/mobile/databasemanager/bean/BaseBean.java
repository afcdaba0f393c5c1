/*
 * Abstract base for records that convert to ContentValues for insertion and fill themselves back
 * from ContentValues.
 */
package com.uc108.mobile.databasemanager.bean;

import android.content.ContentValues;

public abstract class BaseBean {

    /**
     * 获取一个bean的数据内容，用户插入到数据库
     *
     * @return
     */
    public abstract ContentValues getContentValues();

    /**
     * 获取游标的值到currentbean
     *
     * @param values
     */
    public abstract void parseContentValues(ContentValues values);
}
