package com.uc108.preciselogsdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个流程节点事件；写入数据文件后由 CtPreciseDataUploadTask 上传
 */
public class PreciseDataBean implements Serializable {

    /**
     * Kept fixed so serialized forms stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String event;//事件ID
    public String eventSessionId;//所属流程的会话ID
    public int eventSessionIndex;//在流程中的序号
    public String fromEvent;//上一个事件ID
    public long eventBeginTs;//开始时间
    public long eventEndTs;//结束时间
    public int code;//结果码
    public ExtData data;//附加数据
    /**
     * callerType and appSessionId are overwritten by CtPreciseLogsdk when the event is reported,
     * so values set here are lost.
     */
    public int callerType;//调用方类型
    public String appSessionId;//产生事件时应用的会话ID

    /**
     * 供后续节点（或服务端）接续本流程的信息，本事件作为下一个节点的fromEvent
     */
    public JSONObject getEventJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventSessionId", eventSessionId);
            // Written as a string, while eventSessionIndex goes in as a number.
            jsonObject.put("eventBeginTs", String.valueOf(eventBeginTs));
            // This event's id becomes the next node's fromEvent.
            jsonObject.put("fromEvent", event);
            jsonObject.put("eventSessionIndex", eventSessionIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 事件的附加数据
     */
    public static class ExtData implements Serializable {

        private static final long serialVersionUID = 1L;

        public String requestUri;//接口地址
        public String responseData;//结果信息
        public String addJsonObject;//额外的JSON数据，如下载速度
        public String gameCode;
        public String gameVersion;

        public String getExtDataJsonString() {
            // A null field is left out of the JSON, because putting null removes the key.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("requestUri", requestUri);
                jsonObject.put("responseData", responseData);
                // Stored as a JSON string, not as a nested object.
                jsonObject.put("addJsonObject", addJsonObject);
                jsonObject.put("gameCode", gameCode);
                jsonObject.put("gameVersion", gameVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }
}
