/*
 * Builds and sends the game-library requests for the game center and turns their replies into
 * cached state. The full list refresh runs in two steps on the single-thread executor. First,
 * GetAllGameRunnable gathers the downloading and installed games into a request. Then, on success,
 * AbstractListGameCenterListener queues ListGameCenterRunnable, which parses the reply, writes
 * blacklists, tags, switches and app beans into GameLibraryConfigManager and GameCacheManager,
 * stores the new update time and calls onResult. The stored update time decides whether the next
 * list request is full or incremental, and the status check also sends it. A synchronous update
 * check and a once-a-day upload of installed game names use the same base URL and hall request
 * headers.
 */
package com.uc108.mobile.gamelibrary.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached only through getInstance and holds no per-instance state, so every caller shares the
 * caches and config that its methods write to.
 */
public class GameRequestManager {
    /**
     * 经典
     */
    public static final String GAME_PLAY_TYPE_JINGDIAN = "1";
    /**
     * 一起玩
     */
    public static final String GAME_PLAY_TYPE_YIQIWAN = "2";

    /**
     * Returns the single instance that GameRequestHolder creates when that holder class is first
     * initialized, which happens on the first call here.
     */
    public static GameRequestManager getInstance() {
        return GameRequestHolder.instance;
    }

    /**
     * 获取游戏中心所有游戏
     *
     * @param isClean           是否清除数据库更新时间（true：首次更新，false：增量更新）
     * @param needSendBroadCast 是否需要发送广播
     */
    public void getListAllGame(final boolean isClean, final boolean needSendBroadCast) {
        // Wrapper with no request tag: a failure always posts GAME_CENTER_UPDATE with false, while
        // success posts true only when needSendBroadCast is set, so a quiet refresh still updates
        // the caches but tells no subscriber.
        getListAllGame(new AbstractListGameCenterListener() {

            @Override
            public void onError(int code, String message) {
                EventBusManager.post("GAME_CENTER_UPDATE", false);
            }

            @Override
            public void onResult(List<AppBean> appBeans, String gameCenterUpdateTime, List<TcyTag> tags, List<TcyTag> openTags) {
                if (needSendBroadCast) {
                    EventBusManager.post("GAME_CENTER_UPDATE", true);
                }

            }
        }, null, isClean);
    }

    /**
     * 获取所有游戏
     *
     * @param listener 监听
     * @param tag      请求TAG
     * @param isClean  是否清除数据库更新时间（true：首次更新，false：增量更新）
     */
    public void getListAllGame(AbstractListGameCenterListener listener, String tag, boolean isClean) {
        // Only queues the work: the request is built on the single-thread executor, so this
        // returns before any network call and the listener fires later.
        GetAllGameRunnable runnable = new GetAllGameRunnable(listener, tag, isClean);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(runnable);
    }

    /**
     * Collects the local game state on the executor thread and sends it as a POST body; the reply
     * goes to the listener given at construction.
     */
    class GetAllGameRunnable extends TaskBase {

        private AbstractListGameCenterListener listener;
        private String tag;
        private boolean isClean;
        private Context mContext;

