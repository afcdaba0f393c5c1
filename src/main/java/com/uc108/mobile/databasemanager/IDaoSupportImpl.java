/*
 * Implements IDaoSupport over an Android SQLiteDatabase held in the protected db field, converting
 * BaseBean objects to and from ContentValues. The write methods (insert, insertWithOnConflict,
 * replace, delete, update) wrap the database call in a TaskBase, hand it to ThreadManager's
 * single-thread executor and return at once. The reads (findSingle, find, findAll) and clearTable
 * run on the caller's thread. Reads go through getContentValues, which turns each cursor row into
 * a ContentValues map that is then fed to a new bean's parseContentValues. List writes share
 * insertOrReplace, which wraps batches larger than NEED_TRANS_SIZE in a transaction, and
 * exceptions are caught rather than thrown, most of them reported through updaloadCrachInfo.
 */
package com.uc108.mobile.databasemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IDaoSupportImpl implements IDaoSupport
{
    /**
     * The database every method works on; it is not assigned here. Each method checks it for null
     * first and then skips the work, returning an empty list, null or the usual 1 instead.
     */
    protected SQLiteDatabase db;
    private static final int INSERT = 1;
    private static final int REPLACE = 2;
    /**
     * With this value, a list of 16 beans is written inside one transaction and a list of 15 is
     * not.
     */
    private static final int NEED_TRANS_SIZE = 15; //超过边界数量的使用事务
    private static final String LOG_ID = "tcyappCrash";
    
    /**
     * Renders the exception's full stack trace into a string and sends it under LOG_ID; a failure
     * while reporting is only printed, so it never reaches the caller.
     */
    public void updaloadCrachInfo(Exception e){
    	try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
			CtStatistics.reportError(LOG_ID, writer.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }
    
    /**
     * Returns 1 as soon as the task is queued, not a row id, so the result says nothing about
     * whether the insert worked. The synchronized lock covers only the queuing, not the later run
     * of the task.
     */
    @Override
    public synchronized <T extends BaseBean> long insert(final String tableName, final T t)
    {
		TaskBase task = new TaskBase(){
			@Override
			public void run() {
                try
                {
                    // The db check happens when the task runs, not when it was queued.
                    if (db == null || t == null)
                    {
                        return;
                    }
                    db.insert(tableName, null, t.getContentValues());
                }
                catch (Exception e)
                {
                	updaloadCrachInfo(e);
                }
			}};
		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
		
		return 1;
       
    }
    
    @Override
    public synchronized <T extends BaseBean> long insertWithOnConflict(final String tableName, final T t,final int conflictAlgorithm)
    {
		TaskBase task = new TaskBase(){
			@Override
			public void run() {
                try
                {
                    if (db == null || t == null)
                    {
                        return;
                    }
                    // conflictAlgorithm is passed through unchanged, so it takes SQLiteDatabase's
                    // CONFLICT_* constants.
                    db.insertWithOnConflict(tableName, null, t.getContentValues(), conflictAlgorithm);
                }
                catch (Exception e)
                {
                	updaloadCrachInfo(e);
                }
			}};
		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
		
		return 1;
       
    }
    
    
    /**
     * Unlike the single-bean writes this is not synchronized; the list is captured by reference,
     * so whatever it holds when the task runs is what gets written.
     */
    @Override
    public <T extends BaseBean> long insert(final String tableName, final List<T> list)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null)
                     {
                         return;
                     }
                     // Goes through the three-argument overload, which passes conflict algorithm 0
                     // (SQLiteDatabase.CONFLICT_NONE), so each row is a plain insert.
                     insertOrReplace(tableName, list, INSERT);
                 }
                 catch (Exception e1)
                 {
                	 updaloadCrachInfo(e1);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
    }
    
    @Override
    public <T extends BaseBean> long insertWithOnConflict(final String tableName, final List<T> list, final int conflictAlgorithm)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null)
                     {
                         return;
                     }
                     // INSERT mode with the caller's algorithm; for example, CONFLICT_IGNORE skips
                     // rows that hit a unique constraint.
                     insertOrReplace(tableName, list, INSERT, conflictAlgorithm);
                 }
                 catch (Exception e1)
                 {
                	 updaloadCrachInfo(e1);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
    }
    
    
    /**
     * db.replace removes any row clashing on a unique key and inserts the new one; as with insert,
     * the 1 returned only means the task was queued.
     */
    @Override
    public synchronized <T extends BaseBean> long replace(final String tableName, final T t)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null || t == null)
                     {
                         return;
                     }
                     db.replace(tableName, null, t.getContentValues());
                 }
                 catch (Exception e)
                 {
                	 updaloadCrachInfo(e);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
    }
    
    @Override
    public synchronized <T extends BaseBean> long replace(final String tableName, final List<T> list)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null)
                     {
                         return;
                     }
                     // In REPLACE mode insertOrReplace calls db.replace, so the default conflict
                     // algorithm it receives is never used.
                     insertOrReplace(tableName, list, REPLACE);
                 }
                 catch (Exception e1)
                 {
                	 updaloadCrachInfo(e1);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
    }
    
    /**
     * Returns 1 rather than the number of deleted rows; a null whereCaluse makes db.delete remove
     * every row of the table.
     */
    @Override
    public synchronized int delete(final String tableName, final String whereCaluse, final String[] whereArgs)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null)
                     {
                         return;
                     }
                     db.delete(tableName, whereCaluse, whereArgs);
                 }
                 catch (Exception e1)
                 {
                	 updaloadCrachInfo(e1);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
       
    }
    
    /**
     * contentValues is captured by reference and read only when the task runs; a null map makes
     * the task do nothing.
     */
    @Override
    public synchronized int update(final String tableName, final ContentValues contentValues, 
    		final String whereClause, final String[] whereArgs)
    {
    	 TaskBase task = new TaskBase(){
 			@Override
 			public void run() {
                 try
                 {
                     if (db == null || contentValues == null)
                     {
                         return;
                     }
                     db.update(tableName, contentValues, whereClause, whereArgs);
                 }
                 catch (Exception e1)
                 {
                	 updaloadCrachInfo(e1);
                 }
 			}};
 		ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
 		
 		return 1;
    }
    
    /**
     * Runs on the caller's thread, so writes still waiting in the executor queue may not be
     * visible yet. Returns null when db is unset, no row matches or anything throws; otherwise one
     * new bean.
     */
    @Override
    public <T extends BaseBean> T findSingle(Class<T> clazz, String tableName, 
    		String selection, String[] selectionArgs)
    {
    	T tBean = null;
        Cursor cursor = null;
        if (db == null)
        {
            return tBean;
        }
        long before = System.currentTimeMillis();
        try
        {
        	cursor = db.query(tableName, null, 
        			selection, selectionArgs, null, null, null, null);
        	
        	// selectionArgs is logged as a whole, so a null or empty selectionArgs is also
        	// accepted here.
        	Log.i("zht111", "findSingle waste time:" + (System.currentTimeMillis()-before) + "  " + tableName + " " + Arrays.toString(selectionArgs));
        	// A null result means zero rows, so tBean stays null and null is returned.
        	List<ContentValues> listCv = getContentValues(cursor);
        	
        	if (listCv != null) {
        		// One bean is created and each matching row is passed in turn to its
        		// parseContentValues, so with two matches the second row is parsed into the same
        		// instance after the first.
        		tBean = clazz.newInstance();
        		for (ContentValues cv : listCv) {
        			tBean.parseContentValues(cv);
                }
            }
        	Log.i("zht111", "findSingle waste time2:" + (System.currentTimeMillis()-before) + "  " + tableName + " " + Arrays.toString(selectionArgs));
        	return tBean;
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
            // The failure is reported and also printed locally.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        // Reached only after an exception, because the try block returns on success.
        Log.i("zht111", "findSingle waste time:" + (System.currentTimeMillis()-before));
        return null;
    }
    
    /**
     * Never returns null: an unset db, zero rows or a failure give an empty list, and a failure
     * midway keeps the beans already added.
     */
    @Override
    public <T extends BaseBean> List<T> find(Class<T> clazz, String tableName,
    		String[] columns, String selection,
    		String[] selectionArgs, String groupBy,
    		String having, String orderBy, String limit)
    {
    	List<T> results = new ArrayList<T>();
        if (db == null)
        {
            return results;
        }
        
        Cursor cursor = null;
        try
        {
        	cursor = db.query(tableName, columns, selection, selectionArgs,
        			groupBy, having, orderBy, limit);
            List<ContentValues> listCv = getContentValues(cursor);
            
            if (listCv != null) {
            	for (ContentValues cv : listCv) {
            		// One instance per row through the no-argument constructor; if newInstance
            		// fails, the exception lands in the catch below.
            		T tBean = clazz.newInstance();
            		tBean.parseContentValues(cv);
                    results.add(tBean);
                }
            }
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return results;
    }
    
    /**
     * Same query as the bean version, but the row maps are returned without conversion.
     */
    @Override
    public List<ContentValues> find(String tableName, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
    {	
       	List<ContentValues> listCv = new ArrayList<ContentValues>();
        if (db == null)
        {
            return listCv;
        }
        
        Cursor cursor = null;
        try
        {
        	cursor = db.query(tableName, columns, selection, selectionArgs,
        			groupBy, having, orderBy, limit);
            // getContentValues yields null for zero rows, so this method returns null then, yet an
            // empty list when db is unset or the query throws.
            listCv = getContentValues(cursor);
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
       
        return listCv;
    }
    
    
    /**
     * Returns null only when db is unset; otherwise a list, empty when no row matches or the query
     * fails.
     */
    @Override
    public <T extends BaseBean> List<T> findAll(Class<T> clazz, String tableName)
    {
    	Cursor cursor = null;
        if (db == null)
        {
            return null;
        }
        List<T> tBeanList = new ArrayList<T>();
        try
        {
            cursor = db.query(tableName, null, null, null, null, null, null);
            
            List<ContentValues> listCv = getContentValues(cursor);
            
            if (listCv != null) {
            	// The inner catch keeps beans already parsed when one row fails, while the outer
            	// catch covers the query and the cursor reading.
            	try {
            		for (ContentValues cv : listCv) {
            			T tBean = clazz.newInstance();
            			tBean.parseContentValues(cv);
            			tBeanList.add(tBean);
            		}
            	}catch (Exception e)
                {
                	updaloadCrachInfo(e);
                }
            }
            
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return tBeanList;
    }
    
    
    /**
     * Runs at once on the caller's thread instead of being queued, so writes still waiting in the
     * executor can land after the table is cleared. tableName is placed into the SQL text as
     * given.
     */
    @Override
    public synchronized void clearTable(String tableName)
    {
        try
        {
            if (db == null)
            {
                return;
            }
            String sql = "delete from " + tableName;
            db.execSQL(sql);
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
        }
    }
    
    /**
     * 把查询条件下的所有对象放到集合中返回
     *
     * @param cursor
     * @return
     */
    private List<ContentValues> getContentValues(Cursor cursor)
    {
    	List<ContentValues> listCv = null;
        // An unset db, a null or closed cursor and zero rows all give null, never an empty list.
        if (db == null || cursor == null || cursor.isClosed())
        {
            return listCv;
        }
        
        String[] columnNames = cursor.getColumnNames();
        
        // A list is created only when there is at least one row.
        if (cursor != null && cursor.getCount() > 0)
        {
        	listCv = new ArrayList<ContentValues>();
            // 插入到集合当中
            while (cursor.moveToNext())
            {
                ContentValues cv = new ContentValues();
                
                for (String columnName : columnNames) {
                	int index = cursor.getColumnIndex(columnName);
                	// The type is read per cell, since SQLite cells in one column can differ; for
                	// example, an INTEGER cell 42 becomes a Long 42, while REAL and NULL cells
                	// fall to the getString branch.
                	if (cursor.getType(index) == cursor.FIELD_TYPE_BLOB) {
                		cv.put(columnName, cursor.getBlob(index));
					}else if (cursor.getType(index) == cursor.FIELD_TYPE_INTEGER) {
						cv.put(columnName, cursor.getLong(index));
					}else {
						cv.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
					}
				}
                
                listCv.add(cv);
            }
        }
        
        return listCv;
    }
    
    /**
     * Default form used by the list insert and replace; conflict algorithm 0 is CONFLICT_NONE.
     */
    private <T extends BaseBean> int insertOrReplace(String tableName, List<T> list, int optType)
    {
    	return insertOrReplace(tableName, list, optType, 0);
    }
    
    /**
     * Returns -1 only when db or list is null, and otherwise 1, however many rows failed.
     */
    private synchronized <T extends BaseBean> int insertOrReplace(String tableName, List<T> list, 
    		int optType, int conflictAlgorithm)
    {
    	int count = -1;
        if (db == null || list == null)
        {
            return count;
        }
        
        // An empty list uses no transaction, writes nothing and still returns 1.
        boolean useTrasaction = list.size() > NEED_TRANS_SIZE;
        try
        {
            if (useTrasaction) {
				db.beginTransaction();
			}
            
            for (T t : list)
            {
                // A failing row, including a null element, is printed and skipped; the remaining
                // rows are still written and the transaction is still marked successful.
                try
                {
                    if (optType == INSERT) {
						db.insertWithOnConflict(tableName, null, t.getContentValues(), conflictAlgorithm);
					}else if (optType == REPLACE) {
						db.replace(tableName, null, t.getContentValues());
					}
                }
                catch (Exception e)
                {
                    // Per-row failures are only printed, not sent through updaloadCrachInfo.
                    e.printStackTrace();
                }
            }
            if (useTrasaction) {
                db.setTransactionSuccessful();
			}
        }
        catch (Exception e)
        {
        	updaloadCrachInfo(e);
        }finally {
            // endTransaction commits only if setTransactionSuccessful ran and otherwise rolls
            // back; the inTransaction check avoids ending a transaction that beginTransaction
            // failed to open.
            if (useTrasaction && db.inTransaction()) {
                db.endTransaction();
            }
		}
        count = 1;
        return count;
    }
}
