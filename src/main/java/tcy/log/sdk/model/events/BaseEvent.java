package tcy.log.sdk.model.events;

import java.util.HashMap;

/**
 * 各类事件共有的字段：用户、应用、渠道与附加参数
 */
public abstract class BaseEvent {

    /**
     * uid and promchann default to 0 when never set.
     */
    private int uid;
    private String appcode = "";
    private String appvers = "";
    private int promchann;
    /*附加参数*/
    private HashMap<String, String> map;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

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

    /**
     * May return null, because the map has no initial value.
     */
    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Stores the caller's map itself, so later changes to it show here.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
