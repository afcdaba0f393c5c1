package com.uc108.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Head frames on the user pages host. The seed's "headFrames" is the catalogue (HeadFrameID,
 * HeadFrameName, HeadFrameDescription, Color: the placeholder image's RGB) and "headFrameTypes"
 * the tabs (HeadFrameTypeId, HeadFrameTypeName, SortArray: the frame ids in order); a user's
 * "HeadFrames" lists the frames he owns (UserHeadFrameID, HeadFrameID, ExpiredTime: ms since 1970,
 * 0 for ever, CreateTime, Source) and his "WearingHeadFrameId" the frame he wears (absent: the
 * classic one, which every user has and the app shows first). Frame images are PNGs of the
 * frame's colour on the image host (fds/headframe/ID.png).
 *
 * <ul>
 * <li>GET api/UserHeadFrame/GetList: {"StatusCode":0,"Message":"","Data":{WearingHeadFrameId,
 * ServerTimeStamp (ms), TypeTabList, HeadFrameList: every frame with HeadFrameID, HeadFrameName,
 * HeadFrameUrl, HeadFrameDescription, the signed-in user's UserHeadFrameID (0 when not owned),
 * Status (0 not owned, 1 owned, 2 expired), IsWearing, Source, ExpiredTime, CreateTime}}.</li>
 * <li>POST api/UserHeadFrame/Wearing {UserHeadFrameID}: the signed-in user wears that frame of
 * his (0: the classic one); refused (StatusCode 1) for a frame he doesn't own or that has
 * expired.</li>
 * <li>GET api/UserHeadFrame/useHeadFrame: {"Successed":true,...,"Data":true when the catalogue
 * holds any frame} (the app hides the frame row of the own page when false).</li>
 * </ul>
 */
final class HeadFrames {

    static final String IMAGE_PATH = "fds/headframe/";

    private HeadFrames() {
    }

    static void serve(Service service) {
        State state = service.state;
        service.on("api/UserHeadFrame/GetList", req -> {
            Map<String, Object> me = service.signedInUser(req);
            return me == null ? Service.statusFail(Service.NOT_SIGNED_IN, "Not signed in") : list(state, me);
        });
        service.on("api/UserHeadFrame/Wearing", req -> {
            Map<String, Object> me = service.signedInUser(req);
            return me == null ? Service.statusFail(Service.NOT_SIGNED_IN, "Not signed in")
                    : wear(state, me, Service.toInt(req.param("UserHeadFrameID"), -1));
        });
        service.on("api/UserHeadFrame/useHeadFrame", req -> {
            synchronized (state) {
                return Service.ok(!catalogue(state, "headFrames").isEmpty());
            }
        });
    }

    private static Object list(State state, Map<String, Object> me) {
        long now = System.currentTimeMillis();
        List<Object> frames = new ArrayList<>();
        synchronized (state) {
            Object worn = me.get("WearingHeadFrameId");
            for (Map<String, Object> frame : catalogue(state, "headFrames")) {
                Object id = frame.get("HeadFrameID");
                Map<String, Object> owned = owned(me, id);
                long expires = owned == null ? 0 : ((Number) owned.get("ExpiredTime")).longValue();
                frames.add(Json.object(
                        "HeadFrameID", id,
                        "HeadFrameName", frame.get("HeadFrameName"),
                        "HeadFrameUrl", url(state, frame),
                        "HeadFrameDescription", frame.get("HeadFrameDescription"),
                        "UserHeadFrameID", owned == null ? 0 : owned.get("UserHeadFrameID"),
                        "Status", owned == null ? 0 : expires != 0 && expires <= now ? 2 : 1,
                        "IsWearing", String.valueOf(id).equals(String.valueOf(worn)),
                        "Source", owned == null ? "" : owned.get("Source"),
                        "ExpiredTime", expires,
                        "CreateTime", owned == null ? 0 : owned.get("CreateTime")));
            }
            return Service.status(Json.object(
                    "WearingHeadFrameId", worn == null ? "" : String.valueOf(worn),
                    "ServerTimeStamp", now,
                    "TypeTabList", catalogue(state, "headFrameTypes"),
                    "HeadFrameList", frames));
        }
    }

    private static Object wear(State state, Map<String, Object> me, long userHeadFrameId) {
        synchronized (state) {
            if (userHeadFrameId == 0) {
                me.remove("WearingHeadFrameId");
                return Service.status(null);
            }
            Object list = me.get("HeadFrames");
            for (Object item : list instanceof List ? (List<?>) list : List.of()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> owned = (Map<String, Object>) item;
                if (((Number) owned.get("UserHeadFrameID")).longValue() != userHeadFrameId) {
                    continue;
                }
                long expires = ((Number) owned.get("ExpiredTime")).longValue();
                if (expires != 0 && expires <= System.currentTimeMillis()) {
                    return Service.statusFail(1, "This head frame has expired");
                }
                me.put("WearingHeadFrameId", owned.get("HeadFrameID"));
                return Service.status(null);
            }
            return Service.statusFail(1, "You don't own this head frame");
        }
    }

    /** The URL of the frame the user wears, "" for the classic one. */
    static String wornUrl(State state, Map<String, Object> user) {
        synchronized (state) {
            Object worn = user.get("WearingHeadFrameId");
            for (Map<String, Object> frame : catalogue(state, "headFrames")) {
                if (worn != null && String.valueOf(frame.get("HeadFrameID")).equals(String.valueOf(worn))) {
                    return url(state, frame);
                }
            }
            return "";
        }
    }

    private static Map<String, Object> owned(Map<String, Object> user, Object headFrameId) {
        Object list = user.get("HeadFrames");
        for (Object item : list instanceof List ? (List<?>) list : List.of()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> owned = (Map<String, Object>) item;
            if (String.valueOf(owned.get("HeadFrameID")).equals(String.valueOf(headFrameId))) {
                return owned;
            }
        }
        return null;
    }

    /** The frame's image URL; the image is made on first use. */
    private static String url(State state, Map<String, Object> frame) {
        String path = IMAGE_PATH + frame.get("HeadFrameID") + ".png";
        state.files.computeIfAbsent(path, p -> {
            try {
                return State.png(Integer.parseInt(String.valueOf(frame.get("Color")), 16), 96);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return FileService.IMG_HOST + path;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> catalogue(State state, String name) {
        Object list = state.seed.get(name);
        return list instanceof List ? (List<Map<String, Object>>) list : List.of();
    }
}
