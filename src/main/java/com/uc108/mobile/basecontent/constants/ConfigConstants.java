/*
 * Holds the string keys under which settings and small bits of state are saved and read, plus one
 * default value. Code that stores an entry and code that loads it pass the same constant, so the
 * string, not the Java name, identifies the entry. Several names differ from their strings, and
 * case counts: KEY_HOMETYPE reads "KEY_HOMETYPE" while KEY_IS_FIRST_OPEN_HOME reads
 * "is_first_open_home".
 */
package com.uc108.mobile.basecontent.constants;

/**
 * 存储配置使用的键常量
 */
public class ConfigConstants {

    /**
     * Changing any string here makes entries saved under the old string unreachable through that
     * key. Two constants given the same string would read and write one shared entry.
     */
    public static final String KEY_ONEREGISTER_SHOWUSER_DIALOG = "key_oneregister_showuser_dialog";
    /**
     * 游戏下载成功
     */
    public static final String KEY_PLUGIN_GAME_DOWN_SUCCESS = "key_plugin_game_down_success";

    /**
     * 菜单图标
     */
    public static final String KEY_MENU_ICON_LIST = "menu_icon_list";

    /**
     * 菜单图标展示开始时间
     */
    public static final String KEY_MENU_ICON_SHOW_START_TIME = "menu_start_time";
    /**
     * 菜单图标展示结束时间
     */
    public static final String KEY_MENU_ICON_SHOW_END_TIME = "menu_end_time";
    /**
     * 最近游戏
     */
    public static final String KEY_LOCAL_PLAY_GAME_LIST = "local_play_game_list";

    /**
     * The stored string is "key_start_game_key", not one built from the constant name. Code must
     * use the constant, never a hand-typed literal, to reach this entry.
     */
    public static final String KEY_START_GAME_DAY = "key_start_game_key";

    /**
     * 注册登录这次
     */
    public static final String KEY_REGISTER_LOGIN_THIS = "key_register_login_this";
    /**
     * 新版本第一次启动
     */
    public static final String KEY_FIRST_TO_VERSION = "key_first_to_version";
    /**
     * sdk 登录后 username
     */
    public final static String KEY_USERNAME = "username";
    /**
     * sdk 登录后 password
     */
    public final static String KEY_PASSWORD = "password";

    /**
     * Strings keep their exact case, so a lookup with "KEY_SHOW_MODIFY_NAME" would not find this
     * entry.
     */
    public static final String KEY_SHOW_MODIFY_NAME = "key_show_modify_name";
    public static final String KEY_HOMETYPE = "KEY_HOMETYPE";
    /**
     * 首次进入游戏聚合
     */
    public static final String KEY_ISFIRST_START_GAME_AGGREGATION = "isFirst_start_gameaggregation";
    /**
     * This is a separate entry from KEY_IS_FIRST_OPEN_HOME further down. The two strings differ,
     * so setting one does not change the other.
     */
    public static final String KEY_ISFIRST_ENTERHOME = "isFirst_enter_home";
    /**
     * 地理位置获取失败
     */
    public static final String KEY_HAS_SHOWED_LOCATION_FAIL = "has_showed_location_fail";
    public static final String KEY_MODIFY_NAME_MESSAGE = "key_modify_name_message";

    /**
     * 游戏聚合搜索历史
     */
    public static final String KEY_SEARCH_KEYWORD_HISTORY = "search_keyword_history";
    /**
     * It is kept apart from KEY_SEARCH_KEYWORD_HISTORY, so each of the two search histories is
     * stored under its own string.
     */
    public static final String KEY_YIQIWAN_SEARCH_KEYWORD_HISTORY = "yiqiwan_search_keyword_history";

    public static final String KEY_YIQIWAN_RECOM_TAG = "yiqiwan_recom_tag";
    public static final String KEY_FIRST_RECOM_TAG = "first_recom_tag";

    /**
     * 是否显示定位失败提示
     */
    public static final String KEY_NEED_SHOW_LOCATION_FAIL = "need_show_location_fail";
    /**
     * 是否显示切换城市提示
     */
    public static final String KEY_NEED_SHOW_CHANGE_CITY = "need_show_change_city";
    /**
     * 是否本地有新消息未被点击
     */
    public static final String KEY_HAS_NEW_MESSAGE_UN_CLICK = "has_new_message_un_click";

