/*
 * Declares the data access operations on tables named by string, with rows mapped to BaseBean
 * subclasses or to ContentValues; CommonDaoSupportImpl takes it on through IDaoSupportImpl. Insert
 * and replace come in single-row and list forms, queries return either beans or raw ContentValues,
 * and update and delete take a where clause with ? arguments.
 */
package com.uc108.mobile.databasemanager;

import android.content.ContentValues;

import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.util.List;

/**
 * 操作表的一些方法
 */
public interface IDaoSupport {
    /**
     * @param obj 数据库里面的一行数据
     * @param <T> 数据库的类型
     * @return -1 为插入失败，大于0为插入成功的那一行的主键
     */
    <T extends BaseBean> long insert(String table, T obj);

    /**
     * @param table   表名
     * @param objList 数据库的多行数据
     * @param <T>     数据的类型
     * @return -1 为插入失败
     */
    <T extends BaseBean> long insert(String table, List<T> objList);

    /**
     * @param obj                数据
     * @param <T>                数据的类型
     * @param conflictAlgorithm  UPDATE或者REPLACE
     * @param table              表名
     */
    <T extends BaseBean> long insertWithOnConflict(String table, T obj, int conflictAlgorithm);

    /**
     * @param conflictAlgorithm  UPDATE或者REPLACE
     * @param table              表名
     */
    <T extends BaseBean> long insertWithOnConflict(String table, List<T> objList, int conflictAlgorithm);

    <T extends BaseBean> long replace(String table,T obj);

    <T extends BaseBean> long replace(String table,List<T> objList);


    /**
     * 查询某条数据
     */
    <T extends BaseBean> T findSingle(Class<T> clazz, String table, String selection, String[] selectionArgs
    );

    <T extends BaseBean> List<T> find(Class<T> clazz, String table,
                                      String[] columns, String selection,
                                      String[] selectionArgs, String groupBy,
                                      String having, String orderBy, String limit);

    <T extends BaseBean> List<T> findAll(Class<T> clazz, String table);

    /**
     * Parameters follow the order of SQLiteDatabase.query, with each row returned as ContentValues
     * instead of a bean.
     */
    List<ContentValues> find(String table,
                             String[] columns, String selection,
                             String[] selectionArgs, String groupBy,
                             String having, String orderBy, String limit);

    /**
     * Takes the bare table name, such as the constants in CommonDBHelper.
     */
    void clearTable(String tableName);

    <T extends BaseBean> int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    /**
     * Arguments mirror SQLiteDatabase.delete: the whereArgs fill the ? placeholders in whereClause
     * in order.
     */
    int delete(String table, String whereClause, String[] whereArgs);

}
