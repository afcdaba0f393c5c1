/*
 * Defines and versions the SQLite schema of tcyapp.db. onCreate builds every table at the current
 * schema with CREATE TABLE IF NOT EXISTS statements, while onUpgrade replays the statement lists
 * stored in updateSqlArray for each version between the stored one and dbVersion. The statement
 * text comes from static getters built with CreateTableBuilder, so onCreate and the upgrade map
 * share the same strings for the tables that appear in both. A static initializer prefixes the log
 * and policy table names with the current process name and derives dbVersion from the number of
 * upgrade steps before any constructor call hands that version to SQLiteOpenHelper.
 */
package com.uc108.mobile.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.uc108.gamecenter.commonutils.utils.ApkUtils;

public class CommonDBHelper extends SQLiteOpenHelper {

    /**
     * Not final: the static initializer rewrites it to the process prefix plus this suffix, e.g. a
     * process named a.b:c gives abclog20171116, the same name getLogTableStr builds.
     */
    public static String TABLE_LOG = "log20171116";

    /**
     * Rewritten by the static initializer in the same way as TABLE_LOG, so it names the table
     * built by getLogPolicyTableStr.
     */
    public static String TABLE_POLICY = "policy";

    public static final String TABLE_APP_BEAN = "app_bean";
    public static final String TABLE_GAME_BEAN = "game_bean";
    public static final String TABLE_PLAY_APP_BEAN = "play_app_bean";
    public static final String TABLE_APP_LAUNCH = "launch";
    public static final String TABLE_DOWNLOAD_TIMES = "download_times";
    public static final String TABLE_IGNORE_UPDATE = "ignore_update";
    public static final String TABLE_LOGIN_NO_UPGRADE = "loginNoUpgrade";
    public static final String TABLE_TCYAPP_MESSAGE = "tcyapp_message";
    public static final String TABLE_MENU_MODULE = "menu_module";
    public static final String TABLE_ADVERTISEMENT = "advertisement";
    //搜索记录表
    public static final String TABLE_SEARCH_COUNT = "search_count";
    public static final String TABLE_DOWNLOAD = "download";
    public static final String TABLE_NAME_USER_PORTRAIT = "userportraiturl";

    public static final String DB_NAME = "tcyapp.db";
    /**
     * Starts at 1 but the static initializer replaces it with updateSqlArray.size() + 1, and the
     * constructor passes that value to SQLiteOpenHelper as the schema version.
     */
    public static int dbVersion = 1;

    /**
     * Most of these type names carry a leading space, which after the space CreateTableBuilder
     * already inserts just gives two spaces that SQL ignores; SQLite accepts LONG as a type name
     * and gives such columns NUMERIC affinity, while VARCHAR gets TEXT affinity.
     */
    private final static String TYPE_VARCHAR = " VARCHAR";
    private final static String TYPE_INTEGER = " INTEGER";
    private final static String TYPE_LONG = " LONG";
    private final static String TYPE_BIGINT = "bigint";
    private final static String TYPE_BLOB = "blob";

    /**
     * Maps a target schema version to the statements that bring a database from the previous
     * version up to it. Keys must run 2, 3, 4 without gaps, because dbVersion comes from the entry
     * count, not the largest key: with keys 2 and 3 the size 2 gives version 3, but adding key 5
     * instead of 4 would give version 4 and key 5 would never run.
     */
    private static SparseArray<String[]> updateSqlArray = new SparseArray<>();
    /**
     * Process name with every dot and colon removed, e.g. a.b:c becomes abc; as a table-name
     * prefix it keeps processes with different names in separate log and policy tables inside the
     * one shared file. It is declared above the static block, which reads it.
     */
    private static String start = ApkUtils.getCurrentProcessName().replace(".", "").replace(":", "");

