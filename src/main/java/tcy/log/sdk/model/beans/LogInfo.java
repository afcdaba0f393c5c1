package tcy.log.sdk.model.beans;

import tcy.log.sdk.model.enums.EventTypes;

/**
 * 日志库中的一条待推送记录，log 为该记录序列化后的protobuf字节
 */
public class LogInfo {

    /**
     * id and etype are fixed once built; there are no setters.
     */
    private int id;
    private EventTypes etype;
    private byte[] log;

    public LogInfo(int id, EventTypes etype, byte[] log) {
        this.id = id;
        this.etype = etype;
        // Keeps the caller's array itself, not a copy.
        this.log = log;
    }

    public int getId() {
        return id;
    }

    public EventTypes getEtype() {
        return etype;
    }

    public byte[] getLog() {
        return log;
    }
}
