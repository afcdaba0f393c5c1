package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Game records (com.ct108.tcysdk.http.Requests.getRecentlyGameInfo,
 * http://basedataapi.prodhost.example/userrecentlyongame/getusergame/?UserId=&Count=): the
 * user's seeded RecentGames, newest first, at most Count, each joined with its seeded game (GID
 * the game's ID, Gcode, GName, GType) as {"Status":1,"Message":"","Data":[...]}, the shape
 * JsonParseUtils.getRecentlyGameInfo reads; an unknown user has Status 0.
 */
final class BaseDataService extends Service {

    BaseDataService(State state) {
        super(state);
        host("basedataapi.prodhost.example");
        on("userrecentlyongame/getusergame", this::recentGames);
    }

    @SuppressWarnings("unchecked")
    private Object recentGames(Req req) {
        Map<String, Object> user = state.userById(toInt(req.param("UserId"), -1));
        if (user == null) {
            return Json.object("Status", 0, "Message", "No such user", "Data", null);
        }
        int count = toInt(req.param("Count"), Integer.MAX_VALUE);
        List<Object> data = new ArrayList<>();
        Object records = user.get("RecentGames");
        for (Object r : records instanceof List ? (List<Object>) records : List.of()) {
            Map<String, Object> record = (Map<String, Object>) r;
            Map<String, Object> game = state.gameByCode(String.valueOf(record.get("APPCode")));
            if (game == null || data.size() >= count) {
                continue;
            }
            data.add(Json.object(
                    "GID", toInt(game.get("ID"), 0),
                    "Gcode", game.get("APPCode"),
                    "GName", game.get("APPName"),
                    "GType", game.get("APPType"),
                    "Win", record.get("Win"),
                    "Loss", record.get("Loss"),
                    "Standoff", record.get("Standoff"),
                    "Lname", record.get("Lname"),
                    "Score", record.get("Score"),
                    "Deposit", record.get("Deposit"),
                    "TreasureLevel", record.get("TreasureLevel")));
        }
        return Json.object("Status", 1, "Message", "", "Data", data);
    }
}
