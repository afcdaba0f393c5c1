package com.uc108.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Config service (RequestUtils.getConfigUrl, http://config.example): server time, which
 * third-party sign-ins are open, and the domain configuration file DomainManager reads
 * (api/FileContent/GetFileConfig?fileName=domainConfig: Base64 of {"domainList":[{appHost,realHost}]}).
 * DomainManager asks for that file at https://config.example (port 443, TLS); the seed's
 * empty domainList leaves every host as it is.
 */
final class ConfigService extends Service {

    ConfigService(State state) {
        super(state);
        host("config.example", "config.example:443");
        on("api/ConfigBase/GetDateTime", req -> Json.object("Status", true, "Data", System.currentTimeMillis()));
        on("api/ConfigBase/IsQQOrWeChatLogin", req -> ok(state.seed.get("thirdLogin")));
        on("api/FileContent/GetFileConfig", this::fileConfig);
    }

    private Object fileConfig(Req req) {
        String name = req.param("fileName");
        Object content = state.seed.get(name);
        if (content == null) {
            return Req.Reply.notFound("config file " + name);
        }
        String json = Json.write(content);
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
