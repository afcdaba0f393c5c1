/*
 * Sends the profile module's JSON requests to hosts supplied by RequestUtils and turns each reply
 * into calls on a per-request listener interface. Every public request method builds a URL with
 * Uri.Builder and passes it to one of three private senders, which attach the hall API's headers,
 * set GET or POST, tag the request with any non-empty cancel key and queue it on RequestManager.
 * Reply handlers null-check the envelope, read a success flag ("Successed" on most endpoints,
 * "Status" on several pay ones), "Message" and "Data", and map Data with org.json or Gson. The
 * class keeps no mutable state; some handlers write results into shared singletons before
 * notifying.
 */
package com.uc108.mobile.gamecenter.profilemodule.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.gamecenter.profilemodule.bean.AuthUser;
import com.uc108.mobile.gamecenter.profilemodule.bean.AuthUserModuleUser;
import com.uc108.mobile.gamecenter.profilemodule.bean.AwardBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.HappyCoinPaySettingItem;
import com.uc108.mobile.gamecenter.profilemodule.bean.LocalCelebrity;
import com.uc108.mobile.gamecenter.profilemodule.bean.LocationBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.NearbyPerson;
import com.uc108.mobile.gamecenter.profilemodule.bean.StarRecommend;
import com.uc108.mobile.gamecenter.profilemodule.bean.StarTop;
import com.uc108.mobile.gamecenter.profilemodule.bean.TongbaoPaySettingItem;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserFilter;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserTask;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.listener.DataGetListener;
import com.uc108.mobile.gamecenter.profilemodule.utils.CommonUtilsInProfile;
import com.uc108.mobile.gamecenter.profilemodule.utils.FoundModuleUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtilsWrapper;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.UserWealthManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only fields are the three envelope key constants, so calls made
 * from different screens share nothing here except the singletons that some reply handlers update.
 */
public class ProfileRequestManager {
    /**
     * Key names of the reply envelope. Only some handlers use these constants (getUserInfos,
     * getGoods, getTopOther, getTopMy, VistorListResponse, getNearbyPersonListData); the rest
     * spell the same keys as literals, so renaming a key on the server means changing both forms.
     */
    public static final String COMMON_REQUEST_DATA = "Data";
    public static final String COMMON_REQUEST_CODE = "StatusCode";
    public static final String COMMON_REQUEST_MESSAGE = "Message";

    /**
     * Callback pair for a request whose payload is a bare JSON array: onGetDatas receives the
     * array itself, while onError carries no status or message.
     */
    public interface ReqeustUsercenterListenr {
        void onGetDatas(JSONArray jsonArrayData);

        void onError();
    }

