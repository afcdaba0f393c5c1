package tcy.log.sdk.model.beans;

/**
 * 日志SDK初始化信息，由接入方在 EventHandle.init 前填好
 */
public class InitInfo {

    /*应用ID*/
    private String appcode = "";
    /*应用版本*/
    private String appvers = "";
    /*平台渠道*/
    private int promchann = 0;
    /*硬ID*/
    private String hardid = "";
    /**
     * The "" defaults keep BasicInfo from seeing null unless a setter is passed null.
     */
    private String tcyimei = "";
    private String tcyimsi = "";
    private String tcyandid = "";
    private String tcymac = "";
    private String tcysim = "";
    /*是否定时获取地理位置*/
    private boolean geoEnable = false;
    /*是否正式环境*/
    private boolean release = true;
    /*是否由SDK记录未捕获的异常*/
    private boolean needCrashListener = true;

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getAppvers() {
        return appvers;
    }

    public void setAppvers(String appvers) {
        this.appvers = appvers;
    }

    public int getPromchann() {
        return promchann;
    }

    public void setPromchann(int promchann) {
        this.promchann = promchann;
    }

    public String getHardid() {
        return hardid;
    }

    public void setHardid(String hardid) {
        this.hardid = hardid;
    }

    public String getTcyimei() {
        return tcyimei;
    }

    /**
     * Setters do not check for null; BasicInfo maps null back to "".
     */
    public void setTcyimei(String tcyimei) {
        this.tcyimei = tcyimei;
    }

    public String getTcyimsi() {
        return tcyimsi;
    }

    public void setTcyimsi(String tcyimsi) {
        this.tcyimsi = tcyimsi;
    }

    public String getTcyandid() {
        return tcyandid;
    }

    /**
     * Named tcyandid here; BasicInfo stores it as tcyandrid.
     */
    public void setTcyandid(String tcyandid) {
        this.tcyandid = tcyandid;
    }

    public String getTcymac() {
        return tcymac;
    }

    public void setTcymac(String tcymac) {
        this.tcymac = tcymac;
    }

    public String getTcysim() {
        return tcysim;
    }

    public void setTcysim(String tcysim) {
        this.tcysim = tcysim;
    }

    public boolean isGeoEnable() {
        return geoEnable;
    }

    /**
     * Defaults to false.
     */
    public void setGeoEnable(boolean geoEnable) {
        this.geoEnable = geoEnable;
    }

    public boolean isRelease() {
        return release;
    }

    /**
     * Defaults to true, so an InitInfo left alone is in release mode.
     */
    public void setRelease(boolean release) {
        this.release = release;
    }

    public boolean isNeedCrashListener() {
        return needCrashListener;
    }

    /**
     * Defaults to true, so crash recording stays on unless it is turned off here.
     */
    public void setNeedCrashListener(boolean needCrashListener) {
        this.needCrashListener = needCrashListener;
    }
}
