package tcy.log.sdk;

import android.content.Context;

import com.cymevo.m.ctthread.ThreadManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.dao.LogDao;
import tcy.log.sdk.libs.ComHelper;
import tcy.log.sdk.libs.LogHelper;
import tcy.log.sdk.model.beans.BasicInfo;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.beans.PingInfo;
import tcy.log.sdk.model.enums.EventTypes;
import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.events.GoodsEvent;
import tcy.log.sdk.model.events.LogEvent;
import tcy.log.sdk.model.proto.BasicProtoc;
import tcy.log.sdk.model.proto.CustomProtoc;
import tcy.log.sdk.model.proto.GoodsProtoc;
import tcy.log.sdk.model.proto.LogProtoc;
import tcy.log.sdk.model.proto.NetPingProtoc;
import tcy.log.sdk.model.proto.RemarkProtoc;
import tcy.log.sdk.service.LocationTask;
import tcy.log.sdk.service.LogsSendTask;
import tcy.log.sdk.service.PingTask;
import tcy.log.sdk.service.PolicyUpdateTask;
import tcy.log.sdk.service.base.BaseScheduledTask;

/**
 * 日志SDK入口：初始化并启动定时任务；各类事件序列化后存入日志库，由 LogsSendTask 定时推送
 */
public class EventHandle {

    private static PolicyUpdateTask policyUpdateTask;
    private static LogsSendTask logsSendTask;
    private static PingTask pingTask;
    private static LocationTask locationTask;

    /**
     * Stops a second install from wrapping this SDK's own handler, which would save every crash
     * twice.
     */
    private static boolean crashListenerInstalled = false;

    /**
     * 初始化日志SDK。再次调用时只更新初始化信息，定时任务只启动一次
     */
    public static synchronized void init(Context context, InitInfo initInfo) {
        // 任务类加载时会从数据库读取策略，所以上下文必须先就绪
        Global.init(context, initInfo);
        // installCrashListener checks its own flag, so a repeated init asks for it again without
        // adding a second handler.
        if (initInfo.isNeedCrashListener()) {
            installCrashListener();
        }
        // The three tasks are created and started together, so policyUpdateTask alone shows
        // whether that has happened; only the first init starts them.
        if (policyUpdateTask == null) {
            policyUpdateTask = new PolicyUpdateTask();
            logsSendTask = new LogsSendTask();
            pingTask = new PingTask();
            startTask(policyUpdateTask);
            startTask(logsSendTask);
            startTask(pingTask);
        }
        // The location task can start on a later init that turns geo on; nothing here stops it
        // once it has started.
        if (initInfo.isGeoEnable() && locationTask == null) {
            locationTask = new LocationTask();
            startTask(locationTask);
        }
    }

    private static void startTask(BaseScheduledTask task) {
        ThreadManager.getInstance().addScheduledTask(task, 0, task.getNormalScheduledTime());
    }

    /**
     * 服务端下发新策略（configs）或新的PING地址（pingUrls）后，通知各任务；为null的一项不变
     */
    public static void resetTaskConfigs(HashMap<String, Long> configs, JSONObject pingUrls) {
        // A task is null until init starts it, so a call before init changes nothing.
        if (policyUpdateTask != null) {
            policyUpdateTask.resetConfigs(configs);
        }
        if (logsSendTask != null) {
            logsSendTask.resetConfigs(configs);
        }
        if (locationTask != null) {
            locationTask.resetConfigs(configs);
        }
        // Only the ping task takes the new ping addresses.
        if (pingTask != null) {
            pingTask.resetConfigs(configs, pingUrls);
        }
    }

    /**
     * 保存程序日志
     */
    public static void saveLog(LogEvent event) {
        // Any failure while building or storing, such as a null field or a database error, is
        // logged and swallowed, so logging never throws into the game.
        try {
            LogProtoc.Log.Builder builder = LogProtoc.Log.newBuilder()
                    .setUid(event.getUid())
                    .setAppcode(event.getAppcode())
                    .setAppvers(event.getAppvers())
                    .setPromchann(event.getPromchann())
                    .setTs(ComHelper.timestampUtc())
                    .setLogid(event.getLogid())
                    .setContent(event.getContent())
                    .setType(event.getType().toString())
                    .addAllRemarks(buildRemarks(event.getMap()))
                    .setBasic(buildBasic());
            // The event type is stored next to the bytes because the serialized record does not
            // say which message it is.
            LogDao.save(EventTypes.Log, builder.build().toByteArray());
        } catch (Exception e) {
            LogHelper.Error("日志保存失败：%s", ComHelper.getErrorInfo(e));
        }
    }

