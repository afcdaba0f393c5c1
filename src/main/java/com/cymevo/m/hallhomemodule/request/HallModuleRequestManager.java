/*
 * Sends the hall module's HTTP calls to several backend hosts and turns their JSON answers into
 * listener callbacks, or into values stored through the profile, account and hall home APIs. Most
 * methods build a URL from a RequestUtils base address, attach the hall API request headers, set a
 * tag when one is given and hand the request to RequestManager, which sends it asynchronously.
 * sendGetJsonRequestWithHeaders and sendPostJsonRequestWithHeaders hold that shared sequence. Most
 * calls pair with a listener type declared next to them, whose onSuccess reads fields such as
 * Data, Code, Status or Successed and then chooses between onResult and onError. The two upload
 * methods are instance methods that build their payload inside a TaskBase run by ThreadManager.
 */
package com.cymevo.m.hallhomemodule.request;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.advertisement.AdvertiseManager;
import com.cymevo.m.hallhomemodule.bean.BindPhoneConfig;
import com.cymevo.m.hallhomemodule.bean.HomePageRow;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.util.FoundModuleUtil;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.gamelibrary.bean.DownloadTimes;
import com.uc108.mobile.gamelibrary.bean.PowerDialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallBuildinGameManager;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * uploadMyInstallGame and uploadMyDownloadGame are the only instance methods; every other request
 * method is static, so getInstance is needed only to reach those two uploads.
 */
public class HallModuleRequestManager {

    private static final String CACHE_HOMEPAGE_MD5 = "cache_homepage_md5";
    /**
     * Advert position type ids that go out as AdvertPositionTypeId; getNewYearHuoDong sends the
     * 10014 and 10015 values.
     */
    public final static String HUODONG_10011 = "10011";
    public final static String HUODONG_10014 = "10014";
    public final static String HUODONG_10015 = "10015";
    /**
     * JSON keys read from advert and menu answers. Status and StatusCode are separate keys: the
     * menu parser in getMenuData reads Status, while the advert listener reads StatusCode.
     */
    private static final String JSONOBJECT_ADVERTLIST = "AdvertList";
    private static final String JSONOBJECT_DATA = "Data";
    private static final String JSONOBJECT_STATUS = "Status";
    private static final String JSONOBJECT_STATUSCODE = "StatusCode";
    private static CacheHelper<String> homePageMd5 = new CacheHelper<>();
    // 首页id
    private static final int TAB_HOMEPAGE = 0;
    // 发现游戏id
    private static final int TAB_FINDGAME = 1;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this nested class,
     * and class initialization runs only once even if several threads call getInstance together.
     */
    private static class HallModuleRequestManagerHolder {
        public static HallModuleRequestManager instace = new HallModuleRequestManager();
    }

    public static HallModuleRequestManager getInstance() {
        return HallModuleRequestManagerHolder.instace;
    }

