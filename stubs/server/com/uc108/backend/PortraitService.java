package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Portraits: AvatarUploader posts the key of an uploaded picture (UploadService) to
 * http://portrait.example/portrait/updateportrait (form PortraitKey, FromAppID; the caller from
 * the CtUserAuth header), and the friend SDK reads them back from
 * http://portraitapi.prodhost.example/ (portrait/getportrait: the caller's, for a user with none
 * its UserID with an empty PortraitKey and PortraitUrl;
 * portrait/getuserportraits {"UserIDs":[..]}: those of the users that have one) as
 * {"StatusCode":0,"Data":{"PendingAuditShow":1,"UserPortraitInfo(s)":...}} with UserID,
 * PortraitKey, Status, UpdateTimestamp, FromAppID and PortraitUrl (the picture on img.example).
 * Nobody reviews pictures here, so a new portrait stays Status 0 (under review), which the app
 * shows because PendingAuditShow is 1.
 */
final class PortraitService extends Service {

    PortraitService(State state) {
        super(state);
        host("portrait.example", "portraitapi.prodhost.example");
        on("portrait/updateportrait", this::update);
        on("portrait/getportrait", this::mine);
        on("portrait/getuserportraits", this::ofUsers);
    }

    private Object update(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String key = req.param("PortraitKey");
        if (key == null || !state.files.containsKey(key.toLowerCase())) {
            return statusFail(1, "No such uploaded file");
        }
        state.set(me, "PortraitKey", key);
        state.set(me, "PortraitUrl", FileService.IMG_HOST + key);
        state.set(me, "PortraitStatus", 0);
        state.set(me, "PortraitTime", System.currentTimeMillis());
        state.set(me, "PortraitAppId", toInt(req.param("FromAppID"), 0));
        return status(null);
    }

    private Object mine(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        return status(Json.object("PendingAuditShow", 1, "UserPortraitInfo", portrait(me)));
    }

    private Object ofUsers(Req req) {
        List<Object> portraits = new ArrayList<>();
        Object ids = Req.jsonValue(req.json(), "UserIDs");
        for (Object id : ids instanceof List ? (List<?>) ids : List.of()) {
            Map<String, Object> user = state.userById(toInt(id, -1));
            if (user != null && !String.valueOf(user.get("PortraitKey")).isEmpty()) {
                portraits.add(portrait(user));
            }
        }
        return status(Json.object("PendingAuditShow", 1, "UserPortraitInfos", portraits));
    }

    /** The user's portrait; its key and picture are empty before the first upload. */
    private static Map<String, Object> portrait(Map<String, Object> user) {
        return Json.object(
                "UserID", State.userId(user),
                "PortraitKey", user.get("PortraitKey"),
                "Status", user.get("PortraitStatus"),
                "UpdateTimestamp", user.get("PortraitTime"),
                "FromAppID", user.get("PortraitAppId"),
                "PortraitUrl", user.get("PortraitUrl"));
    }
}
