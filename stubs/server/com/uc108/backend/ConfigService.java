package com.uc108.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Config service (RequestUtils.getConfigUrl, http://config.example): server time, which
 * third-party sign-ins are open, and the domain configuration file DomainManager reads
 * (api/FileContent/GetFileConfig?fileName=domainConfig: Base64 of {"domainList":[{appHost,realHost}]}).
 * DomainManager asks for that file at https://config.example (port 443, TLS); the seed's
 * empty domainList leaves every host as it is. api/Area/GpsArea (ProfileRequestManager.getNetLocation,
 * the area of the caller's network address): a loopback caller has none of its own, so the area is
 * that of the signed-in user's last position the LBS service took (ProvinceName, CityName,
 * DistrictName); {"Status":false} when it has none.
 */
final class ConfigService extends Service {

    ConfigService(State state) {
        super(state);
        host("config.example", "config.example:443");
        on("api/ConfigBase/GetDateTime", req -> Json.object("Status", true, "Data", System.currentTimeMillis()));
        on("api/ConfigBase/IsQQOrWeChatLogin", req -> ok(state.seed.get("thirdLogin")));
        on("api/FileContent/GetFileConfig", this::fileConfig);
        on("api/Area/GpsArea", this::gpsArea);
    }

    private Object gpsArea(Req req) {
        Map<String, Object> user = signedInUser(req);
        Map<String, Object> position = user == null ? null : state.positions.get(State.userId(user));
        String[] area = new String[3];
        if (position != null) {
            synchronized (position) {
                area = new String[] {text(position.get("ProvinceName")), text(position.get("CityName")),
                        text(position.get("DistrictName"))};
            }
        }
        if (area[0] == null) {
            return Json.object("Status", false, "Message", "Area unknown", "Data", null);
        }
        return Json.object("Status", true, "Message", "",
                "Data", Json.object("Province", area[0], "City", area[1] == null ? "" : area[1], "District", area[2] == null ? "" : area[2]));
    }

    /** The value as text, or null when it is missing or empty. */
    private static String text(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? null : String.valueOf(value);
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
