/*
 * Supplies the concrete Room wiring behind GameDatabase: creating, dropping and checking
 * appbean_data, setting up change tracking, clearing the table and handing out the DAO. Room calls
 * createOpenHelper on first open. RoomOpenHelper then runs createAllTables for a new file, or
 * validateMigration against the live table after an upgrade, and then onOpen once the connection
 * is ready. The schema here must match the AppBean entity and the @Database version 1, or
 * validation throws.
 */
package com.uc108.mobile.api.gamelibrary.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.uc108.mobile.api.gamelibrary.dao.AppBeanDao;
import com.uc108.mobile.api.gamelibrary.dao.AppBeanDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class GameDatabase_Impl extends GameDatabase {
  // Cached DAO, built at most once per database by appBeanDao; it is volatile so a thread that
  // reads it as non-null also sees it fully constructed.
  private volatile AppBeanDao _appBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must match the @Database annotation; the first string after the delegate is
    // the same value createAllTables stores in room_master_table, and RoomOpenHelper compares
    // against it when opening an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // gamePackageName is NOT NULL and the only primary key column, which is what lets the
        // DAO's REPLACE inserts overwrite an existing game by package name; IF NOT EXISTS makes a
        // repeat call harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appbean_data` (`gamePlay` TEXT, `appType` INTEGER NOT NULL, `appId` TEXT, `sort` INTEGER NOT NULL, `subAppName` TEXT, `titleLog` TEXT, `isChangeTypeGame` INTEGER NOT NULL, `keyword` TEXT, `gameVersion` TEXT, `gameSize` TEXT, `gamePackageName` TEXT NOT NULL, `gameVersionCode` TEXT, `overlook` INTEGER NOT NULL, `tcyAppDownloadLink` TEXT, `appLastModifyDatetime` TEXT, `upDateTimeV2` INTEGER NOT NULL, `gameAbbreviation` TEXT, `isOff` INTEGER NOT NULL, `gameProperty` INTEGER NOT NULL, `gameName` TEXT, `appDetail` TEXT, `startNum` INTEGER NOT NULL, `launchCount` INTEGER NOT NULL, `isSocialGame` INTEGER NOT NULL, `installedChannelPackage` TEXT, `appCategory` TEXT, `socialVersionList` TEXT, `socialImg` TEXT, `gameChannelId` TEXT, `gameCenterUpdateTime` TEXT, `md5` TEXT, `iconBg` TEXT, `h5Detail` TEXT, `targetPackageName` TEXT, `sourcePackageName` TEXT, `isBlackGame` INTEGER NOT NULL, `isMyBlackGame` INTEGER NOT NULL, `h5GameUrl` TEXT, `isSupportH5Game` INTEGER NOT NULL, `extras` TEXT, `appIcon` TEXT, `appIconV2` TEXT, `tcyTagList` TEXT, `appNameArea` TEXT, PRIMARY KEY(`gamePackageName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one bookkeeping row under its fixed id, holding the
        // identity string that later opens compare against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"027a1fcbcad2ab94023851385dadbe1e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only appbean_data is dropped; during a destructive migration RoomOpenHelper calls this
        // before createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `appbean_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were added, as in getInstance; each callback
        // gets onCreate after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is initialised before user
        // callbacks run, so tracking is ready when they first touch the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of appbean_data, sized for its 44 columns: name, declared type, whether
        // NOT NULL, and primary-key position, where 0 means not in the key and 1 marks
        // gamePackageName as the first key column.
        final HashMap<String, TableInfo.Column> _columnsAppbeanData = new HashMap<String, TableInfo.Column>(44);
        _columnsAppbeanData.put("gamePlay", new TableInfo.Column("gamePlay", "TEXT", false, 0));
        _columnsAppbeanData.put("appType", new TableInfo.Column("appType", "INTEGER", true, 0));
        _columnsAppbeanData.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsAppbeanData.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsAppbeanData.put("subAppName", new TableInfo.Column("subAppName", "TEXT", false, 0));
        _columnsAppbeanData.put("titleLog", new TableInfo.Column("titleLog", "TEXT", false, 0));
        _columnsAppbeanData.put("isChangeTypeGame", new TableInfo.Column("isChangeTypeGame", "INTEGER", true, 0));
        _columnsAppbeanData.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0));
        _columnsAppbeanData.put("gameVersion", new TableInfo.Column("gameVersion", "TEXT", false, 0));
        _columnsAppbeanData.put("gameSize", new TableInfo.Column("gameSize", "TEXT", false, 0));
        _columnsAppbeanData.put("gamePackageName", new TableInfo.Column("gamePackageName", "TEXT", true, 1));
        _columnsAppbeanData.put("gameVersionCode", new TableInfo.Column("gameVersionCode", "TEXT", false, 0));
        _columnsAppbeanData.put("overlook", new TableInfo.Column("overlook", "INTEGER", true, 0));
        _columnsAppbeanData.put("tcyAppDownloadLink", new TableInfo.Column("tcyAppDownloadLink", "TEXT", false, 0));
        _columnsAppbeanData.put("appLastModifyDatetime", new TableInfo.Column("appLastModifyDatetime", "TEXT", false, 0));
        _columnsAppbeanData.put("upDateTimeV2", new TableInfo.Column("upDateTimeV2", "INTEGER", true, 0));
        _columnsAppbeanData.put("gameAbbreviation", new TableInfo.Column("gameAbbreviation", "TEXT", false, 0));
        _columnsAppbeanData.put("isOff", new TableInfo.Column("isOff", "INTEGER", true, 0));
        _columnsAppbeanData.put("gameProperty", new TableInfo.Column("gameProperty", "INTEGER", true, 0));
        _columnsAppbeanData.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0));
        _columnsAppbeanData.put("appDetail", new TableInfo.Column("appDetail", "TEXT", false, 0));
        _columnsAppbeanData.put("startNum", new TableInfo.Column("startNum", "INTEGER", true, 0));
        _columnsAppbeanData.put("launchCount", new TableInfo.Column("launchCount", "INTEGER", true, 0));
        _columnsAppbeanData.put("isSocialGame", new TableInfo.Column("isSocialGame", "INTEGER", true, 0));
        _columnsAppbeanData.put("installedChannelPackage", new TableInfo.Column("installedChannelPackage", "TEXT", false, 0));
        _columnsAppbeanData.put("appCategory", new TableInfo.Column("appCategory", "TEXT", false, 0));
        _columnsAppbeanData.put("socialVersionList", new TableInfo.Column("socialVersionList", "TEXT", false, 0));
        _columnsAppbeanData.put("socialImg", new TableInfo.Column("socialImg", "TEXT", false, 0));
        _columnsAppbeanData.put("gameChannelId", new TableInfo.Column("gameChannelId", "TEXT", false, 0));
        _columnsAppbeanData.put("gameCenterUpdateTime", new TableInfo.Column("gameCenterUpdateTime", "TEXT", false, 0));
        _columnsAppbeanData.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        _columnsAppbeanData.put("iconBg", new TableInfo.Column("iconBg", "TEXT", false, 0));
        _columnsAppbeanData.put("h5Detail", new TableInfo.Column("h5Detail", "TEXT", false, 0));
        _columnsAppbeanData.put("targetPackageName", new TableInfo.Column("targetPackageName", "TEXT", false, 0));
        _columnsAppbeanData.put("sourcePackageName", new TableInfo.Column("sourcePackageName", "TEXT", false, 0));
        _columnsAppbeanData.put("isBlackGame", new TableInfo.Column("isBlackGame", "INTEGER", true, 0));
        _columnsAppbeanData.put("isMyBlackGame", new TableInfo.Column("isMyBlackGame", "INTEGER", true, 0));
        _columnsAppbeanData.put("h5GameUrl", new TableInfo.Column("h5GameUrl", "TEXT", false, 0));
        _columnsAppbeanData.put("isSupportH5Game", new TableInfo.Column("isSupportH5Game", "INTEGER", true, 0));
        _columnsAppbeanData.put("extras", new TableInfo.Column("extras", "TEXT", false, 0));
        _columnsAppbeanData.put("appIcon", new TableInfo.Column("appIcon", "TEXT", false, 0));
        _columnsAppbeanData.put("appIconV2", new TableInfo.Column("appIconV2", "TEXT", false, 0));
        _columnsAppbeanData.put("tcyTagList", new TableInfo.Column("tcyTagList", "TEXT", false, 0));
        _columnsAppbeanData.put("appNameArea", new TableInfo.Column("appNameArea", "TEXT", false, 0));
        // No foreign keys or indices are declared, so both sets stay empty; an entity that gains
        // either must be matched here or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppbeanData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppbeanData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppbeanData = new TableInfo("appbean_data", _columnsAppbeanData, _foreignKeysAppbeanData, _indicesAppbeanData);
        // Reads the real columns after migrations; any difference in name, type, nullability or
        // key position, including an extra or missing column, throws with both descriptions in the
        // message.
        final TableInfo _existingAppbeanData = TableInfo.read(_db, "appbean_data");
        if (! _infoAppbeanData.equals(_existingAppbeanData)) {
          throw new IllegalStateException("Migration didn't properly handle appbean_data(com.uc108.mobile.api.gamelibrary.bean.AppBean).\n"
                  + " Expected:\n" + _infoAppbeanData + "\n"
                  + " Found:\n" + _existingAppbeanData);
        }
      }
    }, "027a1fcbcad2ab94023851385dadbe1e", "5fcae6a882b3bf3d434261bd6527a097");
    // The file name comes from the configuration, which is DBNAME when built through getInstance.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only appbean_data is observed, so change notifications come from writes to that table alone.
    return new InvalidationTracker(this, "appbean_data");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, which getInstance enables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete is committed only if execSQL returns normally; otherwise endTransaction in
      // finally rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appbean_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppBeanDao appBeanDao() {
    // The unlocked fast path returns an existing DAO; the second check under the lock stops two
    // threads from each building one.
    if (_appBeanDao != null) {
      return _appBeanDao;
    } else {
      synchronized(this) {
        if(_appBeanDao == null) {
          _appBeanDao = new AppBeanDao_Impl(this);
        }
        return _appBeanDao;
      }
    }
  }
}
