package tcy.log.sdk.model.events;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;

/**
 * 程序日志（如错误、崩溃信息），由 EventHandle.saveLog 存入日志库
 */
public class LogEvent {

    private int uid;
    private String appcode = "";
    private String appvers = "";
    private int promchann;
    /*日志标识*/
    private String logid = "";
    /*日志内容*/
    private String content = "";
    private LogTypes type = LogTypes.Error;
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

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LogTypes getType() {
        return type;
    }

    public void setType(LogTypes type) {
        this.type = type;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
