/*
 * Builds flow-step records and sends them to the CtPreciseLogsdk logger. Every onPoint overload
 * ends in onPointWithReturn. That method does nothing unless isInTcyApp is true, and it folds the
 * CommonData fields into one result code and one message. It then links the new record to the one
 * EventDataManager holds for the same parent group: the new record reuses that record's session id
 * and raises its index. Steps flagged withWasteTime are reported over two calls, where the first
 * only stores a start and a second call with the same event code uploads the elapsed time; other
 * steps upload at once. getHeaderKey and getHeaderValue expose a group's stored record as a
 * key/value pair.
 */
package com.uc108.mobile.basicexperience;

import android.text.TextUtils;
import android.util.Log;

import com.uc108.preciselogsdk.CtPreciseLogsdk;
import com.uc108.preciselogsdk.PreciseDataBean;

import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONObject;

public class BasicEventUtil {

    /**
     * Picks firstFatherEvent-based event codes, both here and in EventType.getEvent. Keep it
     * unchanged while a flow runs: stored records are found by comparing codes computed with it,
     * and a changed value makes lookups fall back to the group's last entry.
     */
    public  static boolean isFirstStart;
    public  static final long startTime = 0;
    /**
     * While false, every onPoint call returns before logging, storing or uploading anything, and
     * onPointWithReturn returns null.
     */
    public  static boolean isInTcyApp = false;


    public static final int EXTERNAL_ERROE = 1000;//外部错误(如http错误 非2000范围内的错误码)
    public static final int INNER_ERROR = 2000;//内部错误(服务端返回的错误码范围)
    /**
     * A resultCode of 0 is treated like this value in onPointWithReturn, so a CommonData left at
     * its default reports success.
     */
    public static final int SUCCESSED = 200;//成功


    /**
     * With no current type, the predecessor lookup uses preEventType's own group, and the record
     * carries SUCCESSED and an empty message.
     */
    public static void onPoint(EventType preEventType) {
        onPoint(preEventType, (EventType) null);
    }

    /**
     * preEventType names the record being written; a non-null currentEventType only chooses which
     * group's stored record becomes its predecessor.
     */
    public static void onPoint(EventType preEventType, EventType currentEventType) {
        onPoint(preEventType, currentEventType, SUCCESSED, "");
    }

    /**
     * Records preEventType with SUCCESSED; the strings, if any, are joined with "," as the
     * message, so no strings gives the same record as onPoint(preEventType).
     */
    public static void onPoint(EventType preEventType, String... resultMsgs) {
        onPoint(preEventType, null, SUCCESSED, TextUtils.join(",", resultMsgs));
    }

    public static void onPoint(EventType preEventType, int code, String resultMsg) {
        onPoint(preEventType, null, code, resultMsg);
    }

    /**
     * packageName stays null here, so GAME_DOWNLOAD and GAME_INSTALL records take the plain group
     * key rather than a per-package one.
     */
    public static void onPoint(EventType preEventType, int code, String resultMsg, String requestUrl) {
        CommonData commonData = new CommonData();
        commonData.resultCode = code;
        commonData.resultMsg = resultMsg;
        commonData.requestUrl = requestUrl;
        onPoint(preEventType, null, commonData);
    }

    /**
     * A null CommonData falls back to a success record with an empty message.
     */
    public static void onPoint(EventType preEventType, CommonData commonData) {
        if (commonData != null) {
            onPoint(preEventType, null, commonData);
        } else {
            onPoint(preEventType, null, SUCCESSED, "");
        }
    }

    public static void onPoint(EventType preEventType, EventType currentEventType, int code, String resultMsg) {
        CommonData commonData = new CommonData();
        commonData.resultCode = code;
        commonData.resultMsg = resultMsg;
        onPoint(preEventType, currentEventType, commonData);
    }

    public static void onPoint(EventType preEventType, EventType currentEventType, CommonData commonData) {
        onPointWithReturn(preEventType, currentEventType, commonData);
    }

