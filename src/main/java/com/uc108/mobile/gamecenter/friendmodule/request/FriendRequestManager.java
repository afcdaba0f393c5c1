/*
 * Builds and sends the friend module's HTTP calls: adding a friend with flowers, posting a
 * feedback message, fetching feedback questions and requesting a customer-service guest key. Each
 * static method composes a URL from a RequestUtils base, wraps it in a JsonRequest carrying the
 * hall API's request headers, and hands it to the shared RequestManager for asynchronous sending,
 * so results reach the caller only through its JsonListener. The two POST calls carry a JSON body,
 * and the guest-key body is assembled by getGuestIdJsonobject.
 */
package com.uc108.mobile.gamecenter.friendmodule.request;

import android.net.Uri;
import android.os.Build;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.constants.Constants;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import org.json.JSONObject;

public class FriendRequestManager
{

    /*添加好友接口*/
    public static void addFriendWithFlower(int flower, String addFriendUserID, String secondMessage, String flag, JsonListener requestListener)
    {
        // The access token is read from the current user identity at call time.
        // appendQueryParameter encodes each value, so message text with spaces or symbols arrives
        // intact, while the path segment is appended exactly as given.
        String url = Uri.parse(RequestUtils.getUserUrl()).buildUpon().appendEncodedPath("api/friend/AddUser").appendQueryParameter("accessToken", ProfileManager.getInstance().getUserIdentity().getAccessToken()).appendQueryParameter("addUserID", addFriendUserID).appendQueryParameter("flower", String.valueOf(flower)).appendQueryParameter("Message", secondMessage).appendQueryParameter("source", flag).build().toString();

        JsonRequest jsonRequest = new JsonRequest(url,requestListener);
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /*
   * 发送意见反馈
   * */
    public static void sendFeedbackMessage(JSONObject jsObject, JsonListener jsListener)
    {
        String url = Uri.parse(RequestUtils.getFeedback2Url()).buildUpon().appendEncodedPath("/api/customerservicesys/urileavemessage").build().toString();
        JsonRequest jsonRequest = new JsonRequest(url,jsListener);
        // POST is set explicitly because the caller's JSON object travels as the request body
        // rather than as query parameters.
        jsonRequest.setRequestMethod("POST");
        jsonRequest.setRequestData(jsObject);
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /*
    * 获取意见反馈问题
    * */
    public static void getFeedbackQuestion(JsonListener jsListener)
    {
        String url = Uri.parse(RequestUtils.getFeedback2Url()).buildUpon().appendEncodedPath("/api/questionandanswer/customerHome")
                .appendQueryParameter("os","1").build().toString();
        JsonRequest jsonRequest = new JsonRequest(url,jsListener);
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }

    /*
    * 获取客服界面的KEY
    * */
    public static void getFeedBackKey(String sourceId, JsonListener jsListener)
    {
        String url = Uri.parse(RequestUtils.getFeedback2Url()).buildUpon().appendEncodedPath("/api/customerservicesys/urigetguestkeyid").build().toString();
        JsonRequest jsonRequest = new JsonRequest(url,jsListener);
        jsonRequest.setRequestMethod("POST");
        // The body is rebuilt on every call, so the device and user fields reflect their state at
        // the moment of the request.
        jsonRequest.setRequestData(getGuestIdJsonobject(sourceId));
        jsonRequest.setRequestHeaders(ApiManager.getHallApi().getRequestHeader());
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /**
     * Assembles a two-part body. HeaderFile holds the platform id and a key, and ParameterContent
     * holds the source id plus channel, app version, device identifiers, OS details, user id and
     * mobile number; fields with no value are sent as empty strings.
     */
    private static JSONObject getGuestIdJsonobject(String sourceId)
    {
        JSONObject jsRoot = new JSONObject();
        JSONObject HeaderFile = new JSONObject();
        JSONObject ParameterContent = new JSONObject();

        try{
            HeaderFile.put("PlatformId", Constants.getAppId());
            HeaderFile.put("Key ", "YOUR_FEEDBACK_KEY");

            jsRoot.put("HeaderFile",HeaderFile);

            ParameterContent.put("SourceId",sourceId);
            ParameterContent.put("ChannelId", ChannelUtils.getTcyChannel());
            ParameterContent.put("ChannelVersion","");
            ParameterContent.put("AppId",Constants.getAppId());
            ParameterContent.put("AppVersion", PackageUtilsInCommon.getVersionName());
            ParameterContent.put("HardSign", UserUtils.getImei());
            ParameterContent.put("MobileOS","Android");
            ParameterContent.put("MobileBrand",Build.BRAND);
            ParameterContent.put("MobileModel",Build.MODEL);
            ParameterContent.put("UserId", ApiManager.getHallApi().getUserId());
            ParameterContent.put("MobilePhone", ProfileManager.getInstance().getUserProfile().getMobile());
            ParameterContent.put("QQNumber","");
            ParameterContent.put("UserIp","");
            ParameterContent.put("OsVersion",Build.VERSION.RELEASE);
            ParameterContent.put("ClassId","");

            jsRoot.put("ParameterContent",ParameterContent);
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsRoot;
    }
}
