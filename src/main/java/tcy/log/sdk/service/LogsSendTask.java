package tcy.log.sdk.service;

import com.google.protobuf.InvalidProtocolBufferException;
import com.uc108.mobile.ctstatistics.CtStatistics;

import java.util.HashMap;
import java.util.List;

import tcy.log.sdk.Global;
import tcy.log.sdk.dao.LogDao;
import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.libs.ComHelper;
import tcy.log.sdk.libs.HttpHelper;
import tcy.log.sdk.libs.LogHelper;
import tcy.log.sdk.model.beans.LogInfo;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.proto.ContractProtoc;
import tcy.log.sdk.model.proto.CustomProtoc;
import tcy.log.sdk.model.proto.GoodsProtoc;
import tcy.log.sdk.model.proto.LogProtoc;
import tcy.log.sdk.model.resources.ConstRes;
import tcy.log.sdk.model.resources.FieldsRes;
import tcy.log.sdk.service.base.BaseScheduledTask;

/**
 * 日志推送任务
 */
public class LogsSendTask extends BaseScheduledTask {

    private long ms_sync_normal = 0;
    private long ms_sync_error = 0;

    private int num_logs_per_batch = 0;
    /**
     * Highest id in the current batch; ids are taken as positive, so 0 means nothing was read.
     */
    private int max_id_log = 0;

    private boolean send_without_net = true;

    /**
     * Reused across runs and cleared at the start of each one.
     */
    private ContractProtoc.Contract.Builder contractBuilder = ContractProtoc.Contract.newBuilder();

    public LogsSendTask() {
        initConfigs();
    }

    protected void initConfigs() {
        resetConfigs(configs);
        initCurrentScheduledTime(ms_sync_normal);
    }

    public void resetConfigs(HashMap<String, Long> configs) {
        if (configs == null) {
            return;
        }

        ms_sync_normal = configs.containsKey(FieldsRes.KEY_LOGS_MS_SEND_NORMAL) ? configs
                .get(FieldsRes.KEY_LOGS_MS_SEND_NORMAL) : ConstRes
                .CONST_LOGS_MS_SEND_NORMAL_DEFAULT;
        ms_sync_error = configs.containsKey(FieldsRes.KEY_LOGS_MS_SEND_ERROR) ? configs
                .get(FieldsRes.KEY_LOGS_MS_SEND_ERROR) : ConstRes
                .CONST_LOGS_MS_SEND_ERROR_DEFAULT;
        num_logs_per_batch = configs.containsKey(FieldsRes.KEY_LOG_NUM_PER_BATCH) ? configs
                .get(FieldsRes.KEY_LOG_NUM_PER_BATCH).intValue() : ConstRes
                .CONST_LOGS_NUM_PER_BATCH_DEFAULT;
        send_without_net
                = !configs.containsKey(FieldsRes.KEY_SEND_WITHOUT_NET_DEFAULT)
                || configs.get(FieldsRes.KEY_SEND_WITHOUT_NET_DEFAULT) > 0;
    }

    @Override
    public long getNormalScheduledTime() {
        return ms_sync_normal;
    }

