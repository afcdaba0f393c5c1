/*
 * Builds the string map of headers sent with each request. The map holds app and build versions,
 * channel, network type, user identity, a timestamped MD5 check code, cookies, URL-encoded profile
 * names and the user's location. The hardware-identity JSON is built once per process and cached
 * in a static field; every other value is read again on each call.
 */
package com.uc108.mobile.gamecenter.request;

import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestHeaderUtils {
    public static final String SYSTEM = "1";

    /**
     * Holds the serialized JSON from getHardInfo(). The empty string means it has not been built
     * yet, so it is filled on the first header build and reused after that.
     */
    private static String hardInfo = "";

    public static Map<String, String> getHeaderMap() {
        return getHeaderMap(true);
    }

    /**
     * isLocal goes straight to getMyLocationForRequestHeader and affects only the Province, City
     * and District headers. A new HashMap is returned on every call.
     */
    public static Map<String, String> getHeaderMap(boolean isLocal) {
        Map<String, String> header = new HashMap<>();
        String userId = String.valueOf(ApiManager.getHallApi().getUserId());
        header.put("AppBlackStartTime", ApiManager.getHallApi().getBlackAppFirstTime());
        header.put("system", SYSTEM);
        header.put("AccessToken", ProfileManager.getInstance().getUserIdentity().getAccessToken());
        header.put("tcyVersion", PackageUtilsInCommon.getVersionName());
        header.put("GameCollectionVersion", PackageUtilsInCommon.getGameVersionName());
        header.put("tcyCode", String.valueOf(PackageUtilsInCommon.getVersionCode()));
        header.put("soVersion", ApiManager.getHallApi().getEngineVersion());
        header.put("tcyPromoter", ChannelUtils.getTcyChannel());
        header.put("tcyPackage", CtGlobalDataCenter.applicationContext.getPackageName());
        header.put("network", NetUtils.getNetWorkType() + "");
        header.put("userid", userId);
        header.put("IMEI", UserUtils.getImei());
        header.put("patchVersion", ApiManager.getHallApi().getTinkerPatchVersion());
        // If no identifier was found, JSONObject.toString() gives "{}", which is not empty. The
        // cache is therefore still set and never rebuilt.
        if("".equals(hardInfo)){
            hardInfo = getHardInfo().toString();
        }
        header.put("hardinfo", hardInfo);
        header.put("MarketPromoCode", ChannelUtils.getTcyRecommender());
        // The check code is the MD5 of userId, IMEI, this same timestamp string and a fixed
        // suffix, joined by "|". The timestamp and checkcode headers must come from this one
        // value.
        String timeStampS = String.valueOf(System.currentTimeMillis());
        String s = Utils.md5(userId + "|" + UserUtils.getImei() + "|" + timeStampS + "|YOUR_CHECKCODE_SALT");
        header.put("timestamp", timeStampS);
        header.put("checkcode", s);
        header.put("CollectionKind",String.valueOf(ApiManager.getGameAggregationApi().getAggregationType().type));
        // Cookies are added after the fixed headers, so a cookie with the same name as an earlier
        // key replaces that header's value.
        Map<String, String> mapCookie = RequestUtils.getRequestCookie();
        header.putAll(mapCookie);
        // Each name is encoded as UTF-8 in its own try block. A failure only drops that one header
        // and is logged.
        try {
            if (null!= ProfileManager.getInstance().getUserProfile().getUsername())
            header.put("userName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getUsername(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null!= ProfileManager.getInstance().getUserProfile().getNickName())
            header.put("nickName", URLEncoder.encode(ProfileManager.getInstance().getUserProfile().getNickName(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null district no location headers are added. The three puts share one try, so a
        // null name makes URLEncoder throw; headers put before that point stay and the rest are
        // skipped.
        UserDistrict userDistrict = ApiManager.getProfileApi().getMyLocationForRequestHeader(isLocal);
        if(userDistrict != null){
            try {
                header.put("Province", URLEncoder.encode(userDistrict.getProvinceName(),"utf-8"));
                header.put("City",URLEncoder.encode(userDistrict.getCityName(),"utf-8"));
                header.put("District",URLEncoder.encode(userDistrict.getDistrictName(),"utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return header;
    }

    /**
     * Adds each device identifier under a fixed key only when it is non-empty. Each read has its
     * own try, so a failing read only omits that key, and the object may come back empty.
     */
    private static JSONObject getHardInfo() {
        JSONObject hardInfo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(UserUtils.getWifi()))
                hardInfo.put("wifiID",UserUtils.getWifi());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(UserUtils.getSystemId()))
            hardInfo.put("systemID",UserUtils.getSystemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(UserUtils.getImei()))
            hardInfo.put("imeiID",UserUtils.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(UserUtils.getImsi()))
            hardInfo.put("imsiID", UserUtils.getImsi());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(UserUtils.getSimSerialNumber()))
            hardInfo.put("simSerialNo",UserUtils.getSimSerialNumber());
        } catch (Exception e){
            e.printStackTrace();
        }
        return hardInfo;
    }
}
