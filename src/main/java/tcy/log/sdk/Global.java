package tcy.log.sdk;

import android.content.Context;

import java.util.UUID;

import tcy.log.sdk.model.beans.BasicInfo;
import tcy.log.sdk.model.beans.InitInfo;

/**
 * 日志SDK的全局状态：上下文、初始化信息、基础信息、本次会话ID及最近一次定位结果
 */
public class Global {

    private static Context context;
    private static InitInfo initInfo;
    private static BasicInfo basic;
    /*应用启动后的会话ID，进程内不变*/
    private static final String sessionID = UUID.randomUUID().toString();

    /**
     * Both stay 0 until a location result sets them; buildBasic writes only positive values.
     */
    private static double latitude;
    private static double longitude;
    private static String areaname = "";

    static void init(Context context, InitInfo initInfo) {
        // Only the application context is kept, so no activity stays referenced after it ends.
        Global.context = context.getApplicationContext();
        Global.initInfo = initInfo;
        Global.basic = new BasicInfo(Global.context, initInfo);
    }

    public static Context getContext() {
        return context;
    }

    public static BasicInfo getBasic() {
        return basic;
    }

    public static boolean isRelease() {
        return initInfo.isRelease();
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        Global.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        Global.longitude = longitude;
    }

    public static String getAreaname() {
        return areaname;
    }

    /**
     * 定位结果可能没有地址，此时记为空串
     */
    public static void setAreaname(String areaname) {
        Global.areaname = areaname == null ? "" : areaname;
    }
}
