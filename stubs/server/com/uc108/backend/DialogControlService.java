package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pop-up control (RequestUtils.getDialogcontrolUrl, http://dialogcontrol.example):
 * api/ConfigList/Get?JustForSilver=true|false, as HallModuleRequestManager.getPowerDialogBeans
 * reads it: {"StatusCode":0,"Message":"","Data":{"LoginDialogList","GameDialogList",
 * "LoginSilverDialogList","GameSilverDialogList"}}, the seed's "powerDialogs" (PowerDialogBean
 * fields) sorted into the four lists by DialogType (1 login, 2 in the hall, 3 login banner, 4 game
 * banner), leaving out those whose EndTime (milliseconds) has passed. JustForSilver=true asks
 * for the banners only, so the two dialog lists come back empty.
 */
final class DialogControlService extends Service {

    DialogControlService(State state) {
        super(state);
        host("dialogcontrol.example");
        on("api/ConfigList/Get", this::configList);
    }

    @SuppressWarnings("unchecked")
    private Object configList(Req req) {
        boolean silverOnly = Boolean.parseBoolean(req.param("JustForSilver"));
        List<List<Object>> lists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lists.add(new ArrayList<>());
        }
        Object seeded = state.seed.get("powerDialogs");
        long now = System.currentTimeMillis();
        for (Object item : seeded instanceof List ? (List<Object>) seeded : List.of()) {
            Map<String, Object> dialog = (Map<String, Object>) item;
            int type = toInt(dialog.get("DialogType"), 0);
            Object end = dialog.get("EndTime");
            boolean over = end instanceof Number && ((Number) end).longValue() < now;
            if (type >= 1 && type <= 4 && !over && (!silverOnly || type >= 3)) {
                lists.get(type - 1).add(dialog);
            }
        }
        return status(Json.object("LoginDialogList", lists.get(0), "GameDialogList", lists.get(1),
                "LoginSilverDialogList", lists.get(2), "GameSilverDialogList", lists.get(3)));
    }
}
