/*
 * Builds and sends the hall's HTTP calls, then turns their JSON replies into beans that it hands
 * to one abstract listener class per call. Each public method forms a URL from a RequestUtils base
 * plus a fixed path and query. It then either fills a JsonRequest itself or goes through the three
 * private send helpers, which attach the shared header map, set GET or POST, and tag the request
 * so removeRequest or cancelRequestByTag can cancel it. Replies arrive asynchronously in onSuccess
 * or onError; most handlers check for a null object, read fields with opt or get accessors, and
 * report through the listener. Some handlers also consult GameCacheManager, the profile or friend
 * APIs, or local stores, and the advert call shares a fixed eight-slot layout between
 * getNewYearHuoDong, dealHuodongData and addhuodongList.
 */
package com.uc108.mobile.gamecenter.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.BaseListener.Listener;
import com.cymevo.m.cthttp.listener.JsonArrayListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.bean.BillDetailList;
import com.uc108.mobile.gamecenter.bean.Comment;
import com.uc108.mobile.gamecenter.bean.GameBillList;
import com.uc108.mobile.gamecenter.bean.GameGiftBean;
import com.uc108.mobile.gamecenter.bean.NewYearHuoDong;
import com.uc108.mobile.gamecenter.bean.NewsArea;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.bean.RecomFriend;
import com.uc108.mobile.gamecenter.bean.SpecialAppInfo;
import com.uc108.mobile.gamecenter.bean.SpecialBean;
import com.uc108.mobile.gamecenter.db.HallDbManager;
import com.uc108.mobile.gamecenter.util.DeviceUtil;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallRequestManager {

    /**
     * Error text passed to AppNewInfoListener.onError when getNewAppInfo's request fails at the
     * HTTP level, whatever the status code was.
     */
    public static final String NETWORK_ERROR = "network error";

    /**
     * Advert position ids sent by getNewYearHuoDong; dealHuodongData matches each reply entry's
     * AdvertPositionType against these three to choose slots 0-2, 3-5 or 6-7 of the result array.
     */
    public static final String HUODONG_10008 = "10008";

    public static final String HUODONG_10009 = "10009";

    public static final String HUODONG_10011 = "10011";

    /**
     * Read once when the class is initialised, so CtGlobalDataCenter.applicationContext must
     * already be set before any member of this class is first touched, or class initialisation
     * fails.
     */
    public static final String PACKAGENAME = CtGlobalDataCenter.applicationContext.getPackageName();

    /**
     * Values sent as the GamePlay query parameter by the hot-keyword and search-log calls; the
     * overloads that take no play type use GAME_PLAY_TYPE_JINGDIAN.
     */
    public static final String GAME_PLAY_TYPE_JINGDIAN = "1";

    public static final String GAME_PLAY_TYPE_YIQIWAN = "2";

    private static final String SYSTEM = "1";
    private static final String PROMOTER = "0";
    private static final String SRC = "main";

    private String[] avatars = {
            "Portrait/b1b01875-5dae-436f-8232-d422882c5542.jpg",
            "Portrait/c2c034d4-371a-42f5-adbc-4d3acd394847.jpg",
            "Portrait/2f6cc097-71f4-4731-a7f9-78bdd2f2b28e.jpg",
            "Portrait/9791a7c7-3f05-4f47-8a0b-4a13323f1181.jpg",
            "Portrait/e1be4f94-3bb6-4315-8693-a0ce310d531f.jpg",
            "Portrait/f7ecdeee-c25c-4205-9852-ca319b86154b.jpg",
            "Portrait/09b89935-0bcc-4965-9f8e-94dd4daecf12.jpg",
            "Portrait/e3244a51-d748-4db9-a2b4-3e657d8a625e.jpg",
            "Portrait/14962281-7e0d-4cd3-aaaa-c4ae5a3ca0c8.jpg",
            "Portrait/12e4cb70-78af-4e74-9472-0e18bf533b48.jpg",
            "Portrait/e4ac536b-90fa-4cda-880c-edeff39ed602.jpg",
            "Portrait/cf7c53a5-c066-418a-80dd-51ccdb577ff3.jpg",
            "Portrait/b87fc7a8-7d46-4db2-a397-7cbbcba66c60.jpg",
            "Portrait/66d37b50-e815-419a-925b-117f1d7768b5.jpg",
            "Portrait/2c9f839b-66b6-4d51-bc27-5c43a8a32c09.jpg",
            "Portrait/9c4a0a01-faf8-49af-ab2a-0c7ccdf35312.jpg",
            "Portrait/30741ad1-4952-4fb0-b7c1-8e28e2fdb899.jpg",
            "Portrait/a2b50549-accf-4a06-ae7b-1eb7ae813302.jpg",
            "Portrait/2eed9c40-6d9c-404c-8847-0a3b5840b3ca.jpg",
            "Portrait/c9fae859-a524-492e-9500-116816ce4f42.jpg",
            "Portrait/6eb915a5-cd4c-461d-af45-f766e17c828d.jpg",
            "Portrait/0082e37b-f2af-4f74-a17b-1f35cc56b80f.jpg",
            "Portrait/28ceb636-6fe4-4d6c-809c-f8791007530e.jpg"
    };


    /**
     * Private so that the only instance comes from the holder class below.
     */
    private HallRequestManager() {
    }

    /**
     * Holder idiom: the JVM creates instace when getInstance first touches this nested class,
     * which gives lazy, one-time creation without explicit locking.
     */
    private static class HallRequestManagerHolder {
        public static HallRequestManager instace = new HallRequestManager();
    }

    public static HallRequestManager getInstance() {
        return HallRequestManagerHolder.instace;
    }

    private static Map<String, String> headersMap;


    private static HallRequestManager mHallManager;


    /**
     * POST helper shared by most calls: the JSON body is set as request data and the token-bearing
     * header map is attached. A tag is stored only when requestTag is non-empty, so a null or
     * empty tag leaves the request's own default in place.
     */
    private static void sendPostJsonRequestWithHeaders(String url, JSONObject responseObject, Listener<JSONObject> listener, String requestTag) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        jsonRequest.setRequestHeaders(getHeaderMap());
        jsonRequest.setRequestData(responseObject);
        jsonRequest.setRequestMethod("POST");
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /**
     * GET variant of the helper above; no body is set, so every input must already be in the URL
     * query.
     */
    private static void sendGetJsonRequestWithHeaders(String url, Listener<JSONObject> listener, String requestTag) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        jsonRequest.setRequestHeaders(getHeaderMap());
        jsonRequest.setRequestMethod("GET");
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Same as the GET helper but wraps the listener in JsonArrayListener, for endpoints whose
     * reply is a top-level JSON array rather than an object.
     */
    private static void sendGetJsonArrayRequestWithHeaders(String url, Listener<JSONArray> listener, String requestTag) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonArrayListener(listener));
        jsonRequest.setRequestHeaders(getHeaderMap());
        jsonRequest.setRequestMethod("GET");
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Callback pair for getNewAppInfo: onResult carries the Successed flag and the parsed bean,
     * onError a text reason.
     */
    public static abstract class AppNewInfoListener {
        public abstract void onResult(boolean successed, AppBean appBean);

        public abstract void onError(String error);
    }

    /**
     * Posts the game's abbreviation, package name, app type and installed version, then reports
     * Successed together with the Data object parsed by AppBean.getAppBean. The body is built as a
     * map and round-tripped through Gson into a JSONObject; if that conversion throws, requestData
     * stays null and the request is sent with it.
     */
    public void getNewAppInfo(String gameabbreviation, final String gamePackageName, int appType, final AppNewInfoListener listener, String requestTag) {
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/AppV2/GetGameInfov2").build().toString();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appType", appType);
        paramsMap.put("gameAbbreviation", gameabbreviation);
        paramsMap.put("gamePackageName", gamePackageName);
        // A throwaway AppBean that only feeds GameUtils.getGameVersionName; its appType is set to
        // 2 whatever appType argument was passed, so the version lookup does not follow the
        // caller's type.
        AppBean temp = new AppBean();
        temp.gameAbbreviation = gameabbreviation;
        temp.appType = 2;
        String gameV = GameUtils.getGameVersionName(temp);
        paramsMap.put("gameVersion", gameV);
        JSONObject requestData = null;
        try {
            Gson gson = new Gson();
            String s = gson.toJson(paramsMap);
            requestData = new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, requestData, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    listener.onError("responseObject = null");
                    return;
                }

                LogUtil.e(responseObject.toString());
                // onResult is called even when Successed is false or missing (optBoolean gives
                // false), with whatever getAppBean returns for a Data object that may be null.
                boolean status = responseObject.optBoolean("Successed");
                JSONObject appObject = responseObject.optJSONObject("Data");
                listener.onResult(status, AppBean.getAppBean(appObject));

            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(NETWORK_ERROR);
            }
        }, requestTag);
    }


    /**
     * The argument order of onResult must match the single success call in getGameDetailData. On a
     * false Successed, every list and object argument is null, commentCount is 0 and both URLs are
     * empty.
     */
    public static abstract class GameDetailListener {
        public abstract void onResult(boolean status, String message, AppBean appBean, List<AppBean> listInterest
                , List<News> listNews, NewsArea newsar, List<Message> listNotice, Share share, List<Comment> listComment, int commentCount, List<GameGiftBean> giftList, String giftPackageListUrl, String h5Url);

        public abstract void onError(String error);

    }

    /**
     * Posts the app's identifiers and installed version, then splits the reply's Data into
     * AppDetail and AppOther. AppDetail becomes the AppBean; AppOther supplies the news area,
     * notices, comments with their total, share info, related games, news list and gift packages,
     * all passed in one onResult call. A missing required key makes a get accessor throw
     * JSONException, which ends in onError with an empty string.
     */
    public static void getGameDetailData(AppBean appBean1, GameDetailListener gameDetailListener, String requestTag) {
        String gameVersionName = GameUtils.getGameVersionName(appBean1);
        // gameVersionCode stays empty when GameUtils reports -1, meaning no code is known;
        // otherwise it is the number as text, so a code of 42 is sent as "42".
        String gameVersionCode = "";
        if (GameUtils.getGameVersionCode(appBean1) != -1) {
            gameVersionCode = String.valueOf(GameUtils.getGameVersionCode(appBean1));
        }
        String packageNmae = appBean1.gamePackageName;
        String appcode = appBean1.appId;
        String appType = String.valueOf(appBean1.appType);
        String gameaib = appBean1.gameAbbreviation;
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/AppV2/GetGameInfo").build().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("appId", appcode);
            object.put("gameVersion", gameVersionName);
            object.put("gameVersionCode", gameVersionCode);
            object.put("gamePackageName", packageNmae);
            object.put("appType", appType);
            object.put("gameAbbreviation", gameaib);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, object, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    gameDetailListener.onError("responseObject = null");
                    return;
                }
                LogUtil.i(responseObject.toString());
                boolean status = responseObject.optBoolean("Successed");
                String message = responseObject.optString("Message");
                if (status) {
                    JSONObject data = null;
                    try {
                        data = responseObject.getJSONObject("Data");
                        Gson gson = new Gson();
                        JSONObject appDetail = new JSONObject();
                        JSONObject appOther = new JSONObject();
                        appDetail = data.getJSONObject("AppDetail");
                        appOther = data.getJSONObject("AppOther");
                        AppBean appBean = AppBean.getAppBean(appDetail);
                        // The server's bean carries no local install state, so the cached bean for
                        // the same package, when present, supplies the channel, source and target
                        // package names, the install flag and both black-list flags.
                        AppBean cachBean = GameCacheManager.getInstance().getAppCache(appBean.gamePackageName);
                        if (cachBean != null) {
                            appBean.installedChannelPackage = cachBean.installedChannelPackage;
                            appBean.sourcePackageName = cachBean.sourcePackageName;
                            appBean.targetPackageName = cachBean.targetPackageName;
                            appBean.installGame = cachBean.installGame;
                            appBean.isBlackGame = cachBean.isBlackGame;
                            appBean.isMyBlackGame = cachBean.isMyBlackGame;
                        }
                        JSONObject classicInfoObject;
                        if (appDetail != null) {
                            //简介和截图 的内容
                            classicInfoObject = appDetail.optJSONObject("ClassicInfo");
                            if (classicInfoObject != null) {
                                appBean.appDetail = classicInfoObject.optString("Description");
                                // ImgList is a comma-separated list: split turns "a.jpg,b.jpg"
                                // into two entries, while an empty value yields a single empty
                                // string, which is still added to screenShots.
                                String screenShot = classicInfoObject.optString("ImgList", "");
                                appBean.screenShots.addAll(Arrays.asList(screenShot.split(",")));
                            }
                        }

                        List<AppBean> interest = new ArrayList<>();
                        NewsArea newsar;
                        List<Message> notice;
                        List<Comment> listComment;
                        int commentCount;
                        Share share;
                        List<News> listNews;

                        // The news area, notices and news list are decoded from the string form of
                        // their JSON, so a missing AppNewsArea, AppNotice or AppNewsList key
                        // throws and ends the whole detail call in onError.
                        newsar = gson.fromJson(String.valueOf(appOther.getJSONObject("AppNewsArea")), new TypeToken<NewsArea>() {
                        }.getType());
                        notice = gson.fromJson(String.valueOf(appOther.getJSONArray("AppNotice")), new TypeToken<List<Message>>() {
                        }.getType());

                        // PlListData holds the first comment page: Data is a JSON string of
                        // comments decoded by Gson, and Count is the total, which optInt makes 0
                        // when absent.
                        JSONObject pl = appOther.getJSONObject("PlListData");
                        listComment = new ArrayList<>();
                        listComment = gson.fromJson(pl.getString("Data"), new TypeToken<List<Comment>>() {
                        }.getType());
                        commentCount = pl.optInt("Count");

                        // Share is read with getString, so it must be present; its text is then
                        // decoded by Gson into a Share bean.
                        share = gson.fromJson(appOther.getString("Share"), new TypeToken<Share>() {
                        }.getType());

                        // Related games come only from the local cache. Each PackageName is looked
                        // up and kept only when the cached bean's appType equals the entry's
                        // APPType, so a package cached under a different type is dropped, and so
                        // is one that is not cached.
                        JSONArray jsonArray = appOther.getJSONArray("FellowPlay");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String packageName = jsonArray.getJSONObject(i).optString("PackageName");
                                int appType = jsonArray.getJSONObject(i).optInt("APPType");


                                AppBean cache = GameCacheManager.getInstance().getAppCache(packageName, false,false ,false);
                                if (cache != null) {

                                    if (appType == cache.appType){
                                        interest.add(cache);
                                    }
                                }
                            }
                        }

                        listNews = gson.fromJson(String.valueOf(appOther.getJSONArray("AppNewsList")), new TypeToken<List<News>>() {
                        }.getType());
                        List<GameGiftBean> list = new ArrayList<>();
                        // The gift list, its list-page URL and the H5 detail page URL are the last
                        // three arguments to onResult; GiftPackageListData itself must exist,
                        // since getJSONObject throws otherwise.
                        final JSONObject GiftPackageListData = appOther.getJSONObject("GiftPackageListData");
                        list = gson.fromJson(String.valueOf(GiftPackageListData.get("GiftPackageList")), new TypeToken<List<GameGiftBean>>() {
                        }.getType());
                        final String GiftPackageListUrl = GiftPackageListData.optString("GiftPackageListUrl");
                        //H5游戏详情地址
                        final String h5Url = appDetail.optString("H5AppDetialPageUrl");

                        gameDetailListener.onResult(true, message, appBean, interest, listNews, newsar, notice, share, listComment, commentCount, list, GiftPackageListUrl, h5Url);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(e);
                        gameDetailListener.onError("");
                    }
                } else {
                    // A false Successed still goes through onResult, carrying the server's Message
                    // with null payloads.
                    gameDetailListener.onResult(false, message, null, null, null, null, null, null, null, 0, null, "", "");
                }

            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                // HTTP failures report the status code as text, unlike the parse-failure path
                // above, which reports an empty string.
                gameDetailListener.onError(httpStatusCode + "");
            }
        }, requestTag);
    }

    public static abstract class NewsListener {
        public abstract void onResult(List<News> listNewsOusun);

        public abstract void onError(String error);
    }

    /**
     * GETs one page of news for a news area, and the reply is a JSON array decoded straight into
     * News objects. The value sent as the page parameter comes from the offset argument, and
     * pageSize is sent as given.
     */
    public static void getGameDetailAraeNewsData(final NewsListener newsListener, String areaNewsId, int pageSize, int offset, String requestTag) {

        //api/News/GetAppAreaNewsList?appNewsAreaId={appNewsAreaId}&page={page}
        //&pageSize={pageSize}
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/News/GetAppAreaNewsList")
                .appendQueryParameter("appNewsAreaId", areaNewsId).appendQueryParameter("page", String.valueOf(offset))
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .build().toString();

        LogUtil.e(url);

        // Built inline with the array listener instead of through
        // sendGetJsonArrayRequestWithHeaders; the tag and header map are attached before
        // sendAsyncRequest queues it.
        JsonRequest jsonRequest = new JsonRequest(url, new JsonArrayListener(new BaseListener.Listener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray, BaseResponse response) {

                Gson gson = new Gson();
                List<News> listNews = gson.fromJson(jsonArray.toString(), new TypeToken<List<News>>() {
                }.getType());
                newsListener.onResult(listNews);

            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {

                newsListener.onError(String.valueOf(httpStatusCode));

            }
        }));
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        jsonRequest.setRequestHeaders(getHeaderMap());
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class CommentListListener {
        public abstract void onResult(List<Comment> commentList, int count);

        public abstract void onError(String error);
    }

    /**
     * GETs a page of comments for a subject from the comment host. When Data cannot be read, the
     * listener still gets onResult with an empty list and count 0; a null reply produces no
     * callback at all.
     */
    public static void getCommentListData(final CommentListListener commentListListener, int type, String subjectId, int pageSize, int page, String requestTag) {
        String url = Uri.parse(RequestUtils.getCommentUrl()).buildUpon().appendEncodedPath("api/pl/getlist").appendQueryParameter("pageSize", String.valueOf(pageSize)).appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("type", String.valueOf(type)).appendQueryParameter("subjectID", subjectId).build().toString();
        LogUtil.e(url);
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject != null) {
                    LogUtil.i(responseObject.toString());
                    Gson gson = new Gson();
                    List<Comment> commentList = new ArrayList<>();

                    int count = 0;
                    try {
                        commentList = gson.fromJson(responseObject.getString("Data"), new TypeToken<List<Comment>>() {
                        }.getType());
                        count = responseObject.optInt("Count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    commentListListener.onResult(commentList, count);
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {

                commentListListener.onError(String.valueOf(httpStatusCode));

            }
        }));
        jsonRequest.setRequestHeaders(getHeaderMap());
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class DefaultCommentListListener {
        public abstract void onResult(String content);

        public abstract void onError(String error);
    }

    /**
     * Fetches a default comment text from the comment host; a null reply produces no callback, and
     * a missing Comment key yields an empty string through optString.
     */
    public static void getDefaultComment(final DefaultCommentListListener defaultCommentListListener, String requestTag) {
        String url = Uri.parse(RequestUtils.getCommentUrl()).buildUpon().appendEncodedPath("api/pl/GetDefaultComment").build().toString();
        LogUtil.e(url);
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject != null) {
                    LogUtil.i(responseObject.toString());
                    String comment = responseObject.optString("Comment");
                    defaultCommentListListener.onResult(comment);
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                defaultCommentListListener.onError(String.valueOf(httpStatusCode));
            }
        }));
        jsonRequest.setRequestHeaders(getHeaderMap());
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Shorthand that passes an empty newsType, so the URL carries only newsID.
     */
    public static String getGameNewsDetailUrl(String newsId) {
        return getGameNewsDetailUrl(newsId, "");
    }

    /**
     * Builds the news page URL without sending anything. With no newsType and newsId 7, only
     * newsID=7 is appended; with newsType 2 the query becomes newsID=7&newsType=2.
     */
    public static String getGameNewsDetailUrl(String newsId, String newsType) {
        String url = "";
        if (TextUtils.isEmpty(newsType)) {
            url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("home/NewsInfo").appendQueryParameter("newsID", newsId).build().toString();
        } else {
            url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("home/NewsInfo").appendQueryParameter("newsID", newsId).appendQueryParameter("newsType", newsType).build().toString();
        }
        return url;
    }

    /**
     * Cancels every queued or running request carrying this tag; a null or empty tag returns at
     * once, so nothing is cancelled for it.
     */
    public void removeRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        RequestManager.getInstance().cancelAll(tag);
    }

    /**
     * Same cancel as removeRequest, but without the empty check: the tag goes to cancelAll exactly
     * as given.
     */
    public void cancelRequestByTag(String tag) {
        RequestManager.getInstance().cancelAll(tag);
    }

    public static abstract class GetDownloadTopListener {
        public abstract void onResult(boolean status, String message, String result, int totalCount);

        public abstract void onError(String error);
    }

    /**
     * Fetches a page of the download ranking and reduces it to a comma-joined string of APPCode
     * values plus the server's total Count. It reads success from the Status key, where many other
     * calls read Successed.
     */
    public void getDownloadTop(int pageSize, int page, final GetDownloadTopListener listener, String requestTag) {
        String url = Uri.parse(RequestUtils.getDownloadtopUrl()).buildUpon().appendEncodedPath("api/DownloadTop/GetList").appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("pageSize", String.valueOf(pageSize)).toString();

        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    listener.onError("responseObject = null");
                    return;
                }
                boolean status = responseObject.optBoolean("Status");
                String message = responseObject.optString("Message");
                JSONArray jsonArray = null;
                String resultStr = "";
                jsonArray = responseObject.optJSONArray("Data");
                // A comma follows each kept code unless that code sits at the last array position,
                // so codes A, B and C give "A,B,C"; an entry with an empty APPCode is skipped, but
                // the comma test still uses the array index.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String appCode = null;
                        try {
                            appCode = jsonArray.getJSONObject(i).optString("APPCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(appCode)) {
                            resultStr += appCode + (i == jsonArray.length() - 1 ? "" : ",");
                        }
                    }

                }
                int totalCount = responseObject.optInt("Count");
                listener.onResult(status, message, resultStr, totalCount);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }));
        jsonRequest.setRequestHeaders(getHeaderMap());
        if (!TextUtils.isEmpty(requestTag))
            jsonRequest.tag = requestTag;
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class CheckUpgradeListener {
        public abstract void onResult(TcyUpdateUtil.CheckResponse info);

        public abstract void onError(String error);
    }

    /**
     * Asks the update service whether a newer hall build exists for this game code, version and
     * channel, with os fixed to 1. Each stage is reported to BasicEventUtil under CHECK_TCY_UPDAT:
     * once before sending, then with 200 after a parsed reply or with an error code and text on
     * failure.
     */
    public void checkUpgrade(final CheckUpgradeListener listener) {
        String gameCode = ApiManager.getGameAggregationApi().getGameAggregationCode();
        String url = Uri.parse(RequestUtils.getUpdateUrl()).buildUpon().appendEncodedPath("api/version/Checkupdate")
                .appendQueryParameter("gamecode", gameCode)
                .appendQueryParameter("version", PackageUtilsInCommon.getGameVersionName())
                .appendQueryParameter("os", "1")
                .appendQueryParameter("channelId", ChannelUtils.getTcyChannel())
                .build().toString();

        LogUtil.e(url);

        // CommonData records the request URL for the first event point, which is sent before the
        // request is built and queued.
        final CommonData data = new CommonData();
        data.requestUrl = url;
        BasicEventUtil.onPoint(EventType.CHECK_TCY_UPDAT, data);

        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse response) {
                if (jsonObject == null) {
                    listener.onError("responseObject = null");
                    BasicEventUtil.onPoint(EventType.CHECK_TCY_UPDAT, response.getHttpStatusCode(), "responseObject = null");
                    return;
                }
                LogUtil.e(jsonObject.toString());
                // TcyUpdateUtil.parseCheckResponse turns the raw object into a CheckResponse; the
                // listener is told before the success event point is sent.
                TcyUpdateUtil.CheckResponse checkResponse = TcyUpdateUtil.parseCheckResponse(jsonObject);
                listener.onResult(checkResponse);

                BasicEventUtil.onPoint(EventType.CHECK_TCY_UPDAT, 200, "");
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));

                // Without a BaseResponse the event uses code 1000, and without an exception it
                // uses a fixed message, so this event point always carries both a code and a text.
                int errorCode = response != null ? response.getHttpStatusCode() : 1000;
                String errorMsg = exception != null ? exception.toString() : "网络连接错误，但没有返回错误原因";
                BasicEventUtil.onPoint(EventType.CHECK_TCY_UPDAT, errorCode, errorMsg);
            }
        }));
        // Adds the event header built for CHECK_TCY_UPDAT and then sets the shared header map;
        // both happen before the request is queued.
        jsonRequest.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue(EventType.CHECK_TCY_UPDAT).toString());
        jsonRequest.setRequestHeaders(HallRequestManager.getHeaderMap());

        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class SendCommentListener {
        public abstract void onResult(int complete, String Area, Long Time, String Id);

        public abstract void onError(String error);
    }


    /**
     * Posts a comment for the given subject as query parameters on the comment host, signed
     * together with the device's hardware id, user id and nick name. The reply's Status, Area,
     * Time and ID go to onResult.
     */
    public void sendCommentData(final SendCommentListener sendCommentListener, int gameType, String AppOrNewsId, String content, String requestTag) {
        // The user id and nick name come from the current profile and feed both the signature and
        // the query.
        String usreId = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        String nickName = ProfileManager.getInstance().getUserProfile().getNickName();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of hardware id, user id, nick name, type, subject id and
        // timestamp joined by | with a fixed suffix. The timestamp in the query must be the same
        // value that was signed, which is why it is computed once just above and reused.
        String md5Key = Utils.md5(DeviceUtil.getHardIdForDitui() + "|" + usreId + "|" + nickName + "|" + gameType + "|" + AppOrNewsId + "|" + timestamp + "|COMMENT_SIGN_SALT");
        // The stored avatar URL for this user goes into headImg; without one, an empty value is
        // sent.
        ImageData myAvatarData = PortraitImageDataOperator.getUserAvatar(usreId);

        String avatar = "";
        if (myAvatarData != null) {
            avatar = myAvatarData.url;
        }
        String url = Uri.parse(RequestUtils.getCommentUrl())
                .buildUpon()
                .appendEncodedPath("api/pl/comment")
                .appendQueryParameter("hardID", DeviceUtil.getHardIdForDitui())
                .appendQueryParameter("userID", usreId)
                .appendQueryParameter("userName", nickName)
                .appendQueryParameter("type", String.valueOf(gameType))
                .appendQueryParameter("subjectID", AppOrNewsId)
                .appendQueryParameter("content", content)
                .appendQueryParameter("timestamp", timestamp)
                .appendQueryParameter("md5key", md5Key)
                .appendQueryParameter("headImg", avatar)
                .build().toString();

        LogUtil.e(url);
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    sendCommentListener.onError("responseObject = null");
                    return;
                }
                LogUtil.i(responseObject.toString());
                // When a key is missing, optInt and optLong give 0 and optString gives an empty
                // string, so onResult always receives non-null values.
                int complete = responseObject.optInt("Status");
                String Area = responseObject.optString("Area");
                Long Time = responseObject.optLong("Time");
                String Id = responseObject.optString("ID");
                sendCommentListener.onResult(complete, Area, Time, Id);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                sendCommentListener.onError(String.valueOf(httpStatusCode));
            }
        }));
        jsonRequest.setRequestHeaders(getHeaderMap());
        if (!TextUtils.isEmpty(requestTag)) {
            jsonRequest.tag = requestTag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class HotKeyWordsListener {
        public abstract void onResult(List<HotKeyword> keywords);

        public abstract void onError(String error);
    }

    /**
     * Overload that asks for the classic play type.
     */
    public void getHotKeyWords(final HotKeyWordsListener listener, String requestTag) {
        getHotKeyWords(listener, requestTag, GAME_PLAY_TYPE_JINGDIAN);
    }

    /**
     * GETs the popular search keywords for a play type; the reply is a JSON array decoded by Gson
     * into HotKeyword objects.
     */
    public void getHotKeyWords(final HotKeyWordsListener listener, String requestTag, String playType) {
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/PopularSearch/GetPopularSearchList")
                .appendQueryParameter("GamePlay", playType)
                .build().toString();

        LogUtil.e(url);

        JsonRequest jsonRequest = new JsonRequest(url, new JsonArrayListener(new BaseListener.Listener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray responseObject, BaseResponse response) {
                if (responseObject == null) {
                    listener.onError("responseObject = null");
                    return;
                }
                LogUtil.e(responseObject.toString());
                Gson gson = new Gson();
                List<HotKeyword> keywords = gson.fromJson(responseObject.toString(), new TypeToken<List<HotKeyword>>() {
                }.getType());
                listener.onResult(keywords);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }));

        jsonRequest.setRequestHeaders(getHeaderMap());

        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public static abstract class UploadDataListener {
        public abstract void onResult(int status);

        public abstract void onError(String error);
    }

    /**
     * Form with no listener: on success it clears the stored keywords and records the upload time
     * instead of calling back.
     */
    public void uploadSearchKeyword(List<HotKeyword> keywords, String requestTag) {
        uploadSearchKeyword(null, keywords, requestTag);
    }

    /**
     * Keeps the given listener and uses the classic play type.
     */
    public void uploadSearchKeyword(final UploadDataListener listener, List<HotKeyword> keywords, String requestTag) {
        uploadSearchKeyword(listener, keywords, requestTag, GAME_PLAY_TYPE_JINGDIAN);
    }

    /**
     * POSTs the device IMEI and each keyword's title and click count to the search log. With a
     * listener, success reports the Successed value read as an int. Without one, a non-null reply
     * deletes the locally stored classic-type keywords and stamps the last upload time, whatever
     * playType was sent.
     */
    public void uploadSearchKeyword(final UploadDataListener listener, List<HotKeyword> keywords, String requestTag, String playType) {
        try {
            String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                    .appendEncodedPath("api/Statistics/ClientSearchLog")
                    .appendQueryParameter("GamePlay", playType)
                    .build().toString();
            JSONObject paramsObject = new JSONObject();
            JSONArray keywordArray = new JSONArray();
            // A null keywords list or a JSON error while building the body throws out to the outer
            // catch, where it is only printed and no request is sent.
            for (HotKeyword word : keywords) {
                JSONObject keywordObject = new JSONObject();
                keywordObject.put("Title", word.getTitle());
                keywordObject.put("ClickNum", word.getClickNum());
                keywordArray.put(keywordObject);
            }
            paramsObject.put("IMEI", UserUtils.getImei());
            paramsObject.put("ClientSearchList", keywordArray);
            sendPostJsonRequestWithHeaders(url, paramsObject, new Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject responseObject, BaseResponse response) {
                    if (responseObject != null) {
                        LogUtil.i(responseObject.toString());
                        try {
                            if (listener == null) {
                                HallDbManager.delAllKeyword(GAME_PLAY_TYPE_JINGDIAN);
                                HallConfigManager.getInstance().setLastUploadKeywordsTime();
                            } else {
                                int status = responseObject.getInt("Successed");
                                listener.onResult(status);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                    // With no listener there is nothing to notify on HTTP failure, and the stored
                    // keywords stay in the database.
                    if (listener == null) {
                        return;
                    }
                    listener.onError(String.valueOf(httpStatusCode));
                }
            }, requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static abstract class ListSpecialGameListener {
        public abstract void onResult(String url, SpecialBean specialBean, List<AppBean> appBeanList);

        public abstract void onError(String error);
    }

    /**
     * GETs a special-topic page by id with the device IMEI and user id. On success, Data is
     * decoded into a SpecialBean, and each listed app is replaced by its cached AppBean when the
     * cache holds it under the same appType. The reply's Message is passed to the listener as its
     * url argument, and a false Successed gives onResult with a null bean and a null list.
     */
    public void getSpecialGameData(final ListSpecialGameListener specialGameListListener, String url, String requestTag) {
        String path = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/special/getinfo")
                .appendQueryParameter("id", url)
                .appendQueryParameter("imei", UserUtils.getImei())
                .appendQueryParameter("userid", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))
                .build().toString();

        LogUtil.e(path);
        sendGetJsonRequestWithHeaders(path, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    specialGameListListener.onError("responseObject = null");
                    return;
                }

                boolean status = responseObject.optBoolean("Successed");
                String url = responseObject.optString("Message");
                String data = responseObject.optString("Data");

                if (status) {
                    Gson gson = new Gson();
                    SpecialBean specialBean = gson.fromJson(data, new TypeToken<SpecialBean>() {
                    }.getType());

                    List<AppBean> list = new ArrayList<AppBean>();
                    List<SpecialAppInfo> specialAppInfoList = specialBean.getSpecialAppInfoList();
                    if (CollectionUtils.isNotEmpty(specialAppInfoList)) {
                        for (SpecialAppInfo info : specialAppInfoList) {
                            AppBean appBean = GameCacheManager.getInstance().getAppCache(info.getGamePackageName(), false, false, false);
                            if (appBean != null && appBean.appType == info.getAppType()) {
                                list.add(appBean);
                            }
                        }
                    }
                    specialGameListListener.onResult(url, specialBean, list);
                } else {
                    specialGameListListener.onResult(url, null, null);
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                specialGameListListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    public static abstract class SendWantFlowerListener {
        public abstract void onResult(String status, String message);

        public abstract void onError(String error);
    }

    /**
     * Sends a friend message through a GET whose query carries msgType from sort, the friend id,
     * the text, and extData from imgUrl. Successed is passed back as text, such as "true", not as
     * a boolean.
     */
    public void sendWantFlowerMsg(final SendWantFlowerListener listener, String requestTag, int sort, String FriendId, String message, String imgUrl) {
        String url = Uri.parse(RequestUtils.getUserUrl())
                .buildUpon()
                .appendEncodedPath("/api/Friend/SendFriendMessage")
                .appendQueryParameter("msgType", String.valueOf(sort))
                .appendQueryParameter("friendID", FriendId)
                .appendQueryParameter("message", message)
                .appendQueryParameter("extData", imgUrl)
                .build()
                .toString();
        LogUtil.d("SendWantFlowerListener url = " + url);
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    listener.onError("responseObject = null");
                    return;
                }

                String message = responseObject.optString("Message");
                String Successed = responseObject.optString("Successed");
                listener.onResult(Successed, message);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    public static abstract class ReceiveFlowerListener {
        public abstract void onResult(boolean status, String message);

        public abstract void onError(String error);
    }

    /**
     * Calls AddUserFinish with the message argument as the userID query. Successed and Message are
     * read with get accessors, so a reply missing either ends in onError with the exception text;
     * a null reply produces no callback.
     */
    public void receiveFlower(String message, final ReceiveFlowerListener listener, String requestTag) {
        try {
            String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/AddUserFinish").appendQueryParameter("userID", message).build().toString();
            sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {

                @Override
                public void onSuccess(JSONObject responseObject, BaseResponse response) {
                    if (responseObject != null) {
                        LogUtil.i("zht", "jsonObject.toString():" + responseObject.toString());
                        try {
                            listener.onResult(responseObject.getBoolean("Successed"), responseObject.getString("Message"));
                        } catch (JSONException e) {
                            listener.onError(e.toString());
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                    listener.onError(String.valueOf(httpStatusCode));
                }
            }, requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static abstract class ModifySuperiorListener {
        public abstract void onResult();

        public abstract void onError(String message);

        public abstract void onResultError(String message);
    }

    /**
     * Callback for giveGoods: onResult carries Successed, Message and the decoded UserGoods, which
     * is null when Data is empty.
     */
    public static abstract class GiveGoodsListener {
        public abstract void onResult(boolean successful, String message, UserGoods userGoods);

        public abstract void onError(String message);
    }

    /**
     * 赠送物品，请求前先在本地扣减鲜花数量
     */
    public void giveGoods(final GiveGoodsListener responseHandler, String requestTag, String userId, boolean isFriend, String goodsType, int count) {
        // The sender's flower count is lowered locally by count before the request goes out, so 10
        // flowers and a count of 3 store 7. Neither callback below changes it again, and the long
        // result is narrowed to int when it is stored.
        long currentFlowerNum = ApiManager.getProfileApi().getFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId());
        currentFlowerNum -= count;
        ApiManager.getProfileApi().setFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId(), (int) currentFlowerNum);

        String tips = "thm_HallRequestManager::giveGoods(), type = " + goodsType + " & number = " + count;

        // The same 3001 value is sent as AppID by getRecomFriendListData.
        int appId = 3001;
        // isfriend is sent as 1 or 0 and the count as text; the reply's Data, when not empty, is
        // decoded into UserGoods and passed on with Successed and Message.
        String url = Uri.parse(RequestUtils.getUserUrl())
                .buildUpon()
                .appendEncodedPath("api/UserGoods/GiveGoods")
                .appendQueryParameter("receiveUserID", userId)
                .appendQueryParameter("goodsType", goodsType)
                .appendQueryParameter("number", String.valueOf(count))
                .appendQueryParameter("isfriend", isFriend ? "1" : "0")
                .appendQueryParameter("appid", String.valueOf(appId))
                .build().toString();
        LogUtil.d(tips + " url =" + url);
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject userGoodsJsonObject, BaseResponse response) {
                if (userGoodsJsonObject == null) {
                    responseHandler.onError("jsonObject = null");
                    return;
                }
                String info = userGoodsJsonObject.optString("Message");
                boolean status = userGoodsJsonObject.optBoolean("Successed");
                String data = userGoodsJsonObject.optString("Data");
                UserGoods userGoods = null;
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    userGoods = gson.fromJson(data, new TypeToken<UserGoods>() {
                    }.getType());
                }
                responseHandler.onResult(status, info, userGoods);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                responseHandler.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }


    /**
     * Maps the reply's Status code to a fixed message for a binding failure. The codes -1, -2, -3,
     * -4, -5, -6 and -9 each have their own text; any other value, including a missing Status read
     * as 0, falls through to the default message.
     */
    public static String getBindErrorMessage(JSONObject responseObject) {
        int status = responseObject.optInt("Status");
        String info = "未知的错误消息";
        switch (status) {
            case -2:
                info = "用户ID未在地推系统注册";
                break;
            case -3:
                info = "该用户已绑定推广号，不能再修改[-3]";
                break;
            case -4:
                info = "已绑定新的推广号，无需再绑定";
                break;
            case -5:
                info = "推广号提交失败![-5]";
                break;
            case -6:
                info = "新的推广号不存在";
                break;
            case -9:
                info = "推广号提交失败![-9]";
                break;
            case -1:
                info = "推广号提交失败![-1]";
                break;
            default:
                info = "未知的错误消息";
                break;
        }
        return info;
    }


    /**
     * The default header map includes the access token; each of the shared send helpers uses this
     * form.
     */
    public static Map<String, String> getHeaderMap() {
        return getHeaderMap(true);
    }

    /**
     * Header building is delegated to RequestHeaderUtils, which receives the needToken flag.
     */
    public static Map<String, String> getHeaderMap(boolean needToken) {
        return RequestHeaderUtils.getHeaderMap(needToken);
    }

    public static abstract class RecomFriendListener {
        public abstract void onResult(String totalCount, List<RecomFriend> listRecomFriend, int statusCode);

        public abstract void onError(String error);
    }

    /**
     * POSTs the user's access token, user id, position and paging to the nearby-people
     * recommendation, with every value sent as text; AppID, AreaType and Days take fixed values.
     */
    public void getRecomFriendListData(final RecomFriendListener listener, double longitude, double latitude, int pageSize, int pageIndex, String requestTag) {

        String token = ProfileManager.getInstance().getUserIdentity().getAccessToken();

        String url = Uri.parse(RequestUtils.getUserUrl())
                .buildUpon()
                .appendEncodedPath("api/PeopleNearby/FriendRecommend")
                .build().toString();
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", token);
            params.put("AppID", String.valueOf(3001));
            params.put("UserID", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()));
            params.put("Longitude", String.valueOf(longitude));
            params.put("Latitude", String.valueOf(latitude));
            params.put("AreaType", String.valueOf(1));
            params.put("PageIndex", String.valueOf(pageIndex));
            params.put("PageSize", String.valueOf(pageSize));
            params.put("Days", String.valueOf(3));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        sendPostJsonRequestWithHeaders(url, params, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {

                // A null reply produces no callback.
                if (responseObject == null) {
                    return;
                }

                String status;
                int statusCode;
                List<RecomFriend> listRecomFriend;
                try {
                    status = responseObject.optString("Successed");
                    statusCode = responseObject.optInt("StatusCode");
                    listRecomFriend = new ArrayList<>();
                    // Successed is compared with the text "true", which optString yields for a
                    // JSON boolean true as well as for that string.
                    if (status != null && "true".equals(status)) {
                        String totalCount = String.valueOf(responseObject.getJSONObject("Data").optInt("RecordCount"));
                        JSONArray jsonArray = responseObject.getJSONObject("Data").getJSONArray("UserPoiStateInfoList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String UserId = jsonArray.getJSONObject(i).optString("UserId");
                                // Entries without a UserId and the current user's own entry are
                                // skipped; below, anyone the friend API already reports as a
                                // friend is dropped too.
                                if (!TextUtils.isEmpty(UserId) && !String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()).equals(UserId)) {
                                    String UserName = jsonArray.getJSONObject(i).optString("UserName");
                                    int Sex = jsonArray.getJSONObject(i).optInt("Sex");
                                    int Distance = jsonArray.getJSONObject(i).optInt("Distance");
                                    int Age = jsonArray.getJSONObject(i).optInt("Age");
                                    int State = jsonArray.getJSONObject(i).optInt("State");
                                    long UpdateTimestamp = jsonArray.getJSONObject(i).optLong("UpdateTimestamp");
                                    String ImgUrlJson = jsonArray.getJSONObject(i).optString("PortraitUrl");
                                    RecomFriend recomFriend = new RecomFriend();
                                    recomFriend.setFriendId(UserId);
                                    recomFriend.setFriendName(UserName);
                                    recomFriend.setSex(Sex);
                                    recomFriend.setDistance(Distance);
                                    recomFriend.setAge(Age);
                                    recomFriend.setState(State);
                                    recomFriend.setUpdateTimestamp(UpdateTimestamp);
                                    recomFriend.setPortraitUrl(ImgUrlJson);
                                    if (!ApiManager.getFriendApi().isMyFriend(recomFriend.getFriendId())) {
                                        listRecomFriend.add(recomFriend);
                                    }

                                }
                            }
                        }

                        // totalCount is the server's RecordCount, not the size of the filtered
                        // list: 10 records of which 2 are friends give a list of 8 with totalCount
                        // "10".
                        listener.onResult(totalCount, listRecomFriend, statusCode);
                    } else {
                        // A false Successed still reports through onResult, with a count of "0",
                        // an empty list and the StatusCode.
                        listener.onResult("0", listRecomFriend, statusCode);
                    }
                } catch (JSONException e) {
                    // A missing Data object or UserPoiStateInfoList array throws here and is
                    // reported as onError with an empty string.
                    listener.onError("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {

                listener.onError(String.valueOf(httpStatusCode));


            }
        }, requestTag);
    }


    public static abstract class LocalPlayGameListListener {
        public abstract void onResult(List<AppBean> hotPlayGames);

        public abstract void onError(String error);
    }

    /**
     * 热门游戏
     */
    public void getLocalPlayGameList(final LocalPlayGameListListener listener, String requestTag) {

        // Each PackageName in the returned array is looked up in the local game cache; packages
        // that are not cached are dropped, and the order follows the reply. A JSONException stops
        // the loop, but the partial list is still reported, while a null reply produces no
        // callback.
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/AppointAPP/LocalApp")
                .build().toString();

        sendGetJsonArrayRequestWithHeaders(url, new Listener<JSONArray>() {

            @Override
            public void onSuccess(JSONArray responseObject, BaseResponse response) {
                if (responseObject == null) {
                    return;
                }
                List<AppBean> hotPlayList = new ArrayList<AppBean>();

                if (responseObject != null) {

                    try {

                        for (int i = 0; i < responseObject.length(); i++) {
                            String packageName = responseObject.getJSONObject(i).optString("PackageName");
                            AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName,false);
                            if (appBean != null) {
                                hotPlayList.add(appBean);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onResult(hotPlayList);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    /**
     * 游戏中心状态
     */
    public void getGameCenterStatus(final HallApi.GameCenterStatusListener gameCenterStatusListener, String requestTag) {
        // Sends the stored game_center_update_time as upDate, then reports whether
        // Data.IsClassicGame equals 1; a null reply or a missing Data object is reported as an
        // error.
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/APP/IsGameLibraryUpdatev2")
                .appendQueryParameter("upDate", GameLibraryConfigManager.getInstance().getStringValue("game_center_update_time"))
                .build().toString();
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    gameCenterStatusListener.onError("jsonObject = null");
                    return;
                }
                JSONObject dataJsonObject = responseObject.optJSONObject("Data");
                if (dataJsonObject == null) {
                    gameCenterStatusListener.onError("jsonObject = null");
                    return;
                }
                int isClassicGameL = dataJsonObject.optInt("IsClassicGame");
                int isOpenRoomGameL = dataJsonObject.optInt("IsOpenRoomGame");
                // Any value other than 1, including a missing key read as 0, gives false.
                boolean isClassicGame = isClassicGameL == 1;
                gameCenterStatusListener.onResult(isClassicGame);

            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                gameCenterStatusListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    public static abstract class NewYearHuoDongListener {
        /**
         * huodongList is the eight-slot array built by getNewYearHuoDong, each slot a list of
         * NewYearHuoDong.
         */
        public abstract void onResult(List[] huodongList);

        public abstract void onError(String error);
    }

    /**
     * POSTs one query that covers the three advert positions, then sorts the returned adverts into
     * eight lists, one per slot, which go to onResult as a single array. A null reply, a missing
     * Data array or any exception while handling the reply ends in onError with an empty string.
     */
    public static void getNewYearHuoDong(final NewYearHuoDongListener newyearHuodongListener) {
        String url = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("api/Advert/CommonAdvert").build().toString();

        JSONObject paramsObject = new JSONObject();
        JSONArray ad_advert_array = new JSONArray();
        JSONObject advert_object10008 = new JSONObject();
        JSONObject advert_object10009 = new JSONObject();
        JSONObject advert_object10011 = new JSONObject();
        try {
            advert_object10008.put("AdvertPositionTypeId", HUODONG_10008);
            advert_object10008.put("ClientAdvertType", "2");
            advert_object10009.put("AdvertPositionTypeId", HUODONG_10009);
            advert_object10009.put("ClientAdvertType", "2");
            advert_object10011.put("AdvertPositionTypeId", HUODONG_10011);
            advert_object10011.put("ClientAdvertType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ad_advert_array.put(advert_object10008);
        ad_advert_array.put(advert_object10009);
        ad_advert_array.put(advert_object10011);

        try {
            paramsObject.put("AdvertPositionTypeList", ad_advert_array);
            paramsObject.put("SdkAppCode", "");
            paramsObject.put("IsSplitTime", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, paramsObject, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {

                try {
                    if (responseObject == null) {
                        newyearHuodongListener.onError("");
                        return;
                    }
                    JSONArray dataArr = responseObject.optJSONArray("Data");
                    if (dataArr == null) {
                        newyearHuodongListener.onError("");
                        return;
                    }
                    LogUtil.e("response: " + responseObject);
                    // Eight lists are always created, so the listener gets empty lists for slots
                    // the reply does not fill: slots 0-2 belong to 10008, 3-5 to 10009 and 6-7 to
                    // 10011.
                    List huodongListArray[] = new ArrayList[8];
                    for (int i = 0; i < 8; i++) {
                        List tempList = new ArrayList<NewYearHuoDong>();
                        huodongListArray[i] = tempList;
                    }


                    // Each Data entry names its position in AdvertPositionType; null entries are
                    // skipped, and the rest are handed to dealHuodongData with the shared array.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject dataObject = dataArr.optJSONObject(i);
                        if (dataObject == null) {
                            continue;
                        }
                        String AdvertPositionType = dataObject.optString("AdvertPositionType");

                        dealHuodongData(dataObject, AdvertPositionType, huodongListArray);

                    }

                    newyearHuodongListener.onResult(huodongListArray);
                } catch (Exception e) {
                    newyearHuodongListener.onError("");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                newyearHuodongListener.onError(String.valueOf(httpStatusCode));
            }
        }, "");
    }

    /**
     * Adds one NewYearHuoDong per entry of the advert's TimeIntervalList. StartTime and EndTime
     * are written into the advert object itself before each construction, so an advert with two
     * intervals yields two entries built from the same fields with different times; an advert
     * without intervals adds nothing.
     */
    private static void addhuodongList(List<NewYearHuoDong> huodongList, JSONObject adveriseInfo) {
        if (huodongList == null || adveriseInfo == null) {
            return;
        }
        JSONArray timeIntervalList = adveriseInfo.optJSONArray("TimeIntervalList");
        if (timeIntervalList == null || timeIntervalList.length() == 0) {
            return;
        } else {
            for (int i = 0; i < timeIntervalList.length(); i++) {
                try {

                    JSONObject timeObj = timeIntervalList.getJSONObject(i);
                    adveriseInfo.put("StartTime", timeObj.optLong("StartTime"));
                    adveriseInfo.put("EndTime", timeObj.optLong("EndTime"));
                    huodongList.add(new NewYearHuoDong(adveriseInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Places a position's groups into slots by their index j in AdvertList, so for 10009 the
     * indexes 0, 1 and 2 land in slots 3, 4 and 5. Once j passes the last slot for the type, or
     * the type is none of the three ids, the method returns and later groups are ignored. A
     * skipped null group still uses up its index.
     */
    private static void dealHuodongData(JSONObject huodongObj, String huodongType, List[] huodongListArr) {
        JSONArray advertList = huodongObj.optJSONArray("AdvertList");
        if (advertList == null) {
            return;
        }

        for (int j = 0; j < advertList.length(); j++) {
            JSONObject adverObj = advertList.optJSONObject(j);
            if (adverObj == null) {
                continue;
            }
            JSONArray huodongJSONArray = adverObj.optJSONArray("AdvertList");
            if (huodongJSONArray == null) {
                continue;
            }

            List<NewYearHuoDong> huodongList = null;
            if (HUODONG_10008.equals(huodongType)) {
                if (j > 2) {
                    return;
                }
                huodongList = (List<NewYearHuoDong>) huodongListArr[j];
            } else if (HUODONG_10009.equals(huodongType)) {
                if (j > 2) {
                    return;
                }
                huodongList = (List<NewYearHuoDong>) huodongListArr[j + 3];
            } else if (HUODONG_10011.equals(huodongType)) {
                if (j > 1) {
                    return;
                }
                huodongList = (List<NewYearHuoDong>) huodongListArr[j + 6];
            } else {
                return;
            }

            for (int i = 0; i < huodongJSONArray.length(); i++) {
                JSONObject adveriseInfo = huodongJSONArray.optJSONObject(i);
                addhuodongList(huodongList, adveriseInfo);
            }
            // Each slot is re-sorted by NewYearHuoDong's natural order after every group is added
            // to it.
            Collections.sort(huodongList);
        }

    }


    public static abstract class ServerTimeListener {
        public abstract void onResult(long serverTime);

        public abstract void onError(String error);
    }

    /**
     * GETs the server clock from the config host. A false Status, a missing Data or a Data of 0
     * all end in onError with an empty string; otherwise the long value is passed on.
     */
    public static void getServerTime(final ServerTimeListener serverTimeListener, String requestTag) {
        String url = Uri.parse(RequestUtils.getConfigUrl()).buildUpon().appendEncodedPath("api/ConfigBase/GetDateTime").build().toString();
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    serverTimeListener.onError("");
                    return;
                }
                LogUtil.e("response: " + responseObject);
                boolean status = responseObject.optBoolean("Status");
                if (!status) {
                    serverTimeListener.onError("");
                } else {
                    long serverTime = responseObject.optLong("Data", 0);
                    if (serverTime == 0) {
                        serverTimeListener.onError("");
                        return;
                    }

                    serverTimeListener.onResult(responseObject.optLong("Data"));
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                serverTimeListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    /**
     * onError has an empty default body here, so subclasses need only override onResult; the same
     * holds for the two report listeners below.
     */
    public static abstract class PatchUpgradeListener {
        public void onError(String errorMsg) {
        }

        public abstract void onResult(boolean isSuccess, PatchUpgradeResponse response);
    }

    /**
     * Asks the patch service for the current patch. onResult gets the Status flag and a response
     * object that is never null; its fields keep their defaults when Data is absent.
     */
    public static void getPatchUpgrade(final PatchUpgradeListener listener, String requestTag) {
        String url = Uri.parse(RequestUtils.getTinkerUrl()).buildUpon().appendEncodedPath("api/patch/get").build().toString();
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                LogUtil.e("PatchUpgradeListener onResponse:" + responseObject);
                if (responseObject == null) {
                    listener.onError("response is null!");
                    return;
                }
                PatchUpgradeResponse upgradeResponse = new PatchUpgradeResponse();
                boolean isSuccess = responseObject.optBoolean("Status", false);
                JSONObject dataObject = responseObject.optJSONObject("Data");
                if (dataObject != null) {
                    upgradeResponse.patchType = dataObject.optInt("PatchType");
                    upgradeResponse.patchVersion = dataObject.optString("PatchVersion");
                    upgradeResponse.patchUrl = dataObject.optString("PatchUrl");
                    upgradeResponse.patchFileMd5 = dataObject.optString("PatchFileMd5");
                }
                listener.onResult(isSuccess, upgradeResponse);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }


    public static abstract class ReportPatchDownloadListener {
        public void onError(String errorMsg) {
        }

        public abstract void onResult();
    }

    /**
     * 上报补丁下载
     *
     * @param patchVersion 补丁包的版本号
     */
    public static void reportPatchDownload(String patchVersion, final ReportPatchDownloadListener listener, String requestTag) {
        // Reports that a patch version was downloaded; putOpt skips the key when patchVersion is
        // null. A reply with a false Status goes to onError with a fixed message.
        String url = Uri.parse(RequestUtils.getTinkerUrl()).buildUpon().appendEncodedPath("api/patch/reportDownload").build().toString();
        JSONObject params = new JSONObject();
        try {
            params.putOpt("PatchVersion", patchVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, params, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                LogUtil.e("ReportPatchDownloadListener onResponse:" + responseObject);
                if (responseObject == null) {
                    listener.onError("response is null!");
                    return;
                }
                boolean isSuccess = responseObject.optBoolean("Status", false);
                if (isSuccess) {
                    listener.onResult();
                } else {
                    listener.onError("response status is false");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }


    public static abstract class ReportPatchResultListener {
        public void onError(String errorMsg) {
        }

        public abstract void onResult();
    }

    /**
     * Reports the patch outcome code and message for a version; the chained puts add PatchVersion,
     * Code and Message to the same object. Unlike the other patch calls, an HTTP failure is
     * reported with an empty string.
     */
    public static void reportPatchResult(int code, String message, String patchVersion, final ReportPatchResultListener listener, String requestTag) {
        String url = Uri.parse(RequestUtils.getTinkerUrl()).buildUpon().appendEncodedPath("api/patch/reportPatchResult").build().toString();
        JSONObject params = new JSONObject();
        try {
            params.put("PatchVersion", patchVersion).put("Code", code).put("Message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, params, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                LogUtil.e("ReportPatchResultListener onResponse:" + responseObject);
                if (responseObject == null) {
                    listener.onError("response is null!");
                    return;
                }
                boolean isSuccess = responseObject.optBoolean("Status", false);
                if (isSuccess) {
                    listener.onResult();
                } else {
                    listener.onError("response status is false");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError("");
            }
        }, requestTag);
    }

    /**
     * GETs the user's room for an app code from the room host. A missing Data gives onResult with
     * null room info, and a Gson failure gives onError; Status, Message and StatusCode are passed
     * in both result cases.
     */
    public void getRoomInfo(final HallApi.GetRoomInfoListener getRoomInfoListener, String requestTag, String appCode) {
        final String url = Uri.parse(RequestUtils.getRoomUrl())
                .buildUpon()
                .appendEncodedPath("api/Room/GetUserRoomByAppCode")
                .appendQueryParameter("appCode", appCode)
                .build().toString();

        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    getRoomInfoListener.onError("responseObject = null");
                    return;
                }
                boolean status = responseObject.optBoolean("Successed");
                JSONObject data = responseObject.optJSONObject("Data");
                String message = responseObject.optString("Message");
                int statusCode = responseObject.optInt("StatusCode");
                if (data == null) {
                    getRoomInfoListener.onResult(status, message, null, statusCode);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    AllRoomInfo allRoomInfo = gson.fromJson(data.toString(), new TypeToken<AllRoomInfo>() {
                    }.getType());
                    //获取app失败
                    if (allRoomInfo.getUpApp() == null) {
                        getRoomInfoListener.onResult(status, message, allRoomInfo, statusCode);
                    } else {
                        getRoomInfoListener.onResult(status, message, allRoomInfo, statusCode);
                    }
                } catch (Exception e) {
                    getRoomInfoListener.onError("gson解析出错");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                getRoomInfoListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    /**
     * Same flow as getRoomInfo, but the room is looked up by its room number.
     */
    public void getRoomInfoByNoForEnter(final HallApi.GetRoomByNoForEnterInfoListener getRoomInfoListener, String requestTag, String roomNo) {
        final String url = Uri.parse(RequestUtils.getRoomUrl())
                .buildUpon()
                .appendEncodedPath("api/Room/GetUserRoomByRoomNo")
                .appendQueryParameter("roomNo", roomNo)
                .build().toString();

        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                if (responseObject == null) {
                    getRoomInfoListener.onError("responseObject = null");
                    return;
                }
                boolean status = responseObject.optBoolean("Successed");
                JSONObject data = responseObject.optJSONObject("Data");
                String message = responseObject.optString("Message");
                int statusCode = responseObject.optInt("StatusCode");
                if (data == null) {
                    getRoomInfoListener.onResult(status, message, null, statusCode);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    AllRoomInfo allRoomInfo = gson.fromJson(data.toString(), new TypeToken<AllRoomInfo>() {
                    }.getType());
                    //获取app失败
                    if (allRoomInfo.getUpApp() == null) {
                        getRoomInfoListener.onResult(status, message, allRoomInfo, statusCode);
                    } else {
                        getRoomInfoListener.onResult(status, message, allRoomInfo, statusCode);
                    }
                } catch (Exception e) {
                    getRoomInfoListener.onError("gson解析出错");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                getRoomInfoListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);

    }

    public static abstract class GameBillListener {
        public abstract void onResult(boolean status, String message, GameBillList gameBillList);

        public abstract void onError(String error);
    }

    /**
     * GETs a page of the current user's bills from LastBillTimestamp, with PageSize and Direction
     * sent as given. Message, Status and Data are read with get accessors inside the try, so a
     * missing key, a null reply or a Gson failure all end in onError with one fixed parse-error
     * text.
     */
    public static void getGameBillList(final GameBillListener listener, String requestTag, long LastBillTimestamp, int PageSize, int Direction) {
        final String url = Uri.parse(RequestUtils.getGameBillUrl())
                .buildUpon()
                .appendEncodedPath("api/Billing/GetUserBillList")
                .appendQueryParameter("UserId", UserDataCenter.getInstance().getUserID() + "")
                .appendQueryParameter("LastBillTimestamp", LastBillTimestamp + "")
                .appendQueryParameter("PageSize", PageSize + "")
                .appendQueryParameter("Direction", Direction + "")
                .build().toString();

        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject responseObject, BaseResponse response) {
                try {
                    String message = responseObject.getString("Message");
                    boolean status = responseObject.getBoolean("Status");
                    JSONObject gameBillListObj = responseObject.getJSONObject("Data");
                    if (gameBillListObj == null) {
                        listener.onResult(status, message, null);
                        return;
                    }
                    Gson gson = new Gson();
                    GameBillList gameBillList = gson.fromJson(gameBillListObj.toString(), new TypeToken<GameBillList>() {
                    }.getType());
                    listener.onResult(status, message, gameBillList);
                } catch (Exception e) {
                    listener.onError("json解析出错");
                }

            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }


    public static abstract class RoomGameBillListener {
        public abstract void onResult(BillDetailList billDetailList);

        public abstract void onError(String error);
    }


    /**
     * GETs the rows of one bill. A false Status gives onError; Data must hold a Rows array, since
     * getJSONArray throws otherwise, and the whole Data object is then decoded into
     * BillDetailList.
     */
    public static void getGameBillDetailInfo(final RoomGameBillListener listener, String requestTag, String BillId) {
        final String url = Uri.parse(RequestUtils.getGameBillUrl())
                .buildUpon()
                .appendEncodedPath("api/Billing/GetBillDetails")
                .appendQueryParameter("BillId", BillId)
                .build().toString();
        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                try {
                    boolean status = responseObject.getBoolean("Status");
                    if (!status) {
                        listener.onError("status is false!");
                        return;
                    }
                    JSONObject dataobject = responseObject.getJSONObject("Data");
                    JSONArray jsonArray = dataobject.getJSONArray("Rows");
                    Gson gson = new Gson();
                    BillDetailList billDetailList = gson.fromJson(dataobject.toString(), new TypeToken<BillDetailList>() {
                    }.getType());
                    listener.onResult(billDetailList);
                } catch (Exception e) {
                    listener.onError("数据出错");
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                listener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);
    }

    /**
     * Resolves a replay code to its play URL and app code. A null reply reports false with code
     * -1, and a false Status passes Message and Code; a true Status without Data is reported as a
     * failure with the reply's Message and Code.
     */
    public void getRecordByCode(String strRecordCode, final HallApi.GetRecordByCodeListener getRecordCodeListener, String requestTag) {
        String url = Uri.parse(RequestUtils.getGameBillUrl()).buildUpon()
                .appendEncodedPath("/api/replay/getReplayUrl")
                .appendQueryParameter("code", strRecordCode).build().toString();

        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {
                LogUtil.e("GetRecordByCodeListener:" + responseObject);
                if (responseObject == null) {
                    getRecordCodeListener.onResult(false, null, null, null, -1);
                    return;
                }

                boolean status;
                int code;
                status = responseObject.optBoolean("Status");
                String url;
                if (!status) {
                    String message = responseObject.optString("Message");
                    code = responseObject.optInt("Code");
                    getRecordCodeListener.onResult(status, message, null, null, code);
                } else {
                    JSONObject dataObj = responseObject.optJSONObject("Data");
                    if (dataObj == null) {
                        getRecordCodeListener.onResult(false, responseObject.optString("Message"), null, null, responseObject.optInt("Code"));
                    } else {
                        url = dataObj.optString("Url");
                        String appCode = dataObj.optString("AppCode");
                        getRecordCodeListener.onResult(true, null, url, appCode, responseObject.optInt("Code"));
                    }
                }
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
                getRecordCodeListener.onError(String.valueOf(httpStatusCode));
            }
        }, requestTag);

    }

    public static abstract class FindGameMenuListener {

        public abstract void onSuccessed(List<FoundModule> foundModulesList);

        /**
         * Empty default, so implementers may ignore the error case.
         */
        public void onError(String msg) {}
    }

    /**
     * GETs the find-game menu with menuType 8 and parses it through the profile API under the
     * find_game key. The list is stored under CACHE_KEY_FINDGAME_MENU before the listener is told,
     * so a listener that reads the cache sees the new list. A null reply or a missing Data calls
     * onError, while HTTP failures produce no callback.
     */
    public void getFindGameMenu(final FindGameMenuListener listener) {
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/FindModular/GetClientMenu")
                .appendQueryParameter("menuType", String.valueOf(8))
                .build().toString();

        sendGetJsonRequestWithHeaders(url, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObject, BaseResponse response) {

                if (responseObject == null) {
                    listener.onError("");
                    return;
                }

                JSONArray dataobject = responseObject.optJSONArray("Data");
                if (dataobject == null) {
                    listener.onError("");
                    return;
                }
                List<FoundModule> modulesList;
                modulesList = ApiManager.getProfileApi().parseFoundModules(dataobject, "find_game");
                CacheHelper<List<FoundModule>> cacheHelper = new CacheHelper<List<FoundModule>>();
                cacheHelper.saveObject("CACHE_KEY_FINDGAME_MENU", modulesList);
                listener.onSuccessed(modulesList);
            }

            @Override
            public void onError(int httpStatusCode, Exception exception, BaseResponse response) {
            }
        }, "");
    }
}
