package tcy.log.sdk.model.events;

import tcy.log.sdk.model.enums.LogTypes;

/**
 * 程序日志（如错误、崩溃信息），由 EventHandle.saveLog 存入日志库
 */
public class LogEvent extends BaseEvent {

    /*日志标识*/
    private String logid = "";
    /*日志内容*/
    private String content = "";
    /**
     * Defaults to Error, the only LogTypes constant, so type never needs setting.
     */
    private LogTypes type = LogTypes.Error;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stored as given; a full stack trace from ComHelper.getErrorInfo can be long.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public LogTypes getType() {
        return type;
    }

    public void setType(LogTypes type) {
        this.type = type;
    }
}
