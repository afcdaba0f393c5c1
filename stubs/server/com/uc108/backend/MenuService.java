package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client menus of the home page (RequestUtils.getNewCollectionUrl, http://gamecollection.example
 * /api/menu/getmenus, as HallModuleRequestManager.getMenuDataV2 posts it:
 * {"Query":{"MenuTypeList":[type]},"ExtraData":{...}}): for each menu type asked for that the seed's
 * "menus" holds, {"MenuType":type,"FindModularList":[its modules]} under {"code":0,"Data":[...]}.
 * A module is a function code (BusinessType 2, BusinessCode) with its name, place (TopPosition)
 * and order.
 */
final class MenuService extends Service {

    MenuService(State state) {
        super(state);
        host("gamecollection.example");
        on("api/menu/getmenus", this::menus);
    }

    @SuppressWarnings("unchecked")
    private Object menus(Req req) {
        Map<String, Object> menus = (Map<String, Object>) state.seed.get("menus");
        List<Object> data = new ArrayList<>();
        Object query = Req.jsonValue(req.json(), "Query");
        Object types = query instanceof Map ? Req.jsonValue((Map<String, Object>) query, "MenuTypeList") : null;
        if (types instanceof List) {
            for (Object type : (List<Object>) types) {
                Object modules = Req.jsonValue(menus, String.valueOf(toInt(type, -1)));
                if (modules instanceof List) {
                    data.add(Json.object("MenuType", toInt(type, -1), "FindModularList", modules));
                }
            }
        }
        return Json.object("code", 0, "Message", "", "Data", data);
    }
}