    /**
     * 保存自定义事件，附带本次运行中各地址的PING结果
     */
    public static void saveCustomLog(CustomEvent event) {
        try {
            CustomProtoc.Custom.Builder builder = CustomProtoc.Custom.newBuilder()
                    .setUid(event.getUid())
                    .setAppcode(event.getAppcode())
                    .setAppvers(event.getAppvers())
                    .setPromchann(event.getPromchann())
                    .setTs(ComHelper.timestampUtc())
                    .setEvent(event.getEvent())
                    .setDuration(event.getDuration())
                    .addAllRemarks(buildRemarks(event.getMap()))
                    .setBasic(buildBasic());
            // The loop walks a copy, so a change to the ping list during the loop does not reach
            // it.
            for (PingInfo pingInfo : new ArrayList<PingInfo>(PingTask.getPingInfos())) {
                builder.addNetping(NetPingProtoc.NetPing.newBuilder()
                        .setId(pingInfo.getId())
                        .setDomain(pingInfo.getDomain())
                        .setDelay(pingInfo.getDelay()));
            }
            LogDao.save(EventTypes.Custom, builder.build().toByteArray());
        } catch (Exception e) {
            LogHelper.Error("自定义事件保存失败：%s", ComHelper.getErrorInfo(e));
        }
    }

    /**
     * 保存物品变化记录
     */
    public static void saveGoodsLog(GoodsEvent event) {
        try {
            GoodsProtoc.Goods.Builder builder = GoodsProtoc.Goods.newBuilder()
                    .setUid(event.getUid())
                    .setAppcode(event.getAppcode())
                    .setAppvers(event.getAppvers())
                    .setPromchann(event.getPromchann())
                    .setTs(ComHelper.timestampUtc())
                    .setGoodstype(event.getGoodstype())
                    .setGoodsnum(event.getGoodsnum())
                    .setStatus(event.getStatus())
                    .setSource(event.getSource())
                    .addAllRemarks(buildRemarks(event.getMap()))
                    .setBasic(buildBasic());
            // With no consume map the record simply has no consume entries.
            if (event.getConsume() != null) {
                for (Map.Entry<Integer, Long> entry : event.getConsume().entrySet()) {
                    builder.addConsume(GoodsProtoc.Consume.newBuilder()
                            .setId(entry.getKey())
                            .setNum(entry.getValue()));
                }
            }
            LogDao.save(EventTypes.Goods, builder.build().toByteArray());
        } catch (Exception e) {
            LogHelper.Error("物品日志保存失败：%s", ComHelper.getErrorInfo(e));
        }
    }

    /* 附加参数转为备注；protobuf不接受null，没有值的参数记为空串 */
    private static List<RemarkProtoc.Remark> buildRemarks(HashMap<String, String> map) {
        List<RemarkProtoc.Remark> remarks = new ArrayList<RemarkProtoc.Remark>();
        // A null map gives no remarks rather than an error.
        if (map == null) {
            return remarks;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            remarks.add(RemarkProtoc.Remark.newBuilder()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue() == null ? "" : entry.getValue())
                    .build());
        }
        return remarks;
    }

    /* 记录产生时的基础信息，与请求策略时发送的相同 */
    private static BasicProtoc.Basic buildBasic() {
        // Before init this is null and the builder throws; the save methods catch that, and the
        // record is dropped with an error log.
        BasicInfo basic = Global.getBasic();

        BasicProtoc.Basic.Builder builder = BasicProtoc.Basic.newBuilder();
        builder.setAndrid(basic.getAndrid())
                .setAndrvers(basic.getAndrvers())
                .setCarrier(basic.getCarrier().getValue())
                .setFacturer(basic.getFacturer())
                .setFathercode(basic.getAppcode())
                .setFathervers(basic.getAppvers())
                .setHardid(basic.getHardid())
                .setImei(basic.getImei())
                .setImsi(basic.getImsi());
        // Latitude and longitude stay 0 until a location result sets them; only positive values
        // are written, otherwise the fields keep the protobuf default.
        if (Global.getLatitude() > 0) {
            builder.setLatitude(Global.getLatitude());
        }
        if (Global.getLongitude() > 0) {
            builder.setLongitude(Global.getLongitude());
        }
        builder.setMac(basic.getMac())
                .setMobile(basic.getMobile())
                .setNet(basic.getNet().getValue())
                .setOs(basic.getOs())
                .setPromchann(basic.getPromchann())
                .setResolutionH(basic.getResolution()[1])
                .setResolutionW(basic.getResolution()[0])
                .setSimid(basic.getSimid())
                .setTcyandrid(basic.getTcyandrid())
                .setTcyimei(basic.getTcyimei())
                .setTcyimsi(basic.getTcyimsi())
                .setTcymac(basic.getTcymac())
                .setTcysim(basic.getTcysim())
                .setSession(Global.getSessionID())
                .setAreaname(Global.getAreaname());
        return builder.build();
    }

    /* 未捕获的异常先作为错误日志存入日志库，再交给原来的处理者 */
    private static void installCrashListener() {
        if (crashListenerInstalled) {
            return;
        }
        crashListenerInstalled = true;
        // The old handler is captured before it is replaced, so a crash still reaches it
        // afterwards.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                BasicInfo basic = Global.getBasic();
                LogEvent logEvent = new LogEvent();
                logEvent.setAppcode(basic.getAppcode());
                logEvent.setAppvers(basic.getAppvers());
                logEvent.setPromchann(basic.getPromchann());
                logEvent.setLogid("crash");
                logEvent.setContent(ComHelper.getErrorInfo(ex));
                logEvent.setType(LogTypes.Error);
                // The crash is saved synchronously before it is handed on, because the handler
                // that follows may end the process.
                saveLog(logEvent);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
