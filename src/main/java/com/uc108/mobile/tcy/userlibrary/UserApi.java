package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;

import java.util.ArrayList;

/**
 * 账号记录的读写入口，存储由UserUtils完成
 */
public class UserApi {

    public static void init(Context context) {
        UserUtils.init(context);
    }

    /**
     * Never returns null. A null list from UserUtils becomes a new empty list, so callers can
     * iterate it directly.
     */
    public static ArrayList<UserInfo> getUserInfos() {
        ArrayList<UserInfo> list = UserUtils.getUserInfoListEx();
        if (list == null) {
            return new ArrayList<UserInfo>();
        }
        return list;
    }

    public static UserInfo getLastUserInfo() {
        return UserUtils.getLastUserInfoEx();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        UserUtils.saveUserInfoEx(userInfo);
    }

    /**
     * Records are removed by name here, not by user id.
     */
    public static void deleteUser(String name) {
        UserUtils.deleteUserEx(name);
    }

    public static String getEncryptedUserName(String userName) {
        return UserUtils.getEncryptedUserName(userName);
    }

    public static String getEncryptedPassword(String password) {
        return UserUtils.getEncryptedPassword(password);
    }
}
