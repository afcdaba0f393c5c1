package com.uc108.backend;

import java.util.Map;

/**
 * Real-name settings (RequestHelper.getRealNameConfigUrl, http://rnrconfigapi.platform.example/
 * api/RealNameConfig/GetConfig, posted with AppId, GameId, Scene 0 default / 1 after sign-in /
 * 2 before paying): the seed's realNameConfig entry for that scene (AllowDefault, IsForce,
 * IsOpen) as {"StatusCode":0,"Data":{...}}, which RealNameHelper reads with getBoolean.
 */
final class RealNameService extends Service {

    RealNameService(State state) {
        super(state);
        host("rnrconfigapi.platform.example");
        on("api/RealNameConfig/GetConfig", this::config);
    }

    @SuppressWarnings("unchecked")
    private Object config(Req req) {
        Object config = ((Map<String, Object>) state.seed.get("realNameConfig")).get(String.valueOf(toInt(req.param("Scene"), 0)));
        return config == null ? statusFail(1, "Unknown scene") : status(config);
    }
}
