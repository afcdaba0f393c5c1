package tcy.log.sdk.model.events;

import java.util.HashMap;

/**
 * 自定义事件，由 EventHandle.saveCustomLog 存入日志库
 */
public class CustomEvent {

    private int uid;
    private String appcode = "";
    private String appvers = "";
    private int promchann;
    /*事件名*/
    private String event = "";
    /*事件时长或数值*/
    private long duration;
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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
