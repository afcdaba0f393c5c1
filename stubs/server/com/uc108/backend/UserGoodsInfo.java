package com.uc108.backend;

import java.util.List;
import java.util.Map;

/**
 * The signed-in user's goods on the user pages host (ProfileRequestManager.getGoods and
 * HallModuleRequestManager.getGoods, GET api/user/getinfo2):
 * {"Code":0,"Successed":true,"Message":"","Data":{"UserGoods":[{GoodsCode, GoodsType, Number,
 * DonateNumber}]}}: the flowers (code Fxhsj, type 1, the user's "Flowers" that UserGifts' GiveGoods
 * spends), the Tongbao (code Ftbcz, type 2) and the happy coins (code Fhlb, type 4, the part that
 * may be given away as DonateNumber), the same balances the charge and happy coin services give.
 */
final class UserGoodsInfo {

    private UserGoodsInfo() {
    }

    static Object goods(State state, Map<String, Object> me) {
        if (me == null) {
            return Service.fail(Service.NOT_SIGNED_IN, "Not signed in");
        }
        List<Object> goods = List.of(flowers(me),
                Json.object("GoodsCode", "Ftbcz", "GoodsType", 2,
                        "Number", ChargeService.paidTotal(state, me, "Tongbao"), "DonateNumber", 0),
                Json.object("GoodsCode", "Fhlb", "GoodsType", 4,
                        "Number", ChargeService.paidTotal(state, me, "HappyCoin"),
                        "DonateNumber", Service.toInt(me.get("HappyCoinDonate"), 0)));
        return Service.ok(Json.object("UserGoods", goods));
    }

    /** The user's flowers as one goods entry. */
    static Map<String, Object> flowers(Map<String, Object> user) {
        int number = Service.toInt(user.get("Flowers"), 0);
        return Json.object("GoodsCode", "Fxhsj", "GoodsType", 1, "Number", number, "DonateNumber", number);
    }
}