    /**
     * The string "secondBuildShortCut" is camel case, unlike most keys here, and must be matched
     * exactly.
     */
    public static final String KEY_SECOND_CREATE_SHORT_CUT = "secondBuildShortCut";
    public static final String KEY_BIND_SUPERIOR = "BIND_SUPERIOR";
    public static final String KEY_CAN_BIND_SUPERIOR = "KEY_CAN_BIND_SUPERIOR";
    /**
     * It pairs with KEY_CAN_BIND_SUPERIOR by name but is its own entry, so writing one leaves the
     * other untouched.
     */
    public static final String KEY_CAN_BIND_SUPERIOR_CHECKED = "KEY_CAN_BIND_SUPERIOR_CHECKED";
    /**
     * 新拉进来的推荐人信息
     */
    public static final String KEY_NEW_RECOMMENDER = "new_recommender";
    /**
     * 昵称版本
     */
    public static final String KEY_NICKNAME_VERSION = "key_nickname_version";
    public static final String KEY_SIGN_TIME = "KEY_SIGN_TIME";


    public static final String KEY_IS_FIRST_OPEN_HOME = "is_first_open_home";

    public static final String KEY_TCYAPP_UPDATE_STATE = "TCYAPP_UPDATE_STATE";
    public static final String KEY_FILTER_USER_ID = "key_filter_user_id";

    /**
     * This key and the next are separate time entries, and each string equals its constant name.
     */
    public static final String KEY_ROOMGAMERECOMMEND_TIME = "KEY_ROOMGAMERECOMMEND_TIME";
    public static final String KEY_ROOMGAMELIBRARY_TIME = "KEY_ROOMGAMELIBRARY_TIME";

    public static final String KEY_HAS_BUILDIN_SHORTCUT = "has_buildin_shortcut";
    public static final String KEY_UNINSTALLED_BUILDIN_GAME = "UNINSTALLED_BUILDIN_GAME";
    public static final String KEY_HAS_BUILDIN_LUA_GAME = "has_buildin_lua_game";
    public static final String KEY_LAST_BUILDIN_APK_GAME = "LAST_BUILDIN_APK_GAME";
    public static final String KEY_NEED_TO_GET_PATCH = "need_to_get_patch";
    public static final String KEY_LAST_ROOM_CODE = "KEY_LAST_ROOM_CODE";
    public static final String KEY_FLAG_EXIT_ROOM = "KEY_FLAG_EXIT_ROOM";
    public static final String KEY_FIRSTSTART_TIME = "key_first_start_time";
    public static final String KEY_IS_FISRT_SHOW_TIPS_MYGAME_CARD = "key_is_fisrt_show_tips_mygame_card";

    public static final String KEY_IS_IN_USER_TASK_TIME = "is_in_user_task_time";
    public static final String KEY_DT_REWARD = "DT_REWARD";
    public static final String KEY_AUTO_INSTALL = "AUTO_INSTALL";
    /**
     * This is the fallback for the KEY_AUTO_INSTALL entry, a boolean rather than a key. A reader
     * passing it as the default gets true when nothing has been saved yet.
     */
    public static final boolean DEFAULT_VALUE_AUTO_INSTALL = true;

    /**
     * 授权超时时间 key
     */
    public static final String KEY_AUTH_TIME_OUT = "KEY_AUTH_TIME_OUT";

    /**
     * 第一次点击房间
     */
    public static final String KEY_FIRST_CLICK_ROOM = "KEY_FIRST_CLICK_ROOM";
    /**
     * 上次上传关键字时间
     */
    public static final String KEY_LAST_UPLOAD_KEYWORDS_TIME = "last_upload_keyword_time";
    /**
     * 上次上传一起玩关键字时间
     */
    public static final String KEY_LAST_UPLOAD_YIQIWAN_KEYWORDS_TIME = "last_upload_yiqiwan_keyword_time";

    public static final String KEY_OPEN_TCY_DAYINDEX = "key_open_tcy_dayindex";

    public static final String KEY_HALLHOME_ADVERTISEMENT_ISSHOW_TODAY = "key_hallhome_advertisement_isshow_today";

    public static final String KEY_LAST_VERSION = "last_version";

    public static final String KEY_LAST_OPEN_TCY = "key_last_open_tcy";

    public static final String KEY_PLAY_TOGETHER_BLACK_APP_LIST = "play_together_black_app_list";
    /**
     * It is a companion to KEY_PLAY_TOGETHER_BLACK_APP_LIST but is stored under its own string.
     */
    public static final String KEY_PLAY_TOGETHER_BLACK_APP_FIRST_TIME = "play_together_black_app_first_time";

