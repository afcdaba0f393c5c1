package com.uc108.backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctdc.interactivelog.api.model.proto.InteractiveLogProtoc;
import tcy.log.sdk.model.proto.ContractProtoc;
import tcy.log.sdk.model.proto.CustomProtoc;
import tcy.log.sdk.model.proto.GoodsProtoc;
import tcy.log.sdk.model.proto.LogProtoc;
import tcy.log.sdk.model.proto.RemarkProtoc;

/**
 * Log sink. Each upload is kept as the bytes it came as (gzip undone; the protobuf batches are
 * kept raw) and counted per service, read by BackendServer.logCount:
 * <ul>
 * <li>"precise": com.uc108.preciselogsdk.ActionUploadData, POST of CtUploadPreciseData protobuf
 * bytes to http://logsdk.example/interactivelog/api/andr/action; answers {"code":0}, which the
 * uploader needs before it deletes its files.</li>
 * <li>"tcylog" / "policy": tcy.log.sdk (UrlsRes) log batches (ContractProtoc bytes) and policy
 * requests (BasicProtoc bytes) on https://logsvc.example (port 443, TLS); the policy answer is
 * the seed's logPolicy object of numbers, the ping policy the seed's pingPolicy.</li>
 * </ul>
 * {@link #records} parses what a service took back into its records with the app's own protobuf
 * classes (BackendServer.logRecords).
 */
final class LogService extends Service {

    LogService(State state) {
        super(state);
        host("logsdk.example", "logsvc.example:443");
        on("interactivelog/api/andr/action", req -> accept("precise", req));
        on("api/andr/v3/reveivemsgs", req -> accept("tcylog", req));
        on("api/andr/v3/getpolicy", req -> {
            state.log("policy", req.body);
            return state.seed.get("logPolicy");
        });
        on("api/andr/v3/getpingpolicy", req -> {
            state.log("policy", req.body);
            return state.seed.get("pingPolicy");
        });
    }

    private Map<String, Object> accept(String service, Req req) {
        if (req.body.length == 0) {
            return Json.object("code", 1, "message", "empty upload");
        }
        state.log(service, req.body);
        return Json.object("code", 0, "message", "");
    }

    /**
     * The records of every upload the service took, oldest first, each a map of its fields:
     * "tcylog" batches (Contract) give one map per log, goods and custom record ("kind" log,
     * goods or custom); "precise" uploads (length-prefixed InteractiveLogInfo) one per event;
     * "report" uploads (DataReporterService: a JSON object) and the hot patch reports
     * ("patchDownload", "patchResult", HallBaseService) their object. An upload that does not
     * parse gives {"error": ...}.
     */
    static List<Map<String, Object>> records(State state, String service) {
        List<Map<String, Object>> records = new ArrayList<>();
        List<byte[]> uploads = state.logs.get(service);
        if (uploads == null) {
            return records;
        }
        List<byte[]> copy;
        synchronized (uploads) {
            copy = new ArrayList<>(uploads);
        }
        for (byte[] upload : copy) {
            try {
                if ("tcylog".equals(service)) {
                    contractRecords(ContractProtoc.Contract.parseFrom(upload), records);
                } else if ("precise".equals(service)) {
                    preciseRecords(upload, records);
                } else if ("report".equals(service) || service.startsWith("patch")) {
                    records.add(Json.parseObject(new String(upload, StandardCharsets.UTF_8)));
                }
            } catch (IOException | IllegalArgumentException e) {
                records.add(Json.object("error", e.toString()));
            }
        }
        return records;
    }

    private static void contractRecords(ContractProtoc.Contract contract, List<Map<String, Object>> records) {
        for (LogProtoc.Log log : contract.getLogList()) {
            records.add(Json.object("kind", "log", "uid", log.getUid(), "appcode", log.getAppcode(),
                    "appvers", log.getAppvers(), "promchann", log.getPromchann(), "ts", log.getTs(),
                    "logid", log.getLogid(), "content", log.getContent(), "type", log.getType(),
                    "remarks", remarks(log.getRemarksList()), "session", log.getBasic().getSession()));
        }
        for (GoodsProtoc.Goods goods : contract.getGoodsList()) {
            records.add(Json.object("kind", "goods", "uid", goods.getUid(), "appcode", goods.getAppcode(),
                    "appvers", goods.getAppvers(), "promchann", goods.getPromchann(), "ts", goods.getTs(),
                    "goodstype", goods.getGoodstype(), "goodsnum", goods.getGoodsnum(),
                    "status", goods.getStatus(), "source", goods.getSource(),
                    "remarks", remarks(goods.getRemarksList()), "session", goods.getBasic().getSession()));
        }
        for (CustomProtoc.Custom custom : contract.getCustomList()) {
            records.add(Json.object("kind", "custom", "uid", custom.getUid(), "appcode", custom.getAppcode(),
                    "appvers", custom.getAppvers(), "promchann", custom.getPromchann(), "ts", custom.getTs(),
                    "event", custom.getEvent(), "duration", custom.getDuration(),
                    "remarks", remarks(custom.getRemarksList()), "session", custom.getBasic().getSession()));
        }
    }

    private static Map<String, String> remarks(List<RemarkProtoc.Remark> list) {
        Map<String, String> remarks = new LinkedHashMap<>();
        for (RemarkProtoc.Remark remark : list) {
            remarks.put(remark.getKey(), remark.getValue());
        }
        return remarks;
    }

    private static void preciseRecords(byte[] upload, List<Map<String, Object>> records) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(upload);
        InteractiveLogProtoc.InteractiveLogInfo info;
        while ((info = InteractiveLogProtoc.InteractiveLogInfo.parseDelimitedFrom(in)) != null) {
            records.add(Json.object("event", info.getEvent(), "appSessionId", info.getAppSessionId(),
                    "eventSessionId", info.getEventSessionId(), "eventSessionIndex", info.getEventSessionIndex(),
                    "fromEvent", info.getFromEvent(), "eventBeginTs", info.getEventBeginTs(),
                    "eventEndTs", info.getEventEndTs(), "code", info.getCode(), "data", info.getData(),
                    "cuid", info.getCuid()));
        }
    }
}
