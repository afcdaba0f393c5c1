/*
 * Opens one shared Room database file for AppBean rows and offers static shortcuts that send each
 * call through getInstance to AppBeanDao. The database is built lazily on first use from the
 * global application context. Every helper runs on the calling thread, including the main thread.
 */
package com.uc108.mobile.api.gamelibrary.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.dao.AppBeanDao;

import java.util.List;

@Database(entities = {AppBean.class}, version = 1)
@TypeConverters({StringMapConverter.class})
public abstract class GameDatabase extends RoomDatabase {

    public static final String DBNAME = "tcygame.db";
    private static GameDatabase instance;

    // Built with main-thread queries allowed and with destructive fallback: if the schema version
    // changes and no migration exists, stored rows are dropped instead of the open failing.
    public static GameDatabase getInstance() {
        if (instance == null) {
            synchronized (GameDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(CtGlobalDataCenter.applicationContext,
                            GameDatabase.class, DBNAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract AppBeanDao appBeanDao();

    public static AppBean findAppBeanWithPackageName(String packageName) {
        return getInstance().appBeanDao().findAppBeanWithPackageName(packageName);
    }

    public static List<AppBean> findAllAppBeans() {
        return getInstance().appBeanDao().findAllAppBeans();
    }

    public static void replaceAppBean(AppBean appBean) {
        getInstance().appBeanDao().insert(appBean);
    }

    // Returns how many beans were written, taken from the length of the row-id array Room returns.
    public static long replaceAppBeans(List<AppBean> appBeans) {
        return getInstance().appBeanDao().insert(appBeans).length;
    }

    public static long getRecentlyUpdateTime() {
        return getInstance().appBeanDao().getRecentlyUpdateTime();
    }
}
