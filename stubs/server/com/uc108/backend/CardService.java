package com.uc108.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Home page cards (RequestUtils.getHomePageCardUrl, http://card.example): api/card/loadforcollect
 * (game-aggregation home) and api/card/loadcardinfo (hall home) answer
 * {"Code":0,"Data":{"CardData":[rows],"AdvData":[],"BgData":[the seed's "homeBackgrounds": the
 * home's background and its bottom bar's function icons (BottomBarIcons: FunctionStr,
 * FunctionName, ...)]}}. The one row computed here is the collection card (ShowType 601, SizeType
 * 6): the signed-in user's kept games as CollectApps and the other seeded games as the first
 * CollectionRecommend folder.
 */
final class CardService extends Service {

    CardService(State state) {
        super(state);
        host("card.example");
        on("api/card/loadforcollect", this::cards);
        on("api/card/loadcardinfo", this::cards);
    }

    private Object cards(Req req) {
        Map<String, Object> user = signedInUser(req);
        List<String> kept = user == null ? Collections.emptyList() : state.collections.get(State.userId(user));
        List<Object> collected = new ArrayList<>();
        List<Object> recommended = new ArrayList<>();
        for (Map<String, Object> game : state.games) {
            boolean isKept = false;
            for (String code : kept) {
                isKept |= code.equalsIgnoreCase(String.valueOf(game.get("APPCode")));
            }
            (isKept ? collected : recommended).add(app(game));
        }
        List<Object> folders = new ArrayList<>();
        if (!recommended.isEmpty()) {
            folders.add(Json.object("FolderName", state.seed.get("recommendFolderName"), "Sort", 1, "RecommendApps", recommended));
        }
        Map<String, Object> item = Json.object(
                "ModuleCode", "collect",
                "Title", "",
                "ContentType", 1,
                "DisplayMode", 1,
                "AppList", collected,
                "ExtraContent", Json.object(
                        "CollectApps", collected,
                        "ShowMoreGames", recommended.isEmpty() ? 0 : 1,
                        "MyGamesDisplayMode", collected.isEmpty() ? 0 : 1,
                        "CollectionRecommend", folders,
                        "CollectionFolderList", new ArrayList<>()));
        Map<String, Object> row = Json.object(
                "CardEditId", "collect",
                "ShowType", 601,
                "SizeType", 6,
                "Items", List.of(item));
        return ok(Json.object("CardData", List.of(row), "AdvData", new ArrayList<>(), "BgData", state.seed.get("homeBackgrounds")));
    }

    private static Map<String, Object> app(Map<String, Object> game) {
        return Json.object(
                "ContentType", 1,
                "AppId", game.get("ID"),
                "AppType", game.get("APPType"),
                "PackageName", game.get("PackageName"),
                "AppCode", game.get("APPCode"),
                "IconUrl", FileService.iconUrl(String.valueOf(game.get("APPCode"))));
    }
}
