/*
 * Caches saved accounts for quick login on top of UserApi's storage. It keeps a static in-memory
 * list of users and a cached last-login user. The list is loaded lazily, and only while it is
 * empty. Writes update both the cache and UserApi. Because every member is static, all callers in
 * the process share one cache.
 */
package com.ct108.sdk.identity;

import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class Ct108UserUtils {

    /**
     * An empty list means "not loaded yet", so getUserInfoList reloads from UserApi whenever it is
     * empty, including after every user has been deleted.
     */
    private static ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
    private static UserInfo lastLoginUser = null;

    public static void init() {

    }
    /**
     * 获取最后一次的账号信息
     * @return UserInfo
     */
    public static UserInfo getLastUserInfo() {
        // A non-null cached user is returned without rechecking its name or password.
        if (lastLoginUser != null)
            return lastLoginUser;
        else {
            // 如果没有缓存，则从数据库里取
            lastLoginUser = UserApi.getLastUserInfo();
            // 如果取出来名称或者密码为空，为了保证快速登录的正常，取列表中最后一个用户
            if (lastLoginUser == null || lastLoginUser.getName() == null
                    || lastLoginUser.getName().equals("")
                    || lastLoginUser.getPassword() == null
                    || lastLoginUser.getPassword().equals("")) {
                if (userInfos.isEmpty()) {
                    userInfos = getUserInfoList();
                }
                // Fallback example: if UserApi's last user has an empty password and the list is
                // [A, B], B is cached and returned. If the list is still empty, the incomplete or
                // null user from UserApi is kept.
                if (!userInfos.isEmpty()) lastLoginUser = userInfos.get(userInfos.size() - 1);
            }
            return lastLoginUser;
        }
    }

    /**
     * 获取最后一次的账号信息，不读写缓存
     * @return UserInfo
     */
    public static UserInfo getUserUtilsLastUserInfo() {
        // Unlike getLastUserInfo, this neither loads the list nor caches its result. If the list
        // was never loaded, the fallback cannot apply and UserApi's value is returned as is.
        UserInfo lastLoginUser = UserApi.getLastUserInfo();
        if (lastLoginUser == null || lastLoginUser.getName() == null
                || lastLoginUser.getName().equals("")
                || lastLoginUser.getPassword() == null
                || lastLoginUser.getPassword().equals("")) {
            if (!userInfos.isEmpty())
                lastLoginUser = userInfos.get(userInfos.size() - 1);
        }
        return lastLoginUser;
    }

    /**
     * 删除user，name可以是UserName也可以是PhoneNum
     * @param name
     */
    public static void deleteUser(String name) {
        // Removes only the first entry whose name (ignoring case) or phone number matches.
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getName().equalsIgnoreCase(name)) {
                userInfos.remove(i);
                break;
            } else if (userInfos.get(i).getPhoneNum().equals(name)) {
                // A phone-number match swaps in the stored username so UserApi deletes by name.
                // The reassignment stays local to this method.
                name = userInfos.get(i).getName();
                userInfos.remove(i);
                break;
            }
        }
        // UserApi is asked to delete even when no cached entry matched.
        UserApi.deleteUser(name);
    }

    /**
     * 删除user(如果是最后loginuser)，name可以是UserName也可以是PhoneNum
     * @param name
     */
    public static void deleteUserClearLast(String name) {
        deleteUser(name);
        // Compares against the caller's original argument, since deleteUser's rename does not
        // reach here. Checking both name and phone clears the cache for either form.
        if (lastLoginUser != null && (lastLoginUser.getName().equalsIgnoreCase(
                name) || lastLoginUser.getPhoneNum().equals(name))) {
            lastLoginUser = null;
        }
    }

    /**
     * 更新/设置最后一次登录账户信息
     * @param userInfo
     */
    private static void setLastLoginUser(UserInfo userInfo) {
        lastLoginUser = userInfo;
    }

    /**
     * 修改/添加用户名和密码
     * @param userInfo
     */
    public static void setUserNameAndPassword(UserInfo userInfo) {
        // Loads the list first. Adding to an empty, unloaded list would stop the lazy load from
        // ever filling it.
        getUserInfoList();
        for (int i = 0; i < userInfos.size(); i++) {
            // Replaces any entry with the same user ID. The new entry goes to the end, which
            // getLastUserInfo's fallback treats as most recent.
            if (userInfos.get(i).getUserId() == userInfo.getUserId()) {
                userInfos.remove(i);
                break;
            }
        }
        userInfos.add(userInfo);
        Ct108UserUtils.setLastLoginUser(userInfo);
        UserApi.saveUserInfo(userInfo);
    }

    public static ArrayList<UserInfo> getUserInfoList() {
        // Called as a getter, this may replace the list object with UserApi's, so callers holding
        // an earlier reference can see stale data.
        if (userInfos.isEmpty()) {
            userInfos = UserApi.getUserInfos();
        }
        return userInfos;
    }
}