    static {
        // Prefixing here keeps the public name fields equal to the names that getLogTableStr and
        // getLogPolicyTableStr build from start.
        TABLE_LOG = start + TABLE_LOG;
        TABLE_POLICY = start + TABLE_POLICY;

        // Version 2 step: every statement is CREATE TABLE IF NOT EXISTS, so where one of these
        // tables already exists the statement changes nothing and its existing columns stay as
        // they were.
        updateSqlArray.put(2, new String[]{
                getCreateTableGameBeanStr(),
                getCreateTableAdvertisementStr(),
                getCreateTableMenuMoudle(),
                getLogPolicyTableStr(),
                getLogTableStr(),
                getLogGamePolicyTableStr(),
                getLogGameTableStr(),
        });

        // Version 3 step: a database created fresh at version 3 already has headframeurl from
        // createTableUserPortraitPath and never runs this.
        updateSqlArray.put(3, new String[]{
                addColumnInPortraitTable(),
        });

        //更新版本号
        dbVersion = updateSqlArray.size() + 1;
    }

    /**
     * Static initialization has already fixed dbVersion before this runs; opening the database, as
     * getWritableDatabase in CommonDaoSupportImpl.init does, is what makes SQLiteOpenHelper call
     * onCreate or onUpgrade.
     */
    public CommonDBHelper(Context context) {
        super(context, DB_NAME, null, dbVersion);
    }

    /**
     * SQLiteOpenHelper calls this only when the database is first created, and it builds every
     * table at the current schema directly, so a new install never goes through the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableGameBean(db);
        createTableLaunch(db);
        createTableDownloadTimes(db);
        createTableIgnoreUpdate(db);
        createTableTcyMessage(db);
        createTableLoginNoUpgrade(db);
        createTableSearchCount(db);
        createTableMenuMoudle(db);
        createTableUserPortraitPath(db);
        createTableDownload(db);
        createTableAdvertisement(db);
        //     创建日志相关数据库
        createTableLogsdk(db);
    }

    /**
     * Creates the prefixed log and policy tables and their game counterparts; the game names exist
     * only inside their getters, not in any field.
     */
    private void createTableLogsdk(SQLiteDatabase db) {
        db.execSQL(getLogTableStr());
        db.execSQL(getLogPolicyTableStr());

        db.execSQL(getLogGameTableStr());
        db.execSQL(getLogGamePolicyTableStr());
    }

    /**
     * For process a.b:c this yields CREATE TABLE IF NOT EXISTS abclog20171116 (id  INTEGER PRIMARY
     * KEY AUTOINCREMENT,etype  INTEGER,log blob); AUTOINCREMENT keeps SQLite from reusing ids of
     * deleted rows.
     */
    private static String getLogTableStr() {
        String builder = new CreateTableBuilder(start + "log20171116")
                .startCreateTable("id", TYPE_INTEGER, true)
                .addColumn("etype", TYPE_INTEGER)
                .endCreateTable("log", TYPE_BLOB);
        return builder;
    }

    /**
     * Key and value table whose VARCHAR key is the primary key, so a plain insert of a key that is
     * already present violates the constraint.
     */
    private static String getLogPolicyTableStr() {
        String builder = new CreateTableBuilder(start + "policy")
                .startCreateTable("key", TYPE_VARCHAR)
                .endCreateTable("value", TYPE_LONG);
        return builder;
    }

    /**
     * Same layout as the policy table under the gamepolicy suffix; no field in this class holds
     * the resulting name, so callers must build the same prefixed name themselves.
     */
    private static String getLogGamePolicyTableStr() {
        String builder = new CreateTableBuilder(start + "gamepolicy")
                .startCreateTable("key", TYPE_VARCHAR)
                .endCreateTable("value", TYPE_LONG);
        return builder;
    }

    /**
     * Game-side copy of the log table layout, named with the gamelog20171116 suffix after the
     * process prefix.
     */
    private static String getLogGameTableStr() {
        String builder = new CreateTableBuilder(start + "gamelog20171116")
                .startCreateTable("id", TYPE_INTEGER, true)
                .addColumn("etype", TYPE_INTEGER)
                .endCreateTable("log", TYPE_BLOB);
        return builder;
    }

