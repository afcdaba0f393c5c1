package com.uc108.backend;

import java.util.Map;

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
}
