package com.uc108.backend;

import java.util.Map;

/**
 * Approval text shown on the splash screen (RequestUtils.getApproveInfoapiUrl,
 * http://approveinfo.example/api/approve/getInfo?appCode=CODE): Data.ApproveInfo holds the
 * seeded lines for that app code joined with "|" (the splash turns "|" into line breaks), empty
 * for an unknown code.
 */
final class ApproveInfoService extends Service {

    ApproveInfoService(State state) {
        super(state);
        host("approveinfo.example");
        on("api/approve/getInfo", this::approveInfo);
    }

    @SuppressWarnings("unchecked")
    private Object approveInfo(Req req) {
        Map<String, Object> texts = (Map<String, Object>) state.seed.get("approveInfo");
        Object lines = Req.jsonValue(texts, String.valueOf(req.param("appCode")));
        String text = lines instanceof Iterable ? String.join("|", (Iterable<String>) lines) : "";
        return ok(Json.object("ApproveInfo", text));
    }
}
