package tcy.log.sdk.model.beans;

/**
 * 一次PING的结果，delay 为毫秒，-1 表示不通
 */
public class PingInfo {

    private String id = "";
    private String domain = "";
    /**
     * -1 until set, so an unfilled result reads as unreachable rather than as 0 ms.
     */
    private long delay = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
