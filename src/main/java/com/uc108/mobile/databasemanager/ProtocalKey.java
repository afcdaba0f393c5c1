/*
 * Collects the string constants that name database columns and data keys, grouped by feature under
 * section comments. UserDBHelper passes the IM group to CreateTableBuilder, so those values become
 * column names in each user's SQLite file; the readers of the other groups are not in this class.
 * There is no state and no method. Every field is a compile-time constant, so Java copies the
 * literal into each class that reads it, and a changed value reaches that class only once it is
 * recompiled. Several constants in different groups hold the same text.
 */
package com.uc108.mobile.databasemanager;

/**
 * Values are matched as exact strings by whatever reads them, so editing one here changes the key
 * or column it names. Constants with equal text, such as the four that hold "packagename", are
 * interchangeable wherever they are read.
 */
public class ProtocalKey {
    /*---------------------------launch--------------------*/
    public static final String LAUNCH_PKGNAME = "packagename";
    /**
     * LAUNCH_PKGNAME above holds the same "packagename" text as DOWNLOAD_TIMES_PACKAGENAME,
     * IGNORE_UPDATE_PKGNAME and FOUND_MODULE_PACKAGENAME, so any of the four reads the same key.
     */
    public static final String LAUNCH_LAUNCH_TIMES = "launch_times";
    public static final String LAUNCH_LAUNCH_TIMEMILLIS = "launch_timemillis";

    /*---------------------------download--------------------*/
    public static final String DOWNLOAD_ID = "_id";
    /**
     * The download keys from DOWNLOAD_ID through DOWNLOAD_UPDATEWAY all begin with an underscore.
     * DOWNLOAD_ID's "_id" is therefore a different name from the bare "id" held by LOGSDK_LOG_ID,
     * FOUND_MODULE_ID and TCYAPP_MESSAGE_ID.
     */
    public static final String DOWNLOAD_URL = "_url";
    public static final String DOWNLOAD_NAME = "_name";
    public static final String DOWNLOAD_MIMETYPE = "_mimetype";
    public static final String DOWNLOAD_TOTALSIZE = "_totalsize";
    public static final String DOWNLOAD_FINISHEDSIZE = "_finishedsize";
    public static final String DOWNLOAD_STATUS = "_status";
    public static final String DOWNLOAD_FROM = "_from";
    public static final String DOWNLOAD_STARTTIME = "_starttime";
    public static final String DOWNLOAD_ISSILENT = "_issilent";
    public static final String DOWNLOAD_VERSIONNAME = "_versionname";
    public static final String DOWNLOAD_SAVEPATH = "_savepath";
    public static final String DOWNLOAD_UPDATEWAY = "_updateway";
    /**
     * Unlike the download keys above, the DOWNLOAD_TIMES pair has no leading underscore, and
     * DOWNLOAD_TIMES_PACKAGENAME is the shared "packagename" text.
     */
    public static final String DOWNLOAD_TIMES_PACKAGENAME = "packagename";
    public static final String DOWNLOAD_TIMES_TIMES = "download_times";

    /*---------------------------ignore update--------------------*/
    public static final String IGNORE_UPDATE_PKGNAME = "packagename";
    /**
     * IGNORE_UPDATE_PKGNAME above is also "packagename". The version and type keys here are
     * snake_case, like the launch and download-times groups, rather than the camelCase used by
     * most APP_BEAN keys below.
     */
    public static final String IGNORE_UPDATE_OLDVERSION = "old_version";
    public static final String IGNORE_UPDATE_NEWVERSION = "new_version";
    public static final String IGNORE_UPDATE_APP_TYPE = "app_type";