    /**
     * Posts the list of wanted menu types, splits the reply into three FoundModule lists by their
     * MenuType, and publishes them to ProfileMenuManager and UserWealthManager before telling the
     * listener, so code reacting to onGetMenus already sees the new menus. The empty cancel key
     * leaves the request untagged.
     */
    public static void getProfileMenu(final ProfileApi.ProfileMenuListener listener) {
        // appendEncodedPath adds the path as given, without percent-encoding it again, so the
        // literal path must already be URL-safe.
        String url = Uri.parse(RequestUtils.getBaseUrl()).buildUpon()
                .appendEncodedPath("api/FindModular/GetClientMenuV2")
                .build().toString();

        JSONObject requestJson = new JSONObject();

        // The three ids requested here match the three branches in onSuccess: 7 fills the ops
        // list, 5 the sts list and 6 the goods list. Adding an id here without a new branch only
        // produces the "unkown position type" log line.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(7);
        jsonArray.put(5);
        jsonArray.put(6);

        // If the put fails the exception is only printed, and the request still goes out with an
        // empty body.
        try {
            requestJson.put("MenuTypeList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty-string cancel key fails the TextUtils.isEmpty test in the sender, so no tag is
        // set on this request.
        sendPostJsonRequestWithHeaders(url, requestJson, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    listener.onError();
                    return;
                }

                // A missing or empty Data array ends in onError before the managers are touched,
                // so the menus they already hold stay as they were.
                JSONArray arrayTmp = response.optJSONArray("Data");
                if (arrayTmp == null || arrayTmp.length() < 1) {
                    listener.onError();
                    return;
                }

                // The lists start empty and are handed to the managers even when the reply has no
                // entry for their type, so a type absent from the reply clears that menu group
                // instead of keeping the old one.
                List<FoundModule> listOps = new ArrayList<FoundModule>();
                List<FoundModule> listSts = new ArrayList<FoundModule>();
                List<FoundModule> listGoods = new ArrayList<FoundModule>();
                Gson gson = new Gson();
                for (int i = 0; i < arrayTmp.length(); i++) {
                    JSONObject jsonObject = arrayTmp.optJSONObject(i);

                    if (jsonObject != null) {
                        // optInt returns 0 when MenuType is missing or not numeric, which matches
                        // no branch and falls through to the log line.
                        int menuType = jsonObject.optInt("MenuType");

                        JSONArray menuArray = jsonObject.optJSONArray("FindModularList");

                        if (menuArray != null) {
                            // Each branch assigns rather than appends, so if the reply holds two
                            // entries with MenuType 5 only the FoundModule list of the later one
                            // survives.
                            if (menuType == 5) {
                                listSts = FoundModuleUtils.parseFoundModules(menuArray, "type_sts");
                            } else if (menuType == 7) {
                                listOps = FoundModuleUtils.parseFoundModules(menuArray, "type_ops");

                            } else if (menuType == 6) {
                                listGoods = FoundModuleUtils.parseFoundModules(menuArray, "type_goods");
                            } else {
                                LogUtil.e("thm getProfileMenu unkown position type");
                            }
                        }
                    }
                }
                ProfileMenuManager.getInstance().onGetMenus(listOps, listSts, listGoods);
                // The goods list has a second consumer: the same list object passed to
                // ProfileMenuManager is also set as the wealth items.
                UserWealthManager.getInstance().setWealthItems(listGoods);
                listener.onGetMenus();
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, "");
    }


    public interface LocalCelebrityListener {
        /**
         * resultCode is the envelope's "Successed" value read as text, so a boolean true arrives
         * as "true" and an absent flag as "".
         */
        public void onResult(String resultCode, List<LocalCelebrity> celebrities);

        public void onError();
    }

    /**
     * GETs the star hall list from the user host and maps the Data array to LocalCelebrity objects
     * with Gson.
     */
    public static void getLocalCelebrity(final LocalCelebrityListener localCelebrityListener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/GetHall").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    localCelebrityListener.onError();
                    return;
                }

                // optString turns the JSON boolean into its text form; callers compare strings,
                // not booleans.
                String resultCode = jsonObject.optString("Successed");
                List<LocalCelebrity> celebrities = new ArrayList<LocalCelebrity>();
                // When Data is missing or not an array, getJSONArray throws, the exception is
                // printed, and the listener still gets onResult with the empty list created above
                // rather than onError.
                try {
                    JSONArray mArray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    celebrities = gson.fromJson(mArray.toString(), new TypeToken<List<LocalCelebrity>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                localCelebrityListener.onResult(resultCode, celebrities);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                localCelebrityListener.onError();
            }
        }, cancelObject);
    }

    public interface UserInfoListener {
        public void onResult(boolean successed, String imageUrl, String userName, String wantIdentity, String userId);

        public void onError();
    }

    /**
     * GETs one user's basic profile by id; userId is placed in the query with
     * appendQueryParameter, which percent-encodes it.
     */
    public static void getUserInfoById(String userId, final UserInfoListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/User/GetInfoByUserId").appendQueryParameter("userID", userId).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                JSONObject jsonObjectData = jsonObject.optJSONObject("Data");
                boolean successed = jsonObject.optBoolean("Successed");
                // An empty Data object still serialises as "{}", so the text check never rejects
                // it; in practice this branch is taken whenever Data is an object at all.
                if (jsonObjectData != null && !TextUtils.isEmpty(jsonObjectData.toString())) {
                    String imageUrl = jsonObjectData.optString("Portrait");
                    String userName = jsonObjectData.optString("UserName");
                    // wantIdentity comes from the envelope's Message, not from Data, while the
                    // other three values come from Data.
                    String wantIdentity = jsonObject.optString("Message");
                    String userId = jsonObjectData.optString("UserID");
                    listener.onResult(successed, imageUrl, userName, wantIdentity, userId);
                } else {
                    // Without a Data object the listener still gets onResult, carrying the success
                    // flag but null for every string, so callers must handle nulls here.
                    listener.onResult(successed, null, null, null, null);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }


    public interface UserInfosListener {
        public void onResult(String message, boolean successed, String statusCode, UserInfoBean userInfoBean, List<AppBean> fellows);

        public void onError();
    }


    /**
     * GETs another user's full profile card as seen by userId, then assembles a UserInfoBean from
     * Data plus three helper-built lists (played apps, recent visitors and gift ranking). The
     * access token is fetched for game id 10000 at call time and sent as a query parameter
     * together with os=1 and appid 3001.
     */
    public static void getUserInfos(final UserInfosListener listener, String cancelObject, String userId, String friendID) {
        String accessToken = ProfileManager.getInstance().getUserIdentity().getAccessTokenByGameID(10000);
        String appid = String.valueOf(3001);
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/GetInfo").appendQueryParameter("os", "1").appendQueryParameter("userID", userId).appendQueryParameter("friendID", friendID).appendQueryParameter("accessToken", accessToken).appendQueryParameter("appid", appid).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("thm_UserInfosListener onResponse() jsonObject = " + jsonObject.toString());

                String message = jsonObject.optString(COMMON_REQUEST_MESSAGE);
                boolean successed = jsonObject.optBoolean("Successed");
                String statusCode = jsonObject.optString(COMMON_REQUEST_CODE);
                // Data missing or Successed false gives onResult with a null bean and null fellows
                // list, not empty ones; the "" comparison cannot match because an object always
                // serialises to at least "{}".
                if (jsonObject.optJSONObject("Data") == null || "".equals(jsonObject.optJSONObject("Data").toString()) || !successed) {
                    LogUtil.d("thm_UserInfosListener" + "onResult(null)");
                    listener.onResult(message, successed, statusCode, null, null);
                } else {

                    // The three lists are created here and filled in place by the parse helpers,
                    // which each read Data again from the envelope.
                    List<AppBean> fellows = new ArrayList<AppBean>();
                    List<VisitInfoBean> visitInfos = new ArrayList<VisitInfoBean>();
                    List<GiftBean> giftBeans = new ArrayList<GiftBean>();

                    parseFellowArray(jsonObject, fellows);
                    parseVisitInfoList(jsonObject, visitInfos);
                    parseGiftList(jsonObject, giftBeans);
                    List<PortraitInfo> userPortraits = new ArrayList<PortraitInfo>();
                    // Each portrait entry that is not a JSON object makes getJSONObject throw;
                    // that entry alone is skipped and the loop continues. PortraitStatus defaults
                    // to 0 when absent.
                    JSONArray userPortraitClients = jsonObject.optJSONObject("Data").optJSONArray("UserPortraitClients");
                    if (userPortraitClients != null) {
                        LogUtil.d("thm_UserInfosListener" + "userPortraits" + userPortraitClients.toString());
                        for (int i = 0; i < userPortraitClients.length(); i++) {
                            try {
                                PortraitInfo portraitInfo = new PortraitInfo(userPortraitClients.getJSONObject(i).optString("PortraitUrl"), userPortraitClients.getJSONObject(i).optInt("PortraitStatus"));
                                userPortraits.add(portraitInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    // dataObj cannot be null here because the branch above already returned when
                    // Data was missing.
                    JSONObject dataObj = jsonObject.optJSONObject("Data");
                    // The optInt and optString reads fall back to 0 and "" for absent keys, so a
                    // sparse Data object still produces a full UserInfoBean.
                    int visitCount = dataObj.optInt("VisitCount");
                    LogUtil.d("hallrequestmanager-userinfobean-visitCount-" + String.valueOf(visitCount));
                    int age = dataObj.optInt("Age");
                    LogUtil.d("hallrequestmanager-userinfobean-age-" + String.valueOf(age));
                    String liveAddr = dataObj.optString("LBSAddress");
                    LogUtil.d("hallrequestmanager-userinfobean-LBSAddress-" + String.valueOf(liveAddr));
                    String userID = dataObj.optString("UserID");
                    LogUtil.d("hallrequestmanager-userinfobean-userID-" + String.valueOf(userID));
                    String userName = dataObj.optString("UserName");
                    LogUtil.d("hallrequestmanager-userinfobean-userName-" + String.valueOf(userName));
                    String portraitUrl = dataObj.optString("PortraitUrl");
                    LogUtil.d("hallrequestmanager-userinfobean-portraitUrl-" + String.valueOf(portraitUrl));
                    String isFriend = dataObj.optString("IsFriend");
                    LogUtil.d("hallrequestmanager-userinfobean-isFriend-" + String.valueOf(isFriend));
                    int sex = dataObj.optInt("Sex");
                    LogUtil.d("hallrequestmanager-userinfobean-sex-" + String.valueOf(sex));
                    int charm = dataObj.optInt("Charm");
                    LogUtil.d("hallrequestmanager-userinfobean-charm-" + String.valueOf(charm));
                    UserInfoBean userInfoBean = new UserInfoBean(visitCount, liveAddr, age, userID, userName, isFriend, sex, charm);
                    // optDouble returns NaN when the key is absent or not numeric, so a profile
                    // without coordinates yields a LocationBean holding NaN, not 0.
                    double latitued = dataObj.optDouble("Latitude");
                    double longitude = dataObj.optDouble("Longitude");
                    userInfoBean.setLocationBean(new LocationBean(latitued, longitude));


                    userInfoBean.setPortraitInfoList(userPortraits);

                    //获取地区
                    String areaName = dataObj.optString("AreaName");
                    userInfoBean.setAreaName(areaName);
                    //个性签名
                    String remark = String.valueOf(dataObj.optString("Remark"));
                    userInfoBean.setRemark(remark);
                    //头像状态
                    userInfoBean.setPortraitInfo(new PortraitInfo(dataObj.optString("PortraitUrl"), dataObj.optInt("PortraitStatus")));

                    //获取访问列表。。。
                    userInfoBean.setVisitors(visitInfos);

                    userInfoBean.setGifts(giftBeans);

                    // message, successed and statusCode are passed through unchanged from the
                    // envelope in both the success and the failure call.
                    listener.onResult(message, successed, statusCode, userInfoBean, fellows);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    /**
     * Keeps only played apps that the hall API already has cached: for each AppShowList entry it
     * looks up the package name in the app cache and adds the cached AppBean when the reported
     * APPType equals the cached appType. For example, an entry {PackageName "x", APPType 2} whose
     * cached bean has appType 1 is dropped. Order follows the array and repeated entries are added
     * again.
     */
    private static void parseFellowArray(JSONObject jsonObject, List<AppBean> fellows) {
        JSONObject dataObj = jsonObject.optJSONObject("Data");
        if (dataObj == null) return;
        JSONArray appArr = dataObj.optJSONArray("AppShowList");
        if (appArr != null) {
            for (int i = 0; i < appArr.length(); i++) {
                // packageName stays null when the element is not an object, and TextUtils.isEmpty
                // treats null as empty, so such elements are skipped.
                String packageName = null;
                try {
                    packageName = appArr.getJSONObject(i).optString("PackageName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    // appType falls back to 0 if the element cannot be read, so it then only
                    // matches cached beans whose appType is 0.
                    int appType = 0;
                    try {
                        appType = appArr.getJSONObject(i).optInt("APPType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppBean appBean = (AppBean) ApiManager.getHallApi().getAppCache(packageName, false);
                    if (appBean != null) {
                        if (appType == appBean.appType) {
                            fellows.add(appBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects at most five distinct visitors from VisitInfoList in array order, using
     * CommonUtilsInProfile.existInVisitlist for the duplicate test. With seven entries of which
     * the second and third are the same visitor, the result is entries one, two, four, five and
     * six. Data must be present; getUserInfos only calls this after checking it.
     */
    private static void parseVisitInfoList(JSONObject jsonObject, List<VisitInfoBean> visitInfos) {
        JSONArray visitArr = jsonObject.optJSONObject("Data").optJSONArray("VisitInfoList");

        String visitString = "";
        if (visitArr != null) {
            for (int index = 0; index < visitArr.length(); index++) {
                try {
                    visitString = visitArr.get(index).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An element that cannot be read becomes the empty string, and Gson maps an
                    // empty string to null rather than throwing.
                    visitString = "";
                }
                Gson gson = new Gson();
                VisitInfoBean visitInfoBean = gson.fromJson(visitString, new TypeToken<VisitInfoBean>() {
                }.getType());
                // The size test runs first, so once five visitors are held every later entry is
                // ignored without the duplicate check.
                if (visitInfos.size() < 5 && !CommonUtilsInProfile.existInVisitlist(visitInfos, visitInfoBean)) {
                    visitInfos.add(visitInfoBean);
                }
            }
        }
    }


    /**
     * Unlike the visitor list, gifts are neither capped nor de-duplicated: every GiftTop element
     * is mapped by Gson and appended in array order.
     */
    private static void parseGiftList(JSONObject jsonObject, List<GiftBean> giftBeans) {
        JSONArray giftArr = jsonObject.optJSONObject("Data").optJSONArray("GiftTop");

        String giftElement = "";
        GiftBean giftBean;
        if (giftArr != null) {
            for (int index = 0; index < giftArr.length(); index++) {
                try {
                    giftElement = giftArr.get(index).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    giftElement = "";
                }
                giftBean = new Gson().fromJson(giftElement, new TypeToken<GiftBean>() {
                }.getType());
                giftBeans.add(giftBean);
            }
        }
    }

    /**
     * Posts the edited profile: Sex, Birthday and Area at top level, and a nested UserPortrait
     * object holding UserId, an access token for game id 10000, AppID 3001 and PortraitList. Only
     * each portrait's URL is sent; statuses are not. addPortraitList must not be null, since it is
     * iterated before any exception handling.
     */
    public static void setUserInfos(List<PortraitInfo> addPortraitList, String sex, String birthday, String area, String cancelObject, final SetUserinfosListener listener) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/user/setuserinfo").build().toString();
        JSONObject jsonObject = new JSONObject();
        JSONObject userPortraitObject = new JSONObject();
        JSONArray userPortraitsArray = new JSONArray();
        for (PortraitInfo portraitInfo : addPortraitList) {
            userPortraitsArray.put(portraitInfo.getPortraitUrl());
        }
        // A failed put leaves the body partly filled, and it is still posted afterwards.
        try {
            userPortraitObject.put("UserId", ProfileManager.getInstance().getUserProfile().getUserId());
            userPortraitObject.put("AccessToken", ProfileManager.getInstance().getUserIdentity().getAccessTokenByGameID(10000));
            userPortraitObject.put("PortraitList", userPortraitsArray);
            userPortraitObject.put("AppID", 3001);

            jsonObject.put("Sex", sex);
            jsonObject.put("Birthday", birthday);
            jsonObject.put("Area", area);
            jsonObject.put("UserPortrait", userPortraitObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                // The listener receives Successed as text ("true", "false" or "" when absent)
                // together with the server message.
                String message = jsonObject.optString("Message");
                String resultCode = jsonObject.optString("Successed");
                listener.onResult(resultCode, message);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface SetUserinfosListener {
        public void onResult(String result, String message);

        public void onError();
    }

    public interface WantIdentifyListener {
        public void onResult(String resultCode, String message);

        public void onError();
    }

    /**
     * GETs the star identity application for the given area, passed as a percent-encoded query
     * parameter; the reply is reduced to the Successed text and Message.
     */
    public static void getWantIdentify(final WantIdentifyListener wantIdentifyListener, String cancelObject, String area) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/AuthUser").appendQueryParameter("area", area).build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    wantIdentifyListener.onError();
                    return;
                }

                String resultCode = jsonObject.optString("Successed");
                String message = jsonObject.optString("Message");
                wantIdentifyListener.onResult(resultCode, message);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                wantIdentifyListener.onError();
            }
        }, cancelObject);
    }

    /**
     * Confirms a Tongbao charge on the pay host's chargeV2 endpoint with a caller-built body; the
     * reply is read by CompleteHappyCoinOrderResponse, the same handler completeHappyCoinOrder
     * uses. The null cancel key leaves the request untagged.
     */
    public static void completeTongbaoOrder(JSONObject jsonObject, final CompleteHappyCoinOrderListener listener) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon().appendEncodedPath("api/chargeV2/complete").build().toString();
        sendPostJsonRequestWithHeaders(url, jsonObject, new CompleteHappyCoinOrderResponse(listener), null);
    }

    public interface CreateTongbaoOrderListener {
        public void onResult(boolean status, String message, String orderNo);

        public void onError();
    }

    /**
     * Creates an order on the pay host's charge/createOrder endpoint. This reply uses "Status"
     * rather than "Successed" as its flag, and OrderNo is read from Data only when the flag is
     * true; otherwise orderNo is null.
     */
    public static void createTongbaoOrder(JSONObject jsonObject, final CreateTongbaoOrderListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon().appendEncodedPath("api/charge/createOrder").build().toString();
        LogUtil.e(url);
        sendPostJsonRequestWithHeaders(url, jsonObject, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                boolean resultCode = jsonObject.optBoolean("Status");
                String message = jsonObject.optString("Message");
                JSONObject jsonObjectData = jsonObject.optJSONObject("Data");
                if (resultCode) {
                    String orderNo = jsonObjectData.optString("OrderNo");
                    listener.onResult(true, message, orderNo);
                } else {
                    listener.onResult(false, message, null);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    /**
     * Overload chosen by the listener's static type: passing a CreateHappyCoinOrderListener sends
     * the order to chargeV2/createOrder instead, and the reply is unpacked by
     * CreateHappyCoinOrderResponse into order number, sign and extra pay info.
     */
    public static void createTongbaoOrder(JSONObject object, final CreateHappyCoinOrderListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon().appendEncodedPath("api/chargeV2/createOrder").build().toString();
        sendPostJsonRequestWithHeaders(url, object, new CreateHappyCoinOrderResponse(listener), cancelObject);
    }

    public interface StarTopListener {
        public void onResult(String resultCode, List<StarTop> starTops);

        public void onError();
    }

    /**
     * GETs the star ranking from the user host; on a missing or non-array Data the listener still
     * receives onResult with an empty list, as in getLocalCelebrity.
     */
    public static void getStarTopList(final StarTopListener starTopListener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/GetTop").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    starTopListener.onError();
                    return;
                }

                String resultCode = jsonObject.optString("Successed");
                List<StarTop> starTops = new ArrayList<StarTop>();
                try {
                    JSONArray mArray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    starTops = gson.fromJson(mArray.toString(), new TypeToken<List<StarTop>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                starTopListener.onResult(resultCode, starTops);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                starTopListener.onError();
            }
        }, cancelObject);
    }

    public interface GetHappyCoinListener {
        /**
         * payTransItemLogId and payTransItemTag carry ChargeSettingsPublishLogId and
         * ChargeSettingsTag from the settings reply; on failure they are 0 and "".
         */
        public void onResult(boolean status, String message, List<HappyCoinPaySettingItem> items, long payTransItemLogId, String payTransItemTag);

        public void onError();
    }

    /**
     * Reply handler shared by completeTongbaoOrder and completeHappyCoinOrder, so both endpoints
     * must answer with the same "Successed" flag. With a null listener, onSuccess returns without
     * doing anything.
     */
    static class CompleteHappyCoinOrderResponse implements BaseListener.Listener<JSONObject> {
        CompleteHappyCoinOrderListener listener;

        public CompleteHappyCoinOrderResponse(CompleteHappyCoinOrderListener aListener) {
            super();
            this.listener = aListener;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
            if (listener == null) {
                return;
            }
            if (jsonObject == null) {
                listener.onError();
                return;
            }
            // Only the boolean reaches the listener; the server message is logged with the whole
            // reply but not forwarded.
            boolean status = jsonObject.optBoolean("Successed");
            LogUtil.d("CompleteHappyCoinOrderListener res = " + jsonObject.toString());
            listener.onResult(status);
        }

        @Override
        public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
            listener.onError();
        }
    }

    /**
     * Reply handler shared by the chargeV2 createTongbaoOrder overload and createHappyCoinOrder.
     * On success it forwards OrderNo, OrderSign and PayExtInfo from Data; on failure it forwards
     * only the message, with the three order values null.
     */
    static class CreateHappyCoinOrderResponse implements BaseListener.Listener<JSONObject> {
        CreateHappyCoinOrderListener listener;

        public CreateHappyCoinOrderResponse(CreateHappyCoinOrderListener aListener) {
            super();
            this.listener = aListener;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
            if (listener == null) {
                return;
            }
            if (jsonObject == null) {
                listener.onError();
                return;
            }
            boolean status = jsonObject.optBoolean("Successed");
            String message = jsonObject.optString("Message");
            JSONObject jsonObjectData = jsonObject.optJSONObject("Data");

            if (status) {
                String orderNo = jsonObjectData.optString("OrderNo");
                String orderSign = jsonObjectData.optString("OrderSign");
                String payExtInfo = jsonObjectData.optString("PayExtInfo");
                listener.onResult(true, message, orderNo, orderSign, payExtInfo);
            } else {
                listener.onResult(false, message, null, null, null);
            }
        }

        @Override
        public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
            listener.onError();
        }
    }

    public interface CompleteHappyCoinOrderListener {
        public void onResult(boolean status);

        public void onError();
    }

    public interface CreateHappyCoinOrderListener {
        public void onResult(boolean status, String message, String orderNo, String orderSign, String payExtInfo);

        public void onError();
    }

    /**
     * Goes to the happy-coin pay host; the reply is unpacked like the Tongbao chargeV2 order.
     */
    public static void createHappyCoinOrder(JSONObject object, final CreateHappyCoinOrderListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/androidCharge/createOrder").build().toString();
        LogUtil.e(url);
        sendPostJsonRequestWithHeaders(url, object, new CreateHappyCoinOrderResponse(listener), cancelObject);
    }

    /**
     * Confirms a happy-coin charge on the happy-coin pay host; same body contract and reply
     * handler as completeTongbaoOrder, and equally untagged because of the null cancel key.
     */
    public static void completeHappyCoinOrder(JSONObject jsonObject, final CompleteHappyCoinOrderListener listener) {
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/androidCharge/complete").build().toString();
        sendPostJsonRequestWithHeaders(url, jsonObject, new CompleteHappyCoinOrderResponse(listener), null);
    }

    /**
     * GETs the happy-coin charge options. On Successed it requires a Rows array in Data and maps
     * it with Gson into HappyCoinPaySettingItem objects, passing the publish log id and tag along;
     * a missing Rows array turns a successful reply into onError.
     */
    public static void getHappyCoinPaySettings(final GetHappyCoinListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/androidCharge/getSettings").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object, BaseResponse baseResponse) {
                if (object == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("pay onResponse  = " + object.toString());
                boolean successed = object.optBoolean("Successed");
                String message = object.optString("Message");
                LogUtil.d("getHappyCoinSettings successed = " + successed + " &message = " + message);
                JSONObject data = object.optJSONObject("Data");
                if (successed) {
                    JSONArray rowsJs = data.optJSONArray("Rows");
                    if (rowsJs == null) {
                        listener.onError();
                        return;
                    }
                    // optLong and optString fall back to 0 and "" when the server omits the log id
                    // or tag.
                    long logId = data.optLong("ChargeSettingsPublishLogId");
                    String tag = data.optString("ChargeSettingsTag");
                    List<HappyCoinPaySettingItem> items = new Gson().fromJson(rowsJs.toString(), new TypeToken<List<HappyCoinPaySettingItem>>() {
                    }.getType());
                    LogUtil.d("getHappyCoinSettings items.size = " + items.size());
                    listener.onResult(true, message, items, logId, tag);
                } else {
                    // A negative reply still goes to onResult, with a null item list, log id 0 and
                    // an empty tag, so callers tell failure apart by the status flag.
                    listener.onResult(false, message, null, 0, "");
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface GetHappyCoinNumListener {
        public void onResult(boolean status, String total, String canGive);

        public void onError();
    }

    /**
     * Fetches the current user's happy-coin balances and caches them per user id. A user id of 0
     * ends the call with onError before any request is built.
     */
    public static void getHappyCoin(final GetHappyCoinNumListener listener, String cancelObject) {
        if (ProfileManager.getInstance().getUserProfile().getUserId() == 0) {
            listener.onError();
            return;
        }
        String url = Uri.parse(RequestUtils.getHappyCoinPayUrl()).buildUpon().appendEncodedPath("api/happycoin/getHappyCoin").build().toString();
        LogUtil.e(url);

        // Sent through the retry variant of the GET sender, which also sets an explicit timeout;
        // getTongbao is the only other caller.
        sendGetJsonRequestWithHeadersAndRetry(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("pay onResponse  = " + jsonObject.toString());
                boolean status = jsonObject.optBoolean("Status");
                JSONObject data = jsonObject.optJSONObject("Data");
                // A reply without Data is reported as an error even when Status is true.
                if (data == null) {
                    listener.onError();
                    return;
                }
                String total = "";
                String canGive = "";
                if (status) {
                    // NumberFormat.getInstance uses the default locale with at most three fraction
                    // digits, and grouping is switched off: a TotalBalance of 1234567.8912 becomes
                    // "1234567.891" instead of "1,234,567.891". The decimal separator still
                    // follows the locale.
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setGroupingUsed(false);
                    total = numberFormat.format(data.optDouble("TotalBalance"));
                    canGive = numberFormat.format(data.optDouble("DonateBalance"));
                    LogUtil.d("thmhlb total = " + total + " cangive = " + canGive);
                    // Both values are stored under the current user id before the listener runs,
                    // so a listener that reads the cache sees the fresh figures. When Status is
                    // false the cache is left alone and the listener gets two empty strings.
                    ProfileConfigUtilsWrapper.setHappyCoinNumberTotal(ProfileManager.getInstance().getUserProfile().getUserId(), total);

                    ProfileConfigUtils.getInstance().setHappyCoinNumberCanGive(ProfileManager.getInstance().getUserProfile().getUserId(), canGive);
                }
                listener.onResult(status, total, canGive);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface GetGoodsListener {
        public void onResult(List<UserGoods> goods);

        public void onError();
    }

    /**
     * GETs the user's goods from user/getinfo2, stores them in UserWealthManager and then hands
     * the same list to the listener. The whole handler sits in one try block, so any exception
     * while reading (for example a missing UserGoods array) ends in onError.
     */
    public static void getGoods(final GetGoodsListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/user/getinfo2").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                try {
                    if (jsonObject == null) {
                        listener.onError();
                        return;
                    }

                    String message = jsonObject.optString(COMMON_REQUEST_MESSAGE);
                    boolean successed = jsonObject.optBoolean("Successed");
                    // A false or absent Successed ends in onError; the message read above is not
                    // passed on.
                    if (!successed) {
                        listener.onError();
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                    // When Data is absent the method returns without calling the listener at all.
                    if (dataObject == null) return;
                    JSONArray goodsArray = dataObject.optJSONArray("UserGoods");
                    List<UserGoods> userGoods = new ArrayList<UserGoods>();
                    Gson gson = new Gson();
                    userGoods = gson.fromJson(goodsArray.toString(), new TypeToken<List<UserGoods>>() {
                    }.getType());
                    UserWealthManager.getInstance().setUserGoodses(userGoods);
                    listener.onResult(userGoods);
                } catch (Exception e) {
                    listener.onError();
                    LogUtil.d("GetGoodsListener" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface VisitorListListener {

        /**
         * VistorListResponse fills the second parameter with the envelope's StatusCode and the
         * fourth with its Message, and the last with the raw Data array text.
         */
        public void onResult(boolean status, String message, List<VisitInfoBean> visitInfo, String resultCode, String data);

        public void onError();
    }

    /**
     * Hands the whole reply envelope to the DataGetListener without unpacking it. A null reply is
     * reported as code -1 with a fixed message, a network error as the HTTP status code with an
     * empty message.
     */
    public static void getUserBasicInfos(final DataGetListener dataGetListener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/User/GetBasicInfo").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    dataGetListener.onDataGetError(-1, "数据返回错误");
                    return;
                }

                dataGetListener.onDataGetSuccess(jsonObject);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                dataGetListener.onDataGetError(statusCode, "");
            }
        }, cancelObject);
    }


    /**
     * Same visitor-list request as getVisitorInfos plus a top query parameter; both share
     * VistorListResponse, so the reply format and listener contract are identical.
     */
    public static void getTopVisitorInfos(final VisitorListListener listener, String cancelObject, String userid, String friendid, int top) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/GetVisitList").appendQueryParameter("userID", userid).appendQueryParameter("friendid", friendid).appendQueryParameter("top", String.valueOf(top)).build().toString();
        LogUtil.d("thm_HallRequestManager::getVisitorInfos() url = " + url);
        sendGetJsonRequestWithHeaders(url, new ProfileRequestManager.VistorListResponse(listener), cancelObject);
    }

    public static void getVisitorInfos(final VisitorListListener listener, String cancelObject, String userid, String friendid) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/GetVisitList").appendQueryParameter("userID", userid).appendQueryParameter("friendid", friendid).build().toString();
        LogUtil.d("thm_HallRequestManager::getVisitorInfos() url = " + url);
        sendGetJsonRequestWithHeaders(url, new ProfileRequestManager.VistorListResponse(listener), cancelObject);
    }

    public interface AuthUserDataListener {


        /**
         * 当网络请求返回数据时
         */
        public void onResult(String resultCode, AuthUserModuleUser authUserModuleUser, int authPassNumber, AuthUser authUser);

        public void onError();
    }

    /**
     * GETs the current user's star-module data: Data.User becomes an AuthUserModuleUser and
     * Data.AuthUser an AuthUser. The two parts are read in separate try blocks, so a missing part
     * leaves its bean default-constructed while the other is still filled, and onResult is called
     * in every non-null case. Unlike getLocalStarListData, PortraitCount is not read here.
     */
    public static void getAuthUserData(final AuthUserDataListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/GetAuthUserModule").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {


            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                String resultCode = jsonObject.optString("Successed");
                AuthUserModuleUser authUserModuleUser = new AuthUserModuleUser();
                AuthUser authUser = new AuthUser();
                int authPassNumber = 0;
                JSONObject json = jsonObject.optJSONObject("Data");
                try {
                    JSONObject userJson = json.optJSONObject("User");
                    // AuthPassNumber is read before any User field, so a Data object
                    // {AuthPassNumber 3} without User still yields 3; the first User read then
                    // throws and the bean stays empty.
                    authPassNumber = json.optInt("AuthPassNumber");
                    authUserModuleUser.setUserID(userJson.optInt("UserID"));
                    authUserModuleUser.setUserName(userJson.optString("UserName"));
                    authUserModuleUser.setCharm(userJson.optInt("Charm"));
                    authUserModuleUser.setPrevPortrait(userJson.optString("PrevPortrait"));
                    authUserModuleUser.setPortrait(userJson.optString("Portrait"));
                    authUserModuleUser.setPortraitStatus(userJson.optInt("PortraitStatus"));
                    authUserModuleUser.setSex(userJson.optInt("Sex"));
                    authUserModuleUser.setUpdateStatus(userJson.optInt("UpdateStatus"));
                    authUserModuleUser.setAge(userJson.optInt("Age"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject userjson1 = json.optJSONObject("AuthUser");
                    authUser.setUserID(userjson1.optInt("UserID"));
                    authUser.setAuthArea(userjson1.optString("AuthArea"));
                    authUser.setAuthStatus(userjson1.optInt("AuthStatus"));
                    authUser.setVoteNumber(userjson1.optInt("VoteNumber"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onResult(resultCode, authUserModuleUser, authPassNumber, authUser);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface LocalStarListener {
        public void onResult(String resultCode, List<StarRecommend> starRecommends, List<StarTop> starTops, AuthUserModuleUser authUserModuleUser, int authPassNumber, AuthUser authUser);

        public void onError();
    }

    /**
     * GETs the star home page with recommendCount recommendations: two Gson-mapped lists plus the
     * same user and AuthUser data as getAuthUserData, all inside one try block. An exception
     * part-way, such as a missing AuthUserModule, still ends in onResult with whatever was parsed
     * before it and default beans for the rest.
     */
    public static void getLocalStarListData(final LocalStarListener localStarListener, String cancelObject, int recommendCount) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/Home").appendQueryParameter("recommendCount", String.valueOf(recommendCount)).build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    localStarListener.onError();
                    return;
                }

                String resultCode = jsonObject.optString("Successed");
                LogUtil.d("thm_NearbyListListener" + "1859");
                List<StarRecommend> starRecommends = new ArrayList<StarRecommend>();
                List<StarTop> starTops = new ArrayList<StarTop>();
                AuthUserModuleUser authUserModuleUser = new AuthUserModuleUser();
                AuthUser authUser = new AuthUser();
                int authPassNumber = 0;
                try {

                    JSONArray mArray = null;
                    JSONArray mArray2 = null;
                    JSONObject json = null;

                    JSONObject data = jsonObject.optJSONObject("Data");
                    mArray = data.optJSONArray("StarRecommend");
                    mArray2 = data.optJSONArray("StarTop");
                    json = data.optJSONObject("AuthUserModule");

                    Gson gson = new Gson();
                    // Each list is mapped only when its array is present; otherwise the empty list
                    // created above is passed on.
                    if (mArray != null)
                        starRecommends = gson.fromJson(mArray.toString(), new TypeToken<List<StarRecommend>>() {
                        }.getType());
                    if (mArray2 != null)
                        starTops = gson.fromJson(mArray2.toString(), new TypeToken<List<StarTop>>() {
                        }.getType());

                    JSONObject userJson = null;
                    userJson = json.optJSONObject("User");
                    authPassNumber = json.optInt("AuthPassNumber");
                    authUserModuleUser.setUserID(userJson.optInt("UserID"));
                    authUserModuleUser.setUserName(userJson.optString("UserName"));
                    authUserModuleUser.setCharm(userJson.optInt("Charm"));
                    authUserModuleUser.setPrevPortrait(userJson.optString("PrevPortrait"));
                    authUserModuleUser.setPortrait(userJson.optString("Portrait"));
                    authUserModuleUser.setPortraitStatus(userJson.optInt("PortraitStatus"));
                    authUserModuleUser.setSex(userJson.optInt("Sex"));
                    authUserModuleUser.setUpdateStatus(userJson.optInt("UpdateStatus"));
                    authUserModuleUser.setPortraitCount(userJson.optInt("PortraitCount"));
                    authUserModuleUser.setAge(userJson.optInt("Age"));
                    JSONObject userjson1 = null;
                    // A missing AuthUser gives onResult with a null authUser, while the exception
                    // path further down passes an empty AuthUser object; callers must handle both
                    // forms.
                    if (json.optJSONObject("AuthUser") == null) {
                        localStarListener.onResult(resultCode, starRecommends, starTops, authUserModuleUser, authPassNumber, null);
                        return;
                    } else {
                        userjson1 = json.optJSONObject("AuthUser");
                    }
                    authUser.setUserID(userjson1.optInt("UserID"));
                    authUser.setAuthArea(userjson1.optString("AuthArea"));
                    authUser.setAuthStatus(userjson1.optInt("AuthStatus"));
                    authUser.setVoteNumber(userjson1.optInt("VoteNumber"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localStarListener.onResult(resultCode, starRecommends, starTops, authUserModuleUser, authPassNumber, authUser);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                localStarListener.onError();
            }
        }, cancelObject);
    }

    public interface UploadUserFilterListener {
        public void onResult(String resultCode);

        public void onError();
    }

    /**
     * Posts the user's star filter list as {"Filter": [...]}. Each entry is copied into a fresh
     * UserFilter carrying only its type and filterUserId, so no other values of the caller's
     * objects are serialised. Any exception before sending, including a null list, is printed and
     * no listener method is called; the request has no cancel key.
     */
    public static void uploadUserFilter(final UploadUserFilterListener listener, List<UserFilter> userUserFilters) {

        try {
            Gson gson = new Gson();
            Map<String, List<UserFilter>> map = new HashMap<String, List<UserFilter>>();
            List<UserFilter> userFilters = new ArrayList<UserFilter>();
            for (UserFilter userFilter : userUserFilters) {
                UserFilter userFilterTmp = new UserFilter();
                userFilterTmp.setType(userFilter.getType());
                userFilterTmp.setFilterUserId(userFilter.getFilterUserId());
                userFilters.add(userFilterTmp);
            }
            map.put("Filter", userFilters);
            // The Gson output is reparsed into a JSONObject because the sender takes org.json
            // objects; the key names come from how Gson maps UserFilter's fields.
            String jsonSkill = gson.toJson(map);
            JSONObject jsonObjectRequest = new JSONObject(jsonSkill);
            String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/Filter").build().toString();
            LogUtil.e(url);
            sendPostJsonRequestWithHeaders(url, jsonObjectRequest, new BaseListener.Listener<JSONObject>() {


                @Override
                public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                    if (jsonObject == null) {
                        LogUtil.w("uploadUserFilter response == null");
                        listener.onError();
                        return;
                    }
                    LogUtil.i(jsonObject.toString());
                    String resultCode = jsonObject.optString("Successed");
                    listener.onResult(resultCode);
                }

                @Override
                public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                    listener.onError();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface StarRecommendListener {
        public void onResult(String resultCode, List<StarRecommend> starRecommends);

        public void onError();
    }

    /**
     * GETs one page of star recommendations; index and size go into the page and pageSize query
     * parameters. A missing or non-array Data still yields onResult with an empty list.
     */
    public static void getStarRemData(final StarRecommendListener starRecommendListener, String cancelObject, int index, int size) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/Star/GetRecommend").appendQueryParameter("page", String.valueOf(index)).appendQueryParameter("pageSize", String.valueOf(size)).build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    starRecommendListener.onError();
                    return;
                }
                String resultCode = jsonObject.optString("Successed");
                List<StarRecommend> starRecommends = new ArrayList<StarRecommend>();
                try {
                    JSONArray mArray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    starRecommends = gson.fromJson(mArray.toString(), new TypeToken<List<StarRecommend>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                starRecommendListener.onResult(resultCode, starRecommends);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                starRecommendListener.onError();
            }
        }, cancelObject);
    }

    public interface OtherGiftListListener {
        public void onResult(boolean status, String message, String giveNumber, String giveRank, List<GiftBean> giftList);

        public void onError();
    }

    /**
     * GETs the gift ranking of another user (otherid) as seen by userID, with the caller's own
     * given amount and rank. The friend id list is fetched when the reply arrives, and each ranked
     * gift whose UserID matches a friend gets that friend's remark as its marked name. A negative
     * reply yields empty strings and an empty list, not null.
     */
    public static void getTopOther(final OtherGiftListListener listener, String cancelObject, String otherid, String userID) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/usergift/gettopother").appendQueryParameter("otherid", otherid).appendQueryParameter("userID", userID).build().toString();
        LogUtil.d("thm_HallRequestManager::getTopOther() url = " + url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                List<String> friendIdlist = ApiManager.getFriendApi().getFriendIdlist();

                String message = jsonObject.optString(COMMON_REQUEST_MESSAGE);
                boolean status = jsonObject.optBoolean("Successed");
                LogUtil.d("OtherGiftListListener onResponse() jsonObject = " + jsonObject.toString());
                if (!status) {
                    listener.onResult(status, message, "", "", new ArrayList<GiftBean>());
                    return;
                }
                List<GiftBean> giftBeans = new ArrayList<GiftBean>();
                GiftBean giftBeanTmp = null;
                JSONObject data = jsonObject.optJSONObject("Data");
                // optInt falls back to 0, so a reply lacking MyGiveNumber or MyGiveRank reports
                // "0" rather than "".
                String mygiveNumber = String.valueOf(data.optInt("MyGiveNumber"));
                String mygiveRank = String.valueOf(data.optInt("MyGiveRank"));

                JSONArray giftArr = data.optJSONArray("GiftTop");
                String giftElement = "";
                if (giftArr != null) {
                    for (int index = 0; index < giftArr.length(); index++) {
                        try {
                            giftElement = giftArr.get(index).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            giftElement = "";
                        }
                        giftBeanTmp = new Gson().fromJson(giftElement, new TypeToken<GiftBean>() {
                        }.getType());

                        // Every friend id is compared with TextUtils.equals, which treats two
                        // nulls as equal and one null as unequal without throwing.
                        for (String friendId : friendIdlist) {
                            if (TextUtils.equals(friendId, giftBeanTmp.getUserID())) {
                                giftBeanTmp.setMarkedName(ApiManager.getFriendApi().getFriendRemark(friendId));
                            }
                        }


                        giftBeans.add(giftBeanTmp);
                    }
                }
                listener.onResult(status, message, mygiveNumber, mygiveRank, giftBeans);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface GetReceiveConfigListener {
        public void onResult(List<AwardBean> awardBeans, String message);

        public void onError(String message);
    }

    /**
     * GETs the prize configuration for task id 1 from the Choujiang host. A false Successed or a
     * missing Data array is reported through onError with the server's message, a null reply with
     * "" and a network failure with a fixed text.
     */
    public static void getReceiveConfig(final GetReceiveConfigListener listener) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/GetReceiveConfig").appendQueryParameter("taskId", "1").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError("");
                    return;
                }
                LogUtil.d("GetReceiveConfigListener onResponse = " + jsonObject.toString());
                boolean status = jsonObject.optBoolean("Successed");
                String message = jsonObject.optString("Message");
                if (!status) {
                    listener.onError(message);
                    return;
                }
                JSONArray array = jsonObject.optJSONArray("Data");
                if (array == null) {
                    listener.onError(message);
                    return;
                }
                List<AwardBean> awardBeans = new Gson().fromJson(array.toString(), new TypeToken<List<AwardBean>>() {
                }.getType());
                listener.onResult(awardBeans, message);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError("网络异常");
            }
        }, null);
    }

    public interface ReceiveFlowerListener {
        public void onResult(boolean status, String message);

        public void onError();
    }

    /**
     * GETs AddUserFinish for the given user id to collect a flower. Unlike most handlers it uses
     * strict getBoolean and getString, so a reply missing Successed or Message ends in onError; a
     * Successed given as the string "true" is still accepted by getBoolean. The outer try only
     * guards URL building and queuing.
     */
    public static void receiveFlower(String addUserID, final ReceiveFlowerListener listener, String cancelObject) {
        try {
            String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/AddUserFinish").appendQueryParameter("userID", addUserID).build().toString();
            LogUtil.e(url);
            sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {

                    if (jsonObject != null) {
                        LogUtil.i("zht", "jsonObject.toString():" + jsonObject.toString());
                        try {

                            boolean Successed = jsonObject.getBoolean("Successed");//是否领取成功
                            String message = jsonObject.getString("Message");//结果提示


                            listener.onResult(Successed, message);
                        } catch (JSONException e) {
                            listener.onError();
                            e.printStackTrace();
                        }


                    } else {
                        listener.onError();
                    }
                }

                @Override
                public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {

                    listener.onError();
                }
            }, cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TaskListner {
        public void onResult(List<UserTask> userTasks, int awardUserCount, String singInUrl, String receiveNumber, String result
                , int canReceiveStatus, String receiveQuota);

        public void onError();
    }

    /**
     * GETs task list data for task id 1 from the Choujiang host. The handler walks Data, then
     * voUserNewTask, then its UserSubTask array, and any missing level ends in onError; the full
     * reply text is also passed to the listener as its result argument.
     */
    public static void getTaskList(final TaskListner listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/GetNewTask").appendQueryParameter("taskId", "1").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("TaskListner onResponse = " + jsonObject.toString());
                JSONObject dataTmp = jsonObject.optJSONObject("Data");
                if (dataTmp == null) {
                    LogUtil.d("thm TaskListner dataTmp == null");
                    listener.onError();
                    return;
                }
                // Counts and receive fields use optInt and optString, so absent values arrive as 0
                // or "".
                int awardUserCount = dataTmp.optInt("AwardUserCount");
                String singInUrl = dataTmp.optString("SignInUrl");
                JSONObject data = dataTmp.optJSONObject("voUserNewTask");
                if (data == null) {
                    LogUtil.d("thm TaskListner data == null");
                    listener.onError();
                    return;
                }
                LogUtil.d("TaskListner data = " + data.toString());

                JSONArray userSubTask = data.optJSONArray("UserSubTask");
                String receiveNumber = data.optString("StrReceiveNumber");
                String receiveQuota = data.optString("StrReceiveQuota");
                int canReceiveStatus = data.optInt("IsCanReceiveStatus");
                if (userSubTask == null) {
                    listener.onError();
                    return;
                }
                List<UserTask> userTasks = new Gson().fromJson(userSubTask.toString(), new TypeToken<List<UserTask>>() {
                }.getType());
                LogUtil.d("thmresdata = " + userTasks.toString());
                listener.onResult(userTasks, awardUserCount, singInUrl, receiveNumber, jsonObject.toString(), canReceiveStatus, receiveQuota);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface GetReceiveListener {
        public void onResult(boolean status, String message);

        public void onError();
    }

    /**
     * GETs the receive action for task id 1 with the given awardType; the reply is reduced to
     * Successed and Message. The request is not tagged, so it cannot be addressed by a cancel key.
     */
    public static void getReceive(final GetReceiveListener listener, int taskType, int awardType) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/GetReceive").appendQueryParameter("taskId", "1").appendQueryParameter("awardType", awardType + "").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                boolean status = jsonObject.optBoolean("Successed");
                String message = jsonObject.optString("Message");
                listener.onResult(status, message);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, null);
    }

    public interface GetTaskAwardListener {
        public void onResult(int statusCode, boolean status, String message, String receiveNumber, int canReceiveStatus);

        public void onError(String errorMessage);
    }

    /**
     * GETs the reward for one sub-task of task id 1. The integer Status and the boolean Successed
     * are both forwarded, and a reply without Data goes to onError carrying the server message
     * even if Successed is true.
     */
    public static void getAward(final GetTaskAwardListener listener, int taskType, int subTaskId) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/GetReceiveSubTaskType").appendQueryParameter("taskId", "1").appendQueryParameter("subTaskID", subTaskId + "").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError("");
                    return;
                }
                LogUtil.d("GetTaskAwardListener onResponse = " + jsonObject.toString());
                int statusCode = jsonObject.optInt("Status");

                boolean successed = jsonObject.optBoolean("Successed");

                JSONObject data = jsonObject.optJSONObject("Data");
                String message = jsonObject.optString("Message");
                if (data == null) {
                    listener.onError(message);
                    return;
                }

                String receiveNumber = data.optString("StrReceiveNumber");
                int canReceiveStatus = data.optInt("IsCanReceiveStatus");
                listener.onResult(statusCode, successed, message, receiveNumber, canReceiveStatus);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError("");
            }
        }, null);
    }

    public interface CompleteTasListener {
        public void onResult(int statusCode, boolean status, String message);

        public void onError();
    }

    /**
     * GETs CompleteSubTask for task id 1 with typs as the subTaskType query value; the reply's
     * integer Status, Successed and Message are forwarded unchanged. The empty cancel key leaves
     * the request untagged.
     */
    public static void completeTask(final CompleteTasListener listener, int taskType, int typs) {
        String url = Uri.parse(RequestUtils.getChoujiangUrl()).buildUpon().appendEncodedPath("api/Task/CompleteSubTask").appendQueryParameter("taskId", "1").appendQueryParameter("subTaskType", typs + "").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                LogUtil.d("CompleteTaskListener onResponse = " + jsonObject.toString());
                int statusCode = jsonObject.optInt("Status");
                boolean status = jsonObject.optBoolean("Successed");
                String message = jsonObject.optString("Message");

                listener.onResult(statusCode, status, message);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, "");
    }

    public interface GetTopListener {
        public void onResult(boolean status, String message, String money, List<GiftBean> giftList);

        public void onError(String message);
    }

    /**
     * GETs the gift ranking received by userid. Unlike getTopOther, the friend id list is read
     * once when the call is made, before the request is queued, and that snapshot is used to set
     * marked names when the reply arrives.
     */
    public static void getTopMy(final GetTopListener listener, String cancelObject, String userid) {
        List<String> friendIdlist = ApiManager.getFriendApi().getFriendIdlist();

        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/usergift/gettopmy").appendQueryParameter("userID", userid).build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError("jsonObject = null");
                    return;
                }
                String message = jsonObject.optString(COMMON_REQUEST_MESSAGE);
                boolean status = jsonObject.optBoolean("Successed");
                // Besides Successed, the serialised reply must be at least ten characters long;
                // anything else yields onResult with an empty number and a null list, which
                // differs from getTopOther's empty list.
                if (status && jsonObject.toString().length() >= 10) {
                    List<GiftBean> giftBeans = new ArrayList<GiftBean>();
                    GiftBean giftBeanTmp = null;
                    String receiveNumber = "";
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // ReceiveNumber is read with optInt, so an absent value becomes "0".
                    receiveNumber = String.valueOf(data.optInt("ReceiveNumber"));

                    JSONArray giftArr = data.optJSONArray("GiftTop");
                    String giftElement = "";
                    if (giftArr != null) {
                        for (int index = 0; index < giftArr.length(); index++) {
                            try {
                                giftElement = giftArr.get(index).toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                giftElement = "";
                            }
                            giftBeanTmp = new Gson().fromJson(giftElement, new TypeToken<GiftBean>() {
                            }.getType());

                            for (String friendId : friendIdlist) {
                                if (friendId.equals(giftBeanTmp.getUserID())) {
                                    giftBeanTmp.setMarkedName(ApiManager.getFriendApi().getFriendRemark(friendId));
                                }
                            }


                            giftBeans.add(giftBeanTmp);
                        }
                    }
                    listener.onResult(status, message, receiveNumber, giftBeans);
                } else {
                    listener.onResult(status, message, "", null);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError("网络异常");
            }
        }, cancelObject);
        LogUtil.d("thm_HallRequestManager::getTopMy() url = " + url);
    }

    public interface CreateYinziOrderListener {
        public void onResult(boolean status, String message, String orderNo);

        public void onError();
    }

    /**
     * Creates an activity-charge order on the pay host; like the first createTongbaoOrder, success
     * is read from "Status" and OrderNo from Data only when it is true, with orderNo null
     * otherwise.
     */
    public static void getYinziOrder(JSONObject object, final CreateYinziOrderListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon().appendEncodedPath("api/activityCharge/createOrder").build().toString();
        LogUtil.e(url);
        sendPostJsonRequestWithHeaders(url, object, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                LogUtil.d("thm CreateYinziOrderListener jsonobject = " + jsonObject.toString());
                boolean resultCode = jsonObject.optBoolean("Status");
                String message = jsonObject.optString("Message");
                JSONObject jsonObjectData = jsonObject.optJSONObject("Data");
                if (resultCode) {
                    String orderNo = jsonObjectData.optString("OrderNo");
                    listener.onResult(true, message, orderNo);
                } else {
                    listener.onResult(false, message, null);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    public interface NearbyListListener {
        public void onResult(int resultCode, String resultCount, String resultStr, List<NearbyPerson> personNearbyList);

        public void onError(int resultCode);
    }

    /**
     * Posts a nearby-people search. Every body value is sent as a string, the user id and token
     * come from ProfileManager, and the token here comes from getAccessToken rather than the
     * game-id form used by other requests. Errors that produce no reply data are reported with
     * code -1003.
     */
    public static void getNearbyPersonListData(final NearbyListListener nearbyListListener, double latitued, double longitude
            , int pageNum, int pageIndex, int gender, long updateTimeStamp, String cancelObject) {
        String accessToken = ProfileManager.getInstance().getUserIdentity().getAccessToken();
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/PeopleNearby/GetPeopleNearby").build().toString();

        JSONObject personNearbyListRequest = new JSONObject();
        try {
            personNearbyListRequest.put("AccessToken", accessToken);
            personNearbyListRequest.put("AppID", String.valueOf(3001));
            personNearbyListRequest.put("UserID", String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()));
            personNearbyListRequest.put("Longitude", String.valueOf(latitued));
            personNearbyListRequest.put("Latitude", String.valueOf(longitude));

            // -1 means no sex filter and the Sex key is left out; any other value, for example 0,
            // is sent as "Sex":"0".
            if (gender != -1) {
                personNearbyListRequest.put("Sex", String.valueOf(gender));
            }
            personNearbyListRequest.put("AreaType", String.valueOf(1));
            // PageSize is taken from pageNum and PageIndex from pageIndex.
            personNearbyListRequest.put("PageIndex", String.valueOf(pageIndex));
            personNearbyListRequest.put("PageSize", String.valueOf(pageNum));
            //表示多少天内到过的用户
            personNearbyListRequest.put("Days", String.valueOf(3));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        LogUtil.e(url);
        sendPostJsonRequestWithHeaders(url, personNearbyListRequest, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    nearbyListListener.onError(-1003);
                    return;
                }
                int resultCode = jsonObject.optInt("StatusCode");
                String resultCount = "";
                String resultStr = jsonObject.optString("Successed");
                try {
                    // A Data object that is present but paired with a Successed other than true
                    // yields onResult with count "0" and a null list. A missing Data makes
                    // getJSONObject throw here; that is only printed, and the same call in the
                    // next block throws again and ends in onError(-1003).
                    if (jsonObject.getJSONObject(COMMON_REQUEST_DATA) != null
                            && !"".equals(jsonObject.getJSONObject(COMMON_REQUEST_DATA).toString())
                            && "true".equals(resultStr)) {
                    } else {
                        nearbyListListener.onResult(resultCode, "0", resultStr, null);
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                LogUtil.d("thm_NearbyListListener" + "1859");
                List<NearbyPerson> personNearbyList = new ArrayList<NearbyPerson>();
                try {
                    // RecordCount falls back to 0, so the count string is "0" when the server
                    // omits it.
                    resultCount = String.valueOf(jsonObject.getJSONObject(COMMON_REQUEST_DATA).optInt("RecordCount"));
                    JSONArray mArray = jsonObject.getJSONObject(COMMON_REQUEST_DATA).getJSONArray("UserPoiStateInfoList");
                    if (mArray == null) {
                        nearbyListListener.onResult(resultCode, resultCount, resultStr, personNearbyList);
                        return;
                    }
                    for (int i = 0; i < mArray.length(); i++) {
                        String userid = mArray.getJSONObject(i).optString("UserId");

                        // optString never returns null, so entries whose UserId is absent or empty
                        // are the ones skipped here.
                        if ("".equals(userid) || userid == null || userid.length() < 1) {
                            continue;
                        }

                        String username = mArray.getJSONObject(i).optString("UserName");
                        String sex = mArray.getJSONObject(i).optString("Sex");
                        String distace = mArray.getJSONObject(i).optString("Distance");
                        String userage = mArray.getJSONObject(i).optString("Age");
                        int state = mArray.getJSONObject(i).optInt("State");
                        String gameName = mArray.getJSONObject(i).optString("OnAppName");
                        long updateTimestamp = mArray.getJSONObject(i).optLong("UpdateTimestamp");
                        String avatarUrl = mArray.getJSONObject(i).optString("PortraitUrl");

                        NearbyPerson nearbyPerson = new NearbyPerson();
                        nearbyPerson.setUserid(userid);
                        nearbyPerson.setUsername(username);
                        nearbyPerson.setSex(sex);
                        nearbyPerson.setDistance(distace);
                        nearbyPerson.setUserage(userage);
                        nearbyPerson.setState(state);
                        nearbyPerson.setGameName(gameName);
                        nearbyPerson.setUpdateTimestamp(updateTimestamp);
                        nearbyPerson.setAvatarUrl(avatarUrl);
                        String headUrl = mArray.getJSONObject(i).optString("HeadFrameUrl");
                        nearbyPerson.headFrameUrl = headUrl;
                        personNearbyList.add(nearbyPerson);
                    }
                } catch (JSONException e) {
                    // One unreadable element discards the whole page: the entries parsed so far
                    // are dropped and the listener only receives -1003.
                    nearbyListListener.onError(-1003);
                    e.printStackTrace();
                    return;
                }
                nearbyListListener.onResult(resultCode, resultCount, resultStr, personNearbyList);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                // Network failures pass the HTTP status code through, so callers can tell them
                // from the -1003 used for unusable replies.
                nearbyListListener.onError(statusCode);
            }
        }, cancelObject);
    }

    public interface AddFriendListener {
        public void onResult(boolean status, String message, UserGoods userGoods);

        public void onError();
    }

    /**
     * GETs AddUser to send a friend request carrying a number of flowers, a message and a source,
     * with an access token for game id 10000. Successed, Message and Data are read strictly, so
     * any of them missing ends in onError; Data is read as text and, when non-empty, mapped into a
     * UserGoods with Gson, otherwise userGoods stays null.
     */
    public static void addFriendWithFlower(int number, String addUserID, String userMessage, String source, final AddFriendListener listener, String cancelObject) {
        try {
            String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon()
                    .appendEncodedPath("api/friend/AddUser")
                    .appendQueryParameter("accessToken", ProfileManager.getInstance().getUserIdentity().getAccessTokenByGameID(10000))
                    .appendQueryParameter("addUserID", addUserID)
                    .appendQueryParameter("flower", String.valueOf(number))
                    .appendQueryParameter("Message", userMessage)
                    .appendQueryParameter("source", source)
                    .build().toString();
            sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {

                @Override
                public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                    if (jsonObject != null) {
                        LogUtil.i("zht", "jsonObject.toString():" + jsonObject.toString());
                        try {
                            boolean Successed = jsonObject.getBoolean("Successed");//是否添加成功
                            String message = jsonObject.getString("Message");//结果提示
                            String data = jsonObject.getString("Data");//礼物数据

                            UserGoods userGoods = null;
                            if (!TextUtils.isEmpty(data)) {
                                userGoods = new Gson().fromJson(data, new TypeToken<UserGoods>() {
                                }.getType());
                            }

                            listener.onResult(Successed, message, userGoods);
                        } catch (JSONException e) {
                            listener.onError();
                            LogUtil.e(e);
                        }


                    } else {
                        listener.onError();
                    }
                }

                @Override
                public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {

                    listener.onError();
                }
            }, cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reply handler shared by getTopVisitorInfos and getVisitorInfos. A false Successed, or a
     * reply whose text is shorter than ten characters, gives onResult with a null list and empty
     * data; a successful reply without a Data array gives onError. A null listener makes onSuccess
     * return silently.
     */
    static class VistorListResponse implements BaseListener.Listener<JSONObject> {
        VisitorListListener listener;

        VistorListResponse(VisitorListListener aListener) {
            listener = aListener;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
            if (listener == null) {
                return;
            }
            if (jsonObject == null) {
                listener.onError();
                return;
            }
            String message = jsonObject.optString(COMMON_REQUEST_MESSAGE);
            boolean successed = jsonObject.optBoolean("Successed");
            String statusCode = jsonObject.optString(COMMON_REQUEST_CODE);
            LogUtil.d("VisitorListListener onResponse() jsonObject = " + jsonObject.toString());
            if (!successed || jsonObject.toString().length() < 10) {
                // Argument order is success flag, StatusCode, list, Message and raw data, so the
                // listener's second parameter receives the status code and its fourth the message.
                listener.onResult(successed, statusCode, null, message, "");
                return;
            }
            List<VisitInfoBean> visitInfoBeans = new ArrayList<VisitInfoBean>();

            JSONArray array = jsonObject.optJSONArray("Data");
            if (array == null) {
                listener.onError();
                return;
            }
            visitInfoBeans = new Gson().fromJson(array.toString(), new TypeToken<List<VisitInfoBean>>() {
            }.getType());
            listener.onResult(successed, statusCode, visitInfoBeans, message, array.toString());
        }

        @Override
        public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
            listener.onError();
        }
    }

    /**
     * GET sender that also sets a retry count of 5 and passes 5 * 1000 to setTimeoutMiles; only
     * getHappyCoin and getTongbao use it. cacheKey plays the same role as the other senders'
     * cancel key.
     */
    private static void sendGetJsonRequestWithHeadersAndRetry(String url, BaseListener.Listener<JSONObject> listener, String cacheKey) {
        // The caller's listener is wrapped in the library's JsonListener before it is attached to
        // the request.
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        //设置请求头
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestMethod("GET");
        //设置重试次数
        jsonRequest.setRetryTimes(5);
        //设置超时
        jsonRequest.setTimeoutMiles(5 * 1000);
        // Only a non-empty key becomes the request's tag; null or "" leaves the tag unset.
        if (!TextUtils.isEmpty(cacheKey)) {
            jsonRequest.tag = cacheKey;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /**
     * Plain GET sender used by most requests; retries and timeout are left at JsonRequest's own
     * settings.
     */
    private static void sendGetJsonRequestWithHeaders(String url, BaseListener.Listener<JSONObject> listener, String cancelKey) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        //设置请求头
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestMethod("GET");

        if (!TextUtils.isEmpty(cancelKey)) {
            jsonRequest.tag = cancelKey;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /**
     * POST sender: the given JSONObject is set as the request data without further processing,
     * with the same header and tag handling as the GET senders.
     */
    private static void sendPostJsonRequestWithHeaders(String url,
                                                       JSONObject jsonObject,
                                                       BaseListener.Listener<JSONObject> listener,
                                                       String cancelKey) {
        JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener));
        //设置请求头
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        jsonRequest.setRequestData(jsonObject);
        jsonRequest.setRequestMethod("POST");
        if (!TextUtils.isEmpty(cancelKey)) {
            jsonRequest.tag = cancelKey;
        }
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    public interface NetLocationListener {
        public void onResult();

        public void onError();
    }

    /**
     * GETs the area of the device's network location from the config host and stores each
     * non-empty Province, City and District in ProfileConfigUtils before calling onResult. An
     * empty field leaves the previously stored value unchanged. A false Status or a missing Data
     * ends in onError and nothing is stored.
     */
    public static void getNetLocation(final NetLocationListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getConfigUrl()).buildUpon().
                appendEncodedPath("api/Area/GpsArea").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                // The reply is logged before the null check, so a null reply is logged as "null".
                LogUtil.i("zht111", "NetLocation response:" + jsonObject);
                if (jsonObject == null) {
                    listener.onError();
                    return;
                }

                boolean status = jsonObject.optBoolean("Status");
                if (!status) {
                    listener.onError();
                    return;
                }

                JSONObject jsonObjectTmp = jsonObject.optJSONObject("Data");
                if (jsonObjectTmp == null) {
                    listener.onError();
                }

                // Separate check after the onError above, so a missing Data produces only onError
                // and never onResult.
                if (jsonObjectTmp != null) {
                    String province = jsonObjectTmp.optString("Province");
                    String city = jsonObjectTmp.optString("City");
                    String district = jsonObjectTmp.optString("District");

                    if (!TextUtils.isEmpty(province)) {
                        ProfileConfigUtils.getInstance().setLastNetProvince(province);
                    }

                    if (!TextUtils.isEmpty(city)) {
                        ProfileConfigUtils.getInstance().setLastNetCity(city);
                    }

                    if (!TextUtils.isEmpty(district)) {
                        ProfileConfigUtils.getInstance().setLastNetDistrict(district);
                    }
                    listener.onResult();
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }


    public interface GetTongbaoListener {
        public void onResult(boolean status, int tongbao);

        public void onError();
    }

    /**
     * Fetches the Tongbao balance through the retry sender. A missing Data ends in onError even
     * when Status is true; with Status false the listener gets 0.
     */
    public static void getTongbao(final GetTongbaoListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon().
                appendEncodedPath("api/charge/getTongbao").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeadersAndRetry(url, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {

                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("pay onResponse  = " + jsonObject.toString());
                boolean status = jsonObject.optBoolean("Status");
                JSONObject data = jsonObject.optJSONObject("Data");
                int total = 0;
                if (data == null) {
                    listener.onError();
                    return;
                }
                if (status) {
                    // The cast truncates toward zero, so 99.9 becomes 99; a missing Tongbao gives
                    // NaN from optDouble, which casts to 0.
                    total = (int) data.optDouble("Tongbao");

                }
                listener.onResult(status, total);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }


    public interface GetTongbaoPaySettingListener {
        public void onResult(boolean status, String message, List<TongbaoPaySettingItem> items, long payTransItemLogId, String payTransItemTag);

        public void onError();
    }


    /**
     * GETs the Tongbao charge options; same shape as getHappyCoinPaySettings, except the success
     * flag is read from "Status" and the rows map into TongbaoPaySettingItem.
     */
    public static void getTongbaoPaySettings(final GetTongbaoPaySettingListener listener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getPayUrl()).buildUpon()
                .appendEncodedPath("api/charge/getSettings").build().toString();
        LogUtil.e(url);
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {

                if (jsonObject == null) {
                    listener.onError();
                    return;
                }
                LogUtil.d("pay onResponse  = " + jsonObject.toString());
                boolean status = jsonObject.optBoolean("Status");
                String message = jsonObject.optString("Message");
                JSONObject data = jsonObject.optJSONObject("Data");
                if (status) {
                    JSONArray rowsJs = data.optJSONArray("Rows");
                    if (rowsJs == null) {
                        listener.onError();
                        return;
                    }
                    long logId = data.optLong("ChargeSettingsPublishLogId");
                    String tag = data.optString("ChargeSettingsTag");

                    List<TongbaoPaySettingItem> items = new Gson().fromJson(rowsJs.toString(), new TypeToken<List<TongbaoPaySettingItem>>() {
                    }.getType());
                    listener.onResult(true, message, items, logId, tag);
                } else {
                    listener.onResult(false, message, null, 0, "");
                }

            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                listener.onError();
            }
        }, cancelObject);
    }

    /**
     * GETs whether head frames are used and stores the flag in ProfileConfigUtils; there is no
     * caller listener. Failures are only logged, and the stored value then stays as it was.
     */
    public static void getUseHeadFrame() {
        String url = Uri.parse(RequestUtils.getUseHeadFrameUrl()).buildUpon()
                .appendEncodedPath("api/UserHeadFrame/useHeadFrame").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null) {
                    onError();
                    return;
                }
                if (jsonObject.optBoolean("Successed")) {
                    // The fallback true is used when Data is absent or not a boolean, so a
                    // successful reply without Data turns the setting on.
                    boolean useHeadFrame = jsonObject.optBoolean("Data", true);
                    ProfileConfigUtils.getInstance().setUseHeadFrame(useHeadFrame);
                } else {
                    onError();
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                onError();
            }

            // Plain helper on the anonymous listener, not part of the Listener interface; both
            // failure paths call it so they log the same line.
            public void onError() {
                LogUtil.e("getUseHeadFrame onError");
            }
        }, "");
    }

    /**
     * GETs the head frame list and passes the reply unchanged to the DataGetListener, including a
     * null reply, so the listener must handle null. A null DataGetListener is tolerated on both
     * paths, and network failures report the status code with a fixed message.
     */
    public static void getHeadFrameInfo(final DataGetListener dataGetListener, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon()
                .appendEncodedPath("/api/UserHeadFrame/GetList").build().toString();
        sendGetJsonRequestWithHeaders(url, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                DataGetListener listener = dataGetListener;
                if (listener != null) {
                    listener.onDataGetSuccess(jsonObject);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                DataGetListener listener = dataGetListener;
                if (listener != null) {
                    listener.onDataGetError(statusCode, "网络请求失败");
                }
            }
        }, cancelObject);
    }

    /**
     * Posts the caller-built requestJson to the head frame Wearing endpoint and forwards the raw
     * reply, with the same null handling and fixed failure message as getHeadFrameInfo.
     */
    public static void dressHeadFrame(final DataGetListener dataGetListener, JSONObject requestJson, String cancelObject) {
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon()
                .appendEncodedPath("api/UserHeadFrame/Wearing").build().toString();
        sendPostJsonRequestWithHeaders(url, requestJson, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                DataGetListener listener = dataGetListener;
                if (listener != null) {
                    listener.onDataGetSuccess(jsonObject);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                DataGetListener listener = dataGetListener;
                if (listener != null) {
                    listener.onDataGetError(statusCode, "网络请求失败");
                }
            }
        }, cancelObject);
    }

}
