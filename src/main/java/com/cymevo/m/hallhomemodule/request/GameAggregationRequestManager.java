/*
 * Builds and sends the hall home's HTTP requests: home page card data, the news letter, the weal
 * task list, starting weal tasks and claiming a task's award. Each public method appends a fixed
 * path to a base URL from RequestUtils and sends an asynchronous JSON request through
 * RequestManager, tagged with the caller's tag. Results come back either through a listener or as
 * an EventBusManager event. Home page rows from a splash-module call are held in a static field
 * and handed once to the next non-splash call instead of going to the network. The int error codes
 * given to HomePageDataListener and WealTaskListener are -1 for transport failure, -2 for a parse
 * failure, and otherwise the server's Code.
 */
package com.cymevo.m.hallhomemodule.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.hallhomemodule.bean.HomePageBg;
import com.cymevo.m.hallhomemodule.bean.HomePageRow;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.NewsLetter;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAggregationRequestManager {

    /**
     * Null means nothing is cached. Only a successful splash-module load sets it, and only a
     * non-splash call with a non-null listener reads and clears it; a call with a null listener
     * goes to the network and leaves the cache in place.
     */
    private static List<HomePageRow> mHomepageRows;

    /**
     * 获取首页数据
     */
    public static void getNewHomePageData(final HomePageDataListener listener, final String TAG, final boolean isSplashModule) {

        //启动页获取的数据会缓存起来，非启动页调用时直接使用一次
        if (!isSplashModule && mHomepageRows != null && listener != null) {
            // The cached path passes only rows, with null backgrounds and advertisements; clearing
            // the field right after means a second call fetches from the network again.
            listener.onResult(null, mHomepageRows, null);
            mHomepageRows = null;
            return;
        }

        URL hallHostUrl = null;
        String homePageCardUrl = null;
        // When the openPreResove meta flag is true, the card URL's host is rewritten through
        // AliHttpDNSUtils before the path is added, while the original host name is still sent
        // separately through setHost in the request below.
        boolean bOpenPreResove = Utils.getMetaInfoDataBoolean("openPreResove");// 开启预解析
        try {
            hallHostUrl = new URL(RequestUtils.getHomePageCardUrl());
            String homePageCardHost = bOpenPreResove ? AliHttpDNSUtils.transformURLCT(hallHostUrl).toString() : hallHostUrl.toString();
            Uri.Builder builder = Uri.parse(homePageCardHost).buildUpon();
            // appendEncodedPath adds the path without escaping it, after any path the base URL
            // already has.
            builder.appendEncodedPath("api/card/loadforcollect");
            Uri uri = builder.build();
            homePageCardUrl = uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = ApiManager.getHallHomeApi().getHomepageDataNeedJsonobject(false, false, TAG);

        // Analytics points for this request are recorded only when the tag is exactly
        // HomeActivity: here at the start, and below on success and on failure.
        if (TextUtils.equals("HomeActivity", TAG)) {
            CommonData commonData = new CommonData();
            commonData.requestUrl = homePageCardUrl;
            BasicEventUtil.onPoint(EventType.HOMEPAGE_GET_DATA, commonData);
        }

        sendPostJsonRequestWithHeaders(homePageCardUrl, hallHostUrl.getHost(), jsonObject, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                // Success is reported to analytics as 200 before the body is checked, so a
                // non-zero Code still counts as a successful fetch here.
                if (TextUtils.equals("HomeActivity", TAG)) {
                    BasicEventUtil.onPoint(EventType.HOMEPAGE_GET_DATA, 200, "");
                }

                int code = response.optInt("Code");
                JSONObject data = response.optJSONObject("Data");
                // A Code of 0 with no Data object falls to the else branch and reports onError(0).
                if (code == 0 && data != null) {
                    JSONArray dataArr = data.optJSONArray("CardData");
                    JSONArray advArr = data.optJSONArray("AdvData");
                    JSONArray bgData = data.optJSONArray("BgData");
                    try {
                        // A missing CardData array leaves dataArr null, so the toString call
                        // throws inside this try and the listener gets -2; a missing AdvData just
                        // gives null advertisements.
                        final List<HomePageRow> result = new Gson().fromJson(dataArr.toString(), new TypeToken<List<HomePageRow>>() {
                        }.getType());
                        final List<HomePageCardItem.HomePageAdvertisement> advertisements = advArr == null ? null : new Gson().<List<HomePageCardItem.HomePageAdvertisement>>fromJson(advArr.toString(), new TypeToken<List<HomePageCardItem.HomePageAdvertisement>>() {
                        }.getType());
                        // Background data is handed on even when BgData is absent, in which case
                        // the manager receives null.
                        HomePageBgManager.getInstance().dealHomePageBgData(bgData);
                        if (listener != null) {
                            listener.onResult(null, result,advertisements);
                        }

                        // The listener is notified before caching, and only a splash-module call
                        // fills the cache, with the same list instance the listener received.
                        if (isSplashModule) {
                            mHomepageRows = result;
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(-2);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(code);
                    }
                }
            }

            @Override
            public void onError(int errno, Exception ex, BaseResponse response) {
                // On transport failure a HomeActivity caller resets the backgrounds by passing
                // null.
                if ("HomeActivity".equals(TAG)) {
                    HomePageBgManager.getInstance().dealHomePageBgData(null);
                }

                // Analytics gets the HTTP status if a response exists, else 1000, and the
                // exception text if there is one, else a fixed message; the listener gets -1 in
                // every case.
                int statusCode = 1000;//自定义错误码
                String errorMessage = "网络连接错误，但没有返回错误原因";
                if (response != null) {
                    statusCode = response.getHttpStatusCode();
                }
                if (ex != null) {
                    errorMessage = ex.toString();
                }

                if (TextUtils.equals("HomeActivity", TAG)) {
                    BasicEventUtil.onPoint(EventType.HOMEPAGE_GET_DATA, statusCode, errorMessage);
                }

                if (listener != null) {
                    listener.onError(-1);
                }
            }
        }, TAG);
    }

    /**
     * Overload used by the home page call: sets an explicit Host alongside the possibly rewritten
     * URL. The analytics header is added for every tag except SplashActivity, and an empty or null
     * tag leaves the request's tag unset.
     */
    private static void sendPostJsonRequestWithHeaders(String url, String host, JSONObject jsonObject, BaseListener.Listener<JSONObject> listener, String tag) {
        JsonRequest request = new JsonRequest(url, new JsonListener(listener));
        request.setHost(host);
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        request.setRequestData(jsonObject);
        request.setRequestMethod("POST");
        if (!TextUtils.isEmpty(tag)) {
            request.tag = tag;
        }
        if (!TextUtils.equals("SplashActivity", tag)) {
            request.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue(EventType.HOMEPAGE_GET_DATA).toString());
        }
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * Overload without a Host, used by the weal task calls; unlike the one above, it skips the
     * analytics header only when the tag is HomeActivity.
     */
    private static void sendPostJsonRequestWithHeaders(String url, JSONObject jsonObject, BaseListener.Listener<JSONObject> listener, String tag) {
        JsonRequest request = new JsonRequest(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        request.setRequestData(jsonObject);
        request.setRequestMethod("POST");
        if (!TextUtils.isEmpty(tag)) {
            request.tag = tag;
        }
        if (!TextUtils.equals("HomeActivity", tag)) {
            request.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue(EventType.HOMEPAGE_GET_DATA).toString());
        }
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * 获取通知信息
     */
    public static void getNewsLetter(final NewsLetterListener listener, final String TAG) {
        // Only the base headers and the tag are set here, with no method or body, and all parsing
        // is left to the NewsLetterListener passed in.
        Uri.Builder builder = Uri.parse(RequestUtils.getAdvertiseUrl()).buildUpon();
        builder.appendEncodedPath("api/NewsLetter/GetNews");
        Uri uri = builder.build();
        String url = uri.toString();

        JsonRequest request = new JsonRequest(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        request.tag = TAG;
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    public static void getWealTaskList(int pageType, final String TAG, final WealTaskListener listener) {
        Uri.Builder builder = Uri.parse(RequestUtils.getMissionapiUrl()).buildUpon();
        builder.appendEncodedPath("api/usermission/getpage");
        Uri uri = builder.build();
        String url = uri.toString();

        // Asks for page 1 with a page size of 999 so the list comes back in one page; for example,
        // pageType 2 gives a body of DayInterval 2, PageIndex 1, PageSize 999.
        JSONObject param = new JSONObject();
        try {
            param.put("DayInterval", pageType);
            param.put("PageIndex", 1);
            param.put("PageSize", 999);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, param, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                int code = response.optInt("Code");
                JSONObject data = response.optJSONObject("Data");
                // Uses the same code scheme as the home page: the whole Data object is parsed into
                // a WealTask, -2 if Gson throws, the server Code if it is non-zero or Data is
                // missing, and -1 on transport failure.
                if (code == 0 && data != null) {
                    try {

                        final WealTask result = new Gson().fromJson(data.toString(), new TypeToken<WealTask>() {
                        }.getType());

                        if (listener != null) {
                            listener.onResult(result);
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(-2);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(code);
                    }
                }
            }

            @Override
            public void onError(int errno, Exception ex, BaseResponse response) {
                if (listener != null) {
                    listener.onError(-1);
                }
            }
        }, TAG);
    }

    /**
     * Parses the Data field of a successful response into a NewsLetter and hands it to onResult. A
     * null response reports Nullpoint exception, a Gson failure reports crash, and a transport
     * error reports the errno prefixed with statusCode. Subclasses implement only the two abstract
     * callbacks.
     */
    public static abstract class NewsLetterListener implements BaseListener.Listener<JSONObject> {

        @Override
        public void onSuccess(JSONObject response, BaseResponse baseResponse) {
            if (response == null) {
                onError("Nullpoint exception");
                return;
            }
            final String data = response.optString("Data");

            if (data == null) {
                onError("Nullpoint exception");
                return;
            }


            NewsLetter result;
            try {
                result = new Gson().fromJson(data, new TypeToken<NewsLetter>() {
                }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                onError("crash");
                return;

            }
            // The whole response is logged at error level before it is delivered.
            LogUtil.e("response:" + response);
            onResult(result);
        }

        public abstract void onResult(NewsLetter data);

        @Override
        public void onError(int errno, Exception ex, BaseResponse response) {
            onError("statusCode：" + errno);
        }

        public abstract void onError(String errMsg);
    }

    /**
     * onError receives -1, -2 or the server's Code, as set in getWealTaskList.
     */
    public interface WealTaskListener {

        void onResult(WealTask data);

        void onError(final int statusCode);

    }

    /**
     * bgList is null on every path in this class, since backgrounds go to HomePageBgManager
     * instead.
     */
    public interface HomePageDataListener {
        void onResult(List<HomePageBg> bgList, List<HomePageRow> cardList, List<HomePageCardItem.HomePageAdvertisement> advertisements);

        void onError(final int statusCode);
    }

    private static void sendGetJsonRequestWithHeaders(String url, BaseListener.Listener<JSONObject> listener, String tag) {
        JsonRequest request = new JsonRequest(url, new JsonListener(listener));
        request.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        request.setRequestMethod("GET");
        if (!TextUtils.isEmpty(tag)) {
            request.tag = tag;
        }
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    /**
     * Reports only through the event bus: START_WEALTASK_RESULT with 0 when the server Code is 0,
     * and -1 for any other Code or a transport failure. The body carries an empty MissionIdList
     * array.
     */
    public static void startWealTask(final String TAG) {
        Uri.Builder builder = Uri.parse(RequestUtils.getMissionapiUrl()).buildUpon();
        builder.appendEncodedPath("api/usermission/get");

        Uri uri = builder.build();
        String url = uri.toString();

        JSONObject param = new JSONObject();
        JSONArray missionId = new JSONArray();

        try {
            param.put("MissionIdList", missionId);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, param, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                int code = response.optInt("Code");
                if (code == 0) {
                    EventBusManager.post("START_WEALTASK_RESULT", 0);
                } else {
                    EventBusManager.post("START_WEALTASK_RESULT", -1);
                }
            }

            @Override
            public void onError(int errno, Exception ex, BaseResponse response) {
                EventBusManager.post("START_WEALTASK_RESULT", -1);
            }
        }, TAG);
    }

    /**
     * Returns without sending anything or posting an event when the task has no prize items.
     * Otherwise it posts the same wealTaskModel instance under GET_AWARD_RESULT for every outcome,
     * after updating that instance in place.
     */
    public static void getAward(final WealTask.WealTaskData wealTaskModel, String mobile, final String TAG) {
        Uri.Builder builder = Uri.parse(RequestUtils.getMissionapiUrl()).buildUpon();
        builder.appendEncodedPath("api/usermission/doaward");

        Uri uri = builder.build();
        String url = uri.toString();

        JSONObject param = new JSONObject();
        if (CollectionUtils.isEmpty(wealTaskModel.prizeItems)) {
            return;
        }
        WealTask.RewardContent rewardContent = wealTaskModel.prizeItems.get(0);
        JSONObject awardInfo = null;
        try {
            // The body pairs MissionId, taken from missionExId, with an AwardExtensionInfo object
            // that carries the phone number as PhoneNumber.
            param.put("MissionId", wealTaskModel.missionExId);
            awardInfo = new JSONObject();
            awardInfo.put("PhoneNumber", mobile);
            param.put("AwardExtensionInfo", awardInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, param, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                int code = response.optInt("Code");
                if (code == 0) {
                    wealTaskModel.userMissionStatus = WealTaskLogic.STATE_FINISH; //更新领取成功
                    EventBusManager.post("GET_AWARD_RESULT", wealTaskModel);
                } else {
                    // On a non-zero Code, the server's Code and Message are copied onto the model
                    // and userMissionStatus is left unchanged.
                    wealTaskModel.resultCode = response.optInt("Code");
                    wealTaskModel.msg = response.optString("Message");
                    EventBusManager.post("GET_AWARD_RESULT", wealTaskModel);
                }
            }

            @Override
            public void onError(int errno, Exception ex, BaseResponse response) {
                // A transport failure posts the model without changing its status, resultCode or
                // msg.
                EventBusManager.post("GET_AWARD_RESULT", wealTaskModel);
            }
        }, TAG);
    }

}