    /**********************************APP_BEAN***********************************/
    public static final String APP_BEAN_SOCIALIMAGE = "socailImg";
    /**
     * APP_BEAN values mix camelCase (appIcon, backgroundImg) with snake_case (title_log, app_id,
     * package_name, show_status, update_time). Each must be kept exactly as written, since the
     * text itself is the key.
     */
    public static final String APP_BEAN_TITLELOG = "title_log";
    public static final String APP_BEAN_APPICON = "appIcon";
    public static final String APP_BEAN_BACKGROUNDIMG = "backgroundImg";
    public static final String APP_BEAN_GAMECHANNELID = "gameChannelId";
    /**
     * APP_BEAN_APP_ID, APP_BEAN_PACKAGE_NAME and APP_BEAN_UPDATE_TIME hold the same text as
     * GAME_BEAN_APP_ID, GAME_BEAN_PACKAGE_NAME and GAME_BEAN_UPDATE_TIME, so both groups use these
     * three names.
     */
    public static final String APP_BEAN_APP_ID = "app_id";
    public static final String APP_BEAN_PACKAGE_NAME = "package_name";
    public static final String APP_BEAN_TITLE = "title";
    public static final String APP_BEAN_SHOW_STATUS = "show_status";
    /**
     * APP_BEAN_KEYWORD and SEARCH_COUNT_KEYWORD both hold "keyword".
     */
    public static final String APP_BEAN_KEYWORD = "keyword";
    public static final String APP_BEAN_APPTYPE = "appType";
    public static final String APP_BEAN_APPCATEGORY = "appCategory";
    public static final String APP_BEAN_APPNAMEAREA = "appNameArea";
    public static final String APP_BEAN_APPDETAIL = "appDetail";
    public static final String APP_BEAN_DOWNLOADLINK = "tcyAppDownloadLink";
    public static final String APP_BEAN_SUBAPPNAME = "subAppName";
    /**
     * APP_BEAN_SORT and FOUND_MODULE_SORT both hold "sort".
     */
    public static final String APP_BEAN_SORT = "sort";
    /**
     * APP_BEAN_STARTNUM is "startNum" while FOUND_MODULE_START_NUM is "start_num", so the two are
     * different keys despite their similar constant names.
     */
    public static final String APP_BEAN_STARTNUM = "startNum";
    public static final String APP_BEAN_ABBREVIATION = "gameAbbreviation";
    public static final String APP_BEAN_GAMENAME = "gameName";
    /**
     * APP_BEAN_ISOFF is "isOff" but GAME_BEAN_ISOFF is "is_off", and APP_BEAN_ABBREVIATION
     * ("gameAbbreviation") differs from GAME_BEAN_ABBREVIATION ("game_abbreviation"). The APP_BEAN
     * and GAME_BEAN groups therefore share only the app id, package name and update time keys.
     */
    public static final String APP_BEAN_ISOFF = "isOff";
    public static final String APP_BEAN_GAMEPROPERTY = "gameProperty";
    public static final String APP_BEAN_GAMEVERSION = "gameVersion";
    public static final String APP_BEAN_GAMEVERSIONCODE = "gameVersionCode";
    public static final String APP_BEAN_ISCHANGETYPEGAME = "isChangeTypeGame";
    public static final String APP_BEAN_ISSOCIALGAME = "isSocialGame";
    public static final String APP_BEAN_LASTMODEIFYDATETIME = "appLastModifyDatetime";
    public static final String APP_BEAN_TCYTAGLIST = "tcyTagList";
    public static final String APP_BEAN_GAMESIZE = "gameSize";
    public static final String APP_BEAN_OVERLOOK = "overlook";
    public static final String APP_BEAN_INSTALLEDCHANNELPACKAGE = "installedChannelPackage";
    public static final String APP_BEAN_LAUNCHCOUNT = "launchCount";
    public static final String APP_BEAN_UPDATE_TIME = "update_time";

