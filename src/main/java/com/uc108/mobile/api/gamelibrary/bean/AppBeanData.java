/*
 * Stored game record: it holds one game's server fields, parses them from flat JSON, and converts
 * to and from ContentValues for the database layer. Each row keeps a few lookup columns next to
 * the whole object serialised into "game_data", and reading back restores fields only from that
 * serialised copy. gamePlay lists the supported modes as "1", "2" or "1,2"; supportGameMode reads
 * it and the setSupport methods extend it. Classic-mode extras (tags, area names, icons) live in
 * the nested ClassicInfo, which getClassicInfo creates lazily.
 */
package com.uc108.mobile.api.gamelibrary.bean;

import android.content.ContentValues;

import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppBeanData extends BaseBean implements Serializable {

    private static final long serialVersionUID = 657699244257400948L;

    // 游戏运营模式
    public static final String GAME_PLAY_STRING_CLASSIC = "1"; // 经典模式
    /**
     * gamePlay is matched by substring, so "1,2" satisfies both modes.
     */
    public static final String GAME_PLAY_STRING_OPEN_ROOM = "2"; // 开房模式
    public static final String GAME_PLAY_STRING_BOTH = "1,2"; // 经典和开房模式

    // 游戏运营模式
    protected static final String PARAM_GAME_PLAY = "GamePlay";


    //游戏包名
    protected static final String PARAM_GAME_PACKAGE_NAME = "PackageName";
    //游戏版本号
    protected static final String PARAM_GAME_VERSION = "VersionNo";
    //游戏ID
    protected static final String PARAM_GAME_APP_ID = "ID";
    //游戏简写
    protected static final String PARAM_GAME_ABBREVIATION = "APPCode";
    //  游戏版本更新时间戳
    protected static final String PARAM_GAME_UP_DATE_TIME_V2 = "upDateTimeV2";
    //游戏大小
    protected static final String PARAM_GAME_SIZE = "APPSize";
    //游戏版本号
    protected static final String PARAM_GAME_VERSION_CODE = "VersionCode";
    //更新时间
    protected static final String PARAM_GAME_APP_LAST_MODIFY_DATETIME = "upDateTime";
    //游戏下载地址
    protected static final String PARAM_GAME_APP_DOWNLOAD_LINK = "Download";
    //游戏名
    protected static final String PARAM_GAME_NAME = "APPName";
    //游戏类型
    protected static final String PARAM_GAME_APP_TYPE = "APPType";
    //开局数
    protected static final String PARAM_GAME_START_NUM = "StartNum";
    //隐藏标记（客户端显示/隐藏）
    protected static final String PARAM_GAME_OVERLOOK = "Overlook";

    // 经典模式信息
    protected static final String PARAM_GAME_APP_INFO_4_OLD = "ClassicInfo";

    // 标签Label(以逗号分隔)
    protected static final String PARAM_GAME_APP_LABEL = "TcyTagList";
    //游戏区域名称
    protected static final String PARAM_GAME_APP_NAME_AREA = "AppNameArea";
    //icon
    protected static final String PARAM_GAME_APP_ICONS = "IconList";
    //icon附加
    protected static final String PARAM_GAME_APP_ICONS_V2 = "IconListV2";
    //排序
    protected static final String PARAM_GAME_SORT = "Sort";

    protected static final String PARAM_GAME_KEYWORD = "Keyword";
    //AppCategory
    protected static final String PARAM_GAME_APP_CATEGORY = "AppCategory";
    //社交游戏版本号
    protected static final String PARAM_SOCIAL_APP_VERSION_LIST = "SocialVersionList";
    //是否单一版本（一刀切）
    protected static final String PARAM_IS_ONLY_APP = "IsOnlyApp";

    protected static final String PARAM_GAME_SUB_NAME = "SubAppName";
    protected static final String PARAM_GAME_TITLE_LOG = "TitleLog";
    protected static final String PARAM_GAME_PROPERTY = "GameType";

    protected static final String PARAM_GAME_SOCIAL_IMG = "SocialImg";


    protected static final String PARAM_GAME_APP_H5DETAIL = "H5AppDetialPageUrl";

    protected static final String PARAM_GAME_APP_MD5 = "Md5";


    // h5游戏地址
    protected static final String PARAM_GAME_APP_H5_GAME_URL = "H5GameUrl";


    // 是否支持H5
    protected static final String PARAM_GAME_APP_IS_SUPPORT_H5_GAME = "IsSupportH5Game";

    /** 游戏运营模式 */
    public String gamePlay;

    /**
     * Read with optLong, so 0 when absent; parseContentValues does not restore it.
     */
    public long upDateTimeV2;
    /** 包名 */
    public String gamePackageName;
    /** 版本号字符 */
    public String gameVersion;
    /** 应用ID */
    public String appId;
    /** APP简写 */
    public String gameAbbreviation;
    /** App大小 */
    public String gameSize;
    public String gameName;
    /** 版本号 */
    public String gameVersionCode;
    /** 更新时间 */
    public String appLastModifyDatetime;
    /** 下载地址 */
    public String tcyAppDownloadLink;

    /** 经典模式下的APP信息 */
    protected ClassicInfo classicInfo;

    /** app详情 */
    public String appDetail = "";
    /** APP截图 */
    public transient List<String> screenShots = new ArrayList<String>();
    /**
     * 游戏类型（1：APK；2：插件游戏；3：H5游戏）
     */
    public int appType;

    /** 开局数 */
    public int startNum;

    /**
     * 标记隐藏应用（客户端根据此标记来隐藏应用）
     */
    public int overlook;

    /**
     * APP启动次数
     */
    public int launchCount;

    public boolean isSocialGame; //是否为社交游戏

    /**
     * True when the server's IsOnlyApp value is 1.
     */
    public boolean isChangeTypeGame = false;

    //是否为下线app
    public boolean isOff = false;

    // 目标包名
    public String targetPackageName;
    // 媒体包名
    public String sourcePackageName;

    public String installedChannelPackage;

    public String gameChannelId;

    public int sort; // 排序

    public String appCategory;

    // 社交游戏版本号
    public String socialVersionList;

    public String keyword;

    public String subAppName;

    // 日志采集
    public String titleLog;

    public int gameProperty; // 游戏属性

    // 服务端图标
    public String socialImg;

    public String h5Detail; // H5详情页地址

    public InstallGame installGame;

    public String md5;

    public String iconUrl;

    public boolean isLocal;
    /** 本地黑名单 */
    public boolean isBlackGame;

    /** 本地更新黑名单 */
    public boolean isMyBlackGame;

    /**
     * Set from the parser argument ("0" by default) and stored in the update_time column.
     */
    public String gameCenterUpdateTime;

    public String h5GameUrl;

    public boolean isSupportH5Game;

    public String iconBg = "";

    public void setClassicInfo(ClassicInfo classicInfo) {
        this.classicInfo = classicInfo;
    }

    /**
     * Creates an empty ClassicInfo on first access, so callers never see null.
     */
    public ClassicInfo getClassicInfo() {
        if (classicInfo == null) {
            classicInfo = new ClassicInfo();
        }
        return classicInfo;
    }

    /**
     * Substring check: gamePlay "1,2" matches both modes, "2" matches only open room, and null or
     * an empty string matches neither.
     */
    public boolean supportGameMode(GameMode gameMode) {
        if (gamePlay == null) {
            return false;
        }

        String gameModeStr = gameMode == GameMode.MODE_CLASSIC ? GAME_PLAY_STRING_CLASSIC : GAME_PLAY_STRING_OPEN_ROOM;
        return gamePlay.contains(gameModeStr);
    }

    /**
     * 增加支持经典模式
     */
    public void setSupportClassicMode() {
        // Adds classic mode without dropping open room: "2" becomes "1,2", while null or "1"
        // becomes "1".
        if (supportGameMode(GameMode.MODE_OPEN_ROOM)) {
            gamePlay = GAME_PLAY_STRING_BOTH;
        } else {
            gamePlay = GAME_PLAY_STRING_CLASSIC;
        }
    }

    /**
     * 增加支持开房模式
     */
    public void setSupportOpenRoomMode() {
        // Adds open-room mode without dropping classic: "1" becomes "1,2", while null or "2"
        // becomes "2".
        if (supportGameMode(GameMode.MODE_CLASSIC)) {
            gamePlay = GAME_PLAY_STRING_BOTH;
        } else {
            gamePlay = GAME_PLAY_STRING_OPEN_ROOM;
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("package_name", gamePackageName);
        cv.put("game_abbreviation", gameAbbreviation);
        cv.put("app_id", appId);
        cv.put("update_time", gameCenterUpdateTime);
        cv.put("is_off", isOff);
        String objString = StringUtils.object2String(this);
        cv.put("game_data", objString);
        return cv;
    }

    @Override
    public void parseContentValues(ContentValues cv) {
        // Rebuilds the object from game_data alone and ignores the other columns; if
        // deserialisation gives null, this object is left unchanged.
        AppBeanData appData = (AppBeanData) StringUtils.string2Object(cv.getAsString("game_data"));
        if (appData == null) {
            return;
        }
        // Only the listed fields are copied back, so upDateTimeV2, socialVersionList, screenShots,
        // iconUrl and the local and blacklist flags keep their current values.
        this.h5Detail = appData.h5Detail;
        this.gamePlay = appData.gamePlay;
        this.gameAbbreviation = appData.gameAbbreviation;
        this.appId = appData.appId;
        this.appCategory = appData.appCategory;
        this.appDetail = appData.appDetail;
        this.appType = appData.appType;
        this.tcyAppDownloadLink = appData.tcyAppDownloadLink;
        this.gameChannelId = appData.gameChannelId;
        this.gameName = appData.gameName;
        this.gameProperty = appData.gameProperty;
        this.gameSize = appData.gameSize;
        this.gameVersion = appData.gameVersion;
        this.gameVersionCode = appData.gameVersionCode;
        this.installedChannelPackage = appData.installedChannelPackage;
        this.isChangeTypeGame = appData.isChangeTypeGame;
        this.isOff = appData.isOff;
        this.isSocialGame = appData.isSocialGame;
        this.keyword = appData.keyword;
        this.appLastModifyDatetime = appData.appLastModifyDatetime;
        this.launchCount = appData.launchCount;
        this.overlook = appData.overlook;
        this.gamePackageName = appData.gamePackageName;
        this.socialImg = appData.socialImg;
        this.sort = appData.sort;
        this.startNum = appData.startNum;
        this.subAppName = appData.subAppName;
        this.titleLog = appData.titleLog;
        this.gameCenterUpdateTime = appData.gameCenterUpdateTime;

        // The stored ClassicInfo object is taken over as is, not copied; getClassicInfo guarantees
        // it is non-null.
        this.classicInfo = appData.getClassicInfo();

        this.md5 = appData.md5;
        this.h5GameUrl = appData.h5GameUrl;
        this.isSupportH5Game = appData.isSupportH5Game;
    }

    /**
     * 从itema的APP数据分离出来的APP信息
     */
    public static AppBeanData getAppBean(JSONObject app) {
        // Uses "0" as the update time when the caller has none.
        return getAppBean(app, "0");
    }

    /**
     * Flat variant: icon list, area names and tags are read from the top level rather than a
     * nested classic-info object, and gamePlay, h5Detail and the second icon list are not read.
     * Missing keys give empty strings, 0 or false.
     */
    public static AppBeanData getAppBean(JSONObject app, String gameCenterUpdateTime) {
        if (app == null) {
            return null;
        }
        AppBeanData appBean = new AppBeanData();
        appBean.gamePackageName = app.optString(PARAM_GAME_PACKAGE_NAME);
        appBean.gameVersion = app.optString(PARAM_GAME_VERSION);
        appBean.appId = app.optString(PARAM_GAME_APP_ID);
        appBean.gameAbbreviation = app.optString(PARAM_GAME_ABBREVIATION);
        appBean.gameSize = app.optString(PARAM_GAME_SIZE);
        appBean.gameName = app.optString(PARAM_GAME_NAME);
        appBean.gameVersionCode = app.optString(PARAM_GAME_VERSION_CODE);
        appBean.appLastModifyDatetime = app.optString(PARAM_GAME_APP_LAST_MODIFY_DATETIME);
        appBean.tcyAppDownloadLink = app.optString(PARAM_GAME_APP_DOWNLOAD_LINK);
        appBean.upDateTimeV2 = app.optLong(PARAM_GAME_UP_DATE_TIME_V2);

        appBean.appType = app.optInt(PARAM_GAME_APP_TYPE);
        appBean.startNum = app.optInt(PARAM_GAME_START_NUM);
        appBean.overlook = app.optInt(PARAM_GAME_OVERLOOK);

        String appIconsStr = app.optString(PARAM_GAME_APP_ICONS, "");

        // Keeps only the last comma-separated icon, as in AppBean; input made only of commas keeps
        // the raw string.
        String[] appIcons = appIconsStr.split(",");
        if (appIcons.length > 0) {
            appBean.getClassicInfo().appIcon = appIcons[appIcons.length - 1];
        } else {
        	appBean.getClassicInfo().appIcon = appIconsStr;
        }

        appBean.sort = app.optInt(PARAM_GAME_SORT);
        appBean.keyword = app.optString(PARAM_GAME_KEYWORD, "");
        appBean.appCategory = app.optString(PARAM_GAME_APP_CATEGORY);
        appBean.socialVersionList = app.optString(PARAM_SOCIAL_APP_VERSION_LIST);
        appBean.isChangeTypeGame = app.optInt(PARAM_IS_ONLY_APP) == 1;
        appBean.getClassicInfo().appNameArea = app.optString(PARAM_GAME_APP_NAME_AREA, "");
        appBean.subAppName = app.optString(PARAM_GAME_SUB_NAME, "");
        appBean.titleLog = app.optString(PARAM_GAME_TITLE_LOG, "");
        appBean.gameProperty = app.optInt(PARAM_GAME_PROPERTY, 0);
        appBean.socialImg = app.optString(PARAM_GAME_SOCIAL_IMG, "");
        appBean.getClassicInfo().tcyTagList = app.optString(PARAM_GAME_APP_LABEL, "");
        appBean.gameCenterUpdateTime = gameCenterUpdateTime;

        appBean.md5 = app.optString(PARAM_GAME_APP_MD5);

        appBean.h5GameUrl = app.optString(PARAM_GAME_APP_H5_GAME_URL);
        appBean.isSupportH5Game = app.optBoolean(PARAM_GAME_APP_IS_SUPPORT_H5_GAME);

        return appBean;
    }

    /**
     * Classic-mode display data; every field is an immutable String, so a shallow clone already
     * gives an independent copy.
     */
    public static class ClassicInfo implements Serializable, Cloneable {

        private static final long serialVersionUID = 3412481049903624515L;

        /**
         * Icons start as empty strings, while the tag list and area names start as null.
         */
        public ClassicInfo() {
            appIcon = "";
            appIconV2 = "";
        }

        /** 标签Label(以逗号分隔) */
        public String tcyTagList;
        //游戏区域名称
        public String appNameArea;
        //游戏icon
        public String appIcon;
        public String appIconV2;

        @Override
        public Object clone() {
            // The fresh instance is replaced by super.clone, which cannot throw here because the
            // class is Cloneable.
            ClassicInfo o = new ClassicInfo();
            try {
                o = (ClassicInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return o;
        }
    }
}
