package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Advert positions (RequestUtils.getAdvertiseUrl, http://advertise.example/api/Advert/CommonAdvert,
 * as HallModuleRequestManager.getAdvertisement posts it): for each AdvertPositionTypeList entry
 * asked for, {"AdvertPositionType":id,"AdvertList":[the seed's adverts for that position]} under
 * {"StatusCode":0,"Data":[...]}. The seed holds no adverts, so every position comes back empty
 * and the splash goes straight on.
 */
final class AdvertiseService extends Service {

    AdvertiseService(State state) {
        super(state);
        host("advertise.example");
        on("api/Advert/CommonAdvert", this::adverts);
    }

    @SuppressWarnings("unchecked")
    private Object adverts(Req req) {
        Map<String, Object> adverts = (Map<String, Object>) state.seed.get("adverts");
        List<Object> data = new ArrayList<>();
        Object asked = Req.jsonValue(req.json(), "AdvertPositionTypeList");
        if (asked instanceof List) {
            for (Object entry : (List<Object>) asked) {
                Object id = entry instanceof Map ? Req.jsonValue((Map<String, Object>) entry, "AdvertPositionTypeId") : null;
                if (id == null) {
                    continue;
                }
                Object list = Req.jsonValue(adverts, String.valueOf(id));
                data.add(Json.object("AdvertPositionType", String.valueOf(id),
                        "AdvertList", list instanceof List ? list : new ArrayList<>()));
            }
        }
        return Json.object("StatusCode", 0, "Message", "", "Data", data);
    }
}
