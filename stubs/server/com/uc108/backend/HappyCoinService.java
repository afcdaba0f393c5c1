package com.uc108.backend;

import java.util.Map;

/**
 * Happy coins (RequestUtils.getHappyCoinPayUrl, http://happycoin.example), for the user of the
 * AccessToken header.
 *
 * <ul>
 * <li>api/happycoin/getHappyCoin: {"Status":true,"Data":{"TotalBalance","DonateBalance"}}: the
 * seed's "HappyCoin" of the user plus the happy coins of the user's paid orders, and the seed's
 * "HappyCoinDonate" (the part that may be given away).</li>
 * <li>api/happyCoin/getInterveneSetting: {"Status":true,"Data":{IsShowChargeBtn,
 * IsShowPresentBtn, HasAgent, AgentInfoTextForQq, AgentInfoTextForWechat}} from the seed's
 * "happyCoinSetting".</li>
 * </ul>
 */
final class HappyCoinService extends Service {

    HappyCoinService(State state) {
        super(state);
        host("happycoin.example");
        on("api/happycoin/getHappyCoin", this::balance);
        on("api/happyCoin/getInterveneSetting", this::setting);
    }

    private Object balance(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return Json.object("Status", false, "Message", "Not signed in", "Data", null);
        }
        return Json.object("Status", true, "Message", "", "Data", Json.object(
                "TotalBalance", ChargeService.paidTotal(state, me, "HappyCoin"),
                "DonateBalance", toInt(me.get("HappyCoinDonate"), 0)));
    }

    private Object setting(Req req) {
        if (signedInUser(req) == null) {
            return Json.object("Status", false, "Code", NOT_SIGNED_IN, "Message", "Not signed in", "Data", null);
        }
        return Json.object("Status", true, "Code", 0, "Message", "", "Data", state.seed.get("happyCoinSetting"));
    }
}