    /**
     * 获取大厅公告列表
     *
     * @param tag
     */
    public static void getNoticeData(final NoticeListener noticeListener, final String tag) {
        // appendEncodedPath adds the path as given, so its slashes are kept and not
        // percent-encoded.
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/news/GetTcyAppNotice").build().toString();
        LogUtil.e(url);
        // The JsonListener wraps an inline listener that turns the body into Message objects;
        // onResult receives the parsed list and, as its second argument, the server's Successed
        // flag, which the interface calls isNetData.
        JsonRequest jsonRequest = new JsonRequest<>(url,
                new JsonListener(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                        try {
                            // getString returns the Data value as text, and Gson parses that text
                            // into a list. If Data or Successed is missing, getString or
                            // getBoolean throws JSONException, which is only printed, so the
                            // listener then gets no callback at all.
                            List<Message> cacheMessages = new Gson().fromJson(
                                    response.getString("Data"),
                                    new TypeToken<List<Message>>() {
                                    }.getType());
                            boolean suc = response.getBoolean("Successed");
                            String message = response.getString("Message");
                            noticeListener.onResult(cacheMessages, suc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                        // Transport and HTTP failures reach the listener as the numeric error code
                        // turned into decimal text.
                        noticeListener.onError(errorCode + "");
                    }
                }));
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        // A null or empty tag leaves the request untagged; only a non-empty tag is attached.
        if (!TextUtils.isEmpty(tag)) {
            jsonRequest.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Callback pair for getNoticeData: onResult gets the message list with the Successed flag, and
     * onError gets the transport error code as text.
     */
    public interface NoticeListener {
        void onResult(List<Message> messageList, boolean isNetData);

        void onError(String msg);
    }

    /**
     * Refreshes the tongbao balance: a successful answer stores it for the user logged in when it
     * arrives.
     */
    public static void getTongbao(String tag) {
        // The URL is built on the pay host, not on the base host the notice call uses.
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon()
                .appendEncodedPath("api/charge/getTongbao").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                // A null body or a false or missing Status ends the call quietly: nothing is
                // stored and the caller is not told.
                if (response == null || !response.optBoolean("Status")) {
                    return;
                }
                JSONObject data = response.optJSONObject("Data");
                if (data == null) {
                    return;
                }
                // Tongbao is read as a double and cast to int, which drops any fraction, so 12.9
                // stores 12; if the key is missing, optDouble gives NaN and the cast turns it into
                // 0.
                ApiManager.getProfileApi().setTongbaoNumber(ProfileManager.getInstance().getUserProfile().getUserId(),
                        (int) data.optDouble("Tongbao"));
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                LogUtil.e("getTongbao error " + errorCode);
            }
        }, tag);
    }

    /**
     * Home-tab form of the request: it passes isFindGame as false, so the body carries advert
     * positions instead of a Tab field.
     */
    public static void getNewHomePageData(final HomePageDataListener listener, final String tag) {
        getNewHomePageData(listener, tag, false);
    }

    /**
     * 获取首页数据
     *
     * @param listener
     * @param tag
     */
    public static void getNewHomePageData(final HomePageDataListener listener, final String tag, boolean isFindGame) {
        String url = Uri.parse(RequestUtils.getHomePageCardUrl()).buildUpon().
                appendEncodedPath("api/card/loadcardinfo").build().toString();
        // The body comes from getHomepageDataNeedJsonobject with needOrdinaryCard fixed at true,
        // so a home-tab request asks for the TCY home advert type rather than the aggregation
        // type.
        sendPostJsonRequestWithHeaders(url, getHomepageDataNeedJsonobject(isFindGame, true, tag), new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                // Codes sent to listener.onError: the server's nonzero Code as is, -1 for a
                // transport failure, -2 for an exception while parsing and -3 when the card list
                // parses to null or empty. For example, Code 0 with CardData [] gives -3.
                int code = response.optInt("Code");
                JSONObject data = response.optJSONObject("Data");
                String msg = response.optString("Message");


                if (code != 0) {
                    listener.onError(code);
                    return;
                }
                // A missing CardData makes the toString below throw, which is reported as -2. A
                // missing AdvData gives null adverts.
                JSONArray array_cardConfigs = data.optJSONArray("CardData");
                JSONArray array_adverts = data.optJSONArray("AdvData");
                // BgData is passed to the listener unparsed and may be null.
                JSONArray array_bgs = data.optJSONArray("BgData");
                try {
                    List<HomePageRow> cardlist = new Gson().fromJson(array_cardConfigs.toString(), new TypeToken<List<HomePageRow>>() {
                    }.getType());
                    // Adverts are parsed only when AdvData exists; otherwise the listener receives
                    // null, not an empty list.
                    List<HomePageCardItem.HomePageAdvertisement> adverts = array_adverts == null ? null : new Gson().<List<HomePageCardItem.HomePageAdvertisement>>fromJson(array_adverts.toString(), new TypeToken<List<HomePageCardItem.HomePageAdvertisement>>() {
                    }.getType());
                    //数据解析失败数据是空的
                    if (CollectionUtils.isEmpty(cardlist)) {
                        listener.onError(-3);
                    } else {
                        listener.onResult(array_bgs, cardlist, adverts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(-2);
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                // Every transport failure becomes -1; the listener does not receive the errorCode
                // from the request layer.
                listener.onError(-1);
            }
        }, tag);
    }

    /**
     * Receives either the parsed background array, cards and adverts, or one of the codes -1, -2,
     * -3 or the server's nonzero Code.
     */
    public interface HomePageDataListener {
        void onResult(JSONArray bgs, List<HomePageRow> cardlist, List<HomePageCardItem.HomePageAdvertisement> adverts);

        void onError(int errorCode);
    }

    /**
     * Shared POST sender: it attaches the hall headers and the JSON body, sets POST, tags the
     * request only when the tag is non-empty and then sends it asynchronously. The listener runs
     * later, when RequestManager delivers the answer.
     */
    private static void sendPostJsonRequestWithHeaders(String url, JSONObject data, BaseListener.Listener<JSONObject> listener, String tag) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestData(data);
        jsonRequest.setRequestMethod("POST");
        if (!TextUtils.isEmpty(tag)) {
            jsonRequest.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * No method or body is set, so the request uses whatever method JsonRequest defaults to; the
     * caller's listener receives the raw JSON, and the request carries no tag.
     */
    public static void receiveNewTask(final BaseListener.Listener<JSONObject> listener) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/ReceiveNewTask").build().toString();

        JsonRequest request = new JsonRequest<>(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(request);
    }


    /**
     * Builds the card-request body. Built-in APK games that GameUtils reports as not installed are
     * put into a map keyed by package name, and the cached installed games are added after them,
     * so an installed entry replaces a built-in one with the same package. For example,
     * uninstalled built-ins A and B plus cached games B and C give A, with B and C taken from the
     * installed cache.
     */
    public static JSONObject getHomepageDataNeedJsonobject(boolean isFindGame, boolean needOrdinaryCard, String tag) {
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> map_Variable = new HashMap<>(16);
        Map<String, AppBean> hashMap = new HashMap<>(16);
        List<AppBean> installGamesTemp = new ArrayList<>();
        // addAll copies the cached entries into a new list, so the loop below walks this list
        // object and not the one the cache returned.
        installGamesTemp.addAll(GameCacheManager.getInstance().getInstallGames());
        if (CollectionUtils.isNotEmpty(HallBuildinGameManager.getInstance().getBuildinAppBeans())) {
            for (AppBean appBean : HallBuildinGameManager.getInstance().getBuildinAppBeans()) {
                if (appBean != null && appBean.appType == AppBean.APP_TYPE_APK && !GameUtils.isApkGameInstalled(appBean.gamePackageName)) {
                    hashMap.put(appBean.gamePackageName, appBean);
                }
            }
        }
        for (AppBean appBean : installGamesTemp) {
            if (appBean != null) {
                hashMap.put(appBean.gamePackageName, appBean);
            }
        }
        // HashMap values come out in no fixed order, so the order of AppList in the request can
        // differ between calls for the same set of games.
        List<AppBean> installGames = new ArrayList<>(hashMap.values());
        try {
            JSONObject recommendInfo = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (AppBean item : installGames) {
                if (item == null) {
                    continue;
                }
                JSONObject jsonObject_appbeanInfo = new JSONObject();
                jsonObject_appbeanInfo.put("appId", item.appId);
                jsonObject_appbeanInfo.put("gameName", item.gameName);
                jsonObject_appbeanInfo.put("gameAbbreviation", item.gameAbbreviation);
                jsonObject_appbeanInfo.put("appType", item.appType);
                jsonArray.put(jsonObject_appbeanInfo);
            }
            map_Variable.put("AppList", jsonArray);
            // UpDate always goes out empty. RecommendTime is read from the game library
            // preferences under the key recom_game_time.
            recommendInfo.put("UpDate", "");
            recommendInfo.put("AppList", jsonArray);
            recommendInfo.put("RecommendTime", GameLibraryConfigManager.getInstance().getStringValue("recom_game_time"));

            // The find-game tab sends Tab 1, the value of TAB_FINDGAME, and no advert positions.
            // The home tab sends two advert positions, each with ClientAdvertType 1: the first
            // chosen by needOrdinaryCard and the second the figure hall position.
            if (isFindGame) {
                jsonObject.put("Tab", 1);
            } else {
                JSONArray advertData = new JSONArray();
                JSONObject object = new JSONObject();
                if (needOrdinaryCard) {
                    object.put("AdvertPositionTypeId", AdvertiseManager.TCY_HOME_ADVERT_TYPE);
                } else {
                    object.put("AdvertPositionTypeId", AdvertiseManager.AGGREGATION_HOME_ADVERT_TYPE);
                }
                object.put("ClientAdvertType", 1);
                advertData.put(object);
                // A new JSONObject is created for each entry because advertData already holds the
                // earlier one, and reusing it would change that entry.
                object = new JSONObject();
                object.put("AdvertPositionTypeId", AdvertiseManager.FIGURE_HALL_ADERT_POSITION_TYPE);
                object.put("ClientAdvertType", 1);
                advertData.put(object);

                object = new JSONObject();
                object.put("AdvertPositionTypeList", advertData);
                jsonObject.put("AdvPosTypeList", object);
            }

            // RecommendInfo, NeedOrdinaryCard and NeedAdv go out for both tabs, and NeedAdv is
            // always 0.
            jsonObject.put("RecommendInfo", recommendInfo);
            jsonObject.put("NeedOrdinaryCard", needOrdinaryCard);
            jsonObject.put("NeedAdv", 0);
        } catch (JSONException e) {
            // If a put throws, the body built up to that point is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The caller supplies the whole POST body. On success, RecommendAppList is mapped to cached
     * AppBeans, the first RuleNumberShow entry is saved under yiqiwan_recom_tag in
     * HomeConfigManager, and then onResult runs with the list.
     */
    public static void getPlayTogetherRecomGame(final PlayTogetherRecomGameListener listener, String tag, JSONObject jsonobject) {
        final String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().
                appendEncodedPath("api/OpenRoomV3/GetOpenRoomRecommend").build().toString();
        sendPostJsonRequestWithHeaders(url, jsonobject, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                LogUtil.e(response.toString());
                if (response == null) {
                    listener.onError("");
                    return;
                }
                List<AppBean> appBeans = new ArrayList<>();
                JSONArray jsonArray = response.optJSONArray("RecommendAppList");

                JSONArray yiqiwan_recom_rool = response.optJSONArray("RuleNumberShow");

                List<AppBean> recomGames = parseRecomGameArray(jsonArray);
                if (yiqiwan_recom_rool != null) {
                    // optString(0) returns an empty string when the array is empty, and that empty
                    // string is still stored as the tag.
                    String tag = yiqiwan_recom_rool.optString(0);
                    HomeConfigManager.getInstance().setStringValue("yiqiwan_recom_tag", tag);
                }
                listener.onResult(recomGames);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError("" + errorCode);
            }

            // RecommendAppList is an array of arrays of objects holding APPType and PackageName.
            // Each package is looked up in the game cache; if its bean names a targetPackageName,
            // the target's bean is used instead. A bean is kept only when its appType equals
            // APPType and its package is not yet in the map. A null array gives an empty list.
            private List<AppBean> parseRecomGameArray(JSONArray array) {
                // The LinkedHashMap keeps the first occurrence of each package in server order, so
                // [[a], [b, a]] gives a then b.
                Map<String, AppBean> map = new LinkedHashMap<>();
                if (array == null) {
                    return new ArrayList<>(map.values());
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONArray temp = array.optJSONArray(i);
                    for (int j = 0; j < temp.length(); j++) {
                        int appType = temp.optJSONObject(j).optInt("APPType");
                        String packageName = temp.optJSONObject(j).optString("PackageName");
                        AppBean bean = GameCacheManager.getInstance().getAppCache(packageName, false);
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.targetPackageName)) {
                                AppBean appBean = GameCacheManager.getInstance().getAppCache(bean.targetPackageName);
                                // When a target package is used, the appType check and the
                                // duplicate check both apply to the target bean, not to the bean
                                // found first.
                                if (appBean != null && appBean.appType == appType && map.get(appBean.gamePackageName) == null) {
                                    map.put(appBean.gamePackageName, appBean);
                                }
                            } else {
                                if (bean != null && bean.appType == appType && map.get(bean.gamePackageName) == null) {
                                    map.put(bean.gamePackageName, bean);
                                }
                            }
                        }
                    }
                }
                return new ArrayList<>(map.values());
            }
        }, tag);
    }

    /**
     * Callback pair for getPlayTogetherRecomGame; onResult receives the deduplicated list, which
     * may be empty.
     */
    public static abstract class PlayTogetherRecomGameListener {
        public abstract void onResult(List<AppBean> appList);

        public abstract void onError(String errorCode);

    }

    /**
     * 请求所有广告位
     *
     * @param advertPositionTypes 广告位类型
     * @param sdkAppCode          当前应用appcode
     * @param listener            监听类
     */
    public static void getAdvertisement(List<String> advertPositionTypes, String sdkAppCode, final BaseCommonAdvertisementListener listener) {
        Uri uri = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("/api/Advert/CommonAdvert").build();
        String url = uri.toString();
        JsonListener jsonListener = new JsonListener(listener);
        JsonRequest jsonRequest = new JsonRequest<>(url, jsonListener);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String item : advertPositionTypes) {
            JSONObject itemJsonObject = new JSONObject();
            try {
                itemJsonObject.put("AdvertPositionTypeId", item);
                itemJsonObject.put("ClientAdvertType", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(itemJsonObject);
        }
        try {
            jsonObject.put("AdvertPositionTypeList", jsonArray);
            jsonObject.put("SdkAppCode", sdkAppCode);
            jsonObject.put("IsSplitTime", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonRequest.setRequestData(jsonObject);
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestMethod("POST");

        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Turns a CommonAdvert answer into callbacks for each position. Failures from the request
     * layer go to the empty three-argument onError and are dropped, while a bad payload goes to
     * the one-argument onError with an empty message.
     */
    public static abstract class BaseCommonAdvertisementListener implements BaseListener.Listener<JSONObject> {

        @Override
        public void onSuccess(JSONObject response, BaseResponse baseResponse) {
            if (response == null) {
                onError("");
                return;
            }
            // StatusCode must be 0, and a missing StatusCode also reads as 0. Data must also be
            // present, or onError runs with an empty string.
            if (response.optInt(JSONOBJECT_STATUSCODE) != 0) {
                onError("");
                return;
            }
            if (!response.has(JSONOBJECT_DATA)) {
                onError("");
                return;
            }

            JSONArray jsonArray = response.optJSONArray(JSONOBJECT_DATA);
            // Stored adverts for the splash, hall home and game loading positions are cleared
            // before the new list is read. A position absent from this answer therefore ends with
            // nothing stored, while positions present are handed to their callbacks.
            deleteOldAdvertisement(AdvertiseManager.SPLASH_ADVERT_POSITION_TYPE);
            deleteOldAdvertisement(AdvertiseManager.HALL_HOME_ADVERT_POSITION_TYPE);
            deleteOldAdvertisement(AdvertiseManager.GAME_LOADING_ADERT_POSITION_TYPE);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A missing AdvertPositionType becomes an empty string, which onAnalysis compares
                // against the position constants.
                String advertPositionType = jsonObject.has("AdvertPositionType") ? jsonObject.optString("AdvertPositionType") : "";
                onAnalysis(advertPositionType, jsonObject);
            }
        }

        @Override
        public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {

        }

        public abstract void onError(String errorMessage);

        public abstract void onSplashAdvertisement(JSONArray jsonArray);

        public abstract void onHallHomeAdvertisement(JSONArray jsonArray);

        public abstract void onGameLoadingAdvertisement(JSONArray jsonArray);

        /**
         * A missing AdvertList is passed on as an empty JSONArray rather than null. The type is
         * compared against each of the three position constants in turn, and every one that
         * matches fires its callback.
         */
        private void onAnalysis(String advertPositionType, JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            JSONArray advertisementList = null;
            if (!jsonObject.has(JSONOBJECT_ADVERTLIST)) {
                advertisementList = new JSONArray();
            } else {
                advertisementList = jsonObject.optJSONArray(JSONOBJECT_ADVERTLIST);
            }
            if (AdvertiseManager.SPLASH_ADVERT_POSITION_TYPE.equals(advertPositionType)) {
                onSplashAdvertisement(advertisementList);
            }
            if (AdvertiseManager.HALL_HOME_ADVERT_POSITION_TYPE.equals(advertPositionType)) {
                onHallHomeAdvertisement(advertisementList);
            }
            if (AdvertiseManager.GAME_LOADING_ADERT_POSITION_TYPE.equals(advertPositionType)) {
                onGameLoadingAdvertisement(advertisementList);
            }
        }

        private void deleteOldAdvertisement(String advertPositionType) {
            // Clearing goes through the hall home API, which holds the stored adverts for each
            // position.
            ApiManager.getHallHomeApi().clearAdvertise(advertPositionType);
        }
    }

    /**
     * 取大厅底部Banner广告位
     *
     * @param listener
     * @param tag
     */
    public static void getBottomBannerData(final BaseListener.Listener<JSONObject> listener, final String tag) {
        // Requests a single CommonAdvert position. Unlike getAdvertisement, ClientAdvertType is
        // the string "1", SdkAppCode is empty and IsSplitTime is not sent. The caller's listener
        // receives the raw JSON.
        String url = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("api/Advert/CommonAdvert").build().toString();
        JSONObject jObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("AdvertPositionTypeId", "10003");
            jsonObject1.put("ClientAdvertType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject1);
        try {
            jObject.put("AdvertPositionTypeList", jsonArray);
            jObject.put("SdkAppCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, jObject, listener, tag);
    }

    public static void getNewYearHuoDong(BaseListener.Listener<JSONObject> listener) {
        // Asks for the HUODONG_10014 and HUODONG_10015 positions with ClientAdvertType "2" and
        // IsSplitTime 1. The request goes out without a tag, because the sender ignores the empty
        // string passed as the tag.
        String url = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("api/Advert/CommonAdvert").build().toString();
        JSONObject jObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject.put("AdvertPositionTypeId", HallModuleRequestManager.HUODONG_10014);
            jsonObject.put("ClientAdvertType", "2");
            jsonObject2.put("AdvertPositionTypeId", HallModuleRequestManager.HUODONG_10015);
            jsonObject2.put("ClientAdvertType", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        jsonArray.put(jsonObject2);
        // jsonObject1 has no fields, so AdvertPositionTypeList carries a third entry that is an
        // empty object.
        jsonArray.put(jsonObject1);
        try {
            jObject.put("AdvertPositionTypeList", jsonArray);
            jObject.put("SdkAppCode", "");
            jObject.put("IsSplitTime", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostJsonRequestWithHeaders(url, jObject, listener, "");
    }

    /**
     * 取服务器当地时间
     *
     * @param listener
     */
    public static void getServerTime(BaseListener.Listener<JSONObject> listener) {
        // Reads from the config host. No method or body is set, the request carries no tag and the
        // caller's listener receives the raw JSON.
        String url = Uri.parse(RequestUtils.getConfigUrl()).buildUpon().appendEncodedPath("api/ConfigBase/GetDateTime").build().toString();
        JsonRequest request = new JsonRequest<>(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * 查询当前地区是否需要干预
     *
     * @param listener Json监听器
     */
    public static void getAreaIntervention(BaseListener.Listener<JSONObject> listener) {
        // Same pattern as getServerTime, sent to a different path on the config host; the caller's
        // listener reads the raw answer.
        String url = Uri.parse(RequestUtils.getConfigUrl()).buildUpon().appendEncodedPath("api/Area/IsAreasForIntervention").build().toString();
        JsonRequest request = new JsonRequest<>(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * 签到并获取鲜花数量
     *
     * @param tag
     */
    public static void addFlowerNumber(final AddFlowerListListener addFlowerListListener, String userId, String tag) {
        // userId is added to the query string as userID, and appendQueryParameter encodes it.
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Signin/Sign").appendQueryParameter("userID", userId).build().toString();
        LogUtil.txtd("HMT HallRequestManager addFlowerNumber url =" + url);
        LogUtil.e(url);
        JsonRequest request = new JsonRequest<>(url, new JsonListener(new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                // Successed is folded into 1 or 0. On success the count comes from Data.Number,
                // and if Data is missing the method returns with no callback at all. On failure
                // number stays 0 and Message is passed through, so the listener can show the
                // server's text.
                int successed = 0;
                successed = response.optBoolean("Successed") ? 1 : 0;

                String message = response.optString("Message");
                int number = 0;
                if (successed == 1) {
                    JSONObject data = response.optJSONObject("Data");
                    if (data == null) {
                        return;
                    }
                    number = data.optInt("Number");
                }
                addFlowerListListener.onResult(successed == 1, number, message);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                addFlowerListListener.onError(errorCode + "");
            }
        }));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        if (!TextUtils.isEmpty(tag)) {
            request.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * 获取欢乐币代理信息
     */
    public static void getAgentInfo(final GetAgentInfoListener listener, String tag) {
        // A null body is reported through onError. Otherwise Status, Data and Message go to
        // listener.onResult, which decides what to store.
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/happyCoin/getInterveneSetting").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                LogUtil.d("thmgetAgentInfo data = " + response);
                if (response == null) {
                    listener.onError("responseObject = null");
                    return;
                }
                boolean status = response.optBoolean("Status");
                int code = response.optInt("Code");
                String msg = response.optString("Message");
                JSONObject data = response.optJSONObject("Data");
                listener.onResult(status, data, msg);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, tag);
    }

    /**
     * A concrete default listener, so callers may pass it as is; its onResult writes the happy
     * coin settings to the profile API, and subclasses that override it take over that storing.
     */
    public static class GetAgentInfoListener {

        public void onResult(boolean status, JSONObject data, String msg) {
            // The button flags are stored whenever Data exists, even if Status is false;
            // optBoolean turns a missing key into false.
            if (data != null) {
                boolean isShowChargeBtn = data.optBoolean("IsShowChargeBtn");
                boolean isShowPresentBtn = data.optBoolean("IsShowPresentBtn");
                ApiManager.getProfileApi().setHappyCoinGiveShow(isShowPresentBtn);
                ApiManager.getProfileApi().setHappyCoinPayShow(isShowChargeBtn);
            }
            // The agent texts are stored only when Status is true and Data.HasAgent is true. In
            // every other case both are reset to empty strings, so a contact stored by an earlier
            // answer does not remain.
            if (status && data != null && data.optBoolean("HasAgent")) {
                String agentInfoForQQ = data.optString("AgentInfoTextForQq");
                String wechat = data.optString("AgentInfoTextForWechat");
                LogUtil.d("setthmgetAgentInfo info = " + agentInfoForQQ);
                ApiManager.getProfileApi().setHappyCoinAgentQQ(agentInfoForQQ);
                ApiManager.getProfileApi().setHappyCoinAgentWechat(wechat);
            } else {
                ApiManager.getProfileApi().setHappyCoinAgentQQ("");
                ApiManager.getProfileApi().setHappyCoinAgentWechat("");
            }
        }


        /**
         * The default error handler does nothing, so the stored values stay as they were on
         * failure.
         */
        public void onError(String errorCode) {
        }
    }

    /**
     * Callback pair for addFlowerNumber; onResult receives the success flag, the flower count,
     * which is 0 on failure, and the server message.
     */
    public static abstract class AddFlowerListListener {
        public abstract void onResult(boolean isSucess, int number, String message);

        public abstract void onError(String error);
    }


    public static void getShareInfo(String tag) {
        // The query carries fixed values: os=1, shareType=2 and targetID=1.
        String url = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("api/Share/GetInfo").appendQueryParameter("os", "1").appendQueryParameter("shareType", "2").appendQueryParameter("targetID", "1").build().toString();
        // JsonListener is subclassed here instead of wrapping a listener, and the overridden
        // callbacks receive the parsed JSONObject.
        JsonRequest request = new JsonRequest<>(url, new JsonListener() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                LogUtil.d("thm jsonShareStr" + response.optString("Data"));
                // Data is stored as text; optString gives an empty string when Data is missing,
                // and that empty string is what gets stored. Errors are ignored.
                ApiManager.getProfileApi().setKeyShareJson(response.optString("Data"));
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
            }
        });
        if (!TextUtils.isEmpty(tag)) {
            request.tag = tag;
        }
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * Shared GET sender: it attaches the hall headers, sets GET with no body, tags the request
     * only when the tag is non-empty and then sends it asynchronously.
     */
    private static void sendGetJsonRequestWithHeaders(String url, BaseListener.Listener<JSONObject> listener, String tag) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestMethod("GET");
        if (!TextUtils.isEmpty(tag)) {
            jsonRequest.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * 签到信息
     *
     * @param listener
     * @param code
     */
    public static void getProfileDataState(final ProfileStatusListener listener, String code) {
        LogUtil.d("getProfileDataState");
        // code is sent as a query parameter. The listener hears only about failures; a successful
        // answer updates the signed state through the profile API and calls nothing on the
        // listener.
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/UserState/GetState").appendQueryParameter("code", code).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError("jsonObject = null");
                    return;
                }
                LogUtil.d("ProfileStatusListener onResponse = " + response);
                boolean isSuccess = response.optString("Successed") != null;
                JSONArray array = response.optJSONArray("Data");
                // A missing or empty Data array counts as a failure and reaches onError with an
                // empty message.
                if (array == null || array.length() < 1) {
                    listener.onError("");
                    return;
                }
                //每日签到签到状态是Hmrqd
                for (int i = 0; i < array.length(); i++) {
                    // Each entry starts at status 0 and an empty code; if getJSONObject throws for
                    // a non-object entry, those defaults remain, so that entry cannot match.
                    int status = 0;
                    try {
                        status = array.getJSONObject(i).optInt("Status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String code = "";
                    try {
                        code = array.getJSONObject(i).optString("BusinessCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("Hmrqd".equals(code)) {
                        ApiManager.getProfileApi().setSigned(status);
                        // Only the first matching entry is used; the break skips any later entry
                        // with the same code.
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, "");
    }

    /**
     * Only an error callback: callers learn about success through the signed state stored in the
     * profile API, not through this listener.
     */
    public static abstract class ProfileStatusListener {
        public abstract void onError(String errorCode);
    }

    /**
     * 获取个人中心中玩家的商品信息
     *
     * @param tag
     */
    public static void getGoods(final GetGoodsListener listener, String tag) {
        // Steps on success: Successed must be true, Data.UserGoods is parsed with Gson, stored
        // through the profile API and only then passed to onResult. A missing Data returns with no
        // callback. A missing UserGoods makes array.toString throw, and the catch reports onError
        // with an empty string.
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/user/getinfo2").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError("jsonObject = null");
                    return;
                }
                try {
                    String message = response.optString("Message");
                    if (!response.optBoolean("Successed")) {
                        listener.onError("");
                        return;
                    }
                    JSONObject data = response.optJSONObject("Data");
                    if (data == null) {
                        return;
                    }
                    JSONArray array = data.optJSONArray("UserGoods");
                    List<UserGoods> userGoodsList = new Gson().fromJson(array.toString(), new TypeToken<List<UserGoods>>() {
                    }.getType());
                    ApiManager.getProfileApi().setUserGoodses(userGoodsList);
                    listener.onResult(userGoodsList);
                } catch (Exception e) {
                    listener.onError("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, tag);
    }


    public static abstract class GetGoodsListener {
        public abstract void onResult(List<UserGoods> list);

        public abstract void onError(String error);
    }

    /**
     * QQ或者微信登录是否可用
     *
     * @param tag
     */
    public static void checkThirdPartyLoginEnable(String tag) {
        // IsQQLogin and IsWeChatLogin are stored as ints through the account API, and optInt gives
        // 0 for a missing key. Errors and a missing Data leave the stored values unchanged.
        String url = Uri.parse(RequestUtils.getConfigUrl()).buildUpon().appendEncodedPath("/api/ConfigBase/IsQQOrWeChatLogin").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    return;
                }
                LogUtil.d("CheckThirdPartyLoginEnableListener res = " + response.toString());
                JSONObject data = response.optJSONObject("Data");
                if (data != null) {
                    ApiManager.getAccountApi().setQQLoginEnable(data.optInt("IsQQLogin"));
                    ApiManager.getAccountApi().setWechatLoginEnable(data.optInt("IsWeChatLogin"));
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
            }
        }, tag);
    }

    /**
     * 获取首页通告
     *
     * @param listener
     * @param tag
     */
    public static void getNewsLetterList(NewsLetterListListener listener, String tag) {
        String url = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon().appendEncodedPath("api/NewsLetter/GetNewsLetters").build().toString();
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        // Unlike the other senders, the tag is assigned even when it is null or empty, and the
        // request method is left at its default.
        jsonRequest.tag = tag;
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /**
     * Maps a newsletter answer to callbacks: a null body gives onError("Nullpoint exception"), a
     * false or missing Successed gives onError("error"), and a parse exception gives
     * onError("crash"). Otherwise the Data text is parsed with Gson and the list goes to onResult.
     */
    public static abstract class NewsLetterListListener implements BaseListener.Listener<JSONObject> {

        @Override
        public void onSuccess(JSONObject response, BaseResponse baseResponse) {
            if (response == null) {
                onError("Nullpoint exception");
                return;
            }

            String dataStr = response.optString("Data");
            boolean successed = response.optBoolean("Successed");
            if (!successed) {
                onError("error");
                return;
            }
            if (dataStr == null) {
                onResult(new ArrayList<NewNewsLetter>());
                return;
            }
            List<NewNewsLetter> list = null;
            try {
                list = new Gson().fromJson(dataStr, new TypeToken<List<NewNewsLetter>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                onError("crash");
                return;
            }
            LogUtil.e("response:" + response);
            onResult(list);
        }

        @Override
        public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
            // Failures from the request layer become one message holding the status code, so both
            // error routes end in the one-argument onError.
            onError("statusCode：" + errorCode);//错误
        }

        public abstract void onResult(List<NewNewsLetter> newsLetterList);

        public abstract void onError(String err);
    }

    public static void getMenuData(final HallHomeApi.MenuDataListener listener, int type) {
        // Asks for one menu type with the body {MenuTypeList: [type]}. In Data, only entries whose
        // MenuType equals type and that carry FindModularList are parsed.
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/FindModular/GetClientMenuV2").build().toString();
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(type);
        try {
            jsonObject.put("MenuTypeList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError();
                    return;
                }
                JSONArray array = response.optJSONArray(JSONOBJECT_DATA);
                boolean status = response.optBoolean(JSONOBJECT_STATUS);
                if (array == null || array.length() < 1) {
                    listener.onError();
                    return;
                }

                List<FoundModule> foundModuleList = new ArrayList<>();
                JSONArray foundModuleArray = null;
                Gson gson = new Gson();
                // If several entries match, the last one wins, because each replaces both the
                // parsed list and the raw array. If none match, onGetMenus gets an empty list and
                // a null array, together with the Status flag.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    if (temp != null) {
                        int menuType = temp.optInt("MenuType");
                        JSONArray jsonArray = temp.optJSONArray("FindModularList");
                        if (jsonArray == null) {
                            continue;
                        }
                        if (menuType != type) {
                            continue;
                        }
                        foundModuleList = FoundModuleUtil.parseFoundModules(jsonArray, "");
                        foundModuleArray = jsonArray;
                    }
                }
                listener.onGetMenus(foundModuleList, foundModuleArray, status);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, "");
    }

    public static void getMenuDataV2(final HallHomeApi.MenuDataListener listener, int type, HashMap map_Variable) {
        // Newer menu endpoint. The body is {Query: {MenuTypeList: [type]}, ExtraData: {LogonCount,
        // IsTodayLogon}}, and ExtraData stays empty when map_Variable is null.
        String url = Uri.parse(RequestUtils.getNewCollectionUrl()).buildUpon().appendEncodedPath("api/menu/getmenus").build().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonMenuType = new JSONObject();
            JSONObject statusData = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(type);
            if (map_Variable != null) {
                // The map is a raw HashMap, so values go in as they are. A missing key gives null,
                // and JSONObject.put with a null value leaves that key out.
                statusData.put("LogonCount", map_Variable.get("LogonCount"));
                statusData.put("IsTodayLogon", map_Variable.get("IsTodayLogon"));
            }
            jsonMenuType.put("MenuTypeList", jsonArray);

            jsonObject.put("Query", jsonMenuType);
            jsonObject.put("ExtraData", statusData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError();
                    return;
                }
                JSONArray array = response.optJSONArray(JSONOBJECT_DATA);
                int code = response.optInt("code");
                // status comes from a lowercase code key equal to 0, so a missing key also gives
                // true. The first getMenuData reads Status instead.
                boolean status = code == 0 ? true : false;
                if (array == null || array.length() < 1) {
                    listener.onError();
                    return;
                }

                List<FoundModule> foundModuleList = new ArrayList<>();
                JSONArray foundModuleArray = null;
                Gson gson = new Gson();
                // Unlike getMenuData, matching entries add to the list, and menu type 99 entries
                // are merged in as well. foundModuleArray holds only the raw array of the last
                // entry whose type matched. For example, entries of the requested type and of type
                // 99 give both sets of modules in server order, but only the requested type's raw
                // array.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    if (temp != null) {
                        int menuType = temp.optInt("MenuType");
                        JSONArray jsonArray = temp.optJSONArray("FindModularList");
                        if (jsonArray == null) {
                            continue;
                        }
                        if (menuType == type) {
                            List<FoundModule> list = FoundModuleUtil.parseFoundModules(jsonArray, "");
                            if (CollectionUtils.isNotEmpty(list)) {
                                foundModuleList.addAll(list);
                            }
                            foundModuleArray = jsonArray;
                        } else {
                            // 菜单类型99的模块也一并加载
                            if (menuType == 99) {
                                List<FoundModule> list = FoundModuleUtil.parseFoundModules(jsonArray, "");
                                if (CollectionUtils.isNotEmpty(list)) {
                                    foundModuleList.addAll(list);
                                }
                            }
                        }
                    }
                }
                listener.onGetMenus(foundModuleList, foundModuleArray, status);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, "");
    }

    public static void getPowerDialogBeans(String tag, boolean isSilverGroup, final PowerDialogBeansListener listener) {
        // JustForSilver goes out as the text "true" or "false".
        String url = Uri.parse(RequestUtils.getDialogcontrolUrl()).buildUpon().appendEncodedPath("api/ConfigList/Get").appendQueryParameter("JustForSilver", isSilverGroup + "").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                LogUtil.d("cdh powerdialog data : " + response.toString());
                int valueCode = response.optInt("StatusCode");
                String msg = response.optString("Message");
                JSONObject data = response.optJSONObject("Data");
                // With StatusCode 0 and a Data object, all four lists are parsed. getJSONArray
                // throws if any of the four keys is missing, and the listener then gets onError
                // with the parse-error message instead of partial lists. Any other StatusCode, or
                // a missing Data, gives onResult with four null lists.
                if (valueCode == 0 && data != null) {
                    try {
                        JSONArray loginDialogArray = data.getJSONArray("LoginDialogList");
                        JSONArray gameDialogArray = data.getJSONArray("GameDialogList");

                        JSONArray loginSilverDialogArray = data.getJSONArray("LoginSilverDialogList");
                        JSONArray gameSilverDialogArray = data.getJSONArray("GameSilverDialogList");
                        ArrayList<PowerDialogBean> powerDialogBeans = new Gson().fromJson(loginDialogArray.toString(), new TypeToken<ArrayList<PowerDialogBean>>() {
                        }.getType());

                        ArrayList<PowerDialogBean> gamePowerDialogBeans = new Gson().fromJson(gameDialogArray.toString(), new TypeToken<ArrayList<PowerDialogBean>>() {
                        }.getType());


                        ArrayList<PowerDialogBean> loginSilverDialogBeans = new Gson().fromJson(loginSilverDialogArray.toString(), new TypeToken<ArrayList<PowerDialogBean>>() {
                        }.getType());

                        ArrayList<PowerDialogBean> gameSilverDialogBeans = new Gson().fromJson(gameSilverDialogArray.toString(), new TypeToken<ArrayList<PowerDialogBean>>() {
                        }.getType());
                        listener.onResult(valueCode, msg, powerDialogBeans, gamePowerDialogBeans, loginSilverDialogBeans, gameSilverDialogBeans);
                    } catch (Exception e) {
                        listener.onError("数据解析错误");
                    }
                } else {
                    listener.onResult(valueCode, msg, null, null, null, null);
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, tag);
    }

    /**
     * Callback pair for getPowerDialogBeans. onResult may receive four null lists when StatusCode
     * is nonzero, so implementations must accept null.
     */
    public static abstract class PowerDialogBeansListener {
        public abstract void onResult(int valueCode, String msg, ArrayList<PowerDialogBean> powerDialogBeans,
                                      ArrayList<PowerDialogBean> gamePowerDialogBeans, ArrayList<PowerDialogBean> loginSilverDialogBeans,
                                      ArrayList<PowerDialogBean> gameSilverDialogBeans);

        public abstract void onError(String errorCode);
    }

    /**
     * 上传已安装包名
     */
    public void uploadMyInstallGame(Context context, UploadDataListener listener, String tag) {
        // Wraps the work in a TaskBase handed to ThreadManager, so the payload is built only when
        // the task runs, not inside this call.
        UploadMyInstallGameRunnable runable = new UploadMyInstallGameRunnable(context, listener, tag);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(runable);
    }

    /**
     * Being a non-static inner class, each task holds a reference to the manager instance along
     * with the listener and tag given to the constructor.
     */
    class UploadMyInstallGameRunnable extends TaskBase {
        private Context mContext;
        private UploadDataListener listener;
        private String tag;

        public UploadMyInstallGameRunnable(Context context, UploadDataListener listener, String tag) {
            this.mContext = context;
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public void run() {
            // Uploads the installed games, deduplicated by package name, each with its launch
            // count from GameDBManager as StartNum, together with the IMEI and MobileInfo.
            String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/MyAPP/SetMyApp").build().toString();
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            Map<String, AppBean> map_AppBeandata = new HashMap<>();
            List<AppBean> appsTemp = new ArrayList<>();
            appsTemp.addAll(GameCacheManager.getInstance().getInstallGames());
            for (AppBean item : appsTemp) {
                if (item != null) {
                    map_AppBeandata.put(item.gamePackageName, item);
                }
            }
            List<AppBean> appBeans = new ArrayList<>(map_AppBeandata.values());
            try {
                for (AppBean item : appBeans) {
                    if (item == null) {
                        continue;
                    }
                    JSONObject jsonObjectTemp = new JSONObject();
                    jsonObjectTemp.put("appId", item.appId);
                    jsonObjectTemp.put("gameName", item.gameName);
                    jsonObjectTemp.put("gameAbbreviation", item.gameAbbreviation);
                    jsonObjectTemp.put("StartNum", GameDBManager.getLaunchTimes(item.gamePackageName));
                    array.put(jsonObjectTemp);
                }
                // MobileInfo joins the device model and the OS release with a comma, so model M on
                // release 11 gives "M,11".
                jsonObject.put("MobileInfo", Build.MODEL + "," + Build.VERSION.RELEASE);
                jsonObject.put("IMEI", UserUtils.getImei());
                jsonObject.put("AppList", array);
                sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                        LogUtil.i(response.toString());
                        if (response != null) {
                            try {
                                // Successed is read as an int. If it is missing or not numeric,
                                // getInt throws and the exception is only printed, so the listener
                                // gets no callback.
                                listener.onResult(response.getInt("Successed"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                        listener.onError(errorCode + "");
                    }
                }, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 上传下载过游戏信息
     */
    public void uploadMyDownloadGame(UploadDataListener uploadDataListener, String tag) {
        // Same hand-off as uploadMyInstallGame: the payload is built when ThreadManager runs the
        // task.
        UploadMyDownloadGameRunnable runnable = new UploadMyDownloadGameRunnable(uploadDataListener, tag);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(runnable);
    }

    class UploadMyDownloadGameRunnable extends TaskBase {
        UploadDataListener mListener;
        String mTag;

        public UploadMyDownloadGameRunnable(UploadDataListener uploadDataListener, String tag) {
            this.mListener = uploadDataListener;
            this.mTag = tag;
        }

        @Override
        public void run() {
            try {
                // Uploads download counts read from the database. An empty or null result ends the
                // task before any request, and entries with a count below 1 are skipped, so only
                // packages downloaded at least once are sent.
                String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon().appendEncodedPath("api/MyAPP/SetMyDownloadApp").build().toString();
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();

                List<DownloadTimes> downloadTimes = GameDBManager.getDownloadTimesMap();
                LogUtil.d("THM TEST uploadMyDownloadGame size = " + downloadTimes.size());
                if (CollectionUtils.isEmpty(downloadTimes)) {
                    return;
                }
                for (DownloadTimes item : downloadTimes) {
                    if (item == null) {
                        continue;
                    }
                    int times = item.times;
                    if (times < 1) {
                        continue;
                    }

                    String key = item.packageName;
                    // The app details come from the game cache by package name, while the count
                    // comes from the database entry.
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(key);
                    JSONObject jsonObjectTemp = new JSONObject();
                    jsonObjectTemp.put("appId", appBean.appId);
                    jsonObjectTemp.put("gameName", appBean.gameName);
                    jsonObjectTemp.put("gameAbbreviation", appBean.gameAbbreviation);
                    jsonObjectTemp.put("DownloadNum", times);
                    array.put(jsonObjectTemp);
                }
                jsonObject.put("MobileInfo", Build.MODEL + "," + Build.VERSION.RELEASE);
                jsonObject.put("IMEI", UserUtils.getImei());
                jsonObject.put("AppList", array);
                sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                        LogUtil.i(response.toString());
                        if (response != null) {
                            try {
                                mListener.onResult(response.getInt("Successed"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                        mListener.onError(errorCode + "");
                    }
                }, mTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onResult receives the server's Successed value as an int, not as a boolean.
     */
    public static abstract class UploadDataListener {
        public abstract void onResult(int successed);

        public abstract void onError(String errorCode);
    }

    public static void getHappyCoin(final GetHappyCoinNumListener listener, String tag) {
        // A user id of 0 makes the method return at once with no request and no callback.
        if (ProfileManager.getInstance().getUserProfile().getUserId() == 0) {
            return;
        }
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/happycoin/getHappyCoin").build().toString();
        LogUtil.e(url);
        JsonRequest happyCoinRequest = new JsonRequest<>(url, new JsonListener(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError("jsonObject = null");
                    return;
                }
                LogUtil.d("pay onResponse  = " + response.toString());
                boolean status = response.optBoolean("Status");
                JSONObject data = response.optJSONObject("Data");
                // A missing Data returns with no callback, even though the answer arrived.
                if (data == null) {
                    return;
                }
                String cangive = "";
                String total = "";
                if (status) {
                    //取消使用科学技术计数
                    NumberFormat nf = NumberFormat.getInstance();
                    // 是否以逗号隔开, 默认true以逗号隔开,如[123,456,789.128]
                    nf.setGroupingUsed(false);
                    // Example: a TotalBalance of 12345678.0 formats as "12345678", whereas
                    // Double.toString would give "1.2345678E7". The default NumberFormat keeps at
                    // most three fraction digits, so 0.12345 becomes "0.123", and the decimal
                    // separator follows the default locale.
                    total = nf.format(data.optDouble("TotalBalance"));
                    cangive = nf.format((data.optDouble("DonateBalance")));
                    LogUtil.d("thmhlb total = " + total + " cangive = " + cangive);
                    ApiManager.getProfileApi().setHappyCoinNumberTotal(ProfileManager.getInstance().getUserProfile().getUserId(), total);
                    ApiManager.getProfileApi().setHappyCoinNumberCanGive(ProfileManager.getInstance().getUserProfile().getUserId(), cangive);
                }
                // When Status is false, nothing is stored and onResult receives two empty strings.
                listener.onResult(status, total, cangive);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }));
        happyCoinRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        // This request alone sets a 5000 ms timeout and a retry count of 5 before it is sent.
        happyCoinRequest.setTimeoutMiles(5000);
        happyCoinRequest.setRetryTimes(5);
        if (!TextUtils.isEmpty(tag)) {
            happyCoinRequest.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(happyCoinRequest);
    }

    public static abstract class GetHappyCoinNumListener {
        public abstract void onResult(boolean status, String total, String canGive);

        public abstract void onError(String errorCode);
    }

    /**
     * 通过房间号获取房间信息
     */
    public static void getRoomInfoByNo(final GetRoomByNoInfoListener listener, String tag, String roomNo) {
        // roomNo is sent as a query parameter on the room host.
        String url = Uri.parse(RequestUtils.getRoomUrl()).buildUpon().appendEncodedPath("api/Room/GetRoom").appendQueryParameter("roomNo", roomNo).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                boolean isSuccess = response.optBoolean("Successed");
                JSONObject data = response.optJSONObject("Data");
                String message = response.optString("Message");
                int statusCode = response.optInt("StatusCode");
                // A missing Data still counts as a result: onResult gets a null room along with
                // Successed, Message and StatusCode, so the caller can show the server message.
                if (data == null) {
                    listener.onResult(isSuccess, message, null, statusCode);
                    return;
                }
                try {
                    // Data is parsed into AllRoomInfo and passed on with the same three fields; a
                    // Gson failure goes to onError instead.
                    AllRoomInfo roomInfo = new Gson().fromJson(data.toString(), new TypeToken<AllRoomInfo>() {
                    }.getType());
                    if (roomInfo.getUpApp() == null) {
                        listener.onResult(isSuccess, message, roomInfo, statusCode);
                    } else {
                        listener.onResult(isSuccess, message, roomInfo, statusCode);
                    }
                } catch (Exception e) {
                    listener.onError("gson解析出错");
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, tag);
    }

    public static abstract class GetRoomByNoInfoListener {
        public abstract void onResult(boolean isSuccess, String message, AllRoomInfo allRoomInfo, int statusCode);

        public abstract void onError(String errorCode);
    }

    /**
     * 获取绑定手机赠送欢乐币文案，大小按钮文案
     */
    public static void getBindPhoneDialogConfig(final BindPhoneConfigListener listener, int logonCount, boolean isTodayLogon, boolean isAuto) {
        // The POST body carries LogonCount, IsTodayLogon and IsAuto, and the request carries no
        // tag.
        String url = Uri.parse(RequestUtils.getCollectionHuoDongUrl()).buildUpon().appendEncodedPath("api/bindact/getpopup").build().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LogonCount", logonCount);
            jsonObject.put("IsTodayLogon", isTodayLogon);
            jsonObject.put("IsAuto", isAuto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError();
                    return;
                }
                BindPhoneConfig bindPhoneConfig = null;
                int code = response.optInt("Code");
                // Only Code 0 parses Data into a BindPhoneConfig. Any other code calls onResult
                // with null, so listeners must accept a null config.
                if (code == 0) {
                    JSONObject object = response.optJSONObject("Data");
                    bindPhoneConfig = new Gson().fromJson(object.toString(), new TypeToken<BindPhoneConfig>() {
                    }.getType());
                }
                listener.onResult(bindPhoneConfig);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, "");
    }


    public static abstract class BindPhoneConfigListener {
        public abstract void onResult(BindPhoneConfig bindPhoneConfig);

        public abstract void onError();
    }

    /**
     * 领取绑定手机赠送欢乐币
     */
    public static void getBindPhoneAward(final BindPhoneAwardListener listener, int logonCount, String phone, String verificationCode) {
        // The POST body carries LogonCount, Mobile and VerificationCode. Code and Message go to
        // onResult unchanged for the caller to interpret, while transport errors and a null body
        // both give onError with an empty string.
        String url = Uri.parse(RequestUtils.getCollectionHuoDongUrl()).buildUpon().appendEncodedPath("api/bindact/getaward").build().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LogonCount", logonCount);
            jsonObject.put("Mobile", phone);
            jsonObject.put("VerificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError("");
                    return;
                }
                String message = response.optString("Message");
                int code = response.optInt("Code");
                listener.onResult(code, message);
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError("");
            }
        }, "");
    }


    public static abstract class BindPhoneAwardListener {
        public abstract void onResult(int success, String errorMsg);

        public abstract void onError(String errorCode);
    }

    /**
     * 按appCode获取审核信息
     */
    public static void getApproveInfo(final GetApproveInfoListener listener, String tag, String appCode) {
        // appCode is sent as a query parameter. A missing Data gives onResult with an empty
        // approve text, along with the server's message and code.
        String url = Uri.parse(RequestUtils.getApproveInfoapiUrl()).buildUpon().appendEncodedPath("api/approve/getInfo").appendQueryParameter("appCode", appCode).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                JSONObject data = response.optJSONObject("Data");
                String message = response.optString("Message");
                int code = response.optInt("Code");
                if (data == null) {
                    listener.onResult(message, "", code);
                    return;
                }
                try {
                    String approveInfo = data.optString("ApproveInfo");
                    listener.onResult(message, approveInfo, code);
                } catch (Exception e) {
                    listener.onError("gson解析出错");
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
                listener.onError(errorCode + "");
            }
        }, tag);
    }

    public static abstract class GetApproveInfoListener {
        public abstract void onResult(String message, String approveInfo, int code);

        public abstract void onError(String errorCode);
    }
}
