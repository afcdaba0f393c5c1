package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Advert positions (RequestUtils.getAdvertiseUrl, http://advertise.example/api/Advert/CommonAdvert,
 * as HallModuleRequestManager.getAdvertisement posts it): for each AdvertPositionTypeList entry
 * asked for, {"AdvertPositionType":id,"AdvertList":[the seed's slots of that position, each
 * {"AdvertList":[adverts]}]} under {"StatusCode":0,"Data":[...]}. Each advert is the seed's entry
 * (ID, BannerType, Title, BusinessCode, TimeIntervalList of StartTime/EndTime in milliseconds, ...)
 * with ImgUrl, a picture in its Color made here; the seed holds one start-up advert (10013, the
 * splash's position in this build), two for the home's popup (10007: a topic and a news item) and
 * none for the other positions.
 *
 * <p>api/Share/GetInfo?os=&shareType=&targetID= (HallModuleRequestManager.getShareInfo): the seed's
 * "shares" entry of that TargetID and ShareType as Data {Id, Url, ImgUrl, Title, Content, ShareType,
 * BigImgUrl}, its pictures made here in the share's Color; none is refused. api/NewsLetter/
 * GetNewsLetters: the seed's "newsLetters" (Id, NewsTitle, NewsContent, NewsIconUrl, NewsUrl,
 * DisplayDlgMode, StartTimeStamp in milliseconds) that have started, latest first, as Data.
 */
final class AdvertiseService extends Service {

    AdvertiseService(State state) {
        super(state);
        host("advertise.example");
        on("api/Advert/CommonAdvert", this::adverts);
        on("api/Share/GetInfo", this::share);
        on("api/NewsLetter/GetNewsLetters", this::newsLetters);
    }

    @SuppressWarnings("unchecked")
    private Object share(Req req) throws java.io.IOException {
        Object seeded = state.seed.get("shares");
        for (Object item : seeded instanceof List ? (List<Object>) seeded : List.of()) {
            Map<String, Object> share = (Map<String, Object>) item;
            if (String.valueOf(share.get("TargetID")).equals(req.param("targetID"))
                    && String.valueOf(share.get("ShareType")).equals(req.param("shareType"))) {
                String path = "icon/share-" + share.get("Id") + ".png";
                if (!state.files.containsKey(path)) {
                    state.files.put(path, State.png(Integer.parseInt(String.valueOf(share.get("Color")), 16), 300));
                }
                String picture = FileService.ICON_HOST + path;
                return ok(Json.object("Id", String.valueOf(share.get("Id")), "Url", share.get("Url"),
                        "ImgUrl", picture, "Title", share.get("Title"), "Content", share.get("Content"),
                        "ShareType", share.get("ShareType"), "BigImgUrl", picture));
            }
        }
        return fail(1, "No share for this target");
    }

    @SuppressWarnings("unchecked")
    private Object newsLetters(Req req) {
        Object seeded = state.seed.get("newsLetters");
        List<Map<String, Object>> started = new ArrayList<>();
        for (Object item : seeded instanceof List ? (List<Object>) seeded : List.of()) {
            Map<String, Object> letter = (Map<String, Object>) item;
            if (((Number) letter.get("StartTimeStamp")).longValue() <= System.currentTimeMillis()) {
                started.add(letter);
            }
        }
        started.sort((a, b) -> Long.compare(((Number) b.get("StartTimeStamp")).longValue(),
                ((Number) a.get("StartTimeStamp")).longValue()));
        return ok(started);
    }

    @SuppressWarnings("unchecked")
    private Object adverts(Req req) throws java.io.IOException {
        Map<String, Object> adverts = (Map<String, Object>) state.seed.get("adverts");
        List<Object> data = new ArrayList<>();
        Object asked = Req.jsonValue(req.json(), "AdvertPositionTypeList");
        if (asked instanceof List) {
            for (Object entry : (List<Object>) asked) {
                Object id = entry instanceof Map ? Req.jsonValue((Map<String, Object>) entry, "AdvertPositionTypeId") : null;
                if (id == null) {
                    continue;
                }
                Object slots = Req.jsonValue(adverts, String.valueOf(id));
                List<Object> shown = new ArrayList<>();
                for (Object slot : slots instanceof List ? (List<Object>) slots : List.of()) {
                    List<Object> inSlot = new ArrayList<>();
                    for (Object item : (List<Object>) ((Map<String, Object>) slot).get("AdvertList")) {
                        Map<String, Object> advert = new java.util.LinkedHashMap<>((Map<String, Object>) item);
                        String path = "icon/advert-" + advert.get("ID") + ".png";
                        if (!state.files.containsKey(path)) {
                            state.files.put(path, State.png(Integer.parseInt(String.valueOf(advert.get("Color")), 16), 360));
                        }
                        advert.put("ImgUrl", FileService.ICON_HOST + path);
                        inSlot.add(advert);
                    }
                    shown.add(Json.object("AdvertList", inSlot));
                }
                data.add(Json.object("AdvertPositionType", String.valueOf(id), "AdvertList", shown));
            }
        }
        return Json.object("StatusCode", 0, "Message", "", "Data", data);
    }
}