    /**
     * ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it aliases the rowid and an
     * insert with an ID already present conflicts instead of adding a row.
     */
    private static String getCreateTableAdvertisementStr() {
        String builder = new CreateTableBuilder(TABLE_ADVERTISEMENT)
                .startCreateTable("ID", TYPE_INTEGER)
                .addColumn("StartTime", TYPE_LONG)
                .addColumn("EndTime", TYPE_LONG)
                .addColumn("AdvertPositionType", TYPE_VARCHAR)
                .addColumn("Title", TYPE_VARCHAR)
                .addColumn("Tag", TYPE_VARCHAR)
                .addColumn("URL", TYPE_VARCHAR)
                .addColumn("PackageName", TYPE_VARCHAR)
                .addColumn("ImgUrl", TYPE_VARCHAR)
                .addColumn("SpecialID", TYPE_INTEGER)
                .addColumn("NewsID", TYPE_INTEGER)
                .addColumn("AppCode", TYPE_VARCHAR)
                .addColumn("AppointMark", TYPE_INTEGER)
                .addColumn("APPType", TYPE_INTEGER)
                .addColumn("PositionId", TYPE_INTEGER)
                .addColumn("BannerType", TYPE_INTEGER)
                .addColumn("SubTitle", TYPE_VARCHAR)
                .addColumn("APPInfoId", TYPE_INTEGER)
                .addColumn("DialogCloseTime", TYPE_LONG)
                .addColumn("OverdueTime", TYPE_LONG)
                .endCreateTable("BusinessCode", TYPE_VARCHAR);
        return builder;
    }

    /**
     * Runs the same string as the version 2 step, so fresh and upgraded databases get identical
     * advertisement columns.
     */
    private void createTableAdvertisement(SQLiteDatabase db) {
        String tableAdvertisementStr = getCreateTableAdvertisementStr();
        db.execSQL(tableAdvertisementStr);
    }

    /**
     * startCreateTable is never called, so this table has no primary key and several rows may
     * share a UserID; headframeurl is already in the column list, matching what the version 3 step
     * adds to older databases.
     */
    private void createTableUserPortraitPath(SQLiteDatabase db) {
        String builder = new CreateTableBuilder(TABLE_NAME_USER_PORTRAIT)
                .addColumn("UserID", " VARCHAR")
                .addColumn("size", " VARCHAR")
                .addColumn("url", " VARCHAR")
                .addColumn("headframeurl", " VARCHAR")
                .endCreateTable("path", " VARCHAR");
        // 执行
        db.execSQL(builder);
    }

    /**
     * Runs the same string as the version 2 step.
     */
    private void createTableGameBean(SQLiteDatabase db) {
        String tableGameBeanStr = getCreateTableGameBeanStr();
        db.execSQL(tableGameBeanStr);
    }

    /**
     * package_name is the primary key, so the table holds at most one row per package.
     */
    private static String getCreateTableGameBeanStr() {
        String builder = new CreateTableBuilder(TABLE_GAME_BEAN)
                .startCreateTable("package_name", TYPE_VARCHAR)
                .addColumn("app_id", TYPE_VARCHAR)
                .addColumn("game_abbreviation", TYPE_VARCHAR)
                .addColumn("is_off", TYPE_INTEGER)
                .addColumn("update_time", TYPE_VARCHAR)
                .addColumn("game_data", TYPE_VARCHAR)
                .endCreateTable("extend", TYPE_VARCHAR);
        return builder;
    }

