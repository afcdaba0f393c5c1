/*
 * Opens a separate SQLite database for each user and builds its seven IM tables, using ProtocalKey
 * constants as column names and CreateTableBuilder chains to produce each CREATE statement.
 * SQLiteOpenHelper calls onCreate for a new file, which runs every create method, and onUpgrade
 * for an older file, which replays the scripts kept in updateSqlArray for each version step. The
 * schema version is not written by hand: the static block sets DB_VERSION from the number of
 * upgrade scripts, so the constructor, onUpgrade and the script table must stay in step.
 */
package com.uc108.mobile.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

public class UserDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "tcyuser.db";
    
    /**
     * These table names are used in the CREATE statements below. A rename here changes only
     * databases created afterwards, since existing files keep their tables unless an upgrade
     * script changes them.
     */
    public static final String TABLE_NAME_IMCONVERSATION_MESSAGES = "messages";
    public static final String TABLE_NAME_IMCONVERSATION_CONVERSATIONS = "conversation";
    public static final String TABLE_NAME_ADMINCONVERSATION = "adminconversation";
    public static final String TABLE_NAME_FRIENDLIST = "friendlist";
    public static final String TABLE_NAME_ADMINMESSAGE = "adminmessages";
    public static final String TABLE_NAME_INVITELIST = "invitelist";
    public static final String TABLE_NAME_RECENTLYGAMEINFOLIST = "recentlygameinfo";

    // Derived from updateSqlArray in the static block below
    public static int DB_VERSION = 1;
    /**
     * Each type string carries its own leading space. Under SQLite's affinity rules, VARCHAR gives
     * TEXT affinity and INTEGER gives INTEGER affinity, while LONG matches none of the keyword
     * patterns and so gives NUMERIC affinity.
     */
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String TYPE_VARCHAR = " VARCHAR";
    private static final String TYPE_LONG = " LONG";

    public UserDBHelper(Context context, String userId) {
        // The user id is put in front of the shared name, so each user gets a separate file:
        // userId "42" opens "42_tcyuser.db", and a null userId gives "null_tcyuser.db". DB_VERSION
        // here is the value after the static block has run, currently 2.
        super(context, userId  + "_" +  DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the user's file does not yet exist, so it must create every table,
        // including adminconversation. Older files receive that table through the version 2
        // upgrade script instead, because SQLiteOpenHelper does not call onUpgrade for a new file.
        createTableMessage(db);
        createTableConversation(db);
        createTableAdminMessage(db);
		createTableFriendList(db);
		createTableInviteList(db);
		createTableRecentlygameinfo(db);
		createTableAdminConversation(db);
    }

    /**
     * 官方消息第一条
     * @param db
     */
    private void createTableAdminConversation(SQLiteDatabase db) {
        db.execSQL(
        		getCreateAdminConversationStr()
                );
    }
    
    /**
     * Static because the static initializer also calls it to store the same statement as the
     * version 2 upgrade script. Sharing one builder means new and upgraded databases get an
     * identical adminconversation table.
     */
    private static String getCreateAdminConversationStr(){
    	return new CreateTableBuilder(TABLE_NAME_ADMINCONVERSATION)

                .startCreateTable(ProtocalKey.IM_ADMIN_CONVERSATION_TAB_CONVERSATIONT, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_ADMIN_CONVERSATION_TAB_LAST_MESSAGEATT, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_ADMIN_CONVERSATION_TAB_LAST_MESSAGEBODY, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_CONVERSATION_TAB_LASTMESSAGETIME, TYPE_LONG)

                .endCreateTable(ProtocalKey.IM_CONVERSATION_TAB_UNREADMESSAGECOUNT, TYPE_INTEGER);
    }

    /**
     * 历史游戏信息表
     * @param db
     */
    private void createTableRecentlygameinfo(SQLiteDatabase db) {
        // Column order follows the builder chain: startCreateTable takes the first column, each
        // addColumn adds one more, and endCreateTable takes the last and returns the statement
        // text that execSQL runs.
        db.execSQL(new CreateTableBuilder(TABLE_NAME_RECENTLYGAMEINFOLIST)
                .startCreateTable(ProtocalKey.IM_RECENTIY_GAMEINFO_GCODE,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_GNAME, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_LNAME, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_TREASURELEVEL, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_DEPOSIT,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_GID,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_GTYPE,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_LOSS, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_SCORE, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_STANDOFF, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_USERID, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_RECENTIY_GAMEINFO_WIN, TYPE_INTEGER)
                .endCreateTable(ProtocalKey.IM_RECENTIY_GAMEINFO_TIMESPAN, TYPE_LONG)
        );
    }

    /**
     * 邀请列表
     *
     * @param db
     */
    private void createTableInviteList(SQLiteDatabase db) {
        db.execSQL(
                getCreateInviteListStr()
        );
    }

    private static String getCreateInviteListStr(){
        // The invite list repeats the nine IM_SOCIAL columns of the friend list, plus the invite
        // fields and IM_FRIENDLIST_FROMAPPNAME.
        return new CreateTableBuilder(TABLE_NAME_INVITELIST)

                .startCreateTable(ProtocalKey.IM_SOCIAL_FRIENDID, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_PORTRAITURL, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_FRIENDNAME, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_STATE, TYPE_INTEGER)

                .addColumn(ProtocalKey.IM_SOCIAL_SOURCE, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_SEX, TYPE_INTEGER)

                .addColumn(ProtocalKey.IM_SOCIAL_FROMAPPID, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_PORTRAITSTATUS, TYPE_INTEGER)

                .addColumn(ProtocalKey.IM_FRIENDLIST_FROMAPPNAME, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_SOCIAL_SOURCENAME, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_INVITELIST_CREATETIME, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_INVITELIST_INVITEINFO, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_INVITELIST_TIMESPAN, TYPE_VARCHAR)

                .addColumn(ProtocalKey.IM_INVITELIST_ISREAD, TYPE_INTEGER)

                .endCreateTable(ProtocalKey.IM_INVITELIST_THROUGHDATA, TYPE_VARCHAR);
    }

    /**
     * 好友列表
     * @param db
     */
    private void createTableFriendList(SQLiteDatabase db) {
        // execSQL throws SQLException for a statement SQLite rejects, and onCreate has no handler,
        // so such an exception leaves onCreate and the open fails.
        db.execSQL(new CreateTableBuilder(TABLE_NAME_FRIENDLIST)
                .startCreateTable(ProtocalKey.IM_SOCIAL_FRIENDID,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_PORTRAITURL, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_FRIENDNAME, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_FRIENDLIST_REMARK, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_FROMAPPID,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_SEX,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_FRIENDLIST_ONAPPNAME,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_SOURCE, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_SOURCENAME, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_FRIENDLIST_ISDELETED, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_FRIENDLIST_FROMAPPNAME, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_FRIENDLIST_GAMECODE, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_SOCIAL_PORTRAITSTATUS, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_SOCIAL_STATE, TYPE_INTEGER)
                .endCreateTable(ProtocalKey.IM_FRIENDLIST_ADDSTATE, TYPE_INTEGER)
        );
    }

    /**
     * 会话表
     *
     * @param db
     */
    private void createTableConversation(SQLiteDatabase db) {
        // conversationid is the first column here and is also a column of messages. The unread
        // count column is declared VARCHAR here but INTEGER in adminconversation.
        db.execSQL(new CreateTableBuilder(TABLE_NAME_IMCONVERSATION_CONVERSATIONS)
                        .startCreateTable(ProtocalKey.IM_TAB_CONVERSATION,TYPE_VARCHAR)
                        .addColumn(ProtocalKey.IM_CONVERSATION_TAB_CONVERSATIONTYPE,TYPE_INTEGER)
                        .addColumn(ProtocalKey.IM_TAB_EXTRAINFO, TYPE_VARCHAR)
                        .addColumn(ProtocalKey.IM_CONVERSATION_TAB_LASTCONTENT, TYPE_VARCHAR)
                        .addColumn(ProtocalKey.IM_CONVERSATION_TAB_LASTMESSAGETIME, TYPE_LONG)
                        .addColumn(ProtocalKey.IM_CONVERSATION_TAB_LASTSTATUS,TYPE_INTEGER)
                        .endCreateTable(ProtocalKey.IM_CONVERSATION_TAB_UNREADMESSAGECOUNT, TYPE_VARCHAR)
        );

    }

    private void createTableMessage(SQLiteDatabase db) {
        // The messages table has nineteen columns, and ProtocalKey.IM_MESSAGE_TAB_ROWID is not
        // among them.
        db.execSQL(new CreateTableBuilder(TABLE_NAME_IMCONVERSATION_MESSAGES)
                .startCreateTable(ProtocalKey.IM_MESSAGE_TAB_MESSAGEID,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEFROM, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGETO, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_TAB_CONVERSATION, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGETIME, TYPE_LONG)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISREAD,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISACK,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISDELIVERED,TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_TAB_MESSAGESTATUS, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEISLISTENED, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEBODY, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEBODYTYPE, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGESERVERTIME, TYPE_LONG)
                .addColumn(ProtocalKey.IM_TAB_EXTRAINFO, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGETYPE, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEAPPID, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_SNSMSGID, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_MESSAGE_TAB_MESSAGEOS, TYPE_INTEGER)
                .endCreateTable(ProtocalKey.IM_MESSAGE_TAB_MESSAGEEXTRAINFOTYPEID,TYPE_INTEGER)
        );
        
    }

    /**
     * 官方消息表
     *
     * @param db
     */
    private void createTableAdminMessage(SQLiteDatabase db) {
        // The status column reuses the messages table's IM_TAB_MESSAGESTATUS name, and the last
        // column is IM_ADMIN_ISREAD.
        db.execSQL(new CreateTableBuilder(TABLE_NAME_ADMINMESSAGE)
                .startCreateTable(ProtocalKey.IM_ADMIN_MESSAGEID,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_ADMIN_MESSAGECONTENT, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_ADMIN_MESSAGEFROM, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_ADMIN_MESSAGETO, TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_ADMIN_MESSAGETIME,TYPE_LONG)
                .addColumn(ProtocalKey.IM_ADMIN_MESSAGEBOYD,TYPE_VARCHAR)
                .addColumn(ProtocalKey.IM_TAB_MESSAGESTATUS, TYPE_INTEGER)
                .addColumn(ProtocalKey.IM_ADMIN_TYPEID, TYPE_INTEGER)
                .endCreateTable(ProtocalKey.IM_ADMIN_ISREAD, TYPE_INTEGER));
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (updateSqlArray == null) {
            return;
        }
        // Only steps above the stored version run, up to DB_VERSION rather than newVersion. For
        // example, a file at version 1 opened when DB_VERSION is 2 runs only i = 2, which executes
        // the adminconversation create.
        if (oldVersion < DB_VERSION) {
            for (int i = oldVersion + 1; i <=DB_VERSION; i++) {
                // SparseArray.get returns null for a version with no scripts, and that step is
                // skipped, so it only moves the version number.
                String[] sql = updateSqlArray.get(i);
                if (sql != null) {
                    for (String s : sql) {
                        // Each statement is tried on its own and a failure is only printed, so
                        // later statements and later versions still run, and SQLiteOpenHelper
                        // still stamps the file with the new version.
                        try {
                            db.execSQL(s);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps a target version to the statements that bring a file from the previous version up to
     * it. Keys must run 2, 3, 4 and so on without gaps, because DB_VERSION is computed from the
     * entry count, not from the highest key.
     */
    private static SparseArray<String[]> updateSqlArray = new SparseArray<String[]>();
    static {
        // Version 2 adds the adminconversation table to files created at version 1, using the same
        // statement that onCreate runs.
        updateSqlArray.put(2, new String[]{getCreateAdminConversationStr()});
        // The version is the entry count plus one: one entry gives 2, and adding a script under
        // key 3 raises it to 3. Static initializers execute in source order, so this runs after
        // the field initializer has set DB_VERSION to 1, and the constructor always sees the
        // derived value.
        DB_VERSION = updateSqlArray.size() + 1;
    }

}