    /*---------------------------search--------------------*/
    public static final String SEARCH_COUNT_KEYWORD = "keyword";
    /**
     * SEARCH_COUNT_TYPE holds "type", the same text as FOUND_MODULE_TYPE and TCYAPP_MESSAGE_TYPE.
     * IM_ADMIN_CONVERSATION_TAB_CONVERSATIONT is the different word "types".
     */
    public static final String SEARCH_COUNT_TYPE = "type";
    public static final String SEARCH_COUNT_COUNT = "count";
    /*---------------------------portrait--------------------*/
    public static final String PORTRAIT_TAB_URL = "url";
    /**
     * PORTRAIT_TAB_URL above holds "url", as do FOUND_MODULE_URL and TCYAPP_MESSAGE_URL.
     * ADVERTISEMENT_URL is the upper-case "URL", which is a distinct key to any case-sensitive
     * lookup, although SQLite compares column names without regard to case.
     */
    public static final String PORTRAIT_TAB_SIZE = "size";
    public static final String PORTRAIT_TAB_PATH = "path";
    public static final String PORTRAIT_TAB_HEADFRAME = "headframeurl";
    /*---------------------------log_sdk--------------------*/
    public static final String LOGSDK_LOG_ID = "id";
    /**
     * LOGSDK_LOG_ID above is "id", like FOUND_MODULE_ID and TCYAPP_MESSAGE_ID. The type key here
     * is "etype", not the "type" used by other groups.
     */
    public static final String LOGSDK_LOG_TYPE = "etype";
    public static final String LOGSDK_LOG_CONTENT = "log";
    /**
     * The POLICY pair holds the plain names "key" and "value".
     */
    public static final String LOGSDK_POLICY_KEY = "key";
    public static final String LOGSDK_POLICY_VALUE = "value";
    /*---------------------------广告位表--------------------*/
    public static final String ADVERTISEMENT_END_TIME = "EndTime";
    /**
     * ADVERTISEMENT values are PascalCase with some all-caps parts (ID, URL, APPType, APPInfoId).
     * Compare them with the exact casing shown, since "ID" and "id" differ to a case-sensitive
     * lookup.
     */
    public static final String ADVERTISEMENT_START_TIME = "StartTime";
    public static final String ADVERTISEMENT_ID = "ID";
    public static final String ADVERTISEMENT_TAG = "Tag";
    public static final String ADVERTISEMENT_TITLE = "Title";
    public static final String ADVERTISEMENT_APPCODE = "AppCode";
    public static final String ADVERTISEMENT_BUSSINESS_CODE = "BusinessCode";
    public static final String ADVERTISEMENT_IMGURL = "ImgUrl";
    public static final String ADVERTISEMENT_SUBTITLE = "SubTitle";
    public static final String ADVERTISEMENT_URL = "URL";
    public static final String ADVERTISEMENT_DIALOG_CLOSETIME = "DialogCloseTime";
    /**
     * ADVERTISEMENT_DIALOG_OVERDUE_TIME holds "OverdueTime", without the Dialog prefix that
     * ADVERTISEMENT_DIALOG_CLOSETIME's value carries.
     */
    public static final String ADVERTISEMENT_DIALOG_OVERDUE_TIME = "OverdueTime";
    public static final String ADVERTISEMENT_APPOINTMARK = "AppointMark";
    public static final String ADVERTISEMENT_NEWS_ID = "NewsID";
    public static final String ADVERTISEMENT_SPECIAL_ID = "SpecialID";
    public static final String ADVERTISEMENT_POSITION_ID = "PositionId";
    public static final String ADVERTISEMENT_PACKAGENAME = "PackageName";
    public static final String ADVERTISEMENT_BANNER_TYPE = "BannerType";
    public static final String ADVERTISEMENT_APP_TYPE = "APPType";
    public static final String ADVERTISEMENT_ADVERT_POSITION_TYPE = "AdvertPositionType";
    public static final String ADVERTISEMENT_APPINFO_ID = "APPInfoId";

