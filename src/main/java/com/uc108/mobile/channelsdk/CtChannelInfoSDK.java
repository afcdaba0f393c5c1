/*
 * Works out the channel, promoter, pay-channel and Umeng-channel identifiers for the running app
 * once, and serves them through getters that fall back to debug or release constants. init first
 * tries a promoter saved as JSON in a hidden file under the SD path, and otherwise the copy in
 * app-private storage. In both cases readDataFromComment then fills fields that are still null,
 * from an old SharedPreferences recommender, the APK comment JSON or, if that fails, a config
 * reader, META-INF entry names and manifest meta-data. A known promoter is written back to both
 * stores so the next run finds it first.
 */
package com.uc108.mobile.channelsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.channelsdk.utils.ChannelInfoConfigReader;
import com.uc108.mobile.channelsdk.utils.FileUtils;
import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton; each identifier field stays null until some source supplies it, and only then
 * do getters stop falling back to constants.
 */
public class CtChannelInfoSDK {
    private String tcyChannel;
    private String tcyPromoter;
    private String tcyPayChannel;
    private String tcyUmengChannel;
    /**
     * Package name plus ".txt", set on the first init; used as the app-private file name and, with
     * a leading dot, as the SD file name.
     */
    private String filename;
    //测试
    private boolean isDebug;

    //写入sdcard信息
    private static final String TCY_CHANNEL = "tcy_channel";
    /**
     * Fallbacks the getters return when no source supplied a value; the _DEBUG variants apply when
     * init ran with isDebug true.
     */
    private static final String TCY_CHANNEL_DEFAULT = "123665370";
    private static final String TCY_CHANNEL_DEFAULT_DEBUG = "310200";
    private static final String TCY_PROMOTER = "tcy_promoter";
    /**
     * The release promoter fallback reuses the channel fallback value.
     */
    private static final String TCY_PROMOTER_DEFAULT = TCY_CHANNEL_DEFAULT;
    private static final String TCY_PROMOTER_DEFAULT_DEBUG = "310198";
    private static final String TCY_PAY_CHANNEL = "tcy_pay_channel";
    private static final String TCY_PAY_CHANNEL_DEFAULT = "100003";
    private static final String TCY_PAY_CHANNEL_DEFAULT_DEBUG = "10003";
    private static final String TCY_UMENG_CHANNEL = "tcy_umeng_channel";
    private static final String TCY_UMENG_CHANNEL_DEFAULT = "谁漏的";
    private static final String TCY_UMENG_CHANNEL_DEFAULT_DEBUG = "谁漏的";

    //comment中信息 主包
    private static final String TCY_PACKAGE = "tcy_package";

    //app data 新推荐人
    private static final String TCY_NEW_RECOMMENDER = "new_recommender";

    private static final String DIR = "TCY";

    /**
     * Set true by init in every branch, so the source chain runs at most once per process.
     */
    private boolean isInit = false;