    @Override
    public void run() {
        try {
            // After a failed post the rows stay in LogDao, so clearing here prevents sending them
            // twice when they are read again.
            contractBuilder.clear();
            // When send_without_net is true, the connectivity check is skipped.
            if (send_without_net || AndrHelper.networkConnected(Global.getContext())) {
                max_id_log = 0;
                int count = buildData();
                // The batch is judged by max_id_log, not by count.
                if (max_id_log != 0) {
                    if (sendLogs()) {
                        CtStatistics.writeLog(String.format("成功推送日志%d条，wait：%d毫秒",
                                count, ms_sync_normal));
                        LogHelper.Error(String.format("成功推送日志%d条，wait：%d毫秒",
                                count, ms_sync_normal));
                        // Rows are removed only after a successful post, by the highest id that
                        // was sent.
                        removeData();
                        resetTaskScheduledTime(ms_sync_normal);
                    } else {
                        CtStatistics.writeLog("日志推送失败");
                        LogHelper.Error("日志推送失败");
                        resetTaskScheduledTime(ms_sync_error);
                    }
                } else {
                    CtStatistics.writeLog("没有待推送的日志,wait:" + ms_sync_normal);
                    resetTaskScheduledTime(ms_sync_normal);
                }
            } else {
                resetTaskScheduledTime(ms_sync_normal);
            }
        } catch (Exception e) {
            // Any exception, including from LogDao, waits the error interval.
            LogHelper.Error("日志推送异常：%s", ComHelper.getErrorInfo(e));
            resetTaskScheduledTime(ms_sync_error);
        }
    }

    private int buildData() {
        // Reads at most num_logs_per_batch rows.
        List<LogInfo> logs = LogDao.get(num_logs_per_batch);
        if (logs.size() == 0) {
            return 0;
        }
        // A row that fails to parse is left out of the contract but still raises max_id_log and
        // counts in the returned size.
        for (LogInfo li : logs) {
            if (li.getId() > max_id_log) {
                max_id_log = li.getId();
            }
            addSerializeLog(li);
        }
        long ts = ComHelper.timestampUtc();
        // Key is MD5 of "<ts>_<sign key>"; ts 123 hashes "123_" followed by CONST_MD5_KEY_LOG.
        String key = ComHelper.md5Encrypt32(String.format("%d_%s", ts,
                ConstRes.CONST_MD5_KEY_LOG));
        contractBuilder.setKey(key).setTs(ts);
        return logs.size();
    }

    /**
     * Returns false for an etype not listed or for bytes that fail to parse.
     */
    private boolean addSerializeLog(LogInfo log) {
        try {
            switch (log.getEtype()) {
                case Log:
                    contractBuilder.addLog(buildLogProtoc(log.getLog()));
                    return true;
                case Goods:
                    contractBuilder.addGoods(buildGoodsProtoc(log.getLog()));
                    return true;
                case Custom:
                    contractBuilder.addCustom(buildCustomProtoc(log.getLog()));
                    return true;
            }
        } catch (Exception e) {
            LogHelper.Error("推送日志前序列化日志报错：%s", ComHelper.getErrorInfo(e));
        }
        return false;
    }

    private boolean sendLogs() {
        ContractProtoc.Contract contract = contractBuilder.build();
        customEventFromLog(contract);
        byte[] data = contract.toByteArray();
        if (data == null) {
            return false;
        }
        return HttpHelper.postLogs(data);
    }

    private static void customEventFromLog(ContractProtoc.Contract contract) {
        for (CustomProtoc.Custom log : contract.getCustomList()) {
            if (!log.hasBasic()) {
                continue;
            }

            try {
                CustomEvent event = new CustomEvent();
                event.setEvent(log.getEvent());
                event.setDuration(log.getDuration());
            } catch (Exception ignore) {
            }
        }


    }

    private void removeData() {
        LogDao.remove(max_id_log);
    }

    /**
     * Stored rows hold serialized protobuf bytes, which are parsed back into builders to add to
     * the contract.
     */
    private LogProtoc.Log.Builder buildLogProtoc(byte[] logBytes) throws
            InvalidProtocolBufferException {
        return LogProtoc.Log.parseFrom(logBytes).toBuilder();
    }

    private CustomProtoc.Custom.Builder buildCustomProtoc(byte[] logBytes) throws
            InvalidProtocolBufferException {
        return CustomProtoc.Custom.parseFrom(logBytes).toBuilder();
    }

    private GoodsProtoc.Goods.Builder buildGoodsProtoc(byte[] logBytes) throws
            InvalidProtocolBufferException {
        return GoodsProtoc.Goods.parseFrom(logBytes).toBuilder();
    }

}
