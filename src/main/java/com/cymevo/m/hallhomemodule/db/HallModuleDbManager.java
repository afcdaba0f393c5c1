/*
 * Reads and writes two kinds of local database records through the shared DAO singleton: a
 * per-user login-without-upgrade count with a millisecond value, and the received messages. Each
 * method catches and logs any exception from the DAO, so callers never see a database failure, and
 * reads fall back to defaults instead. Once a message has been inserted, a later hasNewMessage
 * call finds its ID among the stored rows and no longer counts it as new.
 */
package com.cymevo.m.hallhomemodule.db;

import android.database.sqlite.SQLiteDatabase;

import com.cymevo.m.hallhomemodule.bean.LoginNoUpgrade;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HallModuleDbManager {

    public static Map<String, Object> getUserLoginNoUpgradeTimes(String userId) {
        // Defaults go in first, so a missing row or a failed query still yields a map with both
        // keys: times 0 and timeMills 0L.
        Map<String, Object> result = new HashMap<>();
        result.put("times", 0);
        result.put("timeMills", 0L);
        LoginNoUpgrade mLoginNoUpgrade = null;
        try {
            // Looks up the single loginNoUpgrade row whose userId column equals the argument; any
            // exception leaves mLoginNoUpgrade null, so the defaults are returned.
            mLoginNoUpgrade = CommonDaoSupportImpl.getInstance().findSingle(LoginNoUpgrade.class, "loginNoUpgrade", "userId=?", new String[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        if (mLoginNoUpgrade != null) {
            result.put("times", mLoginNoUpgrade.times);
            result.put("timeMills", mLoginNoUpgrade.timeMills);
        }
        return result;
    }

    public static void replaceUserLoginNoUpgradeTimes(String useId, int times, long timeMills) {
        // Builds a new record from the three arguments and passes it to the DAO's replace on the
        // loginNoUpgrade table; a failure is only logged, so the caller cannot tell whether it was
        // written.
        LoginNoUpgrade mLoginNoUpgrade = new LoginNoUpgrade();
        mLoginNoUpgrade.useId = useId;
        mLoginNoUpgrade.times = times;
        mLoginNoUpgrade.timeMills = timeMills;
        try {
            CommonDaoSupportImpl.getInstance().replace("loginNoUpgrade", mLoginNoUpgrade);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static boolean hasNewMessage(List<Message> newMessages) {
        // A null or empty incoming list never counts as new.
        if (CollectionUtils.isEmpty(newMessages)) {
            return false;
        }

        // Starts as an empty list so that a failed query falls through to the empty-storage branch
        // below.
        List<Message> oldMessages = new ArrayList<>();
        try {
            oldMessages = CommonDaoSupportImpl.getInstance().findAll(Message.class, "tcyapp_message");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }

        // Returns true as soon as one non-null incoming message has an ID that matches no stored
        // message; e.g. incoming IDs a and b against stored a returns true on b, while incoming a
        // alone returns false. Null entries on either side are skipped.
        if (CollectionUtils.isNotEmpty(oldMessages)) {
            for (Message newMessage : newMessages) {
                if (newMessage == null) {
                    continue;
                }
                boolean isNewMessage = true;
                for (Message oldMessage : oldMessages) {
                    if (oldMessage == null) {
                        continue;
                    }

                    if (newMessage.getId().equals(oldMessage.getId())) {
                        isNewMessage = false;
                    }
                }

                if (isNewMessage) {
                    return true;
                }
            }
        } else {
            // Nothing stored, or the read failed, so any non-empty incoming list counts as new.
            return true;
        }
        return false;
    }

    public static void insertIntoMessage(List<Message> messages) {
        try {
            // With SQLite's CONFLICT_IGNORE, a row that breaks a constraint, such as a duplicate
            // key, is skipped while the remaining rows are still inserted.
            CommonDaoSupportImpl.getInstance().insertWithOnConflict("tcyapp_message", messages, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }
}
