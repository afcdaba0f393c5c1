/*
 * Holds the action and tag strings that senders and receivers must share for broadcasts to match.
 * Some values are fixed literals; the rest are prefixed with the application's package name in the
 * class's static initializer. Because of that, CtGlobalDataCenter.applicationContext must be set
 * before this class is first touched, or loading the class fails with a NullPointerException.
 */
package com.uc108.mobile.broadcast;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * 广播行为
 *
 */
public class BroadcastActions {
    /**
     * Matching is exact and case-sensitive: this value is lower case, unlike most of the others.
     */
    public static final String TAG_EVENTYWHERE_CLICK = "tag_everywhere_click";

    public static final String ACTION_TASK_STATE_CHANGED = "ACTION_TASK_STATE_CHANGED";
    public static final String ACTION_TASK_SUBSTATE_RECEIVED = "ACTION_TASK_SUBSTATE_RECEIVED";
    public static final String ACTION_ADD_NEW_GAME = "ACTION_ADD_NEW_GAME";
    public static final String ACTION_ADD_H5_GAME = "ACTION_ADD_H5_GAME";
    public static final String ACTION_OPEN_GAME = "ACTION_OPEN_GAME";

    public static final String TAG_USERINFO_GETTED = "TAG_USERINFO_GETTED";

    /**
     * The stored values drop the TAG_ prefix of the field names, for example "ON_DOWNLOAD_START".
     * Receivers built from raw strings must use these values, not the field names.
     */
    public static final String TAG_ON_DOWNLOAD_START = "ON_DOWNLOAD_START";
    public static final String TAG_ON_DOWNLOAD_FAILED = "ON_DOWNLOAD_FAILED";
    public static final String TAG_ON_DOWNLOAD_SUCCESS = "ON_DOWNLOAD_SUCCESS";
    public static final String TAG_ON_DOWNLOAD_CANCELED = "ON_DOWNLOAD_CANCELED";
    public static final String TAG_ON_DOWNLOAD_UPDATED = "ON_DOWNLOAD_UPDATED";
    public static final String TAG_ON_DOWNLOAD_RESUMED = "ON_DOWNLOAD_RESUMED";
    public static final String TAG_ON_DOWNLOAD_PAUSED = "ON_DOWNLOAD_PAUSED";
    public static final String TAG_ON_NEW_DOWNLOAD = "ON_NEW_DOWNLOAD";
    public static final String TAG_ON_IGNORE_UPDATE = "ON_IGNORE_UPDATE";
    public static final String TAG_ON_GAME_UPDATE = "ON_GAME_UPDATE";

    public static final String TAG_ON_WIFI_NETWORK_CLOSE_PAUSE_DIALOG = "ON_WIFI_NETWORK_CLOSE_PAUSE_DIALOG";

    public static final String TAG_MESSAGE_DEL_SINGLE = "MESSAGE_DEL_SINGLE";
    public static final String TAG_MESSAGE_DEL_ALL = "MESSAGE_DEL_ALL";

    public static final String TAG_ON_MOBILE_NETWORK_PAUSE_DOWNLOAD = "ON_MOBILE_NETWORK_PAUSE_DOWNLOAD";

    /**
     * The value is "GAME_CENTER_UPDATE", with an underscore that the field name does not have.
     */
    public static final String TAG_GAMECENTER_UPDATE = "GAME_CENTER_UPDATE";

    public static final String TAG_GET_RECORD_BY_CODE = "TAG_GET_RECORD_BY_CODE";

    /**
     * Evaluated once when the class loads. With a package name of com.example.app, this becomes
     * "com.example.app.TAG_ENTERROOM_BYSHARE_TOHALLHOME_TWO", so the same tag differs between apps
     * built from this code.
     */
    public static final String TAG_ENTERROOM_BYSHARE_TOHALLHOME = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_ENTERROOM_BYSHARE_TOHALLHOME_TWO";

    /**
     * The value starts with "COM_", which the field name does not.
     */
    public static final String TAG_ON_SHARETO_WX = "COM_SHARETO_WX";

    public static final String TAG_WEALTH_NUM_CHANGE_CODE = "TAG_WEALTH_NUM_CHANGE_CODE";// 平台货币改变

    public static final String TAG_TCYNOTIFICATION = CtGlobalDataCenter.applicationContext.getPackageName() + ".tcyNotification";

    /**
     * The value suffix "gameNotification" differs from the field name, so a receiver must filter
     * on this constant rather than on a string built from the name.
     */
    public static final String TAG_GAME_ENTER_PLAYTOGETHERROOM = CtGlobalDataCenter.applicationContext.getPackageName() + ".gameNotification";

    public static final String TAG_UPDATE_TCY_APP_CANCLE = "TAG_UPDATE_TCY_APP_CANCLE";

    public static final String TAG_OPEN_H5_BY_XIAOYAOYOU = "TAG_OPEN_H5_BY_XIAOYAOYOU";

    public static final String TAG_SETGAME_QUIT = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SETGAME_QUIT";

    public static final String TAG_GET_SHARE_WHEN_IN_GAME = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_GET_SHARE_WHEN_IN_GAME";

    public static final String TAG_SHUT_GAME = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SHUT_GAME";

    /**
     * Packaged-name action with the suffix ".gameUpdate". It is distinct from the fixed
     * TAG_ON_GAME_UPDATE value "ON_GAME_UPDATE", so the two never match each other.
     */
    public static final String ACTION_GAME_UPDATE = CtGlobalDataCenter.applicationContext.getPackageName() + ".gameUpdate";// 游戏更新

    /**
     * The suffix itself begins with "com.", so the full value contains the package name followed
     * by ".com.showLoginUsername".
     */
    public static final String TAG_SHOW_LOGIN_USERNAME = CtGlobalDataCenter.applicationContext.getPackageName() + ".com.showLoginUsername"; // 显示登录用户昵称

    public static final String TAG_SHOW_FLOWER_NUM = CtGlobalDataCenter.applicationContext.getPackageName() + ".com.showflowernumber"; // 显示鲜花数量

    public static final String TAG_SETCITY_TOH5 = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SETCITY_TOH5";

    public static final String TAG_LOCATION_MODIFY = CtGlobalDataCenter.applicationContext.getPackageName() + ".LOCATION_MODIFY"; // 位置修改

    public static final String TAG_CANCEL_MODIFYNICKNAME_DIALOG = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_CANCEL_MODIFYNICKNAME_DIALOG";

    public static final String TAG_USER_INFO_UPDATE = CtGlobalDataCenter.applicationContext.getPackageName() + ".USER_INFO_UPDATE"; // 用户信息更新

    public static final String TAG_SHOW_PROGRESS = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SHOW_PROGRESS"; // 进度框

    public static final String TAG_PROFILE_MENU_GETTED = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_PROFILE_MENU_GETTED"; // 个人中心菜单已获取

    public static final String ACTION_PROFILE_REDPOINT_CHANGED = CtGlobalDataCenter.applicationContext.getPackageName() + ".ACTION_PROFILE_REDPOINT_CHANGED"; // 个人中心红点改变

    public static final String TAG_SIGN_STATUS_CHANGED = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SIGN_STATUS_CHANGED"; // 签到相关状态改变

    public static final String TAG_SHARE_TO_INTRODUCE = CtGlobalDataCenter.applicationContext.getPackageName() + ".TAG_SHARE_TO_INTRODUCE";

    /**
     * 聚合平台数据初始化完毕
     */
    public static final String ACTION_AGGREGATION_DATA_INITED ="ACTION_AGGREGATION_DATA_INITED";
}
