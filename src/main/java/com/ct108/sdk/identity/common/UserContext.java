/*
 * Keeps an in-memory view of the saved login history from Ct108UserUtils as two lists of
 * MemberInfo name and password pairs: every saved user, and only users whose phone number passes
 * StringUtils.isPhoneNumber. Both lists are static, so every UserContext shares them, and each
 * construction rebuilds them through Init. The getters return the cached lists and reload them
 * from storage when they are empty. removeMember trims the caches and deletes from storage, while
 * the static lookups read storage directly and never touch the caches.
 */
package com.ct108.sdk.identity.common;

import android.content.Context;
import android.util.Log;

import com.ct108.sdk.identity.Ct108UserUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class UserContext {

    /**
     * Static, so later constructions skip UserApi.init once an earlier one has run it.
     */
    private static boolean isInited = false;
    /**
     * Shared by all instances and returned as-is by getMembers, so changes a caller makes to the
     * returned list show up here.
     */
    private static ArrayList<MemberInfo> members;
    /**
     * Like members, but holding only users with a valid phone number, and named by that phone
     * number.
     */
    private static ArrayList<MemberInfo> phoneMembers;
    private Context context;

    public UserContext(Context context) {
        this.context = context;
        Init();
    }

    /**
     * UserAPI初始化
     *
     */
    private synchronized void Init() {
        if (!isInited) {
            UserApi.init(context);
            isInited = true;
        }
        // Fresh lists are needed first because getMemberList and getPhoneMemberList append;
        // reusing the old lists would add every entry again on each new UserContext.
        members = new ArrayList<MemberInfo>();
        phoneMembers = new ArrayList<MemberInfo>();
        getMemberList();
        getPhoneMemberList();
    }

    /**
     * 删除用户信息
     *
     * @param name
     */
    public void removeMember(String name) {
        // Matching ignores case, so removing "Alice" also drops a cached "alice"; only the first
        // match is removed.
        MemberInfo memberInfo = null;
        for (MemberInfo info : this.getMembers()) {
            if (info.getName().equalsIgnoreCase(name)) {
                memberInfo = info;
                break;
            }
        }
        if (memberInfo != null) {
            members.remove(memberInfo);
            phoneMembers.remove(memberInfo);
        }
        // The storage deletion runs even when no cached entry matched the name.
        Ct108UserUtils.deleteUser(name);
    }

    /**
     * 获取用户数量
     *
     * @return
     */
    public int getMemberSize() {
        // Returns 0 for an empty cache instead of reloading it; getMembers is what reloads.
        if (members != null && !members.isEmpty()) {
            return members.size();
        }
        return 0;
    }

    /**
     * 获取用户数据成员
     *
     * @return
     */
    public ArrayList<MemberInfo> getMembers() {
        if (members != null && !members.isEmpty()) {
            return members;
        }
        // An empty cache triggers a reload from storage; if storage is empty too, the same empty
        // list is returned.
        return getMemberList();
    }

    /**
     * 获取手机号码用户数量
     *
     * @return
     */
    public int getPhoneMemberSize() {
        if (phoneMembers != null && !phoneMembers.isEmpty()) {
            return phoneMembers.size();
        }
        return 0;
    }

    /**
     * 获取手机号码用户数据成员
     *
     * @return
     */
    public ArrayList<MemberInfo> getPhoneMembers() {
        if (phoneMembers != null && !phoneMembers.isEmpty()) {
            return phoneMembers;
        }
        return getPhoneMemberList();
    }

    /**
     * 获取用户历史列表
     *
     * @return 历史列表
     */
    private ArrayList<MemberInfo> getMemberList() {
        // Each record is named by its phone number when isPhoneNumber accepts it, otherwise by its
        // account name. A user with a valid phone therefore appears in the history under the phone
        // rather than the user name.
        ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
        if (list == null || list.isEmpty())
            return members;

        for (UserInfo info : list) {
            MemberInfo member = new MemberInfo();
            if (StringUtils.isPhoneNumber(info.getPhoneNum())) {
                member.setName(info.getPhoneNum());
            } else {
                member.setName(info.getName());
            }
            member.setPassword(info.getPassword());
            members.add(member);
        }
        return members;
    }

    /**
     * 获取手机号码组成的用户历史列表
     *
     * @return 手机号码组成的用户历史列表
     */
    private ArrayList<MemberInfo> getPhoneMemberList() {
        ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
        if (list == null || list.isEmpty())
            return phoneMembers;
        // Records without a valid phone number are skipped, so this list is a subset of members.
        for (UserInfo info : list) {
            MemberInfo member = new MemberInfo();
            if (StringUtils.isPhoneNumber(info.getPhoneNum())) {
                member.setName(info.getPhoneNum());
                member.setPassword(info.getPassword());
                phoneMembers.add(member);
            }
        }
        return phoneMembers;
    }

    /**
     * 获取当前用户
     *
     * @return 用户信息
     */
    public MemberInfo getCurrentuser() {
        // Builds a new MemberInfo on every call from the last-used record, with the same
        // phone-or-name rule as the history list; returns null when there is no last user.
        UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
        if (userInfo == null) {
            return null;
        }
        MemberInfo info = new MemberInfo();
        if (StringUtils.isPhoneNumber(userInfo.getPhoneNum())) {
            info.setName(userInfo.getPhoneNum());
        } else {
            info.setName(userInfo.getName());
        }
        info.setPassword(userInfo.getPassword());
        return info;
    }

    /**
     * Gives the same result as getCurrentuser, using the same steps.
     */
    public MemberInfo getUserUtilsCurrentuser() {
        UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
        if (userInfo == null) {
            return null;
        }
        MemberInfo info = new MemberInfo();
        if (StringUtils.isPhoneNumber(userInfo.getPhoneNum())) {
            info.setName(userInfo.getPhoneNum());
        } else {
            info.setName(userInfo.getName());
        }
        info.setPassword(userInfo.getPassword());
        return info;
    }

    /**
     * 通过用户名得到用户信息
     *
     * @param name the name
     * @return the user by name
     */
    public static UserInfo getUserByName(String name) {
        // Reads storage directly and bypasses the cached lists.
        ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
        if (list == null || list.isEmpty()) {
            Log.d("ct108", "getUserByName == null");
            return null;
        }
        UserInfo userInfo = null;
        for (UserInfo user : list) {
            // Compares against the account name, not the phone number, ignoring case; the first
            // hit wins and null means no match.
            if (user.getName().equalsIgnoreCase(name)) {
                userInfo = user;
                break;
            }
        }
        return userInfo;
    }

    /**
     * 通过用户ID得到用户信息
     *
     * @param userID the user id
     * @return the user by user id
     */
    public static UserInfo getUserByUserID(int userID) {
        ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
        if (list == null || list.isEmpty()) {
            Log.d("ct108", "getUserByUserID == null");
            return null;
        }
        UserInfo userInfo = null;
        for (UserInfo user : list) {
            // Exact numeric match; the first hit wins.
            if (user.getUserId() == userID) {
                userInfo = user;
                break;
            }
        }
        return userInfo;
    }

    /**
     * 通过手机号码得到用户信息
     *
     * @param phoneNum the phone number
     * @return the user by phone number
     */
    public static UserInfo getUserByPhoneNum(String phoneNum) {
        ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
        if (list == null || list.isEmpty()) {
            Log.d("ct108", "getUserByUserID == null");
            return null;
        }
        UserInfo userInfo = null;
        for (UserInfo user : list) {
            // Exact, case-sensitive match on the stored phone number; the first hit wins.
            if (user.getPhoneNum().equals(phoneNum)) {
                userInfo = user;
                break;
            }
        }
        return userInfo;
    }
}
