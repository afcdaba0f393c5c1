package com.uc108.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hall's reports of the signed-in user's games (HallModuleRequestManager on the base host):
 * api/MyAPP/SetMyApp (JSON MobileInfo, IMEI, AppList[{appId, gameName, gameAbbreviation,
 * StartNum}]) keeps the list as the user's "MyApps" (the games on the device now, replacing the
 * last list), api/MyAPP/SetMyDownloadApp (AppList[{..., DownloadNum}]) adds the counts to the
 * user's "MyDownloadApps" (appId -> downloads; the hall clears its own counts once they are
 * taken). The answer is {"Code":0,"Successed":1,"Message":""} (the hall reads Successed as an
 * int and counts the upload done on 1); a request without a session is refused with Successed 0.
 */
final class MyApps {

    private MyApps() {
    }

    static Object setMyApp(State state, Req req, Map<String, Object> user) {
        if (user == null) {
            return Json.object("Code", Service.NOT_SIGNED_IN, "Successed", 0, "Message", "Not signed in");
        }
        List<Object> apps = new ArrayList<>();
        for (Map<String, Object> app : appList(req)) {
            apps.add(Json.object("appId", String.valueOf(app.get("appId")), "gameName", app.get("gameName"),
                    "gameAbbreviation", app.get("gameAbbreviation"), "StartNum", Service.toInt(app.get("StartNum"), 0)));
        }
        state.set(user, "MyApps", apps);
        return Json.object("Code", 0, "Successed", 1, "Message", "");
    }

    @SuppressWarnings("unchecked")
    static Object setMyDownloadApp(State state, Req req, Map<String, Object> user) {
        if (user == null) {
            return Json.object("Code", Service.NOT_SIGNED_IN, "Successed", 0, "Message", "Not signed in");
        }
        synchronized (state) {
            Object kept = user.get("MyDownloadApps");
            Map<String, Object> counts = kept instanceof Map ? new LinkedHashMap<>((Map<String, Object>) kept) : new LinkedHashMap<>();
            for (Map<String, Object> app : appList(req)) {
                String appId = String.valueOf(app.get("appId"));
                counts.put(appId, Service.toInt(counts.get(appId), 0) + Service.toInt(app.get("DownloadNum"), 0));
            }
            user.put("MyDownloadApps", counts);
        }
        return Json.object("Code", 0, "Successed", 1, "Message", "");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> appList(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object apps = Req.jsonValue(req.json(), "AppList");
        for (Object app : apps instanceof List ? (List<Object>) apps : List.of()) {
            if (app instanceof Map) {
                list.add((Map<String, Object>) app);
            }
        }
        return list;
    }
}
