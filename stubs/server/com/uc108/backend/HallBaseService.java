package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hall base service (RequestUtils.getBaseUrl, http://base.example): the game library, game
 * information and the hall notices, all computed from the seeded games and notices.
 *
 * <p>A game goes out with the keys AppBean.getAppBean reads (ID, APPCode, APPName, PackageName,
 * APPType, VersionNo, VersionCode, APPSize, Md5, Download, GamePlay, upDateTime(V2), ...,
 * ClassicInfo.IconList/IconListV2/TcyTagList/AppNameArea/Description/ImgList); its icon and
 * package file are served by FileService.
 */
final class HallBaseService extends Service {

    HallBaseService(State state) {
        super(state);
        host("base.example");
        on("api/AppV2/GetGameLibraryV2", this::gameLibrary);
        on("api/APP/IsGameLibraryUpdatev2", this::isLibraryUpdated);
        on("api/AppV2/GetGameInfov2", this::gameInfoV2);
        on("api/AppV2/GetGameInfo", this::gameDetail);
        on("api/news/GetTcyAppNotice", req -> ok(state.seed.get("notices")));
    }

    /** The game as the game list sends it. */
    static Map<String, Object> gameJson(State state, Map<String, Object> game) {
        String code = String.valueOf(game.get("APPCode"));
        String icon = FileService.iconUrl(code);
        return Json.object(
                "ID", game.get("ID"),
                "APPCode", code,
                "APPName", game.get("APPName"),
                "PackageName", game.get("PackageName"),
                "APPType", game.get("APPType"),
                "VersionNo", game.get("VersionNo"),
                "VersionCode", String.valueOf(game.get("VersionCode")),
                "APPSize", game.get("APPSize"),
                "Md5", game.get("Md5"),
                "Download", FileService.fileUrl(String.valueOf(game.get("FilePath"))),
                "GamePlay", game.get("GamePlay"),
                "GameType", game.get("GameType"),
                "AppCategory", game.get("AppCategory"),
                "Keyword", game.get("Keyword"),
                "Sort", game.get("Sort"),
                "StartNum", 0,
                "Overlook", 0,
                "IsOnlyApp", 0,
                "upDateTime", String.valueOf(state.libraryUpdateTime),
                "upDateTimeV2", state.libraryUpdateTime,
                "ClassicInfo", Json.object(
                        "TcyTagList", game.get("TcyTagList"),
                        "AppNameArea", game.get("APPName"),
                        "IconList", icon,
                        "IconListV2", icon,
                        "Description", game.get("Description"),
                        "ImgList", ""));
    }

    /**
     * Full list when UpDateV2 is empty, else only games changed after that time (none after the
     * seed load). AppList (the client's games) needs no answer of its own.
     */
    private Object gameLibrary(Req req) {
        long since = parseTime(req.param("UpDateV2"));
        List<Object> data = new ArrayList<>();
        if (since < state.libraryUpdateTime) {
            for (Map<String, Object> game : state.games) {
                data.add(gameJson(state, game));
            }
        }
        return Json.object(
                "Code", 0,
                "Message", "",
                "UpDate", String.valueOf(state.libraryUpdateTime),
                "Data", data,
                "DelList", new ArrayList<>(),
                "AppBlack", Json.object("StartTime", String.valueOf(state.libraryUpdateTime), "AppIdBlackVal", ""),
                "MyAppBlack", new ArrayList<>(),
                "AppStartNumList", "",
                "AppSwitchList", "",
                "ClassicTcyTagList", new ArrayList<>(),
                "OpenRoomTcyTagList", new ArrayList<>());
    }

    private Object isLibraryUpdated(Req req) {
        boolean changed = parseTime(req.param("upDate")) < state.libraryUpdateTime;
        boolean openRoom = false;
        for (Map<String, Object> game : state.games) {
            openRoom |= String.valueOf(game.get("GamePlay")).contains("2");
        }
        return ok(Json.object("IsClassicGame", changed ? 1 : 0, "IsOpenRoomGame", changed && openRoom ? 1 : 0));
    }

    private Object gameInfoV2(Req req) {
        Map<String, Object> game = find(req);
        if (game == null) {
            return fail(1, "No such game");
        }
        return ok(gameJson(state, game));
    }

    /** Game detail: the game plus the other games of its type as FellowPlay. */
    private Object gameDetail(Req req) {
        Map<String, Object> game = find(req);
        if (game == null) {
            return fail(1, "No such game");
        }
        List<Object> fellows = new ArrayList<>();
        for (Map<String, Object> other : state.games) {
            if (other != game && String.valueOf(other.get("APPType")).equals(String.valueOf(game.get("APPType")))) {
                fellows.add(Json.object("PackageName", other.get("PackageName"), "APPType", other.get("APPType")));
            }
        }
        Map<String, Object> detail = gameJson(state, game);
        detail.put("H5AppDetialPageUrl", "");
        Map<String, Object> other = Json.object(
                "AppNewsArea", Json.object(),
                "AppNotice", new ArrayList<>(),
                "PlListData", Json.object("Data", "[]", "Count", 0),
                "Share", Json.object(),
                "FellowPlay", fellows,
                "AppNewsList", new ArrayList<>(),
                "GiftPackageListData", Json.object("GiftPackageList", new ArrayList<>(), "GiftPackageListUrl", ""));
        return ok(Json.object("AppDetail", detail, "AppOther", other));
    }

    private Map<String, Object> find(Req req) {
        Map<String, Object> game = state.gameByPackage(req.param("gamePackageName"));
        if (game == null) {
            game = state.gameByCode(req.param("gameAbbreviation"));
        }
        if (game == null) {
            game = state.gameById(req.param("appId"));
        }
        return game;
    }

    private static long parseTime(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
