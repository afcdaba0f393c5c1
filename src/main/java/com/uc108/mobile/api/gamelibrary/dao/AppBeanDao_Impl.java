/*
 * Stores AppBean records in the appbean_data table of a Room database and reads them back. The
 * constructor builds two statement adapters that map a bean's 44 columns onto numbered parameters:
 * one writes with INSERT OR REPLACE, the other rewrites the row whose gamePackageName matches the
 * bean's. The insert and update methods run each adapter call inside a transaction on the shared
 * database handle, so a failure inside that transaction rolls its writes back. The three query
 * methods run SELECT statements and rebuild beans column by column from a Cursor, including the
 * optional ClassicInfo group kept in the last four columns and the extras map converted through
 * StringMapConverter.
 */
package com.uc108.mobile.api.gamelibrary.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.gamelibrary.db.StringMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation of AppBeanDao. It keeps no per-call state beyond the database
 * handle and the two adapters, and every method works against the same __db.
 */
public class AppBeanDao_Impl extends AppBeanDao {
  /**
   * Database handle shared by every method: the write methods open and end transactions on it, and
   * the query methods run their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind both insert methods. It compiles the statement text from createQuery and fills
   * its parameters for each bean through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppBean;

  /**
   * Adapter behind both update methods. Its handle calls return how many rows each UPDATE changed.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppBean;

  /**
   * Both adapters are created here against the same database, so they exist before any insert or
   * update call can use them.
   */
  public AppBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppBean = new EntityInsertionAdapter<AppBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint of the table is deleted and
        // the new row is written in its place instead of failing. The column order in this list
        // fixes parameter numbers 1 to 44, and bind below must follow it exactly; adding or moving
        // a column means renumbering every later bind call.
        return "INSERT OR REPLACE INTO `appbean_data`(`gamePlay`,`appType`,`appId`,`sort`,`subAppName`,`titleLog`,`isChangeTypeGame`,`keyword`,`gameVersion`,`gameSize`,`gamePackageName`,`gameVersionCode`,`overlook`,`tcyAppDownloadLink`,`appLastModifyDatetime`,`upDateTimeV2`,`gameAbbreviation`,`isOff`,`gameProperty`,`gameName`,`appDetail`,`startNum`,`launchCount`,`isSocialGame`,`installedChannelPackage`,`appCategory`,`socialVersionList`,`socialImg`,`gameChannelId`,`gameCenterUpdateTime`,`md5`,`iconBg`,`h5Detail`,`targetPackageName`,`sourcePackageName`,`isBlackGame`,`isMyBlackGame`,`h5GameUrl`,`isSupportH5Game`,`extras`,`appIcon`,`appIconV2`,`tcyTagList`,`appNameArea`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppBean value) {
        // For gamePlay, null becomes SQL NULL and any other value becomes text at position 1. The
        // same null-or-string choice repeats for every String column that follows.
        if (value.gamePlay == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gamePlay);
        }
        // The int appType is widened to a long for binding and is read back with getInt, so its
        // value survives the round trip unchanged.
        stmt.bindLong(2, value.appType);
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        stmt.bindLong(4, value.sort);
        if (value.subAppName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subAppName);
        }
        if (value.titleLog == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.titleLog);
        }
        // Booleans are stored as the integers 1 and 0. The readers turn any non-zero value back
        // into true, so 1 becomes true and 0 becomes false.
        final int _tmp;
        _tmp = value.isChangeTypeGame ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.keyword == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.keyword);
        }
        if (value.gameVersion == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.gameVersion);
        }
        if (value.gameSize == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.gameSize);
        }
        if (value.gamePackageName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.gamePackageName);
        }
        if (value.gameVersionCode == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.gameVersionCode);
        }
        // overlook is an int bound at position 13 with no null check, because primitives always
        // carry a value.
        stmt.bindLong(13, value.overlook);
        if (value.tcyAppDownloadLink == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.tcyAppDownloadLink);
        }
        if (value.appLastModifyDatetime == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.appLastModifyDatetime);
        }
        // upDateTimeV2 is stored as a full 64-bit long, and getRecentlyUpdateTime takes its
        // maximum across all rows.
        stmt.bindLong(16, value.upDateTimeV2);
        if (value.gameAbbreviation == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.gameAbbreviation);
        }
        // isOff uses the same 1/0 encoding as the other booleans, at position 18.
        final int _tmp_1;
        _tmp_1 = value.isOff ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        stmt.bindLong(19, value.gameProperty);
        if (value.gameName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.gameName);
        }
        if (value.appDetail == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.appDetail);
        }
        // startNum and launchCount are ints bound at positions 22 and 23 in the order the column
        // list names them.
        stmt.bindLong(22, value.startNum);
        stmt.bindLong(23, value.launchCount);
        final int _tmp_2;
        _tmp_2 = value.isSocialGame ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.installedChannelPackage == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.installedChannelPackage);
        }
        if (value.appCategory == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.appCategory);
        }
        if (value.socialVersionList == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.socialVersionList);
        }
        if (value.socialImg == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.socialImg);
        }
        if (value.gameChannelId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.gameChannelId);
        }
        if (value.gameCenterUpdateTime == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.gameCenterUpdateTime);
        }
        if (value.md5 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.md5);
        }
        if (value.iconBg == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.iconBg);
        }
        if (value.h5Detail == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.h5Detail);
        }
        if (value.targetPackageName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.targetPackageName);
        }
        if (value.sourcePackageName == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.sourcePackageName);
        }
        // isBlackGame and isMyBlackGame each take their own 1/0 slot, at positions 36 and 37.
        final int _tmp_3;
        _tmp_3 = value.isBlackGame ? 1 : 0;
        stmt.bindLong(36, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMyBlackGame ? 1 : 0;
        stmt.bindLong(37, _tmp_4);
        if (value.h5GameUrl == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.h5GameUrl);
        }
        final int _tmp_5;
        _tmp_5 = value.isSupportH5Game ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        // The extras map is flattened into one string by StringMapConverter.fromStringMap. When
        // that string is null, the column stores NULL instead.
        final String _tmp_6;
        _tmp_6 = StringMapConverter.fromStringMap(value.extras);
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        // ClassicInfo is stored flat in columns 41 to 44 of the same row. When the bean has none,
        // all four columns get NULL, and the readers treat four NULLs as meaning no ClassicInfo at
        // all.
        final AppBeanData.ClassicInfo _tmpClassicInfo = value.getClassicInfo();
        if (_tmpClassicInfo != null) {
          if (_tmpClassicInfo.appIcon == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpClassicInfo.appIcon);
          }
          if (_tmpClassicInfo.appIconV2 == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpClassicInfo.appIconV2);
          }
          if (_tmpClassicInfo.tcyTagList == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpClassicInfo.tcyTagList);
          }
          if (_tmpClassicInfo.appNameArea == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpClassicInfo.appNameArea);
          }
        } else {
          // Example: a bean whose getClassicInfo returns null gets NULL at 41, 42, 43 and 44.
          // Reading that row back gives a bean whose ClassicInfo is null again.
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
      }
    };
    // Update adapter. Its statement rewrites every column of the row whose gamePackageName equals
    // the bean's, and it reports how many rows changed.
    this.__updateAdapterOfAppBean = new EntityDeletionOrUpdateAdapter<AppBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement and undo what it changed, and
        // the error reaches the caller. Parameters 1 to 44 are the new values, and parameter 45 is
        // the key in the WHERE clause. Because SQL equality with NULL is never true, a bean with a
        // null gamePackageName matches no row and the update counts 0.
        return "UPDATE OR ABORT `appbean_data` SET `gamePlay` = ?,`appType` = ?,`appId` = ?,`sort` = ?,`subAppName` = ?,`titleLog` = ?,`isChangeTypeGame` = ?,`keyword` = ?,`gameVersion` = ?,`gameSize` = ?,`gamePackageName` = ?,`gameVersionCode` = ?,`overlook` = ?,`tcyAppDownloadLink` = ?,`appLastModifyDatetime` = ?,`upDateTimeV2` = ?,`gameAbbreviation` = ?,`isOff` = ?,`gameProperty` = ?,`gameName` = ?,`appDetail` = ?,`startNum` = ?,`launchCount` = ?,`isSocialGame` = ?,`installedChannelPackage` = ?,`appCategory` = ?,`socialVersionList` = ?,`socialImg` = ?,`gameChannelId` = ?,`gameCenterUpdateTime` = ?,`md5` = ?,`iconBg` = ?,`h5Detail` = ?,`targetPackageName` = ?,`sourcePackageName` = ?,`isBlackGame` = ?,`isMyBlackGame` = ?,`h5GameUrl` = ?,`isSupportH5Game` = ?,`extras` = ?,`appIcon` = ?,`appIconV2` = ?,`tcyTagList` = ?,`appNameArea` = ? WHERE `gamePackageName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppBean value) {
        if (value.gamePlay == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gamePlay);
        }
        stmt.bindLong(2, value.appType);
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        stmt.bindLong(4, value.sort);
        if (value.subAppName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subAppName);
        }
        if (value.titleLog == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.titleLog);
        }
        final int _tmp;
        _tmp = value.isChangeTypeGame ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.keyword == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.keyword);
        }
        if (value.gameVersion == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.gameVersion);
        }
        if (value.gameSize == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.gameSize);
        }
        if (value.gamePackageName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.gamePackageName);
        }
        if (value.gameVersionCode == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.gameVersionCode);
        }
        stmt.bindLong(13, value.overlook);
        if (value.tcyAppDownloadLink == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.tcyAppDownloadLink);
        }
        if (value.appLastModifyDatetime == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.appLastModifyDatetime);
        }
        stmt.bindLong(16, value.upDateTimeV2);
        if (value.gameAbbreviation == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.gameAbbreviation);
        }
        final int _tmp_1;
        _tmp_1 = value.isOff ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        stmt.bindLong(19, value.gameProperty);
        if (value.gameName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.gameName);
        }
        if (value.appDetail == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.appDetail);
        }
        stmt.bindLong(22, value.startNum);
        stmt.bindLong(23, value.launchCount);
        final int _tmp_2;
        _tmp_2 = value.isSocialGame ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.installedChannelPackage == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.installedChannelPackage);
        }
        if (value.appCategory == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.appCategory);
        }
        if (value.socialVersionList == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.socialVersionList);
        }
        if (value.socialImg == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.socialImg);
        }
        if (value.gameChannelId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.gameChannelId);
        }
        if (value.gameCenterUpdateTime == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.gameCenterUpdateTime);
        }
        if (value.md5 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.md5);
        }
        if (value.iconBg == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.iconBg);
        }
        if (value.h5Detail == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.h5Detail);
        }
        if (value.targetPackageName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.targetPackageName);
        }
        if (value.sourcePackageName == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.sourcePackageName);
        }
        final int _tmp_3;
        _tmp_3 = value.isBlackGame ? 1 : 0;
        stmt.bindLong(36, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMyBlackGame ? 1 : 0;
        stmt.bindLong(37, _tmp_4);
        if (value.h5GameUrl == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.h5GameUrl);
        }
        final int _tmp_5;
        _tmp_5 = value.isSupportH5Game ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        final String _tmp_6;
        _tmp_6 = StringMapConverter.fromStringMap(value.extras);
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        // Same flattening of ClassicInfo into columns 41 to 44 as on insert. A null ClassicInfo
        // clears all four columns of the existing row.
        final AppBeanData.ClassicInfo _tmpClassicInfo = value.getClassicInfo();
        if (_tmpClassicInfo != null) {
          if (_tmpClassicInfo.appIcon == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpClassicInfo.appIcon);
          }
          if (_tmpClassicInfo.appIconV2 == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpClassicInfo.appIconV2);
          }
          if (_tmpClassicInfo.tcyTagList == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpClassicInfo.tcyTagList);
          }
          if (_tmpClassicInfo.appNameArea == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpClassicInfo.appNameArea);
          }
        } else {
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        // gamePackageName is bound twice: at 11 as the value written into the row, and at 45 as
        // the key that selects it. The SET therefore writes back the same key it matched on.
        if (value.gamePackageName == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.gamePackageName);
        }
      }
    };
  }

  /**
   * Inserts one bean in its own transaction. If the insert throws, setTransactionSuccessful is
   * skipped, so endTransaction rolls the write back and the exception reaches the caller.
   */
  @Override
  public void insert(AppBean bean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppBean.insert(bean);
      // Marking success has to come after the write and before endTransaction; otherwise
      // endTransaction would discard the change.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns the new row ids in list order. One
   * failing bean rolls back the entire batch, and an empty list just commits an empty transaction.
   */
  @Override
  public long[] insert(List<AppBean> beans) {
    __db.beginTransaction();
    try {
      // insertAndReturnIdsArray runs the insert once per bean and collects each row id into an
      // array the same length as the list.
      long[] _result = __insertionAdapterOfAppBean.insertAndReturnIdsArray(beans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row keyed by the bean's gamePackageName and returns the count of changed rows. The
   * count is 0 when no stored row has that package name.
   */
  @Override
  public int update(AppBean bean) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle runs the UPDATE once and returns the number of rows it changed, which is added to a
      // total that starts at 0.
      _total += __updateAdapterOfAppBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every bean in one transaction. handleMultiple adds up the changed-row counts, so for
   * three beans where only two match stored rows the result is 2.
   */
  @Override
  public int update(List<AppBean> beans) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfAppBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up the row with the given gamePackageName. It returns a bean built from the first
   * matching row, or null when nothing matches.
   */
  @Override
  public AppBean findAppBeanWithPackageName(String packageName) {
    // In SQLite, == means the same as =, so this is a plain equality test. A null packageName is
    // bound as NULL, which never compares equal, so the method then returns null.
    final String _sql = "SELECT * FROM appbean_data WHERE gamePackageName == ?";
    // Takes a pooled query object with one argument slot. It has to be handed back with release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once by name before any row is read. A missing column makes
      // getColumnIndexOrThrow throw, so a renamed column fails here instead of being read from the
      // wrong position.
      final int _cursorIndexOfGamePlay = _cursor.getColumnIndexOrThrow("gamePlay");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfSubAppName = _cursor.getColumnIndexOrThrow("subAppName");
      final int _cursorIndexOfTitleLog = _cursor.getColumnIndexOrThrow("titleLog");
      final int _cursorIndexOfIsChangeTypeGame = _cursor.getColumnIndexOrThrow("isChangeTypeGame");
      final int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
      final int _cursorIndexOfGameVersion = _cursor.getColumnIndexOrThrow("gameVersion");
      final int _cursorIndexOfGameSize = _cursor.getColumnIndexOrThrow("gameSize");
      final int _cursorIndexOfGamePackageName = _cursor.getColumnIndexOrThrow("gamePackageName");
      final int _cursorIndexOfGameVersionCode = _cursor.getColumnIndexOrThrow("gameVersionCode");
      final int _cursorIndexOfOverlook = _cursor.getColumnIndexOrThrow("overlook");
      final int _cursorIndexOfTcyAppDownloadLink = _cursor.getColumnIndexOrThrow("tcyAppDownloadLink");
      final int _cursorIndexOfAppLastModifyDatetime = _cursor.getColumnIndexOrThrow("appLastModifyDatetime");
      final int _cursorIndexOfUpDateTimeV2 = _cursor.getColumnIndexOrThrow("upDateTimeV2");
      final int _cursorIndexOfGameAbbreviation = _cursor.getColumnIndexOrThrow("gameAbbreviation");
      final int _cursorIndexOfIsOff = _cursor.getColumnIndexOrThrow("isOff");
      final int _cursorIndexOfGameProperty = _cursor.getColumnIndexOrThrow("gameProperty");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
      final int _cursorIndexOfAppDetail = _cursor.getColumnIndexOrThrow("appDetail");
      final int _cursorIndexOfStartNum = _cursor.getColumnIndexOrThrow("startNum");
      final int _cursorIndexOfLaunchCount = _cursor.getColumnIndexOrThrow("launchCount");
      final int _cursorIndexOfIsSocialGame = _cursor.getColumnIndexOrThrow("isSocialGame");
      final int _cursorIndexOfInstalledChannelPackage = _cursor.getColumnIndexOrThrow("installedChannelPackage");
      final int _cursorIndexOfAppCategory = _cursor.getColumnIndexOrThrow("appCategory");
      final int _cursorIndexOfSocialVersionList = _cursor.getColumnIndexOrThrow("socialVersionList");
      final int _cursorIndexOfSocialImg = _cursor.getColumnIndexOrThrow("socialImg");
      final int _cursorIndexOfGameChannelId = _cursor.getColumnIndexOrThrow("gameChannelId");
      final int _cursorIndexOfGameCenterUpdateTime = _cursor.getColumnIndexOrThrow("gameCenterUpdateTime");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfIconBg = _cursor.getColumnIndexOrThrow("iconBg");
      final int _cursorIndexOfH5Detail = _cursor.getColumnIndexOrThrow("h5Detail");
      final int _cursorIndexOfTargetPackageName = _cursor.getColumnIndexOrThrow("targetPackageName");
      final int _cursorIndexOfSourcePackageName = _cursor.getColumnIndexOrThrow("sourcePackageName");
      final int _cursorIndexOfIsBlackGame = _cursor.getColumnIndexOrThrow("isBlackGame");
      final int _cursorIndexOfIsMyBlackGame = _cursor.getColumnIndexOrThrow("isMyBlackGame");
      final int _cursorIndexOfH5GameUrl = _cursor.getColumnIndexOrThrow("h5GameUrl");
      final int _cursorIndexOfIsSupportH5Game = _cursor.getColumnIndexOrThrow("isSupportH5Game");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      final int _cursorIndexOfAppIconV2 = _cursor.getColumnIndexOrThrow("appIconV2");
      final int _cursorIndexOfTcyTagList = _cursor.getColumnIndexOrThrow("tcyTagList");
      final int _cursorIndexOfAppNameArea = _cursor.getColumnIndexOrThrow("appNameArea");
      final AppBean _result;
      // Only the first row is used. If several rows share the package name, the rest are ignored.
      if(_cursor.moveToFirst()) {
          final AppBeanData.ClassicInfo _tmpClassicInfo;
          // ClassicInfo is created only when at least one of its four columns holds a value. For
          // example, appIcon set and the other three NULL gives a ClassicInfo with appIcon filled
          // in and the other three fields null. All four NULL gives no ClassicInfo, the reverse of
          // how bind stores a null one.
          if (! (_cursor.isNull(_cursorIndexOfAppIcon) && _cursor.isNull(_cursorIndexOfAppIconV2) && _cursor.isNull(_cursorIndexOfTcyTagList) && _cursor.isNull(_cursorIndexOfAppNameArea))) {
            _tmpClassicInfo = new AppBeanData.ClassicInfo();
            _tmpClassicInfo.appIcon = _cursor.getString(_cursorIndexOfAppIcon);
            _tmpClassicInfo.appIconV2 = _cursor.getString(_cursorIndexOfAppIconV2);
            _tmpClassicInfo.tcyTagList = _cursor.getString(_cursorIndexOfTcyTagList);
            _tmpClassicInfo.appNameArea = _cursor.getString(_cursorIndexOfAppNameArea);
          }  else  {
            _tmpClassicInfo = null;
          }
        // The bean is created with the no-argument constructor, and each field is then assigned
        // straight from its column.
        _result = new AppBean();
        _result.gamePlay = _cursor.getString(_cursorIndexOfGamePlay);
        _result.appType = _cursor.getInt(_cursorIndexOfAppType);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
        _result.subAppName = _cursor.getString(_cursorIndexOfSubAppName);
        _result.titleLog = _cursor.getString(_cursorIndexOfTitleLog);
        final int _tmp;
        // Any non-zero integer in isChangeTypeGame reads as true, which reverses the 1/0 encoding
        // used when binding.
        _tmp = _cursor.getInt(_cursorIndexOfIsChangeTypeGame);
        _result.isChangeTypeGame = _tmp != 0;
        _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _result.gameVersion = _cursor.getString(_cursorIndexOfGameVersion);
        _result.gameSize = _cursor.getString(_cursorIndexOfGameSize);
        _result.gamePackageName = _cursor.getString(_cursorIndexOfGamePackageName);
        _result.gameVersionCode = _cursor.getString(_cursorIndexOfGameVersionCode);
        _result.overlook = _cursor.getInt(_cursorIndexOfOverlook);
        _result.tcyAppDownloadLink = _cursor.getString(_cursorIndexOfTcyAppDownloadLink);
        _result.appLastModifyDatetime = _cursor.getString(_cursorIndexOfAppLastModifyDatetime);
        // upDateTimeV2 is read with getLong to match the long it was bound as.
        _result.upDateTimeV2 = _cursor.getLong(_cursorIndexOfUpDateTimeV2);
        _result.gameAbbreviation = _cursor.getString(_cursorIndexOfGameAbbreviation);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOff);
        // isOff goes through the same non-zero test as the other stored booleans.
        _result.isOff = _tmp_1 != 0;
        _result.gameProperty = _cursor.getInt(_cursorIndexOfGameProperty);
        _result.gameName = _cursor.getString(_cursorIndexOfGameName);
        _result.appDetail = _cursor.getString(_cursorIndexOfAppDetail);
        _result.startNum = _cursor.getInt(_cursorIndexOfStartNum);
        _result.launchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSocialGame);
        _result.isSocialGame = _tmp_2 != 0;
        _result.installedChannelPackage = _cursor.getString(_cursorIndexOfInstalledChannelPackage);
        _result.appCategory = _cursor.getString(_cursorIndexOfAppCategory);
        _result.socialVersionList = _cursor.getString(_cursorIndexOfSocialVersionList);
        _result.socialImg = _cursor.getString(_cursorIndexOfSocialImg);
        _result.gameChannelId = _cursor.getString(_cursorIndexOfGameChannelId);
        _result.gameCenterUpdateTime = _cursor.getString(_cursorIndexOfGameCenterUpdateTime);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        _result.iconBg = _cursor.getString(_cursorIndexOfIconBg);
        _result.h5Detail = _cursor.getString(_cursorIndexOfH5Detail);
        _result.targetPackageName = _cursor.getString(_cursorIndexOfTargetPackageName);
        _result.sourcePackageName = _cursor.getString(_cursorIndexOfSourcePackageName);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlackGame);
        _result.isBlackGame = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMyBlackGame);
        _result.isMyBlackGame = _tmp_4 != 0;
        _result.h5GameUrl = _cursor.getString(_cursorIndexOfH5GameUrl);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsSupportH5Game);
        _result.isSupportH5Game = _tmp_5 != 0;
        final String _tmp_6;
        // The stored extras text is turned back into a map by StringMapConverter.fromString, the
        // reverse of fromStringMap in bind.
        _tmp_6 = _cursor.getString(_cursorIndexOfExtras);
        _result.extras = StringMapConverter.fromString(_tmp_6);
        // ClassicInfo is attached only after the plain fields are filled, and it may be null as
        // decided above.
        _result.setClassicInfo(_tmpClassicInfo);
      } else {
        // Null is returned when the cursor has no rows, meaning no row matched packageName.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws. The order
      // is the cursor first, then the statement it came from.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row of the table into a new list. There is no ORDER BY, so the order is whatever
   * SQLite returns, and an empty table gives an empty list, not null.
   */
  @Override
  public List<AppBean> findAllAppBeans() {
    final String _sql = "select * from appbean_data";
    // The statement has no arguments, so the pooled query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGamePlay = _cursor.getColumnIndexOrThrow("gamePlay");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfSubAppName = _cursor.getColumnIndexOrThrow("subAppName");
      final int _cursorIndexOfTitleLog = _cursor.getColumnIndexOrThrow("titleLog");
      final int _cursorIndexOfIsChangeTypeGame = _cursor.getColumnIndexOrThrow("isChangeTypeGame");
      final int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
      final int _cursorIndexOfGameVersion = _cursor.getColumnIndexOrThrow("gameVersion");
      final int _cursorIndexOfGameSize = _cursor.getColumnIndexOrThrow("gameSize");
      final int _cursorIndexOfGamePackageName = _cursor.getColumnIndexOrThrow("gamePackageName");
      final int _cursorIndexOfGameVersionCode = _cursor.getColumnIndexOrThrow("gameVersionCode");
      final int _cursorIndexOfOverlook = _cursor.getColumnIndexOrThrow("overlook");
      final int _cursorIndexOfTcyAppDownloadLink = _cursor.getColumnIndexOrThrow("tcyAppDownloadLink");
      final int _cursorIndexOfAppLastModifyDatetime = _cursor.getColumnIndexOrThrow("appLastModifyDatetime");
      final int _cursorIndexOfUpDateTimeV2 = _cursor.getColumnIndexOrThrow("upDateTimeV2");
      final int _cursorIndexOfGameAbbreviation = _cursor.getColumnIndexOrThrow("gameAbbreviation");
      final int _cursorIndexOfIsOff = _cursor.getColumnIndexOrThrow("isOff");
      final int _cursorIndexOfGameProperty = _cursor.getColumnIndexOrThrow("gameProperty");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
      final int _cursorIndexOfAppDetail = _cursor.getColumnIndexOrThrow("appDetail");
      final int _cursorIndexOfStartNum = _cursor.getColumnIndexOrThrow("startNum");
      final int _cursorIndexOfLaunchCount = _cursor.getColumnIndexOrThrow("launchCount");
      final int _cursorIndexOfIsSocialGame = _cursor.getColumnIndexOrThrow("isSocialGame");
      final int _cursorIndexOfInstalledChannelPackage = _cursor.getColumnIndexOrThrow("installedChannelPackage");
      final int _cursorIndexOfAppCategory = _cursor.getColumnIndexOrThrow("appCategory");
      final int _cursorIndexOfSocialVersionList = _cursor.getColumnIndexOrThrow("socialVersionList");
      final int _cursorIndexOfSocialImg = _cursor.getColumnIndexOrThrow("socialImg");
      final int _cursorIndexOfGameChannelId = _cursor.getColumnIndexOrThrow("gameChannelId");
      final int _cursorIndexOfGameCenterUpdateTime = _cursor.getColumnIndexOrThrow("gameCenterUpdateTime");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfIconBg = _cursor.getColumnIndexOrThrow("iconBg");
      final int _cursorIndexOfH5Detail = _cursor.getColumnIndexOrThrow("h5Detail");
      final int _cursorIndexOfTargetPackageName = _cursor.getColumnIndexOrThrow("targetPackageName");
      final int _cursorIndexOfSourcePackageName = _cursor.getColumnIndexOrThrow("sourcePackageName");
      final int _cursorIndexOfIsBlackGame = _cursor.getColumnIndexOrThrow("isBlackGame");
      final int _cursorIndexOfIsMyBlackGame = _cursor.getColumnIndexOrThrow("isMyBlackGame");
      final int _cursorIndexOfH5GameUrl = _cursor.getColumnIndexOrThrow("h5GameUrl");
      final int _cursorIndexOfIsSupportH5Game = _cursor.getColumnIndexOrThrow("isSupportH5Game");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final int _cursorIndexOfAppIcon = _cursor.getColumnIndexOrThrow("appIcon");
      final int _cursorIndexOfAppIconV2 = _cursor.getColumnIndexOrThrow("appIconV2");
      final int _cursorIndexOfTcyTagList = _cursor.getColumnIndexOrThrow("tcyTagList");
      final int _cursorIndexOfAppNameArea = _cursor.getColumnIndexOrThrow("appNameArea");
      // The list is given room for the cursor's row count so it does not grow while rows are being
      // added.
      final List<AppBean> _result = new ArrayList<AppBean>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop stops once moveToNext returns false.
      while(_cursor.moveToNext()) {
        final AppBean _item;
            final AppBeanData.ClassicInfo _tmpClassicInfo;
          // Same rule as the single lookup: ClassicInfo is built only when one of the four columns
          // is non-NULL. Otherwise the bean's ClassicInfo stays null.
          if (! (_cursor.isNull(_cursorIndexOfAppIcon) && _cursor.isNull(_cursorIndexOfAppIconV2) && _cursor.isNull(_cursorIndexOfTcyTagList) && _cursor.isNull(_cursorIndexOfAppNameArea))) {
            _tmpClassicInfo = new AppBeanData.ClassicInfo();
            _tmpClassicInfo.appIcon = _cursor.getString(_cursorIndexOfAppIcon);
            _tmpClassicInfo.appIconV2 = _cursor.getString(_cursorIndexOfAppIconV2);
            _tmpClassicInfo.tcyTagList = _cursor.getString(_cursorIndexOfTcyTagList);
            _tmpClassicInfo.appNameArea = _cursor.getString(_cursorIndexOfAppNameArea);
          }  else  {
            _tmpClassicInfo = null;
          }
        // A new bean is made for each row, so the returned objects share no state with one
        // another.
        _item = new AppBean();
        _item.gamePlay = _cursor.getString(_cursorIndexOfGamePlay);
        _item.appType = _cursor.getInt(_cursorIndexOfAppType);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        _item.subAppName = _cursor.getString(_cursorIndexOfSubAppName);
        _item.titleLog = _cursor.getString(_cursorIndexOfTitleLog);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChangeTypeGame);
        _item.isChangeTypeGame = _tmp != 0;
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _item.gameVersion = _cursor.getString(_cursorIndexOfGameVersion);
        _item.gameSize = _cursor.getString(_cursorIndexOfGameSize);
        _item.gamePackageName = _cursor.getString(_cursorIndexOfGamePackageName);
        _item.gameVersionCode = _cursor.getString(_cursorIndexOfGameVersionCode);
        _item.overlook = _cursor.getInt(_cursorIndexOfOverlook);
        _item.tcyAppDownloadLink = _cursor.getString(_cursorIndexOfTcyAppDownloadLink);
        _item.appLastModifyDatetime = _cursor.getString(_cursorIndexOfAppLastModifyDatetime);
        _item.upDateTimeV2 = _cursor.getLong(_cursorIndexOfUpDateTimeV2);
        _item.gameAbbreviation = _cursor.getString(_cursorIndexOfGameAbbreviation);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOff);
        _item.isOff = _tmp_1 != 0;
        _item.gameProperty = _cursor.getInt(_cursorIndexOfGameProperty);
        _item.gameName = _cursor.getString(_cursorIndexOfGameName);
        _item.appDetail = _cursor.getString(_cursorIndexOfAppDetail);
        _item.startNum = _cursor.getInt(_cursorIndexOfStartNum);
        _item.launchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSocialGame);
        _item.isSocialGame = _tmp_2 != 0;
        _item.installedChannelPackage = _cursor.getString(_cursorIndexOfInstalledChannelPackage);
        _item.appCategory = _cursor.getString(_cursorIndexOfAppCategory);
        _item.socialVersionList = _cursor.getString(_cursorIndexOfSocialVersionList);
        _item.socialImg = _cursor.getString(_cursorIndexOfSocialImg);
        _item.gameChannelId = _cursor.getString(_cursorIndexOfGameChannelId);
        _item.gameCenterUpdateTime = _cursor.getString(_cursorIndexOfGameCenterUpdateTime);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.iconBg = _cursor.getString(_cursorIndexOfIconBg);
        _item.h5Detail = _cursor.getString(_cursorIndexOfH5Detail);
        _item.targetPackageName = _cursor.getString(_cursorIndexOfTargetPackageName);
        _item.sourcePackageName = _cursor.getString(_cursorIndexOfSourcePackageName);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlackGame);
        _item.isBlackGame = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMyBlackGame);
        _item.isMyBlackGame = _tmp_4 != 0;
        _item.h5GameUrl = _cursor.getString(_cursorIndexOfH5GameUrl);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsSupportH5Game);
        _item.isSupportH5Game = _tmp_5 != 0;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfExtras);
        // extras goes through StringMapConverter.fromString for each row, just as in
        // findAppBeanWithPackageName.
        _item.extras = StringMapConverter.fromString(_tmp_6);
        _item.setClassicInfo(_tmpClassicInfo);
        // Each finished bean is added in cursor order, after its ClassicInfo has been set.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup is the same as in the single lookup: close the cursor, then release the pooled
      // statement, even when the loop throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest upDateTimeV2 stored in the table. The query asks for nothing else.
   */
  @Override
  public long getRecentlyUpdateTime() {
    // An aggregate with no GROUP BY returns exactly one row, so on an empty table that row holds
    // NULL, not zero rows.
    final String _sql = "select MAX(upDateTimeV2) from appbean_data ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // The branch that returns 0 is taken only if the cursor has no row at all. An empty table
      // instead goes through getLong on the NULL value.
      if(_cursor.moveToFirst()) {
        // Index 0 is the only column of the result, MAX(upDateTimeV2).
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed in finally, as in the other queries.
      _cursor.close();
      _statement.release();
    }
  }
}
