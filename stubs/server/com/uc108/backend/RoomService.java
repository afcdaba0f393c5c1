package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Play-together rooms (RequestUtils.getRoomUrl, http://room.example), seeded from the seed's
 * "rooms" (RoomNo, GameCode, RoomType 0 WeChat / 1 QQ, Source, MaxNum, Status 0 waiting /
 * 1 playing, WatchFlag, Members: the UserIDs in the room). Answers are
 * {"Successed":true,"StatusCode":0,"Message":"","Data":{"RoomInfo":{...},"UpApp":{"Info","MinVersion"}}}
 * as AllRoomInfo reads them, UpApp.Info being the room game's library entry as JSON; Data is
 * null when there is no such room.
 *
 * <ul>
 * <li>api/Room/GetRoom?roomNo= and api/Room/GetUserRoomByRoomNo?roomNo=: the room of that
 * number.</li>
 * <li>api/Room/GetUserRoomByAppCode?appCode=: the room the signed-in user is in (of that game
 * when appCode is given).</li>
 * </ul>
 */
final class RoomService extends Service {

    private final List<Map<String, Object>> rooms = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RoomService(State state) {
        super(state);
        host("room.example");
        Object seeded = state.seed.get("rooms");
        if (seeded instanceof List) {
            for (Object room : (List<Object>) seeded) {
                rooms.add(new java.util.LinkedHashMap<>((Map<String, Object>) room));
            }
        }
        on("api/Room/GetRoom", this::byNumber);
        on("api/Room/GetUserRoomByRoomNo", this::byNumber);
        on("api/Room/GetUserRoomByAppCode", this::ofUser);
    }

    private Object byNumber(Req req) {
        if (signedInUser(req) == null) {
            return roomFail(NOT_SIGNED_IN, "Not signed in");
        }
        int roomNo = toInt(req.param("roomNo"), -1);
        synchronized (rooms) {
            for (Map<String, Object> room : rooms) {
                if (toInt(room.get("RoomNo"), -2) == roomNo) {
                    return roomOk(room);
                }
            }
        }
        return roomOk(null);
    }

    private Object ofUser(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return roomFail(NOT_SIGNED_IN, "Not signed in");
        }
        String appCode = req.param("appCode");
        synchronized (rooms) {
            for (Map<String, Object> room : rooms) {
                Object members = room.get("Members");
                boolean in = members instanceof List && ((List<?>) members).stream().anyMatch(m -> toInt(m, -1) == State.userId(me));
                if (in && (appCode == null || appCode.isEmpty() || appCode.equalsIgnoreCase(String.valueOf(room.get("GameCode"))))) {
                    return roomOk(room);
                }
            }
        }
        return roomOk(null);
    }

    /** The room as AllRoomInfo: RoomInfo with its game's name and id and the number of members, and UpApp. */
    private Map<String, Object> roomOk(Map<String, Object> room) {
        if (room == null) {
            return Json.object("Successed", true, "StatusCode", 0, "Message", "", "Data", null);
        }
        Map<String, Object> game = state.gameByCode(String.valueOf(room.get("GameCode")));
        int members = room.get("Members") instanceof List ? ((List<?>) room.get("Members")).size() : 0;
        Map<String, Object> info = Json.object(
                "RoomNo", room.get("RoomNo"),
                "RoomType", room.get("RoomType"),
                "Source", room.get("Source"),
                "GameCode", room.get("GameCode"),
                "GameId", game == null ? 0 : toInt(game.get("ID"), 0),
                "GameName", game == null ? "" : game.get("APPName"),
                "TableNo", String.valueOf(room.get("RoomNo")),
                "MaxNum", room.get("MaxNum"),
                "CurrNum", members,
                "Status", room.get("Status"),
                "WatchFlag", room.get("WatchFlag"));
        Map<String, Object> data = Json.object("RoomInfo", info);
        if (game != null) {
            data.put("UpApp", Json.object("Info", Json.write(game), "MinVersion", game.get("VersionNo")));
        }
        return Json.object("Successed", true, "StatusCode", 0, "Message", "", "Data", data);
    }

    private static Map<String, Object> roomFail(int code, String message) {
        return Json.object("Successed", false, "StatusCode", code, "Message", message, "Data", null);
    }
}