    @Deprecated
    private void createTableAppBean(SQLiteDatabase db) {
        String builder = new CreateTableBuilder(TABLE_GAME_BEAN)
                .startCreateTable("package_name", TYPE_VARCHAR)
                .addColumn("app_id", TYPE_VARCHAR)
                .addColumn("gameAbbreviation", TYPE_VARCHAR)
                .addColumn("appCategory", TYPE_VARCHAR)
                .addColumn("appDetail", TYPE_VARCHAR)
                .addColumn("appIcon", TYPE_VARCHAR)
                .addColumn("appNameArea", TYPE_VARCHAR)
                .addColumn("appType", TYPE_INTEGER)
                .addColumn("backgroundImg", TYPE_VARCHAR)
                .addColumn("tcyAppDownloadLink", TYPE_VARCHAR)
                .addColumn("gameChannelId", TYPE_VARCHAR)
                .addColumn("gameName", TYPE_VARCHAR)
                .addColumn("gameProperty", TYPE_INTEGER)
                .addColumn("gameSize", TYPE_VARCHAR)
                .addColumn("gameVersion", TYPE_VARCHAR)
                .addColumn("gameVersionCode", TYPE_VARCHAR)
                .addColumn("installedChannelPackage", TYPE_VARCHAR)
                .addColumn("isChangeTypeGame", TYPE_INTEGER)
                .addColumn("isOff", TYPE_INTEGER)
                .addColumn("isSocialGame", TYPE_VARCHAR)
                .addColumn("keyword", TYPE_VARCHAR)
                .addColumn("appLastModifyDatetime", TYPE_VARCHAR)
                .addColumn("launchCount", TYPE_INTEGER)
                .addColumn("overlook", TYPE_INTEGER)
                .addColumn("show_status", TYPE_VARCHAR)
                .addColumn("socailImg", TYPE_VARCHAR)
                .addColumn("sort", TYPE_INTEGER)
                .addColumn("startNum", TYPE_INTEGER)
                .addColumn("subAppName", TYPE_VARCHAR)
                .addColumn("tcyTagList", TYPE_VARCHAR)
                .addColumn("title", TYPE_VARCHAR)
                .addColumn("title_log", TYPE_VARCHAR)
                .addColumn("update_time", TYPE_VARCHAR)
                .endCreateTable("extend", TYPE_VARCHAR);

        // 执行
        db.execSQL(builder);
    }

    /**
     * Builds play_app_bean with package_name as primary key, the app columns plus play fields such
     * as room_type and min_cost.
     */
    @Deprecated
    private void createTablePlayAppBean(SQLiteDatabase db) {
        String builder = new CreateTableBuilder(TABLE_PLAY_APP_BEAN)
                .startCreateTable("package_name", TYPE_VARCHAR)
                .addColumn("app_id", TYPE_VARCHAR)
                .addColumn("gameAbbreviation", TYPE_VARCHAR)
                .addColumn("appCategory", TYPE_VARCHAR)
                .addColumn("appDetail", TYPE_VARCHAR)
                .addColumn("appIcon", TYPE_VARCHAR)
                .addColumn("appNameArea", TYPE_VARCHAR)
                .addColumn("appType", TYPE_INTEGER)
                .addColumn("backgroundImg", TYPE_VARCHAR)
                .addColumn("tcyAppDownloadLink", TYPE_VARCHAR)
                .addColumn("gameChannelId", TYPE_VARCHAR)
                .addColumn("gameName", TYPE_VARCHAR)
                .addColumn("gameProperty", TYPE_INTEGER)
                .addColumn("gameSize", TYPE_VARCHAR)
                .addColumn("gameVersion", TYPE_VARCHAR)
                .addColumn("gameVersionCode", TYPE_VARCHAR)
                .addColumn("installedChannelPackage", TYPE_VARCHAR)
                .addColumn("isChangeTypeGame", TYPE_INTEGER)
                .addColumn("isOff", TYPE_INTEGER)
                .addColumn("isSocialGame", TYPE_VARCHAR)
                .addColumn("keyword", TYPE_VARCHAR)
                .addColumn("appLastModifyDatetime", TYPE_VARCHAR)
                .addColumn("launchCount", TYPE_INTEGER)
                .addColumn("overlook", TYPE_INTEGER)
                .addColumn("show_status", TYPE_VARCHAR)
                .addColumn("socailImg", TYPE_VARCHAR)
                .addColumn("sort", TYPE_INTEGER)
                .addColumn("startNum", TYPE_INTEGER)
                .addColumn("subAppName", TYPE_VARCHAR)
                .addColumn("tcyTagList", TYPE_VARCHAR)
                .addColumn("title", TYPE_VARCHAR)
                .addColumn("title_log", TYPE_VARCHAR)
                .addColumn("adaptive_screen", TYPE_VARCHAR)
                .addColumn("img_list", TYPE_VARCHAR)
                .addColumn("loading_img", TYPE_VARCHAR)
                .addColumn("min_cost", TYPE_INTEGER)
                .addColumn("min_version", TYPE_VARCHAR)
                .addColumn("play_num", TYPE_VARCHAR)
                .addColumn("room_type", TYPE_VARCHAR)
                .addColumn("update_time", TYPE_VARCHAR)
                .endCreateTable("extend", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    /**
     * packagename is the primary key, so each package has a single row with its launch_times and
     * launch_timemillis values.
     */
    private void createTableLaunch(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_APP_LAUNCH)
                .startCreateTable("packagename", TYPE_VARCHAR)
                .addColumn("launch_times", TYPE_INTEGER)
                .endCreateTable("launch_timemillis", TYPE_LONG);
        // 执行
        db.execSQL(builder);
    }

    /**
     * One download_times counter per packagename, the primary key.
     */
    private void createTableDownloadTimes(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_DOWNLOAD_TIMES)
                .startCreateTable("packagename", TYPE_VARCHAR)
                .endCreateTable("download_times", TYPE_INTEGER);
        // 执行
        db.execSQL(builder);
    }