    /*---------------------------HomePageCard--------------------*/
    public static final String HOMEPAGE_CardData = "cardData";
    /**
     * HOMEPAGE_CardData above holds "cardData", and the card keys are camelCase.
     */
    public static final String HOMEPAGE_SHOWTYPE = "showType";
    public static final String HOMEPAGE_CARDTYPE = "cardType";
    public static final String HOMEPAGE_CARDID = "cardId";
    //首页背景
    public static final String HOMEPAGE_BG_PRIOR = "Prior";
    /**
     * HOMEPAGE_BG_PRIOR is the only capitalised value among the home page background keys
     * ("Prior"); the other three are camelCase.
     */
    public static final String HOMEPAGE_BG_BGNAME = "bgName";
    public static final String HOMEPAGE_BG_BGURL = "bgUrl";
    public static final String HOMEPAGE_BG_BOTTOMCOLOR = "bottomColor";
    /*------------------------游戏扩展----------------》*/
    public static final String EXTEND = "extend";
    /*------------------------对外开放游戏配置数据----------------》*/
    public static final String GAME_BEAN_APP_ID = "app_id";
    /**
     * GAME_BEAN values are all snake_case, unlike most APP_BEAN values.
     */
    public static final String GAME_BEAN_PACKAGE_NAME = "package_name";
    public static final String GAME_BEAN_UPDATE_TIME = "update_time";
    public static final String GAME_BEAN_DATA = "game_data";
    public static final String GAME_BEAN_ABBREVIATION = "game_abbreviation";
    public static final String GAME_BEAN_ISOFF = "is_off";

    /*------------------------发现模块数据------------------》*/
    public static final String FOUND_MODULE_START_NUM = "start_num";
    /**
     * FOUND_MODULE_START_NUM above is "start_num". Discovery keys from here on are mostly short
     * lower-case words; the corner, show-way and red-dot keys are camelCase, and tag_id, tag_color
     * and background_image are snake_case.
     */
    public static final String FOUND_MODULE_ID = "id";
    public static final String FOUND_MODULE_NAME = "name";
    public static final String FOUND_MODULE_ICON = "icon";
    public static final String FOUND_MODULE_TYPE = "type";
    public static final String FOUND_MODULE_URL = "url";
    public static final String FOUND_MODULE_SORT = "sort";
    public static final String FOUND_MODULE_SOURCE = "source";
    /**
     * FOUND_MODULE_PACKAGENAME is "packagename" with no underscore, unlike APP_BEAN_PACKAGE_NAME
     * and GAME_BEAN_PACKAGE_NAME, which are "package_name".
     */
    public static final String FOUND_MODULE_PACKAGENAME = "packagename";
    public static final String FOUND_MODULE_TAG_ID = "tag_id";
    public static final String FOUND_MODULE_TAG_COLOR = "tag_color";
    public static final String FOUND_MODULE_CODE = "code";
    public static final String FOUND_MODULE_CORNERTYPE = "cornerType";
    public static final String FOUND_MODULE_SHOW_WAY = "showWay";
    public static final String FOUND_MODULE_CORNERSTATE = "cornerState";
    public static final String FOUND_MODULE_CORNERICON1 = "cornerIcon1";
    public static final String FOUND_MODULE_CORNERICON2 = "cornerIcon2";
    public static final String FOUND_MODULE_CORNEREDFLAG = "cornerRedFlag";
    public static final String FOUND_MODULE_BACKGROUND_IMAGE = "background_image";
    public static final String FOUND_MODULE_RED_DOT_STAMP = "redDotStamp";
    public static final String FOUND_MODULE_RED_DOT_LAST_CLICK_STAMP = "redDotLastClickStamp";

    /*------------------------用户无极升级次数表-------------------*/
    public static final String LOGIN_NO_UPGRADE_USERID = "userId";
    /**
     * LOGIN_NO_UPGRADE_USERID above is "userId". A case-sensitive lookup treats it as a different
     * name from IM_USERID's "UserID", though SQLite would treat the two as one column name.
     */
    public static final String LOGIN_NO_UPGRADE_TIMES = "times";
    public static final String LOGIN_NO_UPGRADE_TIMEMILLS = "timeMills";

