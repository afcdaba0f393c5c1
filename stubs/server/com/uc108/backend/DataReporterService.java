package com.uc108.backend;

import java.util.Map;

/**
 * Data reporter (com.uc108.mobile.ctdatareporter, https://messageservice.example/api/v1/main/,
 * port 443): report/000001 (sign-in) and report/000002 (registration) post a gzip JSON object,
 * kept un-gzipped and counted as "report" (BackendServer.logCount) and answered
 * {"status":true}; a body that is not a JSON object gets {"status":false}.
 * getStrategy/GROUP/APP/ answers {"status":true,"data":{...}} with the seed's dataReportPolicy
 * (failedCoolDown, failedRetryCount, gpsCoolDown, gpsFaildRetryCount).
 */
final class DataReporterService extends Service {

    DataReporterService(State state) {
        super(state);
        host("messageservice.example:443");
        under("api/v1/main/report/", this::report);
        under("api/v1/main/getStrategy/", req -> Json.object("status", true, "data", state.seed.get("dataReportPolicy")));
    }

    private Object report(Req req) {
        Map<String, Object> message = req.json();
        if (message.isEmpty()) {
            return Json.object("status", false, "message", "not a JSON report");
        }
        state.log("report", req.body);
        return Json.object("status", true, "message", "");
    }
}