    /**
     * No-op callback for background writes whose outcome is ignored.
     */
    private WriteCallback writeCallback = new WriteCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int errorcode, String errorMsg) {

        }
    };

    //在zip包中的信息
    // /META-INF/tcychannel_123665370 每个渠道的都可能不一样的
    // /META-INF/tcyrecommender_310198
    // /META-INF/umengchannel_谁漏的
    // /META-INF/tcypromote_310200
    private static final String[] START_FLAG = new String[]{"META-INF/tcyrecommender_", "META-INF/tcychannel_", "META-INF/umengchannel_", "META-INF/tcypromote_"};
    /**
     * Parallel to START_FLAG by index, so the two arrays must stay aligned: an entry matching
     * START_FLAG[1] ("tcychannel_") is stored under TCY_PAY_CHANNEL, START_FLAG[3] ("tcypromote_")
     * under TCY_PROMOTER.
     */
    private static final String[] INFO = new String[]{TCY_CHANNEL, TCY_PAY_CHANNEL, TCY_UMENG_CHANNEL, TCY_PROMOTER};

    private static CtChannelInfoSDK channelSDK = new CtChannelInfoSDK();

    private CtChannelInfoSDK() {

    }

    public static CtChannelInfoSDK getInstance() {
        return channelSDK;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * The passed context is ignored; CtGlobalDataCenter.applicationContext is read instead and
     * must be set before any init.
     */
    public void init(Context context, boolean isDebug) {
        init(isDebug);
    }

    public void init(boolean isDebug) {
        Log.d("lwj_time_test", "1");
        if (isInit()) {
            return;
        } else {
            // filename is derived only here, so it is fixed by the first init call.
            filename = CtGlobalDataCenter.applicationContext.getPackageName() + ".txt";
        }

        this.isDebug = isDebug;
        // The SD copy is tried before app data; whichever branch runs, isInit ends up true.
        if (findDataFromSDCard()) {
            Log.d("lwj_time_test", "2");
            isInit = true;
        } else if (findDataFromAppData()) {
            isInit = true;
        } else {
            isInit = true;
        }
    }

    /**
     * Order is cached field, then a lazy init if none has run, then a constant; a lazy init uses
     * the stored isDebug, which is still false if init was never called.
     */
    public String getTcyChannel() {
        if (tcyChannel != null) {
            return tcyChannel;
        } else if (!isInit()) {
            init(isDebug);
            if (tcyChannel != null) {
                return tcyChannel;
            }
        }
        if (isDebug) {
            return TCY_CHANNEL_DEFAULT_DEBUG;
        }
        return TCY_CHANNEL_DEFAULT;
    }

    /**
     * Unlike the other getters, a missing promoter falls back to the channel before the constants,
     * e.g. promoter null and channel "500" returns "500".
     */
    public String getTcyPromoter() {
        if (tcyPromoter != null) {
            return tcyPromoter;
        } else if (!isInit()) {
            init(isDebug);
            if (tcyPromoter != null) {
                return tcyPromoter;
            }
        }

        if (tcyChannel != null) {
            return tcyChannel;
        }

        if (isDebug) {
            return TCY_PROMOTER_DEFAULT_DEBUG;
        }
        return TCY_PROMOTER_DEFAULT;
    }

    public String getTcyUmengChannel() {
        if (tcyUmengChannel != null) {
            return tcyUmengChannel;
        } else if (!isInit()) {
            init(isDebug);
            if (tcyUmengChannel != null) {
                return tcyUmengChannel;
            }
        }

        if (isDebug) {
            return TCY_UMENG_CHANNEL_DEFAULT_DEBUG;
        }
        return TCY_UMENG_CHANNEL_DEFAULT;
    }

    public String getTcyPayChannel() {
        if (tcyPayChannel != null) {
            return tcyPayChannel;
        } else if (!isInit()) {
            init(isDebug);
            if (tcyPayChannel != null) {
                return tcyPayChannel;
            }
        }

        if (isDebug) {
            return TCY_PAY_CHANNEL_DEFAULT_DEBUG;
        }
        return TCY_PAY_CHANNEL_DEFAULT;
    }

    /**
     * Overwrites the in-memory promoter, then persists it to the SD file (reporting to the
     * caller's callback) and to app-private storage.
     */
    public void resetTcyPromoter(String tcyPromoter, WriteCallback callback) {
        this.tcyPromoter = tcyPromoter;

        writeLocalData(callback);
    }

    /**
     * Succeeds only if the SD file parses and yields a promoter; the other three fields still come
     * from readDataFromComment.
     */
    private boolean findDataFromSDCard() {
        String jsonStr = FileUtils.readFile(getFilePath());
        Log.d("lwj_time_test", "3");
        if (!parseLocalJSONString(jsonStr)) {
            return false;
        }
        Log.d("lwj_time_test", "4");
        readDataFromComment();

        Log.d("lwj_time_test", "5");
        // Recreates the app-private copy when it is missing, so both stores hold the promoter.
        checkAppdataProcess();

        Log.d("lwj_time_test", "6");
        return true;
    }

    /**
     * Opens the app file only to test that it exists and closes it at once; a
     * FileNotFoundException leaves jsonFile null, which triggers the write.
     */
    private void checkAppdataProcess() {
        FileInputStream jsonFile = null;
        try {
            jsonFile = CtGlobalDataCenter.applicationContext.openFileInput(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (jsonFile != null) {
                try {
                    jsonFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // app data 中没有文件时补写
        if (jsonFile == null) {
            writeAppData(writeCallback);
        }
    }

    /**
     * The app-private copy may set the promoter, and readDataFromComment fills the rest; the false
     * result sends init to its final branch, which also marks it initialised.
     */
    private boolean findDataFromAppData() {
        String jsonString = FileUtils.readApplicationData(CtGlobalDataCenter.applicationContext, filename);
        parseLocalJSONString(jsonString);

        readDataFromComment();
        return false;
    }

    /**
     * A failing getApkComment leaves jsonStr null, so dealData returns false and the fallback
     * chain runs.
     */
    private boolean readDataFromComment() {
        String jsonStr = null;
        try {
            jsonStr = CtCommentTool.getApkComment(CtGlobalDataCenter.applicationContext.getPackageCodePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before the comment is parsed, so a stored recommender fills the promoter and the
        // comment's promoter is then skipped.
        readoldTcyAppPromoter();
        if (!dealData(jsonStr)) {
            // readJsonChannelInfo assigns its three fields outright, so META-INF and the manifest
            // only fill what it left null.
            readJsonChannelInfo();
            findDataFromMetaInfo(CtGlobalDataCenter.applicationContext.getApplicationInfo().sourceDir);
            findDataFromAndroidManifest();
        }

        // Writes back whenever a promoter is known, including one just read from the SD file.
        if (tcyPromoter != null) {
            writeLocalData(writeCallback);
        }
        return true;
    }

    /**
     * One-time read of a recommender kept in another preferences file: once taken, it is cleared
     * to "" and committed synchronously, so later runs skip it as empty.
     */
    private void readoldTcyAppPromoter() {
        SharedPreferences prefs = CtGlobalDataCenter.applicationContext.getSharedPreferences(
                "com.uc108.mobile.gamecenter",
                Context.MODE_PRIVATE);

        String recommender = prefs.getString(TCY_NEW_RECOMMENDER, null);
        if (TextUtils.isEmpty(recommender)) {
            return;
        } else {
            tcyPromoter = recommender;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(TCY_NEW_RECOMMENDER, "");
            editor.commit();
        }
    }

    private boolean dealData(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }

        return parseCommentJSONString(jsonStr);
    }

    /**
     * The SD write reports to the caller; if the app-private write fails, that file is deleted, so
     * checkAppdataProcess will find it missing and rewrite it later.
     */
    private void writeLocalData(WriteCallback callback) {
        writeSDCardData(callback);
        writeAppData(new WriteCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                CtGlobalDataCenter.applicationContext.deleteFile(filename);
            }
        });
    }

    private void writeSDCardData(WriteCallback callback) {
        FileUtils.writeFile(getFilePath(), getContent(), callback);
    }

    /**
     * Only the promoter is persisted; HashMap.toString renders it as "{tcy_promoter=value}", or
     * "{tcy_promoter=null}" when unset.
     */
    private String getContent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TCY_PROMOTER, tcyPromoter);
        return map.toString();
    }

    private void writeAppData(WriteCallback callback) {
        FileUtils.writeApplicationData(CtGlobalDataCenter.applicationContext, filename, getContent(), callback);
    }

    private String getFilePath() {
        // E.g. for package com.example.game this gives <SD path>/TCY/.com.example.game.txt.
        return FileUtils.getSDPath() + "/" + DIR + "/" + "." + filename;
    }

    /**
     * The tcy_package value is itself a JSON string parsed a second time; getString throws on any
     * missing key, which stops the remaining assignments but keeps those already made, and returns
     * false.
     */
    private boolean parseCommentJSONString(String jsonStr) {
        // 1. 将json字符串转成json对象
        // 2. 找到对应的key
        try {
            JSONObject channelJson = new JSONObject(jsonStr);
            String package_value = channelJson.getString(TCY_PACKAGE);
            JSONObject channelInfo = new JSONObject(package_value);
            if (tcyChannel == null) {
                tcyChannel = channelInfo.getString(TCY_CHANNEL);
            }
            if (tcyPromoter == null) {
                tcyPromoter = channelInfo.getString(TCY_PROMOTER);
            }
            if (tcyPayChannel == null) {
                tcyPayChannel = channelInfo.getString(TCY_PAY_CHANNEL);
            }
            if (tcyUmengChannel == null) {
                tcyUmengChannel = channelInfo.getString(TCY_UMENG_CHANNEL);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getString throws when tcy_promoter is absent, so the result is false and the field is left
     * as it was.
     */
    private boolean parseLocalJSONString(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }

        try {
            JSONObject localJson = new JSONObject(jsonStr);
            tcyPromoter = localJson.getString(TCY_PROMOTER);
            if (tcyPromoter != null) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches with contains on every entry name, and the value is everything after the first
     * underscore, e.g. "META-INF/umengchannel_abc" stores "abc" under TCY_UMENG_CHANNEL; a later
     * matching entry replaces an earlier one with the same key.
     */
    private void findDataFromMetaInfo(String packageCodePath) {
        //读取zip中保存的信息
        Map<String, String> zipChannelInfo = new HashMap<String, String>();
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(packageCodePath);
            Enumeration zipList = zipfile.entries();
            while (zipList.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipList.nextElement();
                String entryStr = zipEntry.getName();
                for (int i = 0; i < START_FLAG.length; i++) {
                    if (entryStr.contains(START_FLAG[i])) {
                        //找到,则跳出
                        String value = entryStr.substring(entryStr.indexOf("_") + 1);
                        zipChannelInfo.put(INFO[i], value);
                        break;
                    }
                }
            }

        } catch (IOException e) {
            // An I/O error stops the scan, keeping whatever entries were collected so far.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Only fields still null take the zip values; a key that was never found yields null
        // again.
        if (tcyChannel == null) {
            tcyChannel = zipChannelInfo.get(TCY_CHANNEL);
        }

        if (tcyPromoter == null) {
            tcyPromoter = zipChannelInfo.get(TCY_PROMOTER);
        }

        if (tcyPayChannel == null) {
            tcyPayChannel = zipChannelInfo.get(TCY_PAY_CHANNEL);
        }

        if (tcyUmengChannel == null) {
            tcyUmengChannel = zipChannelInfo.get(TCY_UMENG_CHANNEL);
        }
    }

    private void findDataFromAndroidManifest() {
        try {
            ApplicationInfo info = CtGlobalDataCenter.applicationContext.getPackageManager().getApplicationInfo(
                    CtGlobalDataCenter.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return;
            }
            if (tcyChannel == null) {
                // The -1 default marks a missing or non-integer value and is turned back into
                // null; channel and promoter both read Self_RecommenderID.
                tcyChannel = info.metaData.getInt("Self_RecommenderID", -1) + "";
                if ("-1".equals(tcyChannel)) {
                    tcyChannel = null;
                }
            }

            if (tcyPromoter == null) {
                tcyPromoter = info.metaData.getInt("Self_RecommenderID", -1) + "";
                if ("-1".equals(tcyPromoter)) {
                    tcyPromoter = null;
                }
            }

            if (tcyPayChannel == null) {
                tcyPayChannel = info.metaData.getInt("client_channel_id", -1) + "";
                if ("-1".equals(tcyPayChannel)) {
                    tcyPayChannel = null;
                }
            }

            if (tcyUmengChannel == null) {
                tcyUmengChannel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the APK comment could not be used, and replaces any channel, pay channel or
     * Umeng channel set earlier; the promoter is left alone.
     */
    private void readJsonChannelInfo() {
        ChannelInfoConfigReader reader = new ChannelInfoConfigReader();
        tcyUmengChannel = reader.getUmengChannel(CtGlobalDataCenter.applicationContext);
        tcyChannel = reader.getRecommanderId(CtGlobalDataCenter.applicationContext);
        tcyPayChannel = reader.getPayChannelId(CtGlobalDataCenter.applicationContext);
    }
}
