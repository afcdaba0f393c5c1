/*
 * Launches HTML5 games in H5GameActivity by rewriting the game URL with a block of shared query
 * parameters. startH5Game reads appid, url, appcode and open_now from the caller's map and splits
 * the URL at its first '?'. It then inserts the output of getCommonParams right after it and
 * starts the activity from the top context. getCommonParams gathers version, device, user and
 * token fields, a URL-encoded JSON block from getGsClientData, and, when game aggregation is on,
 * the payment fields from getCombopackPack. The constructor prepares the X5 web engine outside the
 * host app when the singleton is first built.
 */
package com.ct108.h5game;

import android.content.Intent;

import com.ct108.h5game.utils.Utils;
import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.tencent.smtt.sdk.QbSdk;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.tcy.userlibrary.UserUtils;
import com.uc108.mobileccsdk.CCSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameSdk {
    /**
     * Created lazily by getInstance on first use.
     */
    private static H5GameSdk h5GameSdk;
    //h5Sdk的版本号
    private static final String SDK_VERSION = "1.4.0";

    private H5GameSdk() {
        // Both callbacks are empty, so the outcome of the X5 setup is ignored here.
        if (Utils.isNotTcyApp()) {
            QbSdk.initX5Environment(CtGlobalDataCenter.applicationContext, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            });
        }
    }

    public static H5GameSdk getInstance() {
        if (h5GameSdk != null) {
            return h5GameSdk;
        }
        h5GameSdk = new H5GameSdk();

        return h5GameSdk;
    }

    /**
     * appid must be an Integer; a bad value is caught and leaves 0. url, appcode and open_now are
     * cast unguarded, and a null open_now fails on unboxing.
     */
    public void startH5Game(Map<String, Object> map) {
        int appId = 0;
        if (map.containsKey("appid")) {
            try {
                appId = (int) map.get("appid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = "";
        if (map.containsKey("url")) {
            url = (String) map.get("url");
        }
        String appCode = "";
        if (map.containsKey("appcode")) {
            appCode = (String) map.get("appcode");
        }
        boolean isOpenNow = false;
        if (map.containsKey("open_now")) {
            isOpenNow = (boolean) map.get("open_now");
        }

        int startIndex = url.indexOf("?");
        if (startIndex < 0) {
            return;
        }
        String urlHeader = url.substring(0, startIndex + 1);
        String currUrlContent = url.substring(startIndex + 1);
        //添加公共参数--
        String commonParams = getCommonParams(map);
        String wrappedUrl = urlHeader + commonParams;
        if (isOpenNow) {//先开游戏，再下载
            String finalUrl = wrappedUrl + currUrlContent;
            Intent intent = new Intent(CtGlobalDataCenter.applicationContext, H5GameActivity.class);
            intent.putExtra("url", finalUrl);
            intent.putExtra("appid", appId);
            intent.putExtra("appcode", appCode);
            // Needed so startActivity works even when the top context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CT108SDKManager.getInstance().getTopContext().startActivity(intent);
        } else {//先下游，再开游戏
            // In this branch gameid and gamecode sit between the shared block and the original
            // query, e.g. "gameid=5&gamecode=abc&a=1".
            String specialAppId = "gameid=" + appId + "&gamecode=" + appCode;
            String finalUrl = wrappedUrl + specialAppId + "&" + currUrlContent;
            Intent intent = new Intent(CtGlobalDataCenter.applicationContext, H5GameActivity.class);
            intent.putExtra("url", finalUrl);
            intent.putExtra("appid", appId);
            intent.putExtra("appcode", appCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //如果是盒子的话，需要调用此方法
            if (Utils.isTcyApp()) {
                String ggid = Integer.toString(appId);
                ApiManager.getGameApi().openNewGameInH5(ggid);
            }
            CT108SDKManager.getInstance().getTopContext().startActivity(intent);
        }
    }

    /**
     * Only GsClientData is URL-encoded; other values are appended as returned. The result always
     * ends with '&' so the original query can follow directly.
     */
    private String getCommonParams(Map<String, Object> map) {
        StringBuffer stringBuffer = new StringBuffer("");

        boolean isOpenGameAggregation = ApiManager.getGameAggregationApi().isOpenGameAggregation();
        stringBuffer.append("gamesdkvers").append("=").append(getSdkVersion()).append("&");
        stringBuffer.append("imei").append("=").append(UserUtils.getImei()).append("&");
        stringBuffer.append("os").append("=1&");
        stringBuffer.append("maincode").append("=").append(ProfileManager.getInstance().getAppInfo().getGameAggregationCode()).append("&");
        stringBuffer.append("combopack").append("=").append(isOpenGameAggregation).append("&");
        stringBuffer.append("userid").append("=").append(AppProtocol.getInstance().getUserId()).append("&");
        stringBuffer.append("accesstoken").append("=").append(AppProtocol.getInstance().getAccessToken()).append("&");
        stringBuffer.append("GsClientData").append("=").append(getGsClientData(map));
        //开启组合支付，多一些必要的参数
        if (isOpenGameAggregation) {
            // The appended text starts with '&' and has no trailing one, so the '&' below closes
            // it. combopack then appears twice, once with the flag value and once as true.
            stringBuffer.append(getCombopackPack());
        }
        stringBuffer.append("&");
        return stringBuffer.toString();
    }

    private String getCombopackPack() {
        StringBuffer stringBuffer = new StringBuffer("");
        String comboPrams = "&";
        stringBuffer.append(comboPrams);
        stringBuffer.append("combopack").append("=true&");
        stringBuffer.append("refgameid").append("=0&");
        stringBuffer.append("refgamecode").append("=&");
        stringBuffer.append("tcychannelid").append("=").append(CtChannelInfoSDK.getInstance().getTcyChannel()).append("&");
        stringBuffer.append("parterappid").append("=").append(AppProtocol.getInstance().getWechatAppid()).append("&");
        stringBuffer.append("appclientid").append("=").append(CT108SDKManager.getInstance().getConfigurator().getPayAppClientId()).append("&");
        stringBuffer.append("cooperateid").append("=100002");
        return stringBuffer.toString();
    }

    /**
     * Fills a JSON object from the map and from profile, channel and device data, then URL-encodes
     * its text as UTF-8. Map keys that are absent give null, and JSONObject.put with null removes
     * the key, so they are left out.
     */
    private String getGsClientData(Map<String, Object> map) {
        JSONObject object = new JSONObject();

        try {
            object.put("GameId", map.get("appid"));
            object.put("GameCode", map.get("appcode"));
            object.put("GameVers", map.get("appvers"));
            object.put("RecomGameId", map.get("recome_appid"));
            object.put("RecomGameCode", map.get("recome_appcode"));
            object.put("RecomGameVers", map.get("recome_appvers"));
            object.put("GroupId", ProfileManager.getInstance().getAppInfo().getGroupId());
            object.put("Channel", CtChannelInfoSDK.getInstance().getTcyChannel());
            object.put("HardId", UserUtils.getHardID());
            object.put("MobileHardInfo", Utils.getMobileHardinfo());
            object.put("PkgType", Integer.toString(CT108SDKManager.getInstance().getAppInfo().getPackageType()));
            //默认不是联运游戏
            object.put("UnionMiniGameId", "0");
            //添加cuid
            if (Utils.isTcyApp()) {
                // cuid is sent only when running inside the host app.
                object.put("cuid", CCSDK.getInstance().getCuid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String gsClientData = "";
        // UTF-8 support is guaranteed by Java, so the catch path, which would leave the field
        // empty, does not occur in practice.
        try {
            gsClientData = URLEncoder.encode(object.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return gsClientData;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
