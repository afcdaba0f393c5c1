package tcy.log.sdk.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tcy.log.sdk.Global;

/**
 * 日志SDK的数据库：logs 保存待推送的日志，policy 保存服务端下发的策略
 */
class LogDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tcy_log_sdk.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_LOGS = "logs";
    static final String TABLE_POLICY = "policy";

    private static LogDbHelper instance;

    private LogDbHelper() {
        // Global.init must run before the first getInstance, otherwise the helper is built with a
        // null context.
        super(Global.getContext(), DB_NAME, null, DB_VERSION);
    }

    static synchronized LogDbHelper getInstance() {
        if (instance == null) {
            instance = new LogDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOGS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, etype INTEGER NOT NULL, log BLOB NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_POLICY
                + " (key TEXT PRIMARY KEY, value INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION discards every pending log and the saved policy.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POLICY);
        onCreate(db);
    }
}
