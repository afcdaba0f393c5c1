package tcy.log.sdk.model.events;

/**
 * 自定义事件，由 EventHandle.saveCustomLog 存入日志库
 */
public class CustomEvent extends BaseEvent {

    /*事件名*/
    private String event = "";
    /*事件时长或数值*/
    private long duration;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Defaults to 0 and has no fixed unit, since it holds either a duration or a value.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
