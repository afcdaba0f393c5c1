/*
 * Game entry model that extends the stored game data with home-screen concerns: folders of other
 * entries, function codes, link URLs, extras and per-folder download task state. Static factories
 * build instances from server JSON, from a room's up-app info (layered over a cached entry for the
 * same package), or by copying an AppBeanData. isNeedfilter decides, per app type, whether a local
 * entry should be hidden given a map of remote entries keyed by package name. For plugin and H5
 * entries it may also cancel a running download as a side effect. Display helpers delegate to the
 * game API, and clone deep-copies only ClassicInfo.
 */
package com.uc108.mobile.api.gamelibrary.bean;

import android.text.TextUtils;
import android.util.Log;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBean extends AppBeanData implements Serializable, Cloneable {
    private static final long serialVersionUID = -7613475937427802843L;

    /**
     * Values 1–3 are the playable types accepted by isValidate and given their own rules in
     * isNeedfilter; values from 100000 up mark home-screen entries (find-games tab, placeholder,
     * folder, function, link), which isNeedfilter always filters.
     */
    public static final int APP_TYPE_APK = 1;//游戏类型，1：APK
    public static final int APP_TYPE_PLUGIN = 2;  //2:zip
    public static final int APP_TYPE_H5 = 3;  //3:h5
    public static final int APP_TYPE_FIND_GAMES = 100000;  //100000: 找游戏（特指找游戏的TabbarBean的AppBean）
    public static final int APP_TYPE_EMPTY = 100001; //空占位数据类型
    public static final int APP_TYPE_FOLDER = 100002; // 文件夹的类型
    public static final int APP_TYPE_FUNC = 100003; // 功能do code

    public static final int APP_TYPE_LINK = 100004; //链接替代App的类别，主要处理跳转

    public String linkUrl;

    /**
     * 附加信息，Key-value
     */
    public Map<String, String> extras;

    /**
     * 关联do code
     */
    public String functionCode;

    /**
     * 是否文件夹(appType == APP_TYPE_FOLDER)时的数据集合
     */
    public List<AppBean> folder;

    /**
     * Download tasks for a folder's entries, keyed by String; the setter may store null, so read
     * it through getFloderDownloadTaskStatus.
     */
    private HashMap<String, DownloadTask> floderDownloadTaskStatus = new HashMap<>(4);

    /**
     * Becomes true only through setFloderDownloadTaskStatus; the lazy getter leaves it false, so
     * it tells a supplied map from the empty default.
     */
    public boolean isDownloadListInited = false;

    /**
     * Recreates an empty map when null was set, so callers never get null here.
     */
    public HashMap<String, DownloadTask> getFloderDownloadTaskStatus() {
        if (floderDownloadTaskStatus == null) {
            floderDownloadTaskStatus = new HashMap<>(4);
        }
        return floderDownloadTaskStatus;
    }

    /**
     * Marks the list as initialised even when the argument is null.
     */
    public void setFloderDownloadTaskStatus(HashMap<String, DownloadTask> floderDownloadTaskStatus) {
        this.floderDownloadTaskStatus = floderDownloadTaskStatus;
        isDownloadListInited = true;
    }

    /**
     * 弹框id
     */
    public int gameDialogId;

    /**
     * 悬浮按钮弹框id
     */
    public int gameSliverDialogId;

    public AppBean() {

    }

    /**
     * Copies plain data field by field; gamePlay, upDateTimeV2 and classicInfo are not copied. As
     * a result, getClassicInfo on the result yields a fresh empty ClassicInfo, and supportGameMode
     * returns false until gamePlay is set. screenShots is assigned by reference, so both objects
     * share one list.
     */
    public AppBean(AppBeanData appBeanData) {
        this.tcyAppDownloadLink = appBeanData.tcyAppDownloadLink;
        this.gamePackageName = appBeanData.gamePackageName;
        this.gameVersion = appBeanData.gameVersion;
        this.appId = appBeanData.appId;
        this.gameAbbreviation = appBeanData.gameAbbreviation;
        this.gameSize = appBeanData.gameSize;
        this.gameName = appBeanData.gameName;
        this.gameVersionCode = appBeanData.gameVersionCode;
        this.appLastModifyDatetime = appBeanData.appLastModifyDatetime;
        this.appDetail = appBeanData.appDetail;
        this.screenShots = appBeanData.screenShots;
        this.startNum = appBeanData.startNum;
        this.appType = appBeanData.appType;
        this.overlook = appBeanData.overlook;
        this.launchCount = appBeanData.launchCount;
        this.isSocialGame = appBeanData.isSocialGame;
        this.isChangeTypeGame = appBeanData.isChangeTypeGame;
        this.isOff = appBeanData.isOff;
        this.installedChannelPackage = appBeanData.installedChannelPackage;
        this.sort = appBeanData.sort;
        this.appCategory = appBeanData.appCategory;
        this.socialVersionList = appBeanData.socialVersionList;
        this.keyword = appBeanData.keyword;
        this.subAppName = appBeanData.subAppName;
        this.titleLog = appBeanData.titleLog;
        this.gameProperty = appBeanData.gameProperty;
        this.socialImg = appBeanData.socialImg;
        this.gameChannelId = appBeanData.gameChannelId;
        this.gameCenterUpdateTime = appBeanData.gameCenterUpdateTime;
        this.h5Detail = appBeanData.h5Detail;

        this.md5 = appBeanData.md5;


        this.h5GameUrl = appBeanData.h5GameUrl;
        this.isSupportH5Game = appBeanData.isSupportH5Game;
    }

    /**
     * 从itema的APP数据分离出来的APP信息
     */
    public static AppBean getAppBean(JSONObject app) {
        // Uses "0" as the game-center update time when the caller has none.
        return getAppBean(app, "0");
    }

    /**
     * Missing keys fall back to the org.json defaults (empty string for optString, 0 for optInt
     * and optLong, false for optBoolean), so only a null object yields null. The result always
     * carries a ClassicInfo, left empty when the nested classic-info object is absent.
     */
    public static AppBean getAppBean(JSONObject app, String gameCenterUpdateTime) {
        if (app == null) {
            return null;
        }
        AppBean appBean = new AppBean();
        ClassicInfo classicInfo = new ClassicInfo();

        appBean.gamePlay = app.optString(PARAM_GAME_PLAY);
        appBean.gamePackageName = app.optString(PARAM_GAME_PACKAGE_NAME);
        appBean.gameVersion = app.optString(PARAM_GAME_VERSION);
        appBean.upDateTimeV2 = app.optLong(PARAM_GAME_UP_DATE_TIME_V2);
        appBean.appId = app.optString(PARAM_GAME_APP_ID);
        appBean.gameAbbreviation = app.optString(PARAM_GAME_ABBREVIATION);
        if (appBean.gameAbbreviation.equals("snda")) {
            Log.d("debug", "123");
        }
        appBean.gameSize = app.optString(PARAM_GAME_SIZE);
        appBean.gameVersionCode = app.optString(PARAM_GAME_VERSION_CODE);
        appBean.appLastModifyDatetime = app.optString(PARAM_GAME_APP_LAST_MODIFY_DATETIME);
        appBean.tcyAppDownloadLink = app.optString(PARAM_GAME_APP_DOWNLOAD_LINK);
        appBean.gameName = app.optString(PARAM_GAME_NAME);
        appBean.appType = app.optInt(PARAM_GAME_APP_TYPE);
        appBean.startNum = app.optInt(PARAM_GAME_START_NUM);
        appBean.overlook = app.optInt(PARAM_GAME_OVERLOOK);
        appBean.sort = app.optInt(PARAM_GAME_SORT);
        appBean.keyword = app.optString(PARAM_GAME_KEYWORD, "");
        appBean.appCategory = app.optString(PARAM_GAME_APP_CATEGORY);
        appBean.socialVersionList = app.optString(PARAM_SOCIAL_APP_VERSION_LIST);
        appBean.isChangeTypeGame = app.optInt(PARAM_IS_ONLY_APP) == 1;
        appBean.subAppName = app.optString(PARAM_GAME_SUB_NAME, "");
        appBean.titleLog = app.optString(PARAM_GAME_TITLE_LOG, "");
        appBean.gameProperty = app.optInt(PARAM_GAME_PROPERTY, 0);
        appBean.socialImg = app.optString(PARAM_GAME_SOCIAL_IMG, "");

        appBean.h5Detail = app.optString(PARAM_GAME_APP_H5DETAIL, "");

        appBean.md5 = app.optString(PARAM_GAME_APP_MD5);

        appBean.gameCenterUpdateTime = gameCenterUpdateTime;


        appBean.h5GameUrl = app.optString(PARAM_GAME_APP_H5_GAME_URL);
        appBean.isSupportH5Game = app.optBoolean(PARAM_GAME_APP_IS_SUPPORT_H5_GAME);

        // Tags, area names and icons come only from the nested "ClassicInfo" object, whereas the
        // flat AppBeanData parser reads the same keys from the top level.
        JSONObject oldAppInfo = app.optJSONObject(PARAM_GAME_APP_INFO_4_OLD);
        if (oldAppInfo != null) {
            classicInfo.tcyTagList = oldAppInfo.optString(PARAM_GAME_APP_LABEL);
            classicInfo.appNameArea = oldAppInfo.optString(PARAM_GAME_APP_NAME_AREA);
            String appIconsStr = oldAppInfo.optString(PARAM_GAME_APP_ICONS, "");
            // Only the last comma-separated icon is kept: "a.png,b.png" gives "b.png". An empty
            // string splits to one empty element, so the icon stays empty. A string made only of
            // commas splits to no elements, so the raw string is kept.
            String[] appIcons = appIconsStr.split(",");
            if (appIcons.length > 0) {
                classicInfo.appIcon = appIcons[appIcons.length - 1];
            } else {
                classicInfo.appIcon = appIconsStr;
            }


            // Same last-element rule for the second icon list.
            String appIconsStrV2 = oldAppInfo.optString(PARAM_GAME_APP_ICONS_V2, "");
            String[] appIconsV2 = appIconsStrV2.split(",");
            if (appIconsV2.length > 0) {
                classicInfo.appIconV2 = appIconsV2[appIconsV2.length - 1];
            } else {
                classicInfo.appIconV2 = appIconsStrV2;
            }
        }
        appBean.setClassicInfo(classicInfo);
        return appBean;
    }

    /**
     * Returns null when the room info or its up-app is missing, or when the up-app info string is
     * not valid JSON; that exception is printed and swallowed.
     */
    public static AppBean getAppBean(AllRoomInfo mRoomInfo) {

        if (null == mRoomInfo) {
            return null;
        }
        UpApp upApp = mRoomInfo.getUpApp();

        if (null == upApp) {
            return null;
        }

        AppBean app = null;
        try {
            app = getAppBeanByUpAppInfo(new JSONObject(upApp.getInfo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return app;
    }

    /**
     * Starts from a clone of the cached entry for the package, if the game API has one, so fields
     * this JSON never sets (classicInfo, h5GameUrl, isSupportH5Game) keep their cached values
     * while the cached object is not modified. Every key read below overwrites its field, so an
     * absent key resets it to an empty string or 0. Finally open-room mode is added to gamePlay,
     * keeping classic mode if the cached entry had it.
     */
    public static AppBean getAppBeanByUpAppInfo(JSONObject oldAppInfo) {
        if (oldAppInfo == null) {
            return null;
        }
        String packageName = oldAppInfo.optString(PARAM_GAME_PACKAGE_NAME);

        AppBean appBean = ApiManager.getGameApi().getAppCache(packageName);

        if (appBean == null) {
            appBean = new AppBean();
        } else {
            appBean = (AppBean) appBean.clone();
        }
        appBean.gamePackageName = oldAppInfo.optString(PARAM_GAME_PACKAGE_NAME);
        appBean.gameVersion = oldAppInfo.optString(PARAM_GAME_VERSION);
        appBean.appId = oldAppInfo.optString(PARAM_GAME_APP_ID);
        appBean.gameAbbreviation = oldAppInfo.optString(PARAM_GAME_ABBREVIATION);
        appBean.gameSize = oldAppInfo.optString(PARAM_GAME_SIZE);
        appBean.gameVersionCode = oldAppInfo.optString(PARAM_GAME_VERSION_CODE);
        appBean.appLastModifyDatetime = oldAppInfo.optString(PARAM_GAME_APP_LAST_MODIFY_DATETIME);
        appBean.tcyAppDownloadLink = oldAppInfo.optString(PARAM_GAME_APP_DOWNLOAD_LINK);
        appBean.gameName = oldAppInfo.optString(PARAM_GAME_NAME);
        appBean.appType = oldAppInfo.optInt(PARAM_GAME_APP_TYPE);
        appBean.startNum = oldAppInfo.optInt(PARAM_GAME_START_NUM);
        appBean.overlook = oldAppInfo.optInt(PARAM_GAME_OVERLOOK);
        appBean.sort = oldAppInfo.optInt(PARAM_GAME_SORT);
        appBean.keyword = oldAppInfo.optString(PARAM_GAME_KEYWORD, "");
        appBean.appCategory = oldAppInfo.optString(PARAM_GAME_APP_CATEGORY);
        appBean.socialVersionList = oldAppInfo.optString(PARAM_SOCIAL_APP_VERSION_LIST);
        appBean.isChangeTypeGame = oldAppInfo.optInt(PARAM_IS_ONLY_APP) == 1;
        appBean.subAppName = oldAppInfo.optString(PARAM_GAME_SUB_NAME, "");
        appBean.titleLog = oldAppInfo.optString(PARAM_GAME_TITLE_LOG, "");
        appBean.gameProperty = oldAppInfo.optInt(PARAM_GAME_PROPERTY, 0);
        appBean.socialImg = oldAppInfo.optString(PARAM_GAME_SOCIAL_IMG, "");

        appBean.h5Detail = oldAppInfo.optString(PARAM_GAME_APP_H5DETAIL, "");

        appBean.md5 = oldAppInfo.optString(PARAM_GAME_APP_MD5);
        appBean.setSupportOpenRoomMode();
        return appBean;
    }

    /**
     * True only for a non-null bean of type APK, plugin or H5 with a non-empty package name;
     * folder, link and other home-screen types are never valid.
     */
    public static boolean isValidate(AppBean appBean) {
        if (null == appBean) {
            return false;
        } else if (appBean.appType != APP_TYPE_APK && appBean.appType != APP_TYPE_PLUGIN &&
                appBean.appType != APP_TYPE_H5) {
            return false;
        }

        return !TextUtils.isEmpty(appBean.gamePackageName);
    }

    /**
     * Dispatches on appType; for the three playable types remoteGame must be non-null, since it is
     * queried with containsKey. Under channel aggregation every APK entry is filtered, and any
     * type outside 1–3 is always filtered.
     */
    public boolean isNeedfilter(Map<String, ? extends AppBean> remoteGame) {
        if (appType == APP_TYPE_APK) {
            if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
                return true;
            }
            // 返回根据apk游戏类型对应的过滤规则的结果：true-需要过滤，false-不需要过滤
            return isApkAppBeanNeedfilter(remoteGame);
        } else if (appType == APP_TYPE_PLUGIN) {
            // 返回根据插件游戏类型对应的过滤规则的结果：true-需要过滤，false-不需要过滤
            return isZipAppBeanNeedfilter(remoteGame);
        } else if (appType == APP_TYPE_H5) {
            // 返回根据H5游戏类型对应的过滤规则的结果：true-需要过滤，false-不需要过滤
            return isH5AppBeanNeedfilter(remoteGame);
        } else {
            return true;
        }
    }

    /**
     * APK游戏的过滤规则：插件游戏已安装或下载类型为2时需要过滤；
     * 远端有同包名的游戏时，除远端已下架而本游戏未下架的情况外都需要过滤
     *
     * @param remoteGame 远端游戏，key为包名
     * @return boolean true-需要过滤，false-不需要过滤
     */
    private boolean isApkAppBeanNeedfilter(Map<String, ? extends AppBean> remoteGame) {
        // An APK entry is hidden when the same package is installed as a plugin or its download is
        // of plugin type.
        if (ApiManager.getGameApi().isPluginGameInstalled(gamePackageName) ||
                ApiManager.getGameApi().getDownloadAppType(this) == APP_TYPE_PLUGIN) {
            return true;
        } else {
            if (remoteGame.containsKey(gamePackageName)) {
                // 过滤下架游戏
                return !remoteGame.get(gamePackageName).isOff || isOff;
            }
            return false;
        }
    }

    /**
     * 插件游戏的过滤规则：远端有同包名的APK或H5版本时，根据两者的上下架状态决定是否过滤，
     * 不过滤时取消对应的下载
     *
     * @param remoteGame 远端游戏，key为包名
     * @return boolean true-需要过滤，false-不需要过滤
     */
    private boolean isZipAppBeanNeedfilter(Map<String, ? extends AppBean> remoteGame) {
        if (remoteGame.containsKey(gamePackageName)) {
            // Against a remote APK, the plugin is filtered only when the remote APK is on and this
            // plugin is off. When the plugin is kept, a download of type 1 (the APK value) for the
            // package is cancelled.
            if (remoteGame.get(gamePackageName).appType == APP_TYPE_APK) {
                if (remoteGame.get(gamePackageName).isOff || !isOff) {
                    if (ApiManager.getGameApi().getDownloadAppType(this) == 1) {
                        ApiManager.getGameApi().cancelDownload(gamePackageName);
                    }
                    return false;
                } else {
                    return true;
                }
            } else if (remoteGame.get(gamePackageName).appType == APP_TYPE_H5) {
                // Against a remote H5 entry, the plugin is kept only when the remote is off and
                // this plugin is on; in that case any download of a type other than -1 is
                // cancelled.
                if (remoteGame.get(gamePackageName).isOff && !isOff) {
                    if (ApiManager.getGameApi().getDownloadAppType(this) != -1) {
                        ApiManager.getGameApi().cancelDownload(gamePackageName);
                    }
                    return false;
                } else {
                    return true;
                }
            }
        }
        // Reached when there is no remote APK or H5 entry for the package: the plugin is kept, and
        // a download of type 1 is cancelled.
        if (ApiManager.getGameApi().getDownloadAppType(this) == 1) {
            ApiManager.getGameApi().cancelDownload(gamePackageName);
        }
        return false;
    }

    /**
     * H5游戏的过滤规则：远端同包名游戏未下架而本游戏已下架时需要过滤，
     * 否则取消对应的下载
     *
     * @param remoteGame 远端游戏，key为包名
     * @return boolean true-需要过滤，false-不需要过滤
     */
    private boolean isH5AppBeanNeedfilter(Map<String, ? extends AppBean> remoteGame) {
        if (remoteGame.containsKey(gamePackageName)) {
            // Filtered only when the remote entry is on and this one is off; otherwise the entry
            // is kept, and any download of a type other than -1 is cancelled.
            if (!remoteGame.get(gamePackageName).isOff && isOff) {
                return true;
            }
        }

        if (ApiManager.getGameApi().getDownloadAppType(this) != -1) {
            ApiManager.getGameApi().cancelDownload(this.gamePackageName);
        }
        return false;
    }

    @Override
    public String toString() {
        return "AppBean{" +
                "appType=" + appType +
                ", gamePackageName='" + gamePackageName + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", gameAbbreviation='" + gameAbbreviation + '\'' +
                '}';
    }

    public String toLogString() {
        // Adds hide, type-change, off and social flags to what toString prints, for logging.
        return "AppBean{" +
                "gamePackageName='" + gamePackageName + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", gameAbbreviation='" + gameAbbreviation + '\'' +
                ", appType=" + appType +
                ", overlook=" + overlook +
                ", isChangeTypeGame=" + isChangeTypeGame +
                ", isOff=" + isOff +
                ", isSocialGame=" + isSocialGame +
                '}';
    }

    /**
     * 获取游戏应用区域
     */
    public String getGameAreaName(GameMode gameMode) {
        return getGameAreaName(gameMode, true);
    }

    /**
     * 获取游戏应用区域
     */
    public String getGameAreaName(GameMode gameMode, boolean parentheses) {
        return ApiManager.getGameApi().getGameAreaName(this, gameMode, parentheses);
    }

    /**
     * 获取游戏所有应用区域
     */
    public String getAllGameAreaName(GameMode gameMode) {
        // Only classic mode has area data, so open-room mode always gets an empty string.
        // appNameArea is a JSON array of objects whose "AppName" values are joined with commas:
        // [{"AppName":"A"},{"AppName":"B"}] gives "A,B". A parse error or a non-object element
        // yields an empty string.
        String appNameArea = null;
        if (gameMode == GameMode.MODE_CLASSIC) {
            appNameArea = getClassicInfo().appNameArea;
        }
        if (TextUtils.isEmpty(appNameArea)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(appNameArea);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                stringBuilder.append(jsonArray.getJSONObject(i).optString("AppName"));
                if (i != jsonArray.length() - 1) {
                    stringBuilder.append(",");
                }
            }
            return stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取显示游戏名
     */
    public String getShowGameName(GameMode gameMode) {
        return getShowGameName(gameMode, true);
    }

    /**
     * 获取显示游戏名
     */
    public String getShowGameName(GameMode gameMode, boolean bParentheses) {
        return ApiManager.getGameApi().getShowGameName(this, gameMode, bParentheses);
    }

    /**
     * 获取下载开始时间<br/>
     * 注意：只有存在下载任务的游戏才有下载开始时间
     */
    public long getDownloadStartTime() {
        CtDownloadManager instance = CtDownloadManager.getInstance();

        // Download tasks are looked up by package name, and 0 means there is no task.
        DownloadTask task = instance.findDownloadTaskById(gamePackageName);

        if (task != null) {
            return task.getStartTime();
        }

        return 0;
    }

    @Override
    public Object clone() {
        // Object.clone copies fields shallowly, so extras, folder, screenShots and the folder
        // download map are shared with the copy. Only ClassicInfo is cloned, and getClassicInfo
        // first creates one on this object if it was null. The fallback instance is used only if
        // super.clone throws, which the Cloneable declaration rules out.
        AppBean o = new AppBean();
        try {
            o = (AppBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        o.setClassicInfo((ClassicInfo) this.getClassicInfo().clone());
        return o;
    }

    /**
     * 判断appBean中是否包含传入的packagename
     */
    public boolean containsApp(String appPackageName) {
        // Searches only the direct children of folder for an exact package name; an empty folder
        // or an empty or null name gives false.
        if (CollectionUtils.isEmpty(folder)
                || TextUtils.isEmpty(appPackageName)) {
            return false;
        }
        for (AppBean appBean : folder) {
            if (appPackageName.equals(appBean.gamePackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为我的游戏appBean
     */
    public boolean isMyGameApp() {
        // Recognises the "my games" entry by comparing gameName with a localised string resource,
        // so it needs the global application context and follows the current locale.
        return CtGlobalDataCenter.applicationContext.getResources().getString(R.string.my_game).equals(gameName);
    }
}
