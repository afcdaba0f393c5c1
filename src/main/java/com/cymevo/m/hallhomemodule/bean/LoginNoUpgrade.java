/*
 * Records per user how many times a prompt was blocked and when the blocking began, saved as a
 * BaseBean row through ContentValues; the field useId is stored under the column userId.
 */
package com.cymevo.m.hallhomemodule.bean;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

public class LoginNoUpgrade extends BaseBean {
    public String useId;//用户ID
    public int times;//屏蔽提示次数
    public long timeMills;//屏蔽的起始时间

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("userId", useId);
        cv.put("times", times);
        cv.put("timeMills", timeMills);
        return cv;
    }

    @Override
    public void parseContentValues(ContentValues contentValues) {
        useId = contentValues.getAsString("userId");
        // Unboxing means a null times or timeMills column throws NullPointerException.
        times = contentValues.getAsInteger("times");
        timeMills = contentValues.getAsLong("timeMills");
    }
}
