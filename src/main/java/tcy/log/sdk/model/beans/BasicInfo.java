package tcy.log.sdk.model.beans;

import android.content.Context;
import android.os.Build;

import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.model.enums.CarrierTypes;
import tcy.log.sdk.model.enums.NetTypes;

/**
 * 设备与应用的基础信息，初始化时读取一次；网络类型在每次获取时重新读取
 */
public class BasicInfo {

    /**
     * Kept only so that getNet can read the current network on each call.
     */
    private final Context context;

    private final String andrid;
    private final String andrvers;
    private final CarrierTypes carrier;
    private final String facturer;
    private final String mobile;
    private final String os;
    private final String imei;
    private final String imsi;
    private final String mac;
    private final String simid;
    private final int[] resolution;

    private final String appcode;
    private final String appvers;
    private final int promchann;
    private final String hardid;
    private final String tcyandrid;
    private final String tcyimei;
    private final String tcyimsi;
    private final String tcymac;
    private final String tcysim;

    /**
     * Every field except the network is read here once, so a later change such as a SIM swap shows
     * only in a new BasicInfo.
     */
    public BasicInfo(Context context, InitInfo initInfo) {
        this.context = context;

        andrid = AndrHelper.getAndroidId(context);
        andrvers = notNull(Build.VERSION.RELEASE);
        carrier = AndrHelper.getCarrier(context);
        facturer = notNull(Build.MANUFACTURER);
        mobile = notNull(Build.MODEL);
        os = "Android";
        imei = AndrHelper.getImei(context);
        imsi = AndrHelper.getImsi(context);
        mac = AndrHelper.getMac(context);
        simid = AndrHelper.getSimSerialNumber(context);
        resolution = AndrHelper.getResolution(context);

        // InitInfo fields start as "", so these calls matter only when a setter was given null.
        appcode = notNull(initInfo.getAppcode());
        appvers = notNull(initInfo.getAppvers());
        promchann = initInfo.getPromchann();
        hardid = notNull(initInfo.getHardid());
        tcyandrid = notNull(initInfo.getTcyandid());
        tcyimei = notNull(initInfo.getTcyimei());
        tcyimsi = notNull(initInfo.getTcyimsi());
        tcymac = notNull(initInfo.getTcymac());
        tcysim = notNull(initInfo.getTcysim());
    }

    /* protobuf的字符串字段不接受null */
    private static String notNull(String value) {
        // For example, the builder's setAndrid(null) throws NullPointerException.
        return value == null ? "" : value;
    }

    public String getAndrid() {
        return andrid;
    }

    public String getAndrvers() {
        return andrvers;
    }

    public CarrierTypes getCarrier() {
        return carrier;
    }

    public String getFacturer() {
        return facturer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOs() {
        return os;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getSimid() {
        return simid;
    }

    /**
     * 屏幕分辨率，[0]为宽，[1]为高
     */
    public int[] getResolution() {
        // Width is [0] and height is [1], while the protobuf puts height in field 17 before width
        // in field 18, so map by name, not by position.
        return resolution;
    }

    public NetTypes getNet() {
        // Not cached: each call queries the current network type, so two calls can differ.
        return AndrHelper.getNetType(context);
    }

    public String getAppcode() {
        return appcode;
    }

    public String getAppvers() {
        return appvers;
    }

    public int getPromchann() {
        return promchann;
    }

    public String getHardid() {
        return hardid;
    }

    public String getTcyandrid() {
        return tcyandrid;
    }

    public String getTcyimei() {
        return tcyimei;
    }

    public String getTcyimsi() {
        return tcyimsi;
    }

    public String getTcymac() {
        return tcymac;
    }

    public String getTcysim() {
        return tcysim;
    }
}
