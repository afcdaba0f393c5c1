package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client menus on the hall base host (HallModuleRequestManager.getMenuData, POST JSON
 * api/FindModular/GetClientMenuV2 {"MenuTypeList":[type]}): for each menu type asked for that the
 * seed's "menus" holds (the menus MenuService serves too), {"MenuType":type,"FindModularList":[its
 * modules]} under {"Status":true,"Message":"","Data":[...]}. The profile screens ask for the
 * personal centre (10) and the wealth list (6).
 */
final class ClientMenus {

    private ClientMenus() {
    }

    @SuppressWarnings("unchecked")
    static Object menus(State state, Req req) {
        Map<String, Object> menus = (Map<String, Object>) state.seed.get("menus");
        List<Object> data = new ArrayList<>();
        Object types = Req.jsonValue(req.json(), "MenuTypeList");
        if (types instanceof List) {
            for (Object type : (List<Object>) types) {
                Object modules = Req.jsonValue(menus, String.valueOf(Service.toInt(type, -1)));
                if (modules instanceof List) {
                    data.add(Json.object("MenuType", Service.toInt(type, -1), "FindModularList", modules));
                }
            }
        }
        return Json.object("Status", true, "Message", "", "Data", data);
    }
}
