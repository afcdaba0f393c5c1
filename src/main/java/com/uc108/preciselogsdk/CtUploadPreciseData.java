package com.uc108.preciselogsdk;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ctdc.interactivelog.api.model.proto.InteractiveLogProtoc;

/**
 * 一批待上传的事件，序列化为依次排列的、带长度前缀的 InteractiveLogInfo
 */
class CtUploadPreciseData {

    private final List<InteractiveLogProtoc.InteractiveLogInfo> logs =
            new ArrayList<InteractiveLogProtoc.InteractiveLogInfo>();

    /**
     * 加入一个事件。缺少必填字段的事件也会加入本批，但返回false，调用方据此把它放到另一批上传
     */
    boolean addData(PreciseDataBean bean) {
        InteractiveLogProtoc.InteractiveLogInfo.Builder builder =
                InteractiveLogProtoc.InteractiveLogInfo.newBuilder();
        // Null strings are skipped because generated protobuf setters reject null.
        if (bean.appSessionId != null) {
            builder.setAppSessionId(bean.appSessionId);
        }
        if (bean.event != null) {
            builder.setEvent(bean.event);
        }
        if (bean.eventSessionId != null) {
            builder.setEventSessionId(bean.eventSessionId);
        }
        builder.setEventSessionIndex(bean.eventSessionIndex);
        if (bean.fromEvent != null) {
            builder.setFromEvent(bean.fromEvent);
        }
        builder.setEventBeginTs(bean.eventBeginTs);
        builder.setEventEndTs(bean.eventEndTs);
        builder.setCode(bean.code);
        builder.setData(getData(bean));
        // The device id is read again for every event.
        String cuid = AppDataCenter.getInstance().getHardInfo().getHardID();
        if (cuid != null) {
            builder.setCuid(cuid);
        }
        // buildPartial() doesn't throw on missing required fields, unlike build(), so incomplete
        // events are still kept.
        logs.add(builder.buildPartial());
        // False when any required field is unset.
        return builder.isInitialized();
    }

    /**
     * 事件的附加数据加上初始化时传入的公共参数及调用方类型
     */
    private static String getData(PreciseDataBean bean) {
        JSONObject data;
        try {
            // Order matters. Extra-data keys go first, common parameters overwrite keys of the
            // same name, and callerType is written last.
            data = bean.data == null ? new JSONObject() : new JSONObject(bean.data.getExtDataJsonString());
            for (Map.Entry<String, Object> entry : CtPreciseLogsdk.getConfig().entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            data.put("callerType", bean.callerType);
        } catch (JSONException e) {
            // On a JSON error all extra data and common parameters are dropped, and "{}" is sent.
            data = new JSONObject();
        }
        return data.toString();
    }

    byte[] toProtcBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (InteractiveLogProtoc.InteractiveLogInfo log : logs) {
                // Each message is prefixed with its varint size, so a reader uses
                // parseDelimitedFrom in the same order.
                log.writeDelimitedTo(out);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