        public GetAllGameRunnable(AbstractListGameCenterListener listener, String tag, boolean isClean) {
            this.listener = listener;
            this.tag = tag;
            this.isClean = isClean;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            Map<String, Object> reqParams = new HashMap<String, Object>();
            Map<String, AppBean> resultMap = new HashMap<String, AppBean>();
            List<AppBean> localList = new ArrayList<AppBean>();
            // 获取所有正在下载的游戏
            List<DownloadTask> allDownloadTask = CtDownloadManager.getInstance().getAllDownloadTask();
            if (allDownloadTask != null) {
                for (DownloadTask downloadTask : allDownloadTask) {
                    if (downloadTask == null)
                        continue;
                    AppBean cache = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
                    // A downloading game is reported only when its cached bean exists, is not the
                    // package GameUtils.getPackageName returns and is not installed yet.
                    if (cache != null && (!GameUtils.getPackageName().equals(cache.gamePackageName)) && !GameUtils.isGameInstalled(cache)) {
                        localList.add(cache);
                    }

                }
            }
            // 获取所有安装的游戏
            boolean isFirstReq = true;
            // isFirstReq starts true and turns false once any installed game already has a cached
            // bean while the whole cache holds more than four beans; for example, five cached
            // beans and one matching installed game send false, while an empty cache keeps it
            // true.
            List<InstallGame> installGames = GameCacheManager.getInstance().getInstallGamesSimple();
            if (!CollectionUtils.isEmpty(installGames)) {
                for (InstallGame installGame : installGames) {
                    if (installGame == null)
                        continue;
                    AppBean cacheApp = GameCacheManager.getInstance().getAppCache(installGame.packageName);
                    if (cacheApp != null) {
                        List<AppBean> installedGames = GameCacheManager.getInstance().getAllAppBeans();
                        if (installedGames != null && installedGames.size() > 4) {
                            isFirstReq = false;
                        }
                    } else {
                        // An installed game the cache does not know gets a minimal bean built from
                        // the installed package's name, version and type, so the server still
                        // hears about it.
                        cacheApp = new AppBean();
                        cacheApp.gamePackageName = installGame.packageName;
                        cacheApp.gameVersion = installGame.versionName;
                        cacheApp.gameVersionCode = installGame.versionCode + "";
                        cacheApp.appType = installGame.gameType;
                    }
                    localList.add(cacheApp);
                }
            }
            // Merges both lists by package name; installed entries are added after downloading
            // ones, so for the same package the installed entry replaces the downloading one and
            // each package is sent once.
            for (AppBean bean : localList) {
                if (bean != null) {
                    resultMap.put(bean.gamePackageName, bean);
                }
            }
            localList = new ArrayList<AppBean>(resultMap.values());
            List<AppBean> reqList = new ArrayList<AppBean>();
            // Copies only the fields the request needs into fresh beans, so the version choices
            // below leave the cached beans unchanged.
            for (AppBean appBean : localList) {
                if (appBean == null)
                    continue;
                AppBean temp = new AppBean();
                temp.gamePackageName = appBean.gamePackageName;
                // Version choice: an installed game reports its real installed version; an
                // uninstalled game with a download task reports the task's version name and an
                // empty code; otherwise the versions stored on the bean are sent as they are.
                if (GameUtils.isGameInstalled(appBean)) {
                    temp.gameVersion = GameUtils.getGameVersionName(appBean);
                    temp.gameVersionCode = String.valueOf(GameUtils.getGameVersionCode(appBean));
                } else {
                    DownloadTask task = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
                    if (task != null) {
                        temp.gameVersion = task.getVersionName();
                        temp.gameVersionCode = "";
                    } else {
                        temp.gameVersion = appBean.gameVersion;
                        temp.gameVersionCode = appBean.gameVersionCode;
                    }
                }
                temp.appType = appBean.appType;
                temp.gameName = appBean.gameName;
                temp.gameAbbreviation = appBean.gameAbbreviation;
                temp.appId = appBean.appId;
                reqList.add(temp);
            }

            // An empty UpDateV2 asks for the full list. It is sent when isClean is set or when no
            // game_center_update_time is stored yet, such as before ListGameCenterRunnable has
            // stored one; otherwise the newest update time from the database asks only for
            // changes.
            if (isClean) {
                reqParams.put("UpDateV2", "");
            } else {
                if (TextUtils.isEmpty(GameLibraryConfigManager.getInstance().
                        getStringValue("game_center_update_time"))) {
                    reqParams.put("UpDateV2", "");
                } else {
                    reqParams.put("UpDateV2", GameDBManager.getRecentlyUpdateTime());
                }
            }
            Log.e("xiaoyi", " UpDateV2  : " + reqParams.get("UpDateV2"));

            // Any exception from here on, such as a malformed base URL or a failed JSON
            // conversion, is only printed; then no request is sent and the listener is never
            // called.
            try {
                reqParams.put("IsFirstReqOfGameLib", isFirstReq);
                reqParams.put("AppList", reqList);
                URL baseUrl = new URL(RequestUtils.getBaseUrl());
                // When the openPreResove meta flag is true, AliHttpDNSUtils rewrites the base URL
                // before the API path is appended; setHost below still receives the host of the
                // unrewritten URL.
                Uri.Builder uri = Uri.parse(Utils.getMetaInfoDataBoolean("openPreResove") ? AliHttpDNSUtils.transformURLCT(baseUrl).toString() : baseUrl.toString())
                        .buildUpon().appendEncodedPath("api/AppV2/GetGameLibraryV2");
                // The map goes through Gson first so the AppBean list becomes JSON, and is then
                // parsed into the JSONObject passed to setRequestData.
                String s = new Gson().toJson(reqParams);
                JSONObject jsReqParams = new JSONObject(s);
                LogUtil.e(uri.toString());
                JsonRequest<JSONObject> getListAllRequest = new JsonRequest<>(uri.toString(), listener);
                getListAllRequest.setRequestData(jsReqParams);
                getListAllRequest.setRequestMethod("POST");
                CommonData commonData = new CommonData();
                commonData.requestUrl = uri.toString();
                // Records the send event here and adds its header below;
                // AbstractListGameCenterListener.onSuccess or onError records the matching result
                // point with a status code.
                BasicEventUtil.onPoint(EventType.SEND_GAMELIBRARY_REQUEST, commonData);
                Map<String, String> requestHeader = ApiManager.getHallApi().getRequestHeader();
                // The event header is added only when the hall API returns a header map; a null
                // map reaches setRequestHeaders as it is.
                if (requestHeader != null) {
                    requestHeader.put(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue(EventType.SEND_GAMELIBRARY_REQUEST).toString());
                }
                getListAllRequest.setRequestHeaders(requestHeader);
                getListAllRequest.setHost(baseUrl.getHost());
                RequestManager.getInstance().sendAsyncRequest(getListAllRequest);
                LogUtil.i("zht111", "GetAllGameRunnable waste time3:" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holder whose static field is initialized once, on its first access from getInstance.
     */
    private static class GameRequestHolder {
        public static GameRequestManager instance = new GameRequestManager();
    }

    /**
     * Asks whether classic or open-room games changed since the stored game_center_update_time,
     * which is sent as a query parameter with no body; AbstractGameCenterStatusListener.onSuccess
     * judges the reply. It uses the base URL without the DNS rewrite that the list request may
     * apply.
     */
    public void getGameCenterStatus(AbstractGameCenterStatusListener listener, String tag) {
        String baseUrl = RequestUtils.getBaseUrl();
        String url = Uri.parse(baseUrl).buildUpon().appendEncodedPath("api/APP/IsGameLibraryUpdatev2")
                .appendQueryParameter("upDate", GameLibraryConfigManager.getInstance().
                        getStringValue("game_center_update_time")).build().toString();
        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(url, listener);
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * 获取服务器上的游戏信息
     *
     * @param bean 本机上游戏的数据
     */
    public static JSONObject getGameUpdateUrl(AppBean bean) {
        // Sends synchronously and blocks the calling thread until the reply arrives. The query
        // carries the bean's abbreviation, its installed version name, os fixed at 1, the channel,
        // the engine version and the appId.
        Uri version = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/Version/CheckUpdate")
                .appendQueryParameter("gamecode", bean.gameAbbreviation)
                .appendQueryParameter("version", GameUtils.getGameVersionName(bean))
                .appendQueryParameter("os", String.valueOf(1))
                .appendQueryParameter("channelId", ChannelUtils.getTcyChannel())
                .appendQueryParameter("soVersion", BusinessUtils.getEngineVersion())
                .appendQueryParameter("AppID", bean.appId)
                .build();
        String url = version.toString();
        LogUtil.e(url);
        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(url, new JsonListener());
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        SyncResponse syncResponse = RequestManager.getInstance().sendSyncRequest(request);
        // Stays null when reading or parsing the reply throws inside the try, for example when
        // there is no base response or the content is not JSON, so callers must handle a null
        // result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(syncResponse.getBaseResponse().getResponseContent());
            LogUtil.e(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 游戏中心游戏列表返回监听类
     */
    public static abstract class AbstractListGameCenterListener extends JsonListener {
        /**
         * 获取游戏列表成功回调
         *
         * @param list           游戏列表
         * @param updateTime     更新时间
         * @param classicTags    经典标签
         * @param openingRoomTag 开房标签
         */
        public abstract void onResult(List<AppBean> list, String updateTime, List<TcyTag> classicTags, List<TcyTag> openingRoomTag);

        /**
         * 获取游戏列表失败回调
         *
         * @param code    错误码
         * @param message 错误信息
         */
        public abstract void onError(int code, String message);

        /**
         * Records the success point with 200 and moves parsing to the single-thread executor, so
         * onResult later runs on that executor thread. The Handler is created here, on the thread
         * that delivers the reply, so that thread needs a Looper.
         */
        @Override
        public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
            BasicEventUtil.onPoint(EventType.SEND_GAMELIBRARY_REQUEST, 200, "");
            Handler handler = new Handler();
            ListGameCenterRunnable runnable = new ListGameCenterRunnable(jsonObject, handler);
            ThreadManager.getInstance().addTaskToSingleThreadExecutor(runnable);
        }

        @Override
        public void onError(int code, Exception e, BaseResponse baseResponse) {
            if (baseResponse != null) {
                BasicEventUtil.onPoint(EventType.SEND_GAMELIBRARY_REQUEST, baseResponse.getHttpStatusCode(), "");
            } else {
                String message = e != null ? e.toString() : "";
                BasicEventUtil.onPoint(EventType.SEND_GAMELIBRARY_REQUEST, 2000, message);
            }
            if (e != null) {
                LogUtil.e(e.toString());
                onError(code, e.toString());
            } else {
                onError(code, "");
            }
            GameDownloadManager.getInstance().checkSilentDownload();
        }

        /**
         * Parses one list reply; onResult and the silent-download check run only after every cache
         * and config value has been stored.
         */
        class ListGameCenterRunnable extends TaskBase {
            private JSONObject jsonObject;
            private Handler handler;

            public ListGameCenterRunnable(JSONObject jsonObject, Handler handler) {
                this.jsonObject = jsonObject;
                this.handler = handler;
            }

            @Override
            public void run() {
                BasicEventUtil.onPoint(EventType.GAMELIBRARY_DATA_DEAL);
                LogUtil.e(jsonObject.toString());
                long timeStart = System.currentTimeMillis();
                // optString returns an empty string for a missing key, never null, so the null
                // checks on these strings always pass and a missing value is stored as empty.
                String upDate = jsonObject.optString("UpDate");
                JSONObject appblack = jsonObject.optJSONObject("AppBlack");
                String appStartNum = jsonObject.optString("AppStartNumList");
                if (appStartNum != null) {
                    GameLibraryConfigManager.getInstance().setLongStringToFile("game_play_num_list", appStartNum);
                }

                LogUtil.i("zht111", "waste time1:" + (System.currentTimeMillis() - timeStart));
                //AppBlack
                String blackAppIds = "";
                if (appblack != null) {
                    String startTime = appblack.optString("StartTime");
                    blackAppIds = appblack.optString("AppIdBlackVal");
                    GameLibraryConfigManager.getInstance().setLongStringToFile("black_app_list", blackAppIds);
                    //保存首次请求的黑名单数据时间
                    if (TextUtils.isEmpty(GameLibraryConfigManager.getInstance().getStringValue("black_app_first_time"))) {
                        GameLibraryConfigManager.getInstance().setStringValue("black_app_first_time", startTime);
                    }
                }
                //MyBlackApp
                String myBlackAppId = "";
                JSONArray myblack = jsonObject.optJSONArray("MyAppBlack");
                if (myblack != null) {
                    myBlackAppId = parseMyBlackAppArray(myblack);
                }
                LogUtil.i("zht111", "waste time2:" + (System.currentTimeMillis() - timeStart));
                String appSwitchList = jsonObject.optString("AppSwitchList");
                GameLibraryConfigManager.getInstance().setLongStringToFile("switch_game_list", appSwitchList);
                String classicTagList = jsonObject.optString("ClassicTcyTagList");
                List<TcyTag> classicList = new ArrayList<TcyTag>();
                if (classicTagList != null) {
                    Gson gson = new Gson();
                    // When the tag string is empty, Gson returns null, and that null list is what
                    // gets cached and passed to onResult.
                    classicList = gson.fromJson(classicTagList, new TypeToken<List<TcyTag>>() {
                    }.getType());
                }
                GameCacheManager.getInstance().setGameCenterTagList(classicList, classicTagList);

                LogUtil.i("zht111", "waste time3:" + (System.currentTimeMillis() - timeStart));
                String openRoomTagList = jsonObject.optString("OpenRoomTcyTagList");
                List<TcyTag> openRoomList = new ArrayList<TcyTag>();
                if (openRoomTagList != null) {
                    Gson gson = new Gson();
                    openRoomList = gson.fromJson(openRoomTagList, new TypeToken<List<TcyTag>>() {
                    }.getType());
                }
                GameCacheManager.getInstance().setPlayTogetherTagList(openRoomList, openRoomTagList);

                LogUtil.i("zht111", "waste time4:" + (System.currentTimeMillis() - timeStart));
                // Live and removed apps are parsed together and filtered by GameUtils.doFilter;
                // the cache is then replaced in one call together with play counts, the switch
                // list and both blacklists.
                List<AppBean> source = parseAppBeanList(upDate);
                final List<AppBean> appBeanList = GameUtils.doFilter(source);
                GameCacheManager.getInstance().replaceAppCache(appBeanList, appStartNum, appSwitchList, blackAppIds, myBlackAppId);

                LogUtil.i("zht111", "waste time41:" + (System.currentTimeMillis() - timeStart));
                // The update time is saved only after the cache is replaced, so if anything above
                // throws, the stored time and the next request's full-or-incremental choice stay
                // as they were.
                GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", upDate);

                /* 保存获取首页游戏推荐模块数据时间 */
                if (TextUtils.isEmpty(GameLibraryConfigManager.getInstance()
                        .getStringValue("recom_game_time"))) {
                    GameLibraryConfigManager.getInstance().setStringValue("recom_game_time", upDate);
                }

                LogUtil.i("zht111", "waste time42:" + (System.currentTimeMillis() - timeStart));
                // Calls the outer listener directly rather than posting through the Handler, so
                // implementations run on the executor thread.
                AbstractListGameCenterListener.this.onResult(appBeanList, upDate, classicList, openRoomList);

                LogUtil.i("zht111", "waste time4:" + (System.currentTimeMillis() - timeStart));
                checkSlientDownload();

                LogUtil.i("zht111", "waste time5:" + (System.currentTimeMillis() - timeStart));
                BasicEventUtil.onPoint(EventType.GAMELIBRARY_DATA_DEAL);
                return;
            }

            /**
             * Adds entries from Data first, then entries from DelList marked isOff;
             * AppBean.getAppBean stamps both with upDate and drops entries it returns null for. A
             * missing array adds nothing.
             */
            private List<AppBean> parseAppBeanList(String upDate) {
                List<AppBean> list = new ArrayList<AppBean>();
                JSONArray appList = jsonObject.optJSONArray("Data");
                JSONArray delApps = jsonObject.optJSONArray("DelList");
                if (appList != null) {
                    for (int i = 0; i < appList.length(); i++) {
                        AppBean bean = AppBean.getAppBean(appList.optJSONObject(i), upDate);
                        if (bean == null) {
                            continue;
                        }
                        list.add(bean);
                    }
                }
                if (delApps != null) {
                    for (int i = 0; i < delApps.length(); i++) {
                        AppBean bean = AppBean.getAppBean(delApps.optJSONObject(i), upDate);
                        if (bean == null) {
                            continue;
                        }
                        bean.isOff = true;
                        list.add(bean);
                    }
                }
                return list;
            }

            /**
             * Joins PackageName values with commas, stores the result only when it is non-empty
             * and returns it either way. The comma depends on the index, not on whether an entry
             * was added, so [a, b] gives "a,b", [a, null] gives "a," and a missing PackageName
             * adds an empty item.
             */
            private String parseMyBlackAppArray(JSONArray array) {
                String myBlackApps = "";
                if (array != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null)
                            continue;
                        String packageName = object.optString("PackageName");
                        builder.append(packageName);
                        if (i < array.length() - 1) {
                            builder.append(",");
                        }
                    }
                    myBlackApps = builder.toString();
                    if (!TextUtils.isEmpty(myBlackApps)) {
                        GameLibraryConfigManager.getInstance().setLongStringToFile("my_black_game_list", myBlackApps);
                    }
                }
                return myBlackApps;
            }

            /**
             * Runs the same silent-download check that the error path calls directly.
             */
            private void checkSlientDownload() {
                GameDownloadManager.getInstance().checkSilentDownload();
            }
        }

    }

    /**
     * Uploads installed game names at most once per 86400000 ms, one day, measured from the time
     * stored when the last upload task started.
     */
    public void uploadInstallAllAppsAndGames() {
        boolean needUpload = false;
        long now = System.currentTimeMillis();
        long cur = GameLibraryConfigManager.getInstance().getLongValue("last_upload_install_apps_time");
        // 每天最多上报一次
        if (now - cur > 86400000L) {
            needUpload = true;
        }
        if (!needUpload)
            return;

        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                // The time is stored before the install list is read, so a null list still uses up
                // the day's upload.
                GameLibraryConfigManager.getInstance().setLongValue("last_upload_install_apps_time",
                        System.currentTimeMillis());
                List<AppBean> appBeans = GameCacheManager.getInstance().getInstallGames();
                if (appBeans == null)
                    return;
                // count is the list size and includes null entries, while the name string skips
                // them and ends with a comma; for example, games A and B give "A,B," and 2.
                int count = appBeans.size();
                StringBuilder sb = new StringBuilder();
                for (AppBean appBean : appBeans) {
                    if (appBean == null)
                        continue;
                    sb.append(appBean.gameName).append(",");
                }
                EventUtil.uploadInstallGame(sb.toString(), count);
            }
        });
    }

    /**
     * 游戏中心状态
     */
    public static abstract class AbstractGameCenterStatusListener extends JsonListener {
        /**
         * 是否有经典或开房标签的游戏，对应有更新
         * true，有新游戏
         * false，没有新游戏
         */
        public abstract void onResult(boolean hasGameTag);

        /**
         * Failures are ignored, so onResult is not called and callers hear nothing when the status
         * request fails.
         */
        @Override
        public void onError(int code, Exception e, BaseResponse baseResponse) {

        }

        @Override
        public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
            // Reports true when IsClassicGame or IsOpenRoomGame equals 1, with a missing flag read
            // as 0; a null reply or a missing Data object means onResult is not called at all.
            if (jsonObject == null)
                return;
            JSONObject dataJson = jsonObject.optJSONObject("Data");
            if (dataJson == null)
                return;
            int isClassicUpdate = dataJson.optInt("IsClassicGame");
            int isOpenRoomUpdate = dataJson.optInt("IsOpenRoomGame");
            onResult(isClassicUpdate == 1 || isOpenRoomUpdate == 1);
        }
    }
}
