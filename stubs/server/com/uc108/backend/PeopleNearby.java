package com.uc108.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * People nearby on the user pages host (ProfileRequestManager.getNearbyPersonListData, POST JSON
 * api/PeopleNearby/GetPeopleNearby {AccessToken, UserID, Longitude, Latitude, Sex (absent for
 * all), AreaType, PageIndex (from 1), PageSize, Days}). The position sent becomes the signed-in
 * user's position (as the LBS service keeps it); the answer lists every user whose position is at
 * most Days days old, the signed-in user included, of the Sex asked for, nearest first:
 * {"StatusCode":0,"Successed":true,"Message":"","Data":{"RecordCount":all that match,
 * "UserPoiStateInfoList":[the page: UserId, UserName (the nickname), Sex, Age, PortraitUrl,
 * Distance (metres), State (1 signed in, else 0), UpdateTimestamp (seconds)]}}.
 */
final class PeopleNearby {

    private static final double EARTH_RADIUS_METRES = 6371000;

    private PeopleNearby() {
    }

    static Object search(State state, Req req, Map<String, Object> me) {
        if (me == null) {
            return Json.object("StatusCode", Service.NOT_SIGNED_IN, "Successed", false, "Message", "Not signed in", "Data", null);
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(String.valueOf(req.param("Latitude")));
            longitude = Double.parseDouble(String.valueOf(req.param("Longitude")));
        } catch (NumberFormatException e) {
            return Json.object("StatusCode", 1, "Successed", false, "Message", "No position given", "Data", null);
        }
        long now = System.currentTimeMillis();
        Map<String, Object> mine = state.positions.computeIfAbsent(State.userId(me), id -> Json.object());
        synchronized (mine) {
            mine.put("Latitude", latitude);
            mine.put("Longitude", longitude);
            mine.put("UpdateTimestamp", now);
        }
        int sex = Service.toInt(req.param("Sex"), -1);
        long since = now - Service.toInt(req.param("Days"), 3) * 86400000L;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : state.positions.entrySet()) {
            Map<String, Object> user = state.userById(entry.getKey());
            if (user == null || (sex != -1 && Service.toInt(user.get("Sex"), -1) != sex)) {
                continue;
            }
            double lat;
            double lon;
            long updated;
            synchronized (entry.getValue()) {
                lat = ((Number) entry.getValue().get("Latitude")).doubleValue();
                lon = ((Number) entry.getValue().get("Longitude")).doubleValue();
                updated = ((Number) entry.getValue().get("UpdateTimestamp")).longValue();
            }
            if (updated < since) {
                continue;
            }
            long id = State.userId(user);
            found.add(Json.object(
                    "UserId", id,
                    "UserName", user.get("NickName"),
                    "Sex", user.get("Sex"),
                    "Age", UserService.age(String.valueOf(user.get("Birthday"))),
                    "PortraitUrl", user.get("PortraitUrl"),
                    "Distance", (int) Math.round(distance(latitude, longitude, lat, lon)),
                    "State", state.isOnline(id) ? 1 : 0,
                    "UpdateTimestamp", updated / 1000));
        }
        found.sort(Comparator.comparingInt(p -> (Integer) p.get("Distance")));
        int size = Math.max(1, Service.toInt(req.param("PageSize"), 20));
        int from = Math.max(0, (Service.toInt(req.param("PageIndex"), 1) - 1) * size);
        List<Map<String, Object>> page = from >= found.size() ? new ArrayList<>() : found.subList(from, Math.min(found.size(), from + size));
        return Json.object("StatusCode", 0, "Successed", true, "Message", "",
                "Data", Json.object("RecordCount", found.size(), "UserPoiStateInfoList", page));
    }

    /** Great-circle distance in metres between two points given in degrees. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