    /*------------------------ ----------- im -----------------*/
    public static final String IM_MESSAGE_TAB_MESSAGEID = "msgid";
    /**
     * The IM_MESSAGE_TAB constants, together with IM_TAB_CONVERSATION, IM_TAB_EXTRAINFO and
     * IM_TAB_MESSAGESTATUS, are the column names UserDBHelper gives the messages table. Changing a
     * value only affects database files created afterwards, because existing files keep their
     * columns unless an upgrade script in UserDBHelper alters them.
     */
    public static final String IM_MESSAGE_TAB_MESSAGEFROM = "msgfrom";
    public static final String IM_MESSAGE_TAB_MESSAGETO = "msgto";
    public static final String IM_MESSAGE_TAB_MESSAGETIME = "msgtime";
    public static final String IM_MESSAGE_TAB_MESSAGEBODY = "msgbody";
    public static final String IM_MESSAGE_TAB_MESSAGEBODYTYPE = "bodytype";
    public static final String IM_MESSAGE_TAB_MESSAGEISDELIVERED = "isdelivered";
    public static final String IM_MESSAGE_TAB_MESSAGETYPE = "msgtype";
    public static final String IM_MESSAGE_TAB_MESSAGEEXTRAINFOTYPEID = "extrainfotypeid";
    /**
     * UserDBHelper declares no column with this name. In SQLite, "rowid" refers to a table's
     * built-in row id when no declared column uses that name.
     */
    public static final String IM_MESSAGE_TAB_ROWID = "rowid";

    /**
     * IM_TAB_EXTRAINFO and IM_TAB_CONVERSATION are both columns of the messages table and of the
     * conversation table, so rows in the two tables can be matched on conversationid.
     */
    public static final String IM_TAB_EXTRAINFO = "extrainfo";
    public static final String IM_TAB_CONVERSATION = "conversationid";
    /**
     * IM_CONVERSATION_TAB_UNREADMESSAGECOUNT names a column in both the conversation table
     * (declared VARCHAR) and the adminconversation table (declared INTEGER).
     */
    public static final String IM_CONVERSATION_TAB_CONVERSATIONTYPE = "conversationtype";
    public static final String IM_CONVERSATION_TAB_UNREADMESSAGECOUNT = "unreadmessagecount";

    /**
     * IM_TAB_MESSAGESTATUS ("status") is a column of both messages and adminmessages.
     * IM_MESSAGE_TAB_MESSAGEISREAD ("isread") equals IM_INVITELIST_ISREAD and IM_ADMIN_ISREAD
     * ("isRead") only when case is ignored.
     */
    public static final String IM_TAB_MESSAGESTATUS = "status";
    public static final String IM_MESSAGE_TAB_MESSAGEISREAD = "isread";

    public static final String IM_MESSAGE_TAB_SNSMSGID = "snsmsgid";
    public static final String IM_MESSAGE_TAB_MESSAGEOS = "operatingsystem";

    /**
     * In the messages table, IM_MESSAGE_TAB_MESSAGESERVERTIME is declared LONG and the other three
     * here are declared VARCHAR or INTEGER. IM_MESSAGE_TAB_MESSAGEAPPID holds "appid", which is
     * not the "app_id" of the APP_BEAN and GAME_BEAN keys.
     */
    public static final String IM_MESSAGE_TAB_MESSAGESERVERTIME = "servertime";
    public static final String IM_MESSAGE_TAB_MESSAGEAPPID = "appid";
    public static final String IM_MESSAGE_TAB_MESSAGEISACK = "isacked";
    public static final String IM_MESSAGE_TAB_MESSAGEISLISTENED = "islistened";