    /**
     * Keyed by packagename, so only one old_version and new_version pair is kept per package.
     */
    private void createTableIgnoreUpdate(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_IGNORE_UPDATE)
                .startCreateTable("packagename", TYPE_VARCHAR)
                .addColumn("app_type", TYPE_INTEGER)
                .addColumn("old_version", TYPE_VARCHAR)
                .endCreateTable("new_version", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    /**
     * id is a VARCHAR primary key and every other column is VARCHAR too, so times and is_read are
     * stored with TEXT affinity.
     */
    private void createTableTcyMessage(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_TCYAPP_MESSAGE)
                .startCreateTable("id", TYPE_VARCHAR)
                .addColumn("content", TYPE_VARCHAR)
                .addColumn("end_time", TYPE_VARCHAR)
                .addColumn("img_url", TYPE_VARCHAR)
                .addColumn("is_read", TYPE_VARCHAR)
                .addColumn("show_time", TYPE_VARCHAR)
                .addColumn("start_time", TYPE_VARCHAR)
                .addColumn("title", TYPE_VARCHAR)
                .addColumn("type", TYPE_VARCHAR)
                .endCreateTable("url", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    /**
     * userId is the primary key, so each user has one row holding times and timeMills.
     */
    private void createTableLoginNoUpgrade(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_LOGIN_NO_UPGRADE)
                .startCreateTable("userId", TYPE_VARCHAR)
                .addColumn("times", TYPE_INTEGER)
                .endCreateTable("timeMills", TYPE_LONG);
        // 执行
        db.execSQL(builder);
    }

    /**
     * keyword alone is the primary key, so a keyword can be stored only once even when type
     * differs.
     */
    private void createTableSearchCount(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_SEARCH_COUNT)
                .startCreateTable("keyword", TYPE_VARCHAR)
                .addColumn("count", TYPE_INTEGER)
                .endCreateTable("type", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    /**
     * Uses the same table name as getCreateTableMenuMoudle but with code as primary key and no id,
     * tag_id or tag_color; because of IF NOT EXISTS it does nothing on a database where
     * menu_module already exists.
     */
    private void createTableFoundMoudle(SQLiteDatabase db) {
        // 创建表
        String builder = new CreateTableBuilder(TABLE_MENU_MODULE)
                .startCreateTable("code", TYPE_VARCHAR)
                .addColumn("name", TYPE_VARCHAR)
                .addColumn("type", TYPE_VARCHAR)
                .addColumn("icon", TYPE_VARCHAR)
                .addColumn("url", TYPE_VARCHAR)
                .addColumn("background_image", TYPE_VARCHAR)
                .addColumn("start_num", TYPE_VARCHAR)
                .addColumn("redDotLastClickStamp", TYPE_VARCHAR)
                .addColumn("showWay", TYPE_VARCHAR)
                .addColumn("redDotStamp", TYPE_VARCHAR)
                .addColumn("packagename", TYPE_VARCHAR)
                .addColumn("source", TYPE_VARCHAR)
                .addColumn("cornerIcon1", TYPE_VARCHAR)
                .addColumn("cornerIcon2", TYPE_VARCHAR)
                .addColumn("cornerType", TYPE_INTEGER)
                .addColumn("cornerState", TYPE_INTEGER)
                .addColumn("cornerRedFlag", TYPE_INTEGER)
                .addColumn("sort", TYPE_INTEGER)
                .endCreateTable("extend", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    /**
     * Runs the same string as the version 2 step.
     */
    private void createTableMenuMoudle(SQLiteDatabase db) {
        String menuMouleStr = getCreateTableMenuMoudle();
        db.execSQL(menuMouleStr);
    }

    /**
     * Shared by onCreate and the version 2 step; id is INTEGER PRIMARY KEY, the rowid alias, while
     * code is an ordinary column that may repeat.
     */
    public static String getCreateTableMenuMoudle() {
        String builder = new CreateTableBuilder(TABLE_MENU_MODULE)
                .startCreateTable("id", TYPE_INTEGER)
                .addColumn("code", TYPE_VARCHAR)
                .addColumn("name", TYPE_VARCHAR)
                .addColumn("type", TYPE_VARCHAR)
                .addColumn("icon", TYPE_VARCHAR)
                .addColumn("url", TYPE_VARCHAR)
                .addColumn("background_image", TYPE_VARCHAR)
                .addColumn("start_num", TYPE_VARCHAR)
                .addColumn("redDotLastClickStamp", TYPE_VARCHAR)
                .addColumn("showWay", TYPE_VARCHAR)
                .addColumn("redDotStamp", TYPE_VARCHAR)
                .addColumn("packagename", TYPE_VARCHAR)
                .addColumn("source", TYPE_VARCHAR)
                .addColumn("cornerIcon1", TYPE_VARCHAR)
                .addColumn("cornerIcon2", TYPE_VARCHAR)
                .addColumn("cornerType", TYPE_INTEGER)
                .addColumn("cornerState", TYPE_INTEGER)
                .addColumn("cornerRedFlag", TYPE_INTEGER)
                .addColumn("sort", TYPE_INTEGER)
                .addColumn("tag_id", TYPE_INTEGER)
                .addColumn("tag_color", TYPE_VARCHAR)
                .endCreateTable("extend", TYPE_VARCHAR);
        return builder;
    }

    /**
     * _id is a VARCHAR primary key, so each download is identified by its string id; sizes and
     * start time are LONG columns.
     */
    private void createTableDownload(SQLiteDatabase db) {
        String builder = new CreateTableBuilder(TABLE_DOWNLOAD)
                .startCreateTable("_id", TYPE_VARCHAR)
                .addColumn("_name", TYPE_VARCHAR)
                .addColumn("_url", TYPE_VARCHAR)
                .addColumn("_mimetype", TYPE_VARCHAR)
                .addColumn("_savepath", TYPE_VARCHAR)
                .addColumn("_finishedsize", TYPE_LONG)
                .addColumn("_status", TYPE_INTEGER)
                .addColumn("_starttime", TYPE_LONG)
                .addColumn("_updateway", TYPE_INTEGER)
                .addColumn("_versionname", TYPE_VARCHAR)
                .addColumn("_issilent", TYPE_INTEGER)
                .addColumn("_totalsize", TYPE_LONG)
                .addColumn("_from", TYPE_VARCHAR)
                .endCreateTable("extend", TYPE_VARCHAR);
        // 执行
        db.execSQL(builder);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (updateSqlArray == null) {
            return;
        }

        // Walks each version above the stored one: from 1 it runs the version 2 list and then the
        // version 3 list, from 2 only the version 3 ALTER TABLE. The loop bound is dbVersion,
        // which equals newVersion because the constructor passed dbVersion.
        if (oldVersion < dbVersion) {
            for (int i = oldVersion + 1; i <= dbVersion; i++) {
                // A version with no entry gives null and is skipped.
                String[] sqls = updateSqlArray.get(i);
                if (sqls != null) {
                    for (String sql : sqls) {
                        // Each statement is tried on its own and a failure is only printed, so,
                        // for example, an ALTER TABLE for a column that already exists does not
                        // stop later statements, and since the method returns normally
                        // SQLiteOpenHelper still records the new version.
                        try {
                            db.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Empties the shared static map, so any later onUpgrade in the same process finds no
        // statements for any version.
        updateSqlArray.clear();
    }

    /**
     * Hard-codes the name userportraiturl, so it must change together with
     * TABLE_NAME_USER_PORTRAIT.
     */
    private static String addColumnInPortraitTable() {
        return "alter table userportraiturl add column headframeurl VARCHAR";
    }

}
