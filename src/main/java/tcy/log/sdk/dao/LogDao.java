package tcy.log.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tcy.log.sdk.model.beans.LogInfo;
import tcy.log.sdk.model.enums.EventTypes;

/**
 * 待推送日志的存取；记录按写入顺序编号，推送成功后按最大编号删除
 */
public class LogDao {

    /**
     * 保存一条序列化后的日志
     */
    public static synchronized void save(EventTypes etype, byte[] log) {
        // Every method is synchronized on the class, so a save cannot interleave with a get or a
        // remove.
        SQLiteDatabase db = LogDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("etype", etype.getValue());
        values.put("log", log);
        // A failed insert throws SQLException; the save methods in EventHandle catch it and log.
        db.insertOrThrow(LogDbHelper.TABLE_LOGS, null, values);
    }

    /**
     * 按写入顺序取最早的num条日志
     */
    public static synchronized List<LogInfo> get(int num) {
        SQLiteDatabase db = LogDbHelper.getInstance().getReadableDatabase();
        List<LogInfo> logs = new ArrayList<LogInfo>();
        Cursor cursor = db.rawQuery("SELECT id, etype, log FROM " + LogDbHelper.TABLE_LOGS
                + " ORDER BY id ASC LIMIT ?", new String[]{String.valueOf(num)});
        try {
            while (cursor.moveToNext()) {
                logs.add(new LogInfo(cursor.getInt(0), EventTypes.valueOf(cursor.getInt(1)),
                        cursor.getBlob(2)));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * 删除编号不大于maxId的日志（即已推送的一批）
     */
    public static synchronized void remove(int maxId) {
        SQLiteDatabase db = LogDbHelper.getInstance().getWritableDatabase();
        // If get(100) returned ids 5 to 104, remove(104) deletes exactly those; newer rows have
        // larger ids because AUTOINCREMENT never reuses one.
        db.delete(LogDbHelper.TABLE_LOGS, "id <= ?", new String[]{String.valueOf(maxId)});
    }
}
