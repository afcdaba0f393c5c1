package tcy.log.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import tcy.log.sdk.libs.ComHelper;
import tcy.log.sdk.libs.LogHelper;

/**
 * 服务端下发的策略（键 -> 数值）的存取
 */
public class PolicyDao {

    /**
     * 以新下发的策略整体替换已保存的策略
     */
    public static synchronized void save(HashMap<String, Long> policy) {
        SQLiteDatabase db = LogDbHelper.getInstance().getWritableDatabase();
        // The delete and the inserts commit together, so a reader sees either the old policy or
        // the new one, never a mix.
        db.beginTransaction();
        try {
            // An empty map clears all stored policy.
            db.delete(LogDbHelper.TABLE_POLICY, null, null);
            for (Map.Entry<String, Long> entry : policy.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("key", entry.getKey());
                values.put("value", entry.getValue());
                // A null value breaks the NOT NULL rule and throws; endTransaction then rolls
                // back, the old policy stays and the exception reaches the caller.
                db.insertOrThrow(LogDbHelper.TABLE_POLICY, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 已保存的策略；尚无策略或读取失败时为空表，各任务据此使用默认值
     */
    public static synchronized HashMap<String, Long> get() {
        HashMap<String, Long> policy = new HashMap<String, Long>();
        try {
            SQLiteDatabase db = LogDbHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT key, value FROM " + LogDbHelper.TABLE_POLICY, null);
            try {
                while (cursor.moveToNext()) {
                    policy.put(cursor.getString(0), cursor.getLong(1));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            LogHelper.Error("读取策略失败：%s", ComHelper.getErrorInfo(e));
        }
        return policy;
    }
}
