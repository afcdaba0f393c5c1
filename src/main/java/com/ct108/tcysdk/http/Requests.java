/*
 * Wraps each friend, invite, portrait and recent-game call in its own static method. Every method
 * builds a JsonRequsetWithBasicHeader for a path under a RequestUrl base. Parameters go either
 * into the query string or into a JSONObject body. A JsonListener is attached and the request is
 * handed to the RequestManager singleton, which sends it asynchronously. On success, the reply
 * JSON goes to a JsonParseUtils method that finishes with the caller's MCallBack. On error, the
 * callback gets the library's code with the shared failure text and null data. If building the
 * body fails, the callback is invoked synchronously and nothing is sent.
 */
package com.ct108.tcysdk.http;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requests {
    /**
     * Message ("network request failed") paired with the transport error code in every onError
     * branch, so callers tell failures apart by code rather than by text.
     */
    private static String  faileString = "网络请求失败";

    /**
     * Takes no parameters. The parser receives code 0 and an empty message as the base result, so
     * what the callback finally sees is decided inside JsonParseUtils.getPortraitInfo.
     */
    public  static void getPortraitInfo(final MCallBack callBack){

        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( RequestUrl.PORTRAIT_URL + "portrait/getportrait",
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getPortraitInfo(callBack,0,"",json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code, faileString, null);
                    }
                }));

        // Returns at once. The listener above runs later when the response or error arrives, so
        // callBack fires after this method has returned.
        RequestManager.getInstance().sendAsyncRequest(request);

    }


    /**
     * Same flow as getPortraitInfo, but against the friend base URL, with the reply parsed by
     * JsonParseUtils.getImToken.
     */
    public  static void getImToken(final MCallBack callBack){

        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( RequestUrl.FRIEND_URL + "user/getimtoken",
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getImToken(callBack, 0, "", json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code, faileString, null);
                    }
                }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }


    /**
     * The timeSpan value is appended to the query in decimal without encoding, e.g. 1500 gives
     * ".../invite/GetInviteListByTime/?timespan=1500".
     */
    public static void getInviteListByTime(long timeSpan,final MCallBack callBack) {

        String  url = RequestUrl.FRIEND_URL + "invite/GetInviteListByTime/?timespan=" + timeSpan;
        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader(url,
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getInviteList(callBack,0,"",json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code,faileString,null);
                    }
                }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }


    /**
     * Carries no filter parameter. The reply is parsed by the same getFriendslist routine that
     * getAllFriendsByTime uses, so both produce the same result shape.
     */
    public static void getAllFriends(final MCallBack callBack) {

        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( RequestUrl.FRIEND_URL + "friend/getallfriends",
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getFriendslist(callBack, 0, "", json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code, faileString, null);
                    }
                }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }


    /**
     * Asks the all-friends URL for the friends changed since timeSpan and parses the reply as a
     * friend list.
     */
    public  static void getAllFriendsByTime(long timeSpan,final  MCallBack callBack ){

        // Same path as getAllFriends plus a raw decimal timespan query, e.g. 0 gives
        // ".../friend/getallfriends/?timespan=0".
        String  url = RequestUrl.FRIEND_URL + "friend/getallfriends/?timespan=" + timeSpan;

        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( url,
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getFriendslist(callBack, 0, "", json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code, faileString, null);
                    }
                }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }

    /**
     * The search key is the only caller-supplied text placed in a URL, so it is the only one
     * encoded. URLEncoder turns "a b" into "a+b" and non-ASCII characters into UTF-8 percent
     * escapes.
     */
    public static void searchFriend(String key,final MCallBack callBack) {

        String encodedKey;
        try {
            encodedKey = URLEncoder.encode(key, "utf-8") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java runtime must support, so this branch should not run.
            // If it does, -1003 is reported before any request is made.
            callBack.onCompleted(-1003,"数据解析失败",null);
            return;
        }

        String  url = RequestUrl.FRIEND_URL + "friend/search?key=" + encodedKey;
        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( url,
                new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, BaseResponse response) {
                        JsonParseUtils.getSearchUserInfo(callBack, 0, "", json);
                    }

                    @Override
                    public void onError(int code, Exception e, BaseResponse response) {
                        callBack.onCompleted(code, faileString, null);
                    }
                }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }

    /**
     * userid is final because the anonymous listener captures it and passes it to the parser with
     * the reply. For example, userid 42 and count 5 give "...?UserId=42&Count=5".
     */
    public  static  void  getRecentlyGameInfo( final int userid, int count,final MCallBack callBack){


        String  url = RequestUrl.GAMEPLAYED_URL + "userrecentlyongame/getusergame/?UserId=" + userid + "&Count=" + count;

        final  JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader(url,
                 new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                     @Override
                     public void onSuccess(JSONObject json, BaseResponse response) {
                         JsonParseUtils.getRecentlyGameInfo(userid,callBack, 0, "", json);
                     }

                     @Override
                     public void onError(int code, Exception e, BaseResponse response) {
                         callBack.onCompleted(code,faileString,null);
                     }
                 }));
        RequestManager.getInstance().sendAsyncRequest(request);
    }

    public static  void excuteInvite(Map<String, Object> params,final MCallBack  callBack){

        // Unlike the query-string methods above, this one sends its parameters as a JSON body
        // built from the map.
        JSONObject  object = new JSONObject();
        try {

            // These three keys are copied whether or not the map holds them. Remark is copied only
            // when the map contains it.
            object.put("receviceid",params.get("receviceid"));
            object.put("State", params.get("State"));
            object.put("isSendChatMessage",params.get("isSendChatMessage"));
            if (params.containsKey("Remark")){
                object.put("Remark",params.get("Remark"));
            }

            // Adds the platform marker to the body. addFriend and deleteFriend do the same, while
            // excuteRemark and deleteInvite do not.
            object.put("os",ProtocalKey.ANDROID);

        } catch (JSONException e) {
           e.printStackTrace();
            // A JSON build error ends here with -1003, reported synchronously, and the request
            // below is never created.
            callBack.onCompleted(-1003,"数据解析异常",null);
            return;
        }


       // Uses the constructor overload that takes a body object. The reply is parsed by
       // getExcuteInviteResult rather than the generic getResult.
       final JsonRequsetWithBasicHeader request = new JsonRequsetWithBasicHeader( RequestUrl.FRIEND_URL + "invite/excute"
        , object
         , new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject json, BaseResponse response) {
            JsonParseUtils.getExcuteInviteResult(callBack, 0, "", json);
        }

        @Override
        public void onError(int code, Exception e, BaseResponse response) {
            callBack.onCompleted(code, faileString, null);
        }
    }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }


    public  static  void addFriend(Map<String,Object> params,final MCallBack callBack ){
        JSONObject  object = new JSONObject();

        try {
            // receviceid is always copied. The five keys that follow are copied only when present
            // in the map, so absent options are left out of the body entirely.
            object.put("receviceid",params.get("receviceid"));

            if (params.containsKey("inviteinfo")){
                String tempString = params.get("inviteinfo").toString().substring(0);

                object.put("inviteinfo",params.get("inviteinfo"));
            }

            if (params.containsKey("FromAppId")){
                object.put("FromAppId",params.get("FromAppId"));
            }

            if (params.containsKey("Source")){
                object.put("Source",params.get("Source"));
            }

            if (params.containsKey("Remark")){
                object.put("Remark",params.get("Remark"));
            }

            if (params.containsKey("ThroughData")){
                object.put("ThroughData",params.get("ThroughData"));
            }

            object.put("os",ProtocalKey.ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onCompleted(-1003,"数据解析异常",null);
            return;
        }


        final JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader( RequestUrl.FRIEND_URL + "invite/add"
        , object
        ,new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>(){

            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                // The generic getResult parser turns the reply into the callback result.
                // deleteFriend, excuteRemark and deleteInvite share it.
                JsonParseUtils.getResult(callBack, 0, "", json);
            }

            @Override
            public void onError(int code, Exception e, BaseResponse response) {
                callBack.onCompleted(code, faileString, null);
            }
        }));

        RequestManager.getInstance().sendAsyncRequest(request);


    }

    /**
     * Sends all requested ids in a single call. For example, ids {3, 7} produce the body
     * {"UserIDs":[3,7]}, and an empty array sends an empty list.
     */
    public static  void getPortraitInfoByUserID(int[] ids,final  MCallBack callBack){

        JSONObject object  = new JSONObject();

        try {

            JSONArray array = new JSONArray();
            // Keeps the caller's order and any duplicates. No sorting or deduplication happens
            // here.
            for (int index = 0; index < ids.length; index++){

                array.put(ids[index]);
            }
            object.put("UserIDs",array);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onCompleted(-1003,"数据解析异常",null);
            return;
        }

        final  JsonRequsetWithBasicHeader request  = new JsonRequsetWithBasicHeader(RequestUrl.PORTRAIT_URL + "portrait/getuserportraits"
        , object
        ,new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                JsonParseUtils.getPortraitInfoByUserID(callBack, 0, "", json);
            }

            @Override
            public void onError(int code, Exception e, BaseResponse response) {
                callBack.onCompleted(code, faileString, null);
            }
        }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }

    public static  void  deleteFriend(int friendId,final  MCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // FriendId is put as a JSON number taken from the int parameter.
            object.put("FriendId",friendId);
            object.put("os",ProtocalKey.ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
            // This method reports -1002 for a body build error, where the other body-building
            // methods use -1003. Callers matching on the code should expect that value here.
            callBack.onCompleted(-1002,"数据解析异常",null);
            return;
        }

        final  JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader(RequestUrl.FRIEND_URL + "friend/deletefriend"
         ,object
         ,new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json, BaseResponse response) {
                    JsonParseUtils.getResult(callBack, 0, "", json);
                }

                @Override
                public void onError(int code, Exception e, BaseResponse response) {
                    callBack.onCompleted(code, faileString, null);
                }
            }));

        RequestManager.getInstance().sendAsyncRequest(request);
    }


    public static  void excuteRemark(Map<String,Object> params ,final MCallBack callBack){
        JSONObject  object = new JSONObject();
        try {

            // Both keys are copied unconditionally from the map, and no os field is added to this
            // body.
            object.put("FriendId",params.get("FriendId"));
            object.put("Remark",params.get("Remark"));

        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onCompleted(-1003,"数据解析异常",null);
            return;
        }
        final  JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader(RequestUrl.FRIEND_URL + "friend/excuteremark"
         ,object
         ,new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json, BaseResponse response) {
                    JsonParseUtils.getResult(callBack, 0, "", json);
                }

                @Override
                public void onError(int code, Exception e, BaseResponse response) {
                    callBack.onCompleted(code, faileString, null);
                }
            }));

        RequestManager.getInstance().sendAsyncRequest(request);


    }


    public static void deleteInvite(String sendId,final MCallBack callBack){
        JSONObject  object = new JSONObject();
        try {

            // SendId is put as a string exactly as passed in, with no conversion to a number.
            object.put("SendId",sendId);

        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onCompleted(-1003,"数据解析异常",null);
            return;
        }

        final  JsonRequsetWithBasicHeader  request = new JsonRequsetWithBasicHeader(RequestUrl.FRIEND_URL + "invite/delete"
         ,object
         ,new JsonListener<JSONObject>(new BaseListener.Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json, BaseResponse response) {
                    JsonParseUtils.getResult(callBack, 0, "", json);
                }

                @Override
                public void onError(int code, Exception e, BaseResponse response) {
                    callBack.onCompleted(code, faileString, null);
                }
            }));

        RequestManager.getInstance().sendAsyncRequest(request);

    }
}
