/*
 * Holds one shared instance whose db field is a writable database for one user id, replaced by
 * each call to init.
 */
package com.uc108.mobile.databasemanager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

public class UserDaoSupportImpl extends IDaoSupportImpl {


    private UserDaoSupportImpl() {

    }

    public static UserDaoSupportImpl getInstance() {
        // Holder is initialised once, on the first call, so each call returns that same instance.
        return Holder.INSTANCE;
    }


    /**
     * 关闭旧的数据库连接并打开指定用户的数据库
     *
     * @param uId
     */
    public synchronized void init(String uId) {
        if (db != null) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (db.isOpen())
                db.close();
            db = null;
        }
        try {
            db = new UserDBHelper(CtGlobalDataCenter.applicationContext, uId).getWritableDatabase();
        } catch (Exception ex) {
            // If opening fails, db stays null, because any old connection was already closed and
            // cleared above.
            updaloadCrachInfo(ex);
        }
    }


    /**
     * 创建实例类
     */
    private static class Holder {
        public static final UserDaoSupportImpl INSTANCE = new UserDaoSupportImpl();
    }
}
