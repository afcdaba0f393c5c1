package com.uc108.backend;

import java.util.List;
import java.util.Map;

/**
 * Positions (com.uc108.mobile.lbs.http.Requests on http://lbsapi.primary.example/), for the user
 * of the CtUserAuth header: geo/updateposition (Latitude, Longitude) and
 * geo/updatepositioninfo (the same plus ProvinceName, CityName, DistrictName, Street ...) keep
 * the user's position, geo/getposition reads it back; the answer is {"StatusCode":0,"Data":
 * {"UserPoiInfo":{UserID, UserName, PortraitUrl, Sex, Latitude, Longitude, UpdateTimestamp,
 * ProvinceCode ... Street}}} as Tools.toPositionData reads it (UserPoiInfo null before any
 * update). The seed's "positions" (UserID, Latitude, Longitude, MinutesAgo and address fields)
 * are the positions other users reported before the server started, MinutesAgo before it.
 */
final class LbsService extends Service {

    private static final String[] ADDRESS = {"ProvinceCode", "ProvinceName", "CityCode", "CityName",
            "DistrictCode", "DistrictName", "Township", "Building", "Street"};

    LbsService(State state) {
        super(state);
        host("lbsapi.primary.example");
        seedPositions();
        on("geo/updateposition", req -> update(req, false));
        on("geo/updatepositioninfo", req -> update(req, true));
        on("geo/getposition", this::position);
    }

    @SuppressWarnings("unchecked")
    private void seedPositions() {
        Object seeded = state.seed.get("positions");
        for (Object item : seeded instanceof List ? (List<Object>) seeded : List.of()) {
            Map<String, Object> p = (Map<String, Object>) item;
            Map<String, Object> position = Json.object(
                    "Latitude", ((Number) p.get("Latitude")).doubleValue(),
                    "Longitude", ((Number) p.get("Longitude")).doubleValue(),
                    "UpdateTimestamp", System.currentTimeMillis() - toInt(p.get("MinutesAgo"), 0) * 60000L);
            for (String field : ADDRESS) {
                position.put(field, p.getOrDefault(field, ""));
            }
            state.positions.put(((Number) p.get("UserID")).longValue(), position);
        }
    }

    private Object update(Req req, boolean withAddress) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(String.valueOf(req.param("Latitude")));
            longitude = Double.parseDouble(String.valueOf(req.param("Longitude")));
        } catch (NumberFormatException e) {
            return statusFail(1, "No position given");
        }
        Map<String, Object> position = state.positions.computeIfAbsent(State.userId(me), id -> Json.object());
        synchronized (position) {
            position.put("Latitude", latitude);
            position.put("Longitude", longitude);
            position.put("UpdateTimestamp", System.currentTimeMillis());
            for (String field : ADDRESS) {
                if (withAddress || !position.containsKey(field)) {
                    String value = withAddress ? req.param(field) : null;
                    position.put(field, value == null || "null".equals(value) ? "" : value);
                }
            }
        }
        return withAddress ? status(null) : status(Json.object("UserPoiInfo", poiInfo(me)));
    }

    private Object position(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        return status(Json.object("UserPoiInfo", poiInfo(me)));
    }

    private Map<String, Object> poiInfo(Map<String, Object> user) {
        Map<String, Object> position = state.positions.get(State.userId(user));
        if (position == null) {
            return null;
        }
        Map<String, Object> info = Json.object(
                "UserID", State.userId(user),
                "UserName", user.get("UserName"),
                "PortraitUrl", user.get("PortraitUrl"),
                "Sex", user.get("Sex"));
        synchronized (position) {
            info.putAll(position);
        }
        return info;
    }
}
