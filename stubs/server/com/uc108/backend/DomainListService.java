package com.uc108.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Domain list for HTTP DNS pre-resolution (com.uc108.httpdnsmodule.DomainRequest,
 * http://config.domainsvc.example/api/domainConfig/GetDomainListByVersion?version=N).
 * Answers {"Code":0,"Data":{"Content":"<json>","Sign":md5(Content + sign code)}} where Content
 * holds DomainList, MaxReturnTime, Expiration (hours) and Version from the seed's httpDns entry.
 */
final class DomainListService extends Service {

    DomainListService(State state) {
        super(state);
        host("config.domainsvc.example");
        on("api/domainConfig/GetDomainListByVersion", this::domainList);
    }

    @SuppressWarnings("unchecked")
    private Object domainList(Req req) {
        Map<String, Object> config = (Map<String, Object>) state.seed.get("httpDns");
        String content = Json.write(Json.object(
                "DomainList", config.get("DomainList"),
                "MaxReturnTime", config.get("MaxReturnTime"),
                "Expiration", config.get("Expiration"),
                "Version", config.get("Version")));
        String sign = State.md5((content + config.get("SignCode")).getBytes(StandardCharsets.UTF_8));
        return ok(Json.object("Content", content, "Sign", sign));
    }
}
