/*
 * Declares the Room queries over the appbean_data table, whose rows are AppBean records keyed by
 * gamePackageName. Inserts replace any row with the same package name, so they work as upserts,
 * while updates only touch rows that already exist.
 */
package com.uc108.mobile.api.gamelibrary.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.List;

@Dao
public abstract class AppBeanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insert(List<AppBean> appBeans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(AppBean appBean);

    @Update
    public abstract int update(AppBean appBean);

    @Update
    public abstract int update(List<AppBean> appBean);

    @Query("SELECT * from appbean_data where gamePackageName = :packageName")
    public abstract AppBean findAppBeanWithPackageName(String packageName);

    @Query("SELECT * from appbean_data")
    public abstract List<AppBean> findAllAppBeans();

    /**
     * Reads the largest stored upDateTimeV2 by sorting descending and keeping the first row.
     */
    @Query("SELECT upDateTimeV2 from appbean_data ORDER BY upDateTimeV2 DESC limit 1")
    public abstract long getRecentlyUpdateTime();
}