    public static final String KEY_PLAY_TOGETHER_GAME_CANCEL_LIST = "play_together_game_cancel_list";
    /**
     * Its string starts with "game_play_together" rather than "play_together". A search by the
     * shared prefix would therefore miss it.
     */
    public static final String KEY_PLAY_TOGETHER_GAME_PLAY_NUM_LIST = "game_play_together_play_num_list";
    public static final String KEY_PLAY_TOGETHER_GAME_CENTER_UPDATE_TIME = "play_together_game_center_update_time";

    public static final String KEY_PLAY_TOGETHER_RECOM_GAME_TIME = "play_together_recom_game_time";

    public static final String KEY_SHOW_MODIFYUSERNAME_DIALOG = "key_show_modifyusername_dialog";
    public static final String KEY_NEWNEWSLETTER_SHOW_DIALOG_ID = "key_newnewsletter_show_dialog_id";

    public static final String KEY_SHOW_INTRODUCTION = "SHOW_INTRODUCTION";

    public static final String KEY_LAST_PROFILE_RED_DOT_STAMP = "last_profile_red_dot_stamp";

    /**
     * Unlike KEY_LAST_PROFILE_RED_DOT_STAMP, this string is upper case and equals the constant
     * name.
     */
    public static final String KEY_LAST_FOUND_RED_DOT_STAMP = "KEY_LAST_FOUND_RED_DOT_STAMP";
    /**
     * 最后一个未读的xx房，一起玩邀请name
     */
    public static final String KEY_UN_READ_LAST_INVITE_NAME = "un_read_last_invite_name";
    /**
     * 未读的，几个房进入聊天的邀请
     */
    public static final String KEY_LAST_UNREAD_INVITE_COUNT = "last_unread_invite_count)";
    /**
     * 未读的聊天消息的时间
     */
    public static final String KEY_UN_READ_CHAT_MESSAGE_TIME = "un_read_chat_message_time";
    /**
     * 上次上传安装的游戏
     */
    public static final String KEY_LAST_UPLOAD_INSTALL_GAME = "last_upload_install_game";
    /**
     * This key and the next record patch versions under different strings, so saving one does not
     * overwrite the other.
     */
    public static final String KEY_LAST_DOWNLOAD_PATCH_VERSION = "last_download_patch_version";
    public static final String KEY_LAST_DOWNLOAD_TINKER_PATCH_VERSION = "last_download_tinker_patch_version";
    public static final String KEY_NEED_INIT_HOTFIX = "need_init_hotfix";
    public static final String KEY_NEED_GAME_CACHE_RESET = "need_game_cache_reset";
    public static final String KEY_HAS_SHOW_CHANNEL_GAME_TIP = "KEY_HAS_SHOW_CHANNEL_GAME_TIP";
    public static final String KEY_LAST_AUTO_SHOW_WEALTASK_DATE = "key_last_auto_show_wealtask_date";
    public static final String KEY_MSG_GUIDE_HAS_SHOW = "MSG_GUIDE_HAS_SHOW";
    public static final String KEY_POWERDIALOG_SHOW_TIME = "key_powerdialog_show_time";
    public static final String KEY_IS_FIRST_TIME_OPEN_FINDGAME = "KEY_IS_FIRST_TIME_OPEN_FINDGAME";
    public static final String KEY_IS_SHOW_MESSAGE_CENTER = "show_message_center";
    /**
     * The string drops the KEY_ prefix that the constant name carries.
     */
    public static final String KEY_HAS_SHOW_UPGRADE_USER_RED_POINT = "HAS_SHOW_UPGRADE_USER_RED_POINT";
    /**
     * 上次上传安装的应用程序
     */
    public static final String KEY_LAST_UPLOAD_INSTALL_APPS_TIME = "last_upload_install_apps_time";
    /**
     * 上次上传下载的游戏
     */
    public static final String KEY_LAST_UPLOAD_DOWNLOAD_GAME = "last_upload_download_game";
    /**
     * The string is only "home_tips", much shorter than the constant name.
     */
    public static final String KEY_HOME_TIPS_NEED_SHOW = "home_tips";
    public static final String KEY_RED_POINT_SHOW = "red_point_show";
    public static final String KEY_HOMEGAME_SEARCH_KEY = "key_homegame_search_key";

    /**
     * The flower-sending time and user id are two separate entries. Code that updates one must
     * also write the other if the two are to stay in step.
     */
    public static final String KEY_SEND_FLOWER_TIME = "key_send_flower_time" ;
    public static final String KEY_SEND_FLOWER_USERID = "key_send_flower_userid" ;
    /**
     * As with the keys above, the name only labels the entry. What is saved under it is decided by
     * the code that writes it.
     */
    public static final String KEY_VISITOR_LIST ="key_visitor_list";

}
