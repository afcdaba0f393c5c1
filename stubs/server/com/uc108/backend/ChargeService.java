package com.uc108.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tongbao recharge in the hall (ProfileRequestManager on RequestUtils.getPayUrl,
 * http://pay.example), a plain billing stand-in: orders are made here and stay unpaid until a
 * test marks them paid (BackendServer.markOrderPaid); only paid orders add to the balance.
 *
 * <ul>
 * <li>api/charge/getTongbao: {"Status":true,"Data":{"Tongbao":n}}, the signed-in user's balance:
 * the seed's "Tongbao" plus the Tongbao of the user's paid orders.</li>
 * <li>api/charge/getSettings: {"Status":true,"Data":{"Rows":[{Money, Tongbao}],
 * "ChargeSettingsPublishLogId","ChargeSettingsTag"}} from the seed's "tongbaoSettings".</li>
 * <li>api/chargeV2/createOrder (JSON app_id, timestamp, payway alipay|weixin|unionbank,
 * biz_content: URL-encoded JSON out_order_no, price (yuan), user_id, ...): an order for the
 * signed-in user, {"Successed":true,"Data":{"OrderNo","OrderSign","PayExtInfo"}} where
 * PayExtInfo is the URL-encoded JSON the pay way reads (weixin: app_id, partner_id, prepay_id,
 * package, nonce_str, timestamp, sign; alipay: content, sign_type, sign; unionbank: tn). An
 * order for another user, without a price or pay way is refused (Successed false). The pay
 * way's sign and prepay_id are the order's client values, which the billing sync callback
 * (PayService) checks.</li>
 * <li>api/chargeV2/complete (biz_content order_no, client_pay_status ...): keeps the client's
 * pay status on the order; it never makes the order paid.</li>
 * <li>api/activityCharge/createOrder (the H5 recharge, JSON UserId, PaywayId, ActivityId,
 * ExtInfo ...): {"Status":true,"Data":{"OrderNo"}}, an unpaid order of the signed-in user for the
 * price the page gave; Status false without a session or a price.</li>
 * </ul>
 */
final class ChargeService extends Service {

    private final AtomicLong orderCount = new AtomicLong();

    ChargeService(State state) {
        super(state);
        host("pay.example");
        on("api/charge/getTongbao", this::balance);
        on("api/charge/getSettings", this::settings);
        on("api/chargeV2/createOrder", req -> createOrder(req, "Tongbao", settingRows()));
        on("api/chargeV2/complete", this::complete);
        on("api/activityCharge/createOrder", this::activityOrder);
    }

    private Object balance(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return Json.object("Status", false, "Message", "Not signed in", "Data", null);
        }
        return Json.object("Status", true, "Message", "", "Data", Json.object("Tongbao", paidTotal(state, me, "Tongbao")));
    }

    @SuppressWarnings("unchecked")
    private List<Object> settingRows() {
        Map<String, Object> settings = (Map<String, Object>) state.seed.get("tongbaoSettings");
        return (List<Object>) settings.get("Rows");
    }

    private Object settings(Req req) {
        if (signedInUser(req) == null) {
            return Json.object("Status", false, "Message", "Not signed in", "Data", null);
        }
        return Json.object("Status", true, "Message", "", "Data", state.seed.get("tongbaoSettings"));
    }

    /**
     * A new unpaid order of the signed-in user from the request's biz_content; the amount of the
     * currency it buys is the setting row's for that price, else 100 a yuan (the rate of the
     * typed amount).
     */
    Object createOrder(Req req, String currency, List<Object> rows) throws Exception {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> biz = bizContent(req);
        int price = toInt(biz.get("price"), 0);
        String payway = String.valueOf(req.param("payway"));
        if (toInt(biz.get("user_id"), -1) != State.userId(me)) {
            return fail(1, "The order is not for the signed-in user");
        }
        if (price <= 0) {
            return fail(1, "No price given");
        }
        if (!payway.equals("weixin") && !payway.equals("alipay") && !payway.equals("unionbank")) {
            return fail(1, "Unknown pay way");
        }
        int amount = price * 100;
        for (Object row : rows) {
            Map<?, ?> r = (Map<?, ?>) row;
            if (toInt(r.get("Money"), -1) == price) {
                amount = toInt(r.get(currency), amount);
            }
        }
        String orderNo = "C" + System.currentTimeMillis() + orderCount.incrementAndGet();
        String sign = State.md5((orderNo + "&" + price + "&" + state.newToken()).getBytes(StandardCharsets.UTF_8));
        String prepayId = "wx" + state.newToken();
        Map<String, Object> order = Json.object(
                "OrderNo", orderNo,
                "OutOrderNo", biz.get("out_order_no"),
                "UserID", State.userId(me),
                "Price", price,
                "Currency", currency,
                currency, amount,
                "PayWay", payway,
                "ClientSign", sign,
                "ClientPrepayId", prepayId,
                "ClientPayStatus", null,
                "Paid", false);
        state.orders.put(orderNo, order);
        Map<String, Object> ext;
        if (payway.equals("weixin")) {
            ext = Json.object("app_id", String.valueOf(req.param("app_id")), "partner_id", "stand-in",
                    "prepay_id", prepayId, "package", "Sign=WXPay", "nonce_str", state.newToken(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign);
        } else if (payway.equals("alipay")) {
            ext = Json.object("content", "out_trade_no=" + orderNo + "&total_amount=" + price, "sign_type", "MD5", "sign", sign);
        } else {
            ext = Json.object("tn", "TN" + orderNo.substring(1));
        }
        return ok(Json.object("OrderNo", orderNo, "OrderSign", sign,
                "PayExtInfo", URLEncoder.encode(Json.write(ext), "UTF-8")));
    }

    /** The H5 page's product (ExtInfo, URL-encoded JSON) names the price; the SDK pays the order. */
    private Object activityOrder(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null || toInt(req.param("UserId"), -1) != State.userId(me)) {
            return Json.object("Status", false, "Message", "Not signed in", "Data", null);
        }
        String ext = Req.decode(String.valueOf(req.param("ExtInfo"))).trim();
        Map<String, Object> product = ext.startsWith("{") ? Json.parseObject(ext) : Json.object();
        int price = toInt(product.get("Price"), 0);
        if (price <= 0) {
            return Json.object("Status", false, "Message", "No price given", "Data", null);
        }
        String orderNo = "A" + System.currentTimeMillis() + orderCount.incrementAndGet();
        state.orders.put(orderNo, Json.object(
                "OrderNo", orderNo,
                "UserID", State.userId(me),
                "Price", price,
                "Currency", "Activity",
                "ActivityId", req.param("ActivityId"),
                "Product", product.get("ProductSubject"),
                "PaywayId", req.param("PaywayId"),
                "Paid", false));
        return Json.object("Status", true, "Message", "", "Data", Json.object("OrderNo", orderNo));
    }

    /** Keeps the client's pay status on the signed-in user's order; never marks it paid. */
    Object complete(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> biz = bizContent(req);
        Map<String, Object> order = state.orders.get(String.valueOf(biz.get("order_no")));
        if (order == null || toInt(order.get("UserID"), -1) != State.userId(me)) {
            return fail(1, "No such order");
        }
        order.put("ClientPayStatus", String.valueOf(biz.get("client_pay_status")));
        return ok(null);
    }

    /** The biz_content JSON of a request (sent URL-encoded), or an empty map. */
    static Map<String, Object> bizContent(Req req) {
        String biz = req.param("biz_content");
        if (biz == null) {
            return Json.object();
        }
        String text = Req.decode(biz).trim();
        try {
            return text.startsWith("{") ? Json.parseObject(text) : Json.object();
        } catch (IllegalArgumentException e) {
            return Json.object();
        }
    }

    /** The seed's balance of the user in that currency plus the amounts of the user's paid orders. */
    static long paidTotal(State state, Map<String, Object> user, String currency) {
        long total = toInt(user.get(currency), 0);
        for (Map<String, Object> order : state.orders.values()) {
            if (currency.equals(order.get("Currency")) && Boolean.TRUE.equals(order.get("Paid"))
                    && toInt(order.get("UserID"), -1) == State.userId(user)) {
                total += toInt(order.get(currency), 0);
            }
        }
        return total;
    }
}