    /**
     * Returns the record it built, or null when isInTcyApp is false or an exception is caught; a
     * null preEventType fails at getEvent and also lands in the catch.
     */
    public static PreciseDataBean onPointWithReturn(EventType preEventType, EventType currentEventType, CommonData commonData) {
        try {
            if (!isInTcyApp) {
                return null;
            }
            Log.i("BasicEvent","event:" + preEventType.getEvent());
            String resultMsg = "";

            String packageName = "";//应用包名
            String requestUrl = "";
            int resultCode = SUCCESSED;
            String downloadSpeed = "";
            String gameCode = "";
            String gameVersion = "";

            if (commonData != null) {
                resultMsg = commonData.resultMsg;
                // Codes 0 and 200 keep SUCCESSED. Other codes from 0 to 2000 are kept as they are,
                // and anything else becomes EXTERNAL_ERROE, with the raw code appended to the
                // message. For example, 404 stays 404 with message "msg code:404", while 5000 or
                // -1 becomes 1000 with "msg code:5000".
                if (commonData.resultCode != 0 && commonData.resultCode != SUCCESSED) {
                    if (commonData.resultCode >= 0 && commonData.resultCode <= 2000) {
                        resultCode = commonData.resultCode;
                        resultMsg += (" code:" + commonData.resultCode);
                    } else {
                        resultCode = EXTERNAL_ERROE;
                        resultMsg += (" code:" + commonData.resultCode);
                    }
                }
                packageName = commonData.packageName;
                requestUrl = commonData.requestUrl;

                // These overrides run in order, so a non-null commonResultMsg replaces the message
                // and its code suffix, and a non-null extraMap then replaces that again with the
                // map as JSON.
                if (commonData.commonResultMsg != null) {
                    resultMsg = commonData.commonResultMsg.getResultMsg();
                }
                // A speed of 0 means none was given; any other value goes into the record as a
                // JSON object with the single key "speed".
                if (commonData.speed != 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("speed", commonData.speed);
                    downloadSpeed = jsonObject.toString();
                }
                if (commonData.extraMap != null) {
                    gameCode = commonData.extraMap.get("gameAbbr");
                    gameVersion = commonData.extraMap.get("gameVer");
                    JSONObject jsonObject = new JSONObject(commonData.extraMap);
                    resultMsg = jsonObject.toString();
                }
            }

            // A first step restarts its group. With two or more stored entries the whole list is
            // dropped. A single entry is also dropped, unless this is a timed step whose entry is
            // still an open start (begin equals end) or is null. Kept that way, a first step's
            // closing call can still pair with its own start.
            if (preEventType.isFirstEvent) {
                LinkedList<PreciseDataBean> preList = EventDataManager.getInstance().getEventList(preEventType, packageName);
                if (preList != null && preList.size() > 1) {
                    EventDataManager.getInstance().removeEventList(preEventType, packageName);
                } else if (preList != null && preList.size() == 1) {
                    if (preEventType.withWasteTime) {
                        PreciseDataBean preDataBean = preList.get(0);
                        if (preDataBean == null || preDataBean.eventBeginTs == preDataBean.eventEndTs) {
                        } else {
                            EventDataManager.getInstance().removeEventList(preEventType, packageName);
                        }
                    } else {
                        EventDataManager.getInstance().removeEventList(preEventType, packageName);
                    }
                }
            }


            // Finds the stored record to chain from: the entry in the group with the same event
            // code, or else the group's last entry; null for DEFAULT groups or an empty group.
            PreciseDataBean prevEventBean;
            if (currentEventType != null) {
                prevEventBean = EventDataManager.getInstance().getPrevEventData(currentEventType, packageName);
            } else {
                prevEventBean = EventDataManager.getInstance().getPrevEventData(preEventType, packageName);
            }


            PreciseDataBean nowPreciseDataBean = new PreciseDataBean();
            // Event code is the sum as a string. For example, INIT_CT108SDK gives 20100+2 =
            // "20102" on a first start and 20200+2 = "20202" otherwise; types with
            // firstFatherEvent 0 always use fatherEvent.
            if(isFirstStart){
                if(preEventType.firstFatherEvent!=0){
                    nowPreciseDataBean.event = "" + (preEventType.firstFatherEvent + preEventType.eventID);
                }else{
                    nowPreciseDataBean.event = "" + (preEventType.fatherEvent + preEventType.eventID);
                }
            }
            else{
                nowPreciseDataBean.event = "" + (preEventType.fatherEvent + preEventType.eventID);
            }
            // Chains to an existing session: the session id is inherited, and the begin and end
            // times start equal to now.
            if (prevEventBean != null) {
                nowPreciseDataBean.eventSessionId = prevEventBean.eventSessionId;
                nowPreciseDataBean.eventBeginTs = System.currentTimeMillis();
                nowPreciseDataBean.eventEndTs = nowPreciseDataBean.eventBeginTs;
                nowPreciseDataBean.code = resultCode;
                PreciseDataBean.ExtData extData = new PreciseDataBean.ExtData();
                extData.responseData = resultMsg;
                if (!TextUtils.isEmpty(downloadSpeed)) {
                    extData.addJsonObject = downloadSpeed;
                }
                nowPreciseDataBean.data = extData;

                // A stored record with begin equal to end is an open start. Only a call with the
                // same event code as that open start closes it; any other call stores a new start
                // without uploading.
                if (preEventType.withWasteTime) {
                    if (!nowPreciseDataBean.event.equals(prevEventBean.event) || prevEventBean.eventEndTs != prevEventBean.eventBeginTs) {
                        //本次事件与上次不同或上次事件已结束:只记录开始,暂不上传
                        if (!TextUtils.isEmpty(requestUrl)) {
                            extData.requestUri = requestUrl;
                        }
                        // A repeat of the same event keeps the earlier fromEvent, while a
                        // different event points fromEvent at the previous code; the index rises
                        // by one either way.
                        if (prevEventBean.event.equals(nowPreciseDataBean.event)) {
                            nowPreciseDataBean.fromEvent = prevEventBean.fromEvent;
                            nowPreciseDataBean.eventSessionIndex = prevEventBean.eventSessionIndex + 1;
                        } else {
                            nowPreciseDataBean.fromEvent = prevEventBean.event;
                            nowPreciseDataBean.eventSessionIndex = prevEventBean.eventSessionIndex + 1;
                        }
                    } else {
                        //本次事件id或标识与上次相同 只是状态不同,计算耗时并上传
                        if (!TextUtils.isEmpty(requestUrl)) {
                            extData.requestUri = requestUrl;
                        } else if (prevEventBean.data != null) {
                            extData.requestUri = prevEventBean.data.requestUri;
                        }
                        nowPreciseDataBean.fromEvent = prevEventBean.fromEvent;
                        nowPreciseDataBean.eventSessionIndex = prevEventBean.eventSessionIndex;
                        // Taking the start time from the stored open record makes the reported
                        // waste time end minus begin. For example, a start stored at 1000 ms and
                        // closed at 1350 ms reports 350, and the stored record then has begin ≠
                        // end, so it counts as closed.
                        nowPreciseDataBean.eventBeginTs = prevEventBean.eventBeginTs;
                        CtPreciseLogsdk.preciseEvent(nowPreciseDataBean);
                        Log.i("BasicEvent","event:" + nowPreciseDataBean.event
                                + "\n waste time:" + (nowPreciseDataBean.eventEndTs - nowPreciseDataBean.eventBeginTs)
                                + "\n fromEvent" + nowPreciseDataBean.fromEvent
                                + "\n eventId" + nowPreciseDataBean.eventSessionId
                                + "\n code:" + nowPreciseDataBean.code
                                + "\n index:" + nowPreciseDataBean.eventSessionIndex
                                + "\n url:" + nowPreciseDataBean.data.requestUri
                                + "\n data:" + nowPreciseDataBean.data.responseData
                                + "\n addJsonObject" + nowPreciseDataBean.data.addJsonObject
                        );
                    }
                    //不计算耗时流程只需要上传地址 其他统一取prevEventBean的数据
                } else {
                    // Untimed steps upload immediately as the next link in the chain, with
                    // fromEvent set to the predecessor's code and its index plus one.
                    extData.requestUri = requestUrl;
                    nowPreciseDataBean.fromEvent = prevEventBean.event;
                    nowPreciseDataBean.eventSessionIndex = prevEventBean.eventSessionIndex + 1;
                    Log.i("BasicEvent","event:" + nowPreciseDataBean.event
                            + "\n waste time:" + (nowPreciseDataBean.eventEndTs - nowPreciseDataBean.eventBeginTs)
                            + "\n fromEvent" + nowPreciseDataBean.fromEvent
                            + "\n eventId" + nowPreciseDataBean.eventSessionId
                            + "\n code:" + nowPreciseDataBean.code
                            + "\n index:" + nowPreciseDataBean.eventSessionIndex
                            + "\n url:" + nowPreciseDataBean.data.requestUri
                            + "\n data:" + nowPreciseDataBean.data.responseData
                            + "\n addJsonObject" + nowPreciseDataBean.data.addJsonObject
                    );
                    CtPreciseLogsdk.preciseEvent(nowPreciseDataBean);
                }
                // Stores the record as the group's entry for this event code, replacing an entry
                // with the same code in place or appending a new one, so later calls chain from
                // it.
                EventDataManager.getInstance().setCurrentEventData(preEventType, nowPreciseDataBean, packageName);
            } else {
                //若为非流程页面消息统计 (prevBean中无当前类型节点 判定为流程中的第一个节点),新建一个父事件时间流程串联当前事件 供统计中间状态使用
                PreciseDataBean.ExtData extData = new PreciseDataBean.ExtData();
                // No predecessor was found, so a new session starts: a random UUID, fromEvent "0"
                // and index 1. DEFAULT-group types, such as GAME_CRASH, always land here because
                // nothing is stored for them.
                nowPreciseDataBean.eventSessionId = UUID.randomUUID().toString();
                nowPreciseDataBean.eventBeginTs = System.currentTimeMillis();
                nowPreciseDataBean.eventEndTs = nowPreciseDataBean.eventBeginTs;
                nowPreciseDataBean.code = resultCode;
                nowPreciseDataBean.fromEvent = "0";
                nowPreciseDataBean.eventSessionIndex = 1;
                extData.requestUri = requestUrl;
                extData.responseData = resultMsg;
                if (!TextUtils.isEmpty(downloadSpeed)) {
                    extData.addJsonObject = downloadSpeed;
                }
                nowPreciseDataBean.data = extData;
                // gameCode and gameVersion come only from extraMap and are attached only when a
                // new session starts.
                if (!TextUtils.isEmpty(gameCode)) {
                    extData.gameCode = gameCode;
                }
                if (!TextUtils.isEmpty(gameVersion)) {
                    extData.gameVersion = gameVersion;
                }
                // A timed step opening a session is only stored; the matching second call takes
                // the chained branch above and uploads the elapsed time.
                if (preEventType.withWasteTime) {
                    EventDataManager.getInstance().setCurrentEventData(preEventType, nowPreciseDataBean, packageName);
                } else {
                    nowPreciseDataBean.code = resultCode;
                    EventDataManager.getInstance().setCurrentEventData(preEventType, nowPreciseDataBean, packageName);
                    Log.i("BasicEvent","event:" + nowPreciseDataBean.event
                            + "\n waste time:" + (nowPreciseDataBean.eventEndTs - nowPreciseDataBean.eventBeginTs)
                            + "\n fromEvent" + nowPreciseDataBean.fromEvent
                            + "\n eventId" + nowPreciseDataBean.eventSessionId
                            + "\n code:" + nowPreciseDataBean.code
                            + "\n index:" + nowPreciseDataBean.eventSessionIndex
                            + "\n url:" + nowPreciseDataBean.data.requestUri
                            + "\n data:" + nowPreciseDataBean.data.responseData
                            + "\n addJsonObject" + nowPreciseDataBean.data.addJsonObject
                    );
                    // GAME_CRASH records are sent through preciseEventSync, all other steps
                    // through preciseEvent.
                    if (preEventType == EventType.GAME_CRASH) {
                        CtPreciseLogsdk.preciseEventSync(nowPreciseDataBean);
                    } else {
                        CtPreciseLogsdk.preciseEvent(nowPreciseDataBean);
                    }
                }
            }
            return nowPreciseDataBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the stored predecessor record of currentEventType's group as JSON via getEventJson,
     * using the plain group key without a package suffix. It returns an empty object for a null
     * type, when no record is stored, or when that JSON is null.
     */
    public static JSONObject getHeaderValue(EventType currentEventType) {
        if (null == currentEventType) {
            return new JSONObject();
        }

        PreciseDataBean prevBean = EventDataManager.getInstance().getPrevEventData(currentEventType);
        if (null != prevBean && null != prevBean.getEventJson()) {
            return prevBean.getEventJson();
        } else {
            return new JSONObject();
        }
    }

    /**
     * Key meant to pair with the value from getHeaderValue.
     */
    public static String getHeaderKey() {
        return "BesLinkData";
    }
}
