/*
 * Lets a logged-in user check whether third-party accounts are bound, bind one, or refresh its
 * authorization, by calling IdentityManager and parsing the "Data" part of each reply. Every
 * request method first checks for a logged-in profile. The bind and update flows then run a
 * third-party login through ThirdLoginHelper, copy the returned tokens into the shared oAuthInfo
 * map (readable through getAuthInfo) and send that map to the server. Results go either to typed
 * callbacks or to MCallBack listeners kept in fields. A successful bind or update also records a
 * verification time through ThirdInfoVerifyHelper.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Context;
import android.text.TextUtils;

import com.ct108.sdk.R;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindHelper {

    private Context context;
    /**
     * Null until a third-party login succeeds in one of the three login flows; each success
     * replaces it with a new map rather than changing the old one, and getAuthInfo fills it with
     * an empty map if it is still null.
     */
    Map<String,Object> oAuthInfo;

    public ThirdBindHelper (Context context){
        this.context = context;
    }

    /**
     * 查询第三方账号的绑定情况
     *
     * @param partnerUserType 第三方登录渠道类型
     * @param mCallBack 回调接口:返回该第三方账号的绑定情况
     */
    public void isBindThirdAccount(int partnerUserType,IsBindThirdAccountCallBack mCallBack) {

        //判断是否登录
        if (!checkUserLogined()) {
            // Not being logged in and having no login way for the type both report -1, so the code
            // alone does not tell the two cases apart; only the message differs.
            mCallBack.onFaile(-1, "当前账号未登录");
            return;
        }
        //查询第三方账号的绑定情况
        ThirdLoginWay loginWay = ThirdLoginHelper.getThirdLoginWayByID(partnerUserType);
        // A null login way means the type has no known channel, so no AppID exists to send and the
        // query is not made.
        if(loginWay != null) {
            IdentityManager.getInstance().queryThirdAccountBindInfo(loginWay.getAppID(),partnerUserType, new UserJsonResponse() {
                @Override
                public void onSucceed(JSONObject json, BaseResponse response) {
                    boolean isBind = false;
                    try {
                        // Only the first element of the Data array is read. A missing array, an
                        // empty array, or a null or non-boolean IsBind throws here, and the catch
                        // below handles each of these.
                        isBind = (Boolean) json.getJSONArray("Data").getJSONObject(0).get("IsBind");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Calling this object's own onFailed reuses the failure path, so the
                        // caller gets -3 with the localized parse-error text; the return keeps
                        // onSuccess from also firing.
                        onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                        return;
                    }

                    mCallBack.onSuccess(isBind);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                    mCallBack.onFaile(errorCode, errorMsg);
                }
            });

        }else{
            mCallBack.onFaile(-1, "获取失败");
        }

    }


    /**
     * 绑定第三方账号
     *
     * @param partnerUserType 第三方登录渠道类型
     * @param mCallBack 回调接口:绑定的结果
     */
    public void bindThirdAccount(int partnerUserType, BindThirdAccountCallBack mCallBack) {
        //记录第三方用户类型
        ThirdInfoVerifyHelper.getInstance().setThirdUserType(partnerUserType);
        //判断是否登录
        if (!checkUserLogined()) {
            mCallBack.onFaile(-1, "当前账号未登录");
            return;
        }

        // The type is recorded with ThirdInfoVerifyHelper above even when the login check fails. A
        // new ThirdLoginHelper is built for each call, and its login runs the third-party
        // authorization and reports through the listener below.
        ThirdLoginHelper loginHelper = new ThirdLoginHelper(context, partnerUserType);
        loginHelper.login(new ThirdLoginListener() {
            @Override
            public void onSucceed(HashMap<String, Object> result) {
                // Copies just the keys the bind request needs; a key missing from the result is
                // stored as a null value. UnionID is added only when present, so a missing UnionID
                // stays absent instead of null.
                oAuthInfo = new HashMap<>();
                oAuthInfo.put("OpenID", result.get("OpenID"));
                oAuthInfo.put("AccessToken", result.get("AccessToken"));
                oAuthInfo.put("TokenExpires", result.get("TokenExpires"));
                oAuthInfo.put("RefreshToken", result.get("RefreshToken"));
                oAuthInfo.put("PartnerAppID", result.get("PartnerAppID"));
                oAuthInfo.put("UserType", result.get("UserType"));
                if(result.containsKey("UnionID"))
                    oAuthInfo.put("UnionID",result.get("UnionID"));
                bindThirdAccountRequest(oAuthInfo,mCallBack);
            }

            @Override
            public void onFailed(String errorMsg) {
                mCallBack.onFaile(-1, errorMsg);
            }

            @Override
            public void onCancel() {
                // In this typed-callback flow a cancel reports -1, the same code as a failure,
                // whereas the MCallBack flows report -4.
                mCallBack.onFaile(-1, "授权取消");
            }
        });
    }

    /**
     * Sends the collected OAuth fields to the server and turns the reply's Data.ThirdUserInfo
     * object into a ThirdUserInfo for the callback.
     */
    private void bindThirdAccountRequest(Map<String,Object> oAuthInfo,BindThirdAccountCallBack mCallBack){
        IdentityManager.getInstance().bindThirdAccountInfo(oAuthInfo, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                ThirdUserInfo thirdUserInfo;
                try {
                    // getJSONObject throws when Data or ThirdUserInfo is missing or is not an
                    // object, which sends the reply to the -3 parse-error path.
                    JSONObject objThirdUserInfo = json.getJSONObject("Data").getJSONObject("ThirdUserInfo");
                    thirdUserInfo = new ThirdUserInfo(objThirdUserInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                    return;
                }
                //成功
                //保存验证时间
                ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
                // The verification time has already been saved above, and only after parsing
                // succeeded, so a bind whose reply cannot be read leaves the saved time unchanged.
                mCallBack.onSuccess(thirdUserInfo);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                mCallBack.onFaile(errorCode,errorMsg);
            }
        });
    }

    /**
     * Each MCallBack method stores its listener here before anything else. The asynchronous
     * callbacks read the field when the reply arrives, so starting the same operation again before
     * the first reply comes back sends the first result to the newer listener.
     */
    private MCallBack queryThirdAccountBindInfoListener;
    private MCallBack queryThirdAccountBindInfosListener;
    private MCallBack bindThirdAccountListener;
    private MCallBack updateThirdAccountListener;

    /**
     * 获取绑定账号.
     * <p/>
     * 未绑定时返回 0，已绑定或失败时返回错误码。
     * <p/>
     * 备注:必须登录。
     *
     * @param partnerUserType 针对第三方的用户类型
     * @param queryThirdAccountBindInfoListener 回调接口:查询绑定的结果
     */
    public void queryThirdAccountBindInfo(int partnerUserType,MCallBack queryThirdAccountBindInfoListener){
        // Replies come back through the stored field, while the immediate failures below use the
        // parameter directly.
        this.queryThirdAccountBindInfoListener = queryThirdAccountBindInfoListener;
        //判断是否登录
        if (!checkUserLogined()) {
            queryThirdAccountBindInfoListener.onCompleted(-1, "当前账号未登录", null);
            return;
        }
        ThirdLoginWay loginWay = ThirdLoginHelper.getThirdLoginWayByID(partnerUserType);
        if(loginWay != null) {
            IdentityManager.getInstance().queryThirdAccountBindInfo(loginWay.getAppID(),partnerUserType, new UserJsonResponse() {
                @Override
                public void onSucceed(JSONObject json, BaseResponse response) {
                    boolean isBind = false;
                    try {
                        isBind = (Boolean) json.getJSONArray("Data").getJSONObject(0).get("IsBind");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                        return;
                    }
                    // The codes run opposite to the boolean: bound reports -1 and unbound reports
                    // 0, as the method's Javadoc describes.
                    if(isBind)
                        ThirdBindHelper.this.queryThirdAccountBindInfoListener.onCompleted(-1, "当前账号已绑定", null);
                    else
                        ThirdBindHelper.this.queryThirdAccountBindInfoListener.onCompleted(0, "当前账号未绑定", null);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                    ThirdBindHelper.this.queryThirdAccountBindInfoListener.onCompleted(errorCode, errorMsg, null);
                }
            });

        }else{
            queryThirdAccountBindInfoListener.onCompleted(-1, "获取失败", null);
        }

    }

    /**
     * 获取绑定账号列表.
     * <p/>
     * 成功时返回的数据以用户类型为键，值为是否绑定，另含 StatusCode。
     * <p/>
     * 备注:必须登录。
     *
     * @param userTypes 查询不同类型第三方的绑定状态数组
     * @param queryThirdAccountBindInfosListener 回调接口:查询多个绑定的结果
     */
    public void queryThirdAccountBindInfos(int[] userTypes,MCallBack queryThirdAccountBindInfosListener) {
        // Follows the same pattern as the single query: store the listener, check login, then
        // build one request entry per user type.
        this.queryThirdAccountBindInfosListener = queryThirdAccountBindInfosListener;

        //判断是否登录
        if (!checkUserLogined()) {
            queryThirdAccountBindInfosListener.onCompleted(-1, "当前账号未登录", null);
            return;
        }
        List<JSONObject> objInfoList = new ArrayList<JSONObject>();
        for (int i = 0; i < userTypes.length; i++) {
            try {
                ThirdLoginWay loginWay = ThirdLoginHelper.getThirdLoginWayByID(userTypes[i]);
                JSONObject objInfo = new JSONObject();
                // An unknown type is still sent, with an empty PartnerAppID, so the request keeps
                // one entry per element of userTypes; an empty array sends an empty list.
                objInfo.put("PartnerAppID", loginWay != null ? loginWay.getAppID() : "");
                objInfo.put("UserType", userTypes[i]);
                objInfoList.add(objInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                queryThirdAccountBindInfosListener.onCompleted(-1, "数据解析失败", null);
            }
        }
        IdentityManager.getInstance().queryThirdAccountBindInfos(objInfoList,new UserJsonResponse(){
            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {

                    JSONArray objInfoList = json.getJSONArray("Data");
                    //成功
                    data.put("StatusCode",0);
                    for(int i=0;i<objInfoList.length();i++){
                        JSONObject info = objInfoList.getJSONObject(i);
                        // A repeated UserType overwrites the earlier value. A bad entry throws
                        // into the catch, which drops the whole map, so the caller never gets a
                        // partial result.
                        data.put(info.getString("UserType"), info.getBoolean("IsBind"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                    return;
                }

                // The message is null on success; the caller reads the map instead.
                ThirdBindHelper.this.queryThirdAccountBindInfosListener.onCompleted(0,null, data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                ThirdBindHelper.this.queryThirdAccountBindInfosListener.onCompleted(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * 绑定第三方账号.
     * <p/>
     * 备注:必须登录。
     *
     * @param partnerUserType 针对第三方的用户类型
     * @param bindThirdAccountListener 回调接口:绑定结果
     */
    public void bindThirdAccount(int partnerUserType,MCallBack bindThirdAccountListener) {
        //记录第三方用户类型
        ThirdInfoVerifyHelper.getInstance().setThirdUserType(partnerUserType);
        // Same order as the typed bind: the type is recorded, then the listener is stored, and
        // only then is login checked.
        this.bindThirdAccountListener = bindThirdAccountListener;
        //判断是否登录
        if (!checkUserLogined()) {
            bindThirdAccountListener.onCompleted(-1, "当前账号未登录", null);
            return;
        }
        ThirdLoginHelper loginHelper = new ThirdLoginHelper(context, partnerUserType);
        loginHelper.login(new ThirdLoginListener() {
            @Override
            public void onSucceed(HashMap<String, Object> result) {
                // Builds the same OAuth map as the typed bind flow, but sends it to
                // bindThirdAccountInfo directly instead of through bindThirdAccountRequest.
                oAuthInfo = new HashMap<>();
                oAuthInfo.put("OpenID", result.get("OpenID"));
                oAuthInfo.put("AccessToken", result.get("AccessToken"));
                oAuthInfo.put("TokenExpires", result.get("TokenExpires"));
                oAuthInfo.put("RefreshToken", result.get("RefreshToken"));
                oAuthInfo.put("PartnerAppID", result.get("PartnerAppID"));
                oAuthInfo.put("UserType", result.get("UserType"));
                if(result.containsKey("UnionID"))
                    oAuthInfo.put("UnionID",result.get("UnionID"));
                IdentityManager.getInstance().bindThirdAccountInfo(oAuthInfo,new UserJsonResponse(){
                    @Override
                    public void onSucceed(JSONObject json, BaseResponse response) {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        try {
                            // Only UserType, NickName, Sex and HeadUrl are copied out of
                            // ThirdUserInfo. A missing key makes get throw, which turns a partly
                            // filled reply into the -3 error.
                            JSONObject objThirdUserInfo = json.getJSONObject("Data").getJSONObject("ThirdUserInfo");
                            //成功
                            data.put("StatusCode", 0);
                            data.put("UserType", objThirdUserInfo.get("UserType"));
                            data.put("NickName", objThirdUserInfo.get("NickName"));
                            data.put("Sex", objThirdUserInfo.get("Sex"));
                            data.put("HeadUrl", objThirdUserInfo.get("HeadUrl"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                            return;
                        }
                        //保存验证时间
                        ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
                        // The verification time is saved before the listener hears of success, so
                        // code running inside the callback already sees it.
                        ThirdBindHelper.this.bindThirdAccountListener.onCompleted(0,"绑定成功", data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                        ThirdBindHelper.this.bindThirdAccountListener.onCompleted(errorCode, errorMsg, null);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                ThirdBindHelper.this.bindThirdAccountListener.onCompleted(-1, errorMsg, null);

            }

            // Cancelling the third-party authorization reports -4, so callers can tell it apart
            // from a login failure, which reports -1.
            @Override
            public void onCancel() {
                //用户取消授权
                ThirdBindHelper.this.bindThirdAccountListener.onCompleted(-4, "授权取消", null);
            }
        });
    }

    /**
     * 判断用户是否登录.
     *
     */
    private boolean checkUserLogined() {
        String username = ProfileManager.getInstance().getUserProfile().getUsername();
        // A null or empty username counts as not logged in; TextUtils.isEmpty is true for both
        // cases.
        return username != null && !TextUtils.isEmpty(username);
    }

    /**
     * 获取当前绑定用户的第三方用户信息
     *
     */
    public Map<String, Object> getAuthInfo(){
        // Returns the live field. Because each later login assigns a new map instead of changing
        // this one, a reference the caller already holds keeps the older values.
        if(oAuthInfo == null){
            oAuthInfo = new HashMap<>();
        }
        return oAuthInfo;
    }

    /**
     * 更新第三方的授权信息
     * @param userType 第三方用户类型
     * @param mCallBack 回调接口：更新第三方的授权信息状态返回接口
     */
    public void updateAuthInfo(int userType, final MCallBack mCallBack) {

        //记录第三方用户类型
        ThirdInfoVerifyHelper.getInstance().setThirdUserType(userType);
        // Stored for the server reply path, while the login failure and cancel paths use the
        // parameter directly.
        updateThirdAccountListener = mCallBack;
        //判断是否登录
        if (!checkUserLogined()) {
            mCallBack.onCompleted(-1, "当前账号未登录", null);
            return;
        }

        ThirdLoginHelper loginHelper = new ThirdLoginHelper(context, userType);
        loginHelper.login(new ThirdLoginListener() {
            @Override
            public void onSucceed(HashMap<String, Object> result) {
                oAuthInfo = new HashMap<>();
                oAuthInfo.put("OpenID", result.get("OpenID"));
                oAuthInfo.put("AccessToken", result.get("AccessToken"));
                oAuthInfo.put("TokenExpires", result.get("TokenExpires"));
                oAuthInfo.put("RefreshToken", result.get("RefreshToken"));
                oAuthInfo.put("PartnerAppID", result.get("PartnerAppID"));
                oAuthInfo.put("UserType", result.get("UserType"));
                if(result.containsKey("UnionID"))
                    oAuthInfo.put("UnionID",result.get("UnionID"));
                // Uses updateAccountInfo instead of bindThirdAccountInfo, but parses the reply and
                // builds the result map the same way as the MCallBack bind.
                IdentityManager.getInstance().updateAccountInfo(oAuthInfo,new UserJsonResponse(){
                    @Override
                    public void onSucceed(JSONObject json, BaseResponse response) {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        try {
                            JSONObject objThirdUserInfo = json.getJSONObject("Data").getJSONObject("ThirdUserInfo");
                            //成功
                            data.put("StatusCode", 0);
                            data.put("UserType", objThirdUserInfo.get("UserType"));
                            data.put("NickName", objThirdUserInfo.get("NickName"));
                            data.put("Sex", objThirdUserInfo.get("Sex"));
                            data.put("HeadUrl", objThirdUserInfo.get("HeadUrl"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, ex, response);
                            return;
                        }
                        //保存验证时间
                        ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
                        // Success reports 0 with the same four profile fields and StatusCode as a
                        // bind, and only the message differs.
                        ThirdBindHelper.this.updateThirdAccountListener.onCompleted(0,"更新成功", data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, JSONObject json, Exception ex, BaseResponse response) {
                        ThirdBindHelper.this.updateThirdAccountListener.onCompleted(errorCode, errorMsg, null);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                mCallBack.onCompleted(-1, errorMsg, null);
            }

            @Override
            public void onCancel() {
                //用户取消授权
                mCallBack.onCompleted(-4, "授权取消", null);
            }

        });
    }

}