    /**
     * IM_CONVERSATION_TAB_LASTMESSAGETIME is declared LONG in both the conversation and
     * adminconversation tables.
     */
    public static final String IM_CONVERSATION_TAB_LASTMESSAGETIME = "lastmessagetime";
    public static final String IM_CONVERSATION_TAB_LASTCONTENT = "lastmessagecontent";
    public static final String IM_CONVERSATION_TAB_LASTSTATUS = "lastmessagestatus";


    /*-----------------------IM对外开放接口匹配表---------------------------*/
    /*好友列表*/
    public static final String IM_SOCIAL_FRIENDID = "FriendId";
    /**
     * The IM_SOCIAL keys, starting with FriendId above, are shared by the friendlist and
     * invitelist tables in UserDBHelper, and each of those tables declares all nine of them.
     */
    public static final String IM_SOCIAL_PORTRAITURL = "PortraitUrl";
    public static final String IM_SOCIAL_FRIENDNAME = "FriendName";
    public static final String IM_SOCIAL_SOURCE = "Source";
    public static final String IM_SOCIAL_SEX = "Sex";
    public static final String IM_SOCIAL_FROMAPPID = "FromAppId";
    public static final String IM_SOCIAL_PORTRAITSTATUS = "PortraitStatus";
    public static final String IM_SOCIAL_STATE = "State";
    public static final String IM_SOCIAL_SOURCENAME = "SourceName";
    /*最近玩过游戏的玩家信息*/
    public static final String IM_RECENTIY_GAMEINFO_DEPOSIT = "Deposit";
    /**
     * The IM_RECENTIY_GAMEINFO keys, starting with Deposit above, are the columns of the
     * recentlygameinfo table. Its timespan key is lower-case "timespan", whereas
     * IM_INVITELIST_TIMESPAN is "TimeSpan", and the two live in different tables.
     */
    public static final String IM_RECENTIY_GAMEINFO_GID = "GID";
    public static final String IM_RECENTIY_GAMEINFO_GTYPE = "GType";
    public static final String IM_RECENTIY_GAMEINFO_LOSS = "Loss";
    public static final String IM_RECENTIY_GAMEINFO_LNAME = "Lname";
    public static final String IM_RECENTIY_GAMEINFO_SCORE = "Score";
    public static final String IM_RECENTIY_GAMEINFO_GCODE = "Gcode";
    public static final String IM_RECENTIY_GAMEINFO_GNAME = "GName";
    public static final String IM_RECENTIY_GAMEINFO_STANDOFF = "Standoff";
    public static final String IM_RECENTIY_GAMEINFO_TREASURELEVEL = "TreasureLevel";
    public static final String IM_RECENTIY_GAMEINFO_WIN = "Win";
    public static final String IM_RECENTIY_GAMEINFO_TIMESPAN = "timespan";

    /*邀请列表信息*/
    public static final String IM_INVITELIST_ISREAD ="isRead";
    /**
     * The invite keys, starting with isRead above, are columns of the invitelist table. Every one
     * of them is declared VARCHAR there except IM_INVITELIST_ISREAD, which is INTEGER.
     */
    public static final String IM_INVITELIST_CREATETIME="CreateTime";
    public static final String IM_INVITELIST_INVITEINFO="InviteInfo";
    public static final String IM_INVITELIST_THROUGHDATA="ThroughData";
    public static final String IM_INVITELIST_TIMESPAN="TimeSpan";

    /*好友列表信息*/
    public static final String IM_FRIENDLIST_REMARK ="Remark";
    /**
     * The IM_FRIENDLIST keys are columns of the friendlist table, and IM_FRIENDLIST_FROMAPPNAME is
     * also declared in invitelist.
     */
    public static final String IM_FRIENDLIST_ISDELETED ="isDeleted";
    public static final String IM_FRIENDLIST_ADDSTATE ="AddState";
    public static final String IM_FRIENDLIST_GAMECODE ="GameCode";
    public static final String IM_FRIENDLIST_FROMAPPNAME ="FromAppName";
    public static final String IM_FRIENDLIST_ONAPPNAME ="OnAppName";

