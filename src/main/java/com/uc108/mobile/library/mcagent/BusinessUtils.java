/*
 * Bridges the Cocos2d-x game's native code and the Android host. It captures launch parameters,
 * exchanges broadcasts with a platform app, resolves storage directories and passes game identity
 * to channel and analytics SDKs. init must run after MCAgent.activity is set. It stores the launch
 * Intent extras in sBundle, rewriting them for mlink launches, then builds the package-scoped
 * action strings and registers two receivers that forward notifications to native callbacks on the
 * GL thread. sBundle is shared state read by showLoadingDialog, getLaunchParamInfo and
 * onPluginReady until cleanLaunchParam or onDestroy clears it. The identity getters call native
 * code only when MCAgent.appProtocol is set, and otherwise return fixed defaults.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.ct108.h5game.H5GameSdk;
import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctdataprocessing.ShareDataUtil;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;
import com.uc108.mobileccsdk.CCSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUtils {
    private static final String CLOAKROOM_FOLDERNAME = "/.Cloakroom/";

    /**
     * Both directory constants carry a leading and a trailing slash, because they are appended
     * directly to a writable base path.
     */
    private static final String UPDATE_DIR = "/Update/";
    private static final String TAG = "BusinessUtils";
    private static final String ENGINE_VERSION_STRING = "1.5.20190830";
    private static final String ENGINE_VERSION_CODE = String.valueOf(33);

    /**
     * These stay null until initActionStr runs. The receivers and notify methods compare against
     * or send them, so they must not be used before init.
     */
    private static String ACTION_PLATFORM2GAME, ACTION_GAME2PLATFORM, ACTION_MLINK2GAME, ACTION_2PLATFORM_GAMEUP;
    /**
     * Ensures the directory exists, trying mkdir and then mkdirs. On success it returns the input
     * path unchanged, and on failure it returns an empty string, so callers must treat "" as "no
     * directory".
     */
    private static String checkPath(String path) {
        String ret = path;

        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdir()) {
                if (!file.mkdirs()) {
                    ret = "";
                }
            }
        }

        return ret;
    }

    /**
     * Prefers the app-specific external files directory and falls back to the internal files
     * directory when external storage is unavailable (null). The returned path always ends in "/",
     * or is "" if the directory could not be created.
     */
    private static String checkDir(String suffix) {
        String ret = "";
        Activity activity = MCAgent.activity;
        File dir = activity.getExternalFilesDir(suffix);
        if (null == dir) {
            dir = new File(activity.getFilesDir(), suffix);
        }

        if (null != dir) {
            if (dir.exists()) {
                ret = dir.getAbsolutePath() + "/";
            } else {
                if (dir.mkdir()) {
                    ret = dir.getAbsolutePath() + "/";
                } else if (dir.mkdirs()) {
                    ret = dir.getAbsolutePath() + "/";
                }
            }
        }

        return ret;
    }

    // For mlink/gameUpdate
    private static void initActionStr() {
        ACTION_PLATFORM2GAME = MCAgent.activity.getPackageName() + ".tcyNotification";
        ACTION_GAME2PLATFORM = MCAgent.activity.getPackageName() + ".gameNotification";
        ACTION_MLINK2GAME = MCAgent.activity.getPackageName() + ".mLinkNotification";
        ACTION_2PLATFORM_GAMEUP = MCAgent.activity.getPackageName() + ".gameUpdate";

        Log.d("initActionString", "action_tcy2game:" + ACTION_PLATFORM2GAME);
        Log.d("initActionString", "action_game2tcy:" + ACTION_GAME2PLATFORM);
        Log.d("initActionString", "action_mlink2game:" + ACTION_MLINK2GAME);
        Log.d("initActionString", "action_2tcy_gameupdate:" + ACTION_2PLATFORM_GAMEUP);
    }

    /**
     * Handles notifications from the platform app. The action check guards against intents that do
     * not match. The bundle is captured as final and read on the GL thread so the native callback
     * runs on the engine's thread. Missing keys give code 0 and null strings.
     */
    private static BroadcastReceiver mPlatformReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MCAgent.activity == null) {
                    return;
                }
                if (intent != null && ACTION_PLATFORM2GAME.equals(intent.getAction())) {
                    final Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        MCAgent.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnPlatformNotify(bundle.getInt("code"), bundle.getString("msg"), bundle.getString("extra"));
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same flow as the platform receiver, but for the mlink action, and it calls
     * nativeOnMLinkNotify instead.
     */
    private static BroadcastReceiver mMLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MCAgent.activity == null) {
                    return;
                }
                if (intent != null && ACTION_MLINK2GAME.equals(intent.getAction())) {
                    final Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        MCAgent.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnMLinkNotify(bundle.getInt("code"), bundle.getString("msg"), bundle.getString("extra"));
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 启动传递参数
    private static Bundle sBundle;

    /**
     * The order matters. sBundle must be captured before the mlink rewrite and logging.
     * initActionStr must run before registerReceiver, because the filters use the action strings.
     * On Android 13 and later the receivers are registered as not exported, so only broadcasts
     * from within the app's own UID reach them.
     */
    public static void init() {
        Activity activity = MCAgent.activity;
        ShareDataUtil.init(MCAgent.activity, isGameDebugMode());
        checkDir("temp");
        sBundle = activity.getIntent().getExtras();
        if (isMLinkLaunched()) {
            setMLinkLaunchParam();
        }
        logBundle(sBundle);

        CtChannelInfoSDK.getInstance().init(activity, BusinessUtils.isGameDebugMode());

        initActionStr();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mPlatformReceiver, new IntentFilter(ACTION_PLATFORM2GAME), Context.RECEIVER_NOT_EXPORTED);
            activity.registerReceiver(mMLinkReceiver, new IntentFilter(ACTION_MLINK2GAME), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mPlatformReceiver, new IntentFilter(ACTION_PLATFORM2GAME));
            activity.registerReceiver(mMLinkReceiver, new IntentFilter(ACTION_MLINK2GAME));
        }
    }

    /**
     * Returns true only when the launch URI has a scheme and a "data" query parameter. A URI
     * without that parameter counts as a normal launch.
     */
    private static boolean isMLinkLaunched() {
        Intent intent = MCAgent.activity.getIntent();
        Uri uri = intent.getData();
        if (uri != null && uri.getScheme() != null) {
            String data = uri.getQueryParameter("data");
            if (data != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites any launch extras with fixed mlink values and stores the full launch URI as
     * "content". For example, getLaunchParamInfo then yields type 1, subtype 3, source 2,
     * destination 2, the URI string, and an empty extra.
     */
    private static void setMLinkLaunchParam() {
        if (null == sBundle) {
            sBundle = new Bundle();
        }

        // mlink传参约定
        sBundle.putInt("type", 1);
        sBundle.putInt("subtype", 3);
        sBundle.putInt("source", 2);
        sBundle.putInt("destination", 2);
        sBundle.putString("extra", "");

        Intent startIntent = MCAgent.activity.getIntent();
        Uri uri = startIntent.getData();
        if (uri != null) {
            sBundle.putString("content", uri.toString());
        }
    }

    public static void showLoadingDialog() {
        // The dialog shows only when source is 1 (a missing source defaults to 1) and subtype is
        // 4, 5 or 6. An mlink launch sets source to 2, so it never shows the dialog.
        if (null != sBundle && sBundle.getInt("source", 1) == 1 && (sBundle.getInt("subtype", 0) == 4 || sBundle.getInt("subtype", 0) == 5 || sBundle.getInt("subtype", 0) == 6)) {
            MCAgent.showLoadingDialog();
        }
    }

    public static void destroyLoadingDialog() {
        MCAgent.destroyLoadingDialog();
    }

    /**
     * Clears the launch parameters and unregisters both receivers registered in init.
     */
    public static void onDestroy() {
        if (null != sBundle) {
            sBundle = null;
        }

        if (null != MCAgent.activity) {
            MCAgent.activity.unregisterReceiver(mPlatformReceiver);
            MCAgent.activity.unregisterReceiver(mMLinkReceiver);
        }
    }

    public static String getCommonDirectory() {
        // Before Android Q this uses the shared public "tcy" directory. On Q and later, or if the
        // public directory cannot be created, it falls back to the app-specific "tcy" directory
        // from checkDir.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File dir = Environment.getExternalStoragePublicDirectory("tcy");
            if (dir != null && (dir.exists() || dir.mkdir() || dir.mkdirs())) {
                return dir.getAbsolutePath() + "/";
            }
        }
        return checkDir("tcy");
    }

    public static String getTempDirectory() {
        return checkDir("temp");
    }

    public static String getDownloadDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android Q the path is the public tcy/download/<appCode>. Otherwise the
            // app-specific fallback uses plain "download" in alone mode and "download/<appCode>"
            // in any other mode.
            File dir = Environment.getExternalStoragePublicDirectory("tcy/download/" + BusinessUtils.getAppCode());
            if (dir != null && (dir.exists() || dir.mkdir() || dir.mkdirs())) {
                return dir.getAbsolutePath() + "/";
            }
        }
        return checkDir(BusinessUtils.isModeAlone() ? "download" : ("download/" + BusinessUtils.getAppCode()));
    }

    public static String getUpdateDirectory() {
        return checkPath(Cocos2dxHelper.getCocos2dxWritablePath() + UPDATE_DIR);
    }

    public static String getCloakroomDirectory() {
        return checkPath(Cocos2dxHelper.getCocos2dxWritablePath() + CLOAKROOM_FOLDERNAME);
    }

    /**
     * This overload uses only the Context's internal files directory, so it does not depend on the
     * Cocos2d-x writable path being initialised.
     */
    public static String getUpdateDirectory(Context context) {
        return checkPath(context.getFilesDir().getAbsolutePath() + UPDATE_DIR);
    }

    public static String getRecommendInfoPath(){
        // Builds <writable path>/<app code>/ by calling nativeGetAppCode directly, without the
        // appProtocol check that getAppCode performs.
        return checkPath(Cocos2dxHelper.getCocos2dxWritablePath() + '/' + nativeGetAppCode() + '/');
    }

    /**
     * Sends an ordered broadcast with no receiver permission. The only payload is the package
     * name, under the key "gamePackageName".
     */
    public static void notifyPlatformToUpdateGame(String packageName) {
        if (null != MCAgent.activity) {
            Log.d(TAG, "notify Tcyapp UpdateGame");
            Intent intent = new Intent(ACTION_2PLATFORM_GAMEUP);
            intent.putExtra("gamePackageName", packageName);
            MCAgent.activity.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Uses the same "code", "msg" and "extra" keys that the receivers above read, sent on the
     * game-to-platform action.
     */
    public static void notifyPlatform(int code, String msg, String extra) {
        if (null != MCAgent.activity) {
            Log.d(TAG, "notify Tcyapp");
            Intent intent = new Intent();
            intent.setAction(ACTION_GAME2PLATFORM);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            intent.putExtra("extra", extra);
            MCAgent.activity.sendOrderedBroadcast(intent, null);
        }
    }

    public static boolean isGameDebugMode() {
        // A launch debug flag other than -1 takes precedence: 1 means debug and any other value
        // means not. At -1 the result comes from the SDK configurator's isDev.
        if (Cocos2dxHelper.sLaunchDebugMode != -1) {
            return Cocos2dxHelper.sLaunchDebugMode == 1 ? true : false;
        }
        return CT108SDKManager.getInstance().getConfigurator().isDev();
    }

    public static Object getLaunchParamInfo() {
        // Missing integer keys default to 0 and missing strings to null. With no bundle (never
        // set, or cleared) a default-constructed LaunchParamInfo is returned.
        return null == sBundle ? new LaunchParamInfo() : new LaunchParamInfo(sBundle.getInt("type", 0), sBundle.getInt("subtype", 0), sBundle.getInt("source", 0), sBundle.getInt("destination", 0), sBundle.getString("content"), sBundle.getString("extra"));
    }

    /**
     * After clearing, getLaunchParamInfo returns defaults, showLoadingDialog does nothing, and
     * onPluginReady reads an empty extra object.
     */
    public static void cleanLaunchParam() {
        if (null != sBundle) {
            sBundle = null;
        }
    }

    public static void gotoTcyApp(final String packageName) {
        // Acts only in alone mode. The lookup and launch run on the UI thread. If the target
        // package has no launch intent, nothing happens. Otherwise it passes this app's package
        // name as "package", starts the target and ends this process with System.exit(0).
        if (Cocos2dxHelper.sLaunchMode == 1) {
            final Activity activity = MCAgent.activity;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.putExtra("package", activity.getPackageName());
                        activity.startActivity(intent);
                        System.exit(0);
                    }
                }
            });

        }
    }

    // 处理邀请分享之类的数据结构
    public static String encodeShareUrl(String url) {
        // An encoding failure is swallowed, and an empty string is returned instead of a URL.
        try {
            return ShareDataUtil.getThirdPartyInvitationShareUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encodeShareUrl(String url, String key) {
        try {
            // The helper takes the key first and the URL second, the reverse of this method's
            // parameter order.
            return ShareDataUtil.getThirdPartyInvitationShareUrl(key, url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like the encoders, it returns an empty string if the encoding is unsupported.
     */
    public static String decodeShareUrl(String url) {
        try {
            return ShareDataUtil.getDataFromThirdPartyInvitationData(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTcyChannel() {
        return CtChannelInfoSDK.getInstance().getTcyChannel();
    }

    public static String getTcyPromoter() {
        return CtChannelInfoSDK.getInstance().getTcyPromoter();
    }

    public static String getTcyUmengChannel() {
        return CtChannelInfoSDK.getInstance().getTcyUmengChannel();
    }

    public static String getTcyPayChannel() {
        return CtChannelInfoSDK.getInstance().getTcyPayChannel();
    }

    public static String getAppClientID() {
        return String.valueOf(CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
    }

    public static void onPluginReady(InterfaceAnalytics plugin) {
        // The plugin is handed to the app protocol first. The game-info JSON is then built and the
        // CC SDK session started. Any failure here, including a non-numeric client channel ID in
        // Integer.valueOf, is caught and skips the start call.
        MCAgent.appProtocol.onPluginReady(plugin);

        try {
            JSONObject json = new JSONObject();
            int gameID = nativeGetGameID();
            String gameCode = BusinessUtils.getAppCode();
            json.put(CCSDK.GAMEINFO_GAMEID, gameID);
            json.put(CCSDK.GAMEINFO_GAMECODE, gameCode);
            json.put(CCSDK.GAMEINFO_GAMEVERSION, BusinessUtils.getAppVersion());
            JSONObject extra;
            // If sBundle is null or its "extra" is absent or not valid JSON, an empty object is
            // used. optInt and optString then give 0 and "" for the recommend fields.
            try {
                extra = new JSONObject(sBundle.getString("extra"));
            } catch (Exception e) {
                extra = new JSONObject();
            }
            json.put(CCSDK.GAMEINFO_recommendGameId, extra.optInt("sourceid"));
            json.put(CCSDK.GAMEINFO_recommendGameCode, extra.optString("sourcecode"));
            json.put("gameChannelId", Integer.valueOf(nativeGetClientChannelID()));
            CCSDK.getInstance().start(gameCode, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every key and value on one line. For example, a bundle with type 1 and subtype 3 logs
     * "Bundle{ type => 1; subtype => 3; }Bundle". The order follows the bundle's key set.
     */
    public static void logBundle(Bundle successBundle) {
        if (successBundle == null) {
            Log.d(TAG, "Bundle(null)");
            return;
        }
        String bundleTag = "Bundle{";
        for (String combo : successBundle.keySet()) {
            bundleTag += " " + combo + " => " + successBundle.get(combo) + ";";
        }
        bundleTag += " }Bundle";
        Log.d(TAG, bundleTag);
    }

    private native static String nativeGetAppCode();

    private native static String nativeGetAppVersion();

    private native static int nativeGetGameID();

    private native static String nativeGetUmengAppKey();

    private native static String nativeGetUmengChannelID();

    private native static String nativeGetClientChannelID();

    private native static boolean nativeIsUmengGame();

    private native static boolean nativeIsSupportTcyLogSDK();

    private native static boolean nativeIsTcyLogSDKSupportGPS();

    private native static void nativeOnPlatformNotify(int code, String msg, String extra);

    private native static void nativeOnMLinkNotify(int code, String msg, String extra);

    /**
     * Each getter below returns a fixed default while MCAgent.appProtocol is null and only then
     * calls into native code.
     */
    public static String getAppCode() {
        return null == MCAgent.appProtocol ? "" : nativeGetAppCode();
    }

    public static String getAppID() {
        // The app ID is 1880000 plus the native game ID. For example, game ID 5 gives "1880005".
        // Without appProtocol the result is "1880000".
        return null == MCAgent.appProtocol ? "1880000" : String.valueOf(1880000 + nativeGetGameID());
    }

    public static String getGameID() {
        return null == MCAgent.appProtocol ? "0" : String.valueOf(nativeGetGameID());
    }

    public static String getAppVersion() {
        return null == MCAgent.appProtocol ? "" : nativeGetAppVersion();
    }

    public static String getUmengAppKey() {
        return null == MCAgent.appProtocol ? "" : nativeGetUmengAppKey();
    }

    public static String getUmengChannelID() {
        return null == MCAgent.appProtocol ? "" : nativeGetUmengChannelID();
    }

    public static boolean isUmengGame() {
        return null == MCAgent.appProtocol ? false : nativeIsUmengGame();
    }

    public static boolean isSupportTcyLogSDK() {
        return null == MCAgent.appProtocol ? false : nativeIsSupportTcyLogSDK();
    }

    public static boolean isTcyLogSDKSupportGPS() {
        return null == MCAgent.appProtocol ? false : nativeIsTcyLogSDKSupportGPS();
    }

    /**
     * Alone mode is sLaunchMode equal to 1. This same test gates gotoTcyApp, initCCSdk and the
     * download directory layout.
     */
    public static boolean isModeAlone() {
        return Cocos2dxHelper.sLaunchMode == 1;
    }

    /**
     * The target game's id, code and version go under the "app" keys. The current game's own
     * identity goes under the "recome_" keys, and the URL is passed through unchanged.
     */
    public static void startH5Game(int gameId, String gameCode, String gameVers, String curl) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("appid", gameId);
        data.put("appcode", gameCode);
        data.put("appvers", gameVers);
        data.put("recome_appid", BusinessUtils.getGameID());
        data.put("recome_appcode", BusinessUtils.getAppCode());
        data.put("recome_appvers", BusinessUtils.getAppVersion());
        data.put("url", curl);

        H5GameSdk.getInstance().startH5Game(data);
    }

    public static void initCCSdk() {
        // Runs only in alone mode. Unlike onPluginReady, it takes the version from the installed
        // package rather than from native code, and it reports the channel from the channel SDK.
        if (!BusinessUtils.isModeAlone())
            return;
        try {
            int gameID = nativeGetGameID();
            String gameCode = BusinessUtils.getAppCode();
            String gameVersion = DeviceUtils.getAppVersion(DeviceUtils.getPackageName());

            JSONObject json = new JSONObject();
            json.put(CCSDK.PACKAGE_TYPE, CCSDK.PACKAGE_TYPE_GAME_APK);
            json.put(CCSDK.PACKAGE_CODE, gameCode);
            json.put(CCSDK.PACKAGE_CHANNELID, BusinessUtils.getTcyChannel());
            json.put(CCSDK.PACKAGE_ID, gameID);
            json.put(CCSDK.PACKAGE_VERSION, gameVersion);
            CCSDK.getInstance().init(MCAgent.activity, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getTcyCUID() {
        return CCSDK.getInstance().getCuid();
    }

    /**
     * Returns the fixed engine version string. It does not query the engine at runtime.
     */
    public static String getEngineVersion() {
        return ENGINE_VERSION_STRING;
    }
}
