/*
 * Process-wide singleton that opens tcyapp.db through CommonDBHelper and keeps the writable handle
 * in the inherited db field.
 */
package com.uc108.mobile.databasemanager;

import android.database.sqlite.SQLiteOpenHelper;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

public class CommonDaoSupportImpl extends IDaoSupportImpl implements IDaoSupport {
    private CommonDaoSupportImpl() {
    }

    public static CommonDaoSupportImpl getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final CommonDaoSupportImpl INSTANCE = new CommonDaoSupportImpl();
    }

    public void init() {
        // Opens only while db is null; after a failure db stays null, so calling init again
        // retries.
        if (db == null) {
            try {
                SQLiteOpenHelper helper = new CommonDBHelper(CtGlobalDataCenter.applicationContext);
                db = helper.getWritableDatabase();
            } catch (Exception e) {
                updaloadCrachInfo(e);
            }
        }
    }

}