    /*社交功能最后一次同步时间*/
    public static final String IM_SOCIALBASIC_FRIENDLIST_TIMESPAN="FriendListTimespan";
    public static final String IM_SOCIALBASIC_INVITELIST_TIMESPAN="InviteListTimespan";

    /**
     * IM_USERID is declared INTEGER in the recentlygameinfo table.
     */
    public static final String IM_USERID="UserID";


    /*官方消息中心表*/
    public static final String IM_ADMIN_MESSAGEBOYD="AdminMessageBody";
    /**
     * The admin message keys, starting with AdminMessageBody above, name the adminmessages columns
     * together with IM_TAB_MESSAGESTATUS. IM_ADMIN_ISREAD has the same "isRead" text as
     * IM_INVITELIST_ISREAD.
     */
    public static final String IM_ADMIN_MESSAGECONTENT="AdminMessageContent";
    public static final String IM_ADMIN_MESSAGEFROM="AdminMessageFrom";
    public static final String IM_ADMIN_MESSAGETO="AdminMessageTo";
    public static final String IM_ADMIN_TYPEID="TypeID";
    public static final String IM_ADMIN_ISREAD="isRead";
    public static final String IM_ADMIN_MESSAGETIME="AdminMessageTime";
    public static final String IM_ADMIN_MESSAGEID="AdminMessageID";

    /**
     * These three name adminconversation columns, and "types" is that table's first column. The
     * table also reuses IM_CONVERSATION_TAB_LASTMESSAGETIME and
     * IM_CONVERSATION_TAB_UNREADMESSAGECOUNT.
     */
    public static final String IM_ADMIN_CONVERSATION_TAB_CONVERSATIONT="types";
    public static final String IM_ADMIN_CONVERSATION_TAB_LAST_MESSAGEATT="lastmessageatt";
    public static final String IM_ADMIN_CONVERSATION_TAB_LAST_MESSAGEBODY="lastmessagebody";

    /*---------------------------找窝窝APP消息--------------------*/
    public static final String TCYAPP_MESSAGE_ID = "id";
    /**
     * TCYAPP_MESSAGE_ID, TCYAPP_MESSAGE_TYPE and TCYAPP_MESSAGE_URL hold the same bare "id",
     * "type" and "url" text as keys in other groups.
     */
    public static final String TCYAPP_MESSAGE_TYPE = "type";
    public static final String TCYAPP_MESSAGE_TITLE = "title";
    public static final String TCYAPP_MESSAGE_IMG_URL = "img_url";
    public static final String TCYAPP_MESSAGE_CONTENT = "content";
    public static final String TCYAPP_MESSAGE_URL = "url";
    public static final String TCYAPP_MESSAGE_IS_READ = "is_read";
    /**
     * These time keys are snake_case, as is TCYAPP_MESSAGE_IS_READ ("is_read"), unlike the IM
     * names "isread" and "isRead".
     */
    public static final String TCYAPP_MESSAGE_SHOW_TIME = "show_time";
    public static final String TCYAPP_MESSAGE_START_TIME = "start_time";
    public static final String TCYAPP_MESSAGE_END_TIME = "end_time";
    /*---------------------------找窝窝GAME--------------------*/
    public static final String PLAY_APP_BEAN_ADAPTIVE_SCREEN = "adaptive_screen";
    /**
     * PLAY_APP_BEAN values are snake_case like GAME_BEAN, not camelCase like most of APP_BEAN.
     */
    public static final String PLAY_APP_BEAN_IMG_LIST = "img_list";
    public static final String PLAY_APP_BEAN_LOADING_IMG = "loading_img";
    public static final String PLAY_APP_BEAN_MIN_COST = "min_cost";
    public static final String PLAY_APP_BEAN_MIN_VERSION = "min_version";
    public static final String PLAY_APP_BEAN_PLAY_NUM = "play_num";
    public static final String PLAY_APP_BEAN_ROOM_TYPE = "room_type";


}
