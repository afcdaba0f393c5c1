package com.uc108.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Billing (RequestHelper.getPaymentBaseUrl, http://payproxy.platform.example/, and its sync
 * callback http://callbackproxy.platform.example/api/Pay/SyncCallBack), a plain stand-in: it
 * makes orders and answers unpaid until a test marks the order paid (BackendServer.markOrderPaid).
 *
 * <ul>
 * <li>thirdpay/createtrade.aspx (form; buy_props_id, or store_product_id on the plugin path,
 * user_id, price, way_op, coupon_no ...): {"return_code":1,"data":{"result_code":1,"order_no",
 * "proxy_order_no","ext_info":{res_client_*}}} as PayMethod and PluginProtocol read it; no
 * product (the pay of a hall recharge order, named by out_order_no, buys that order's product),
 * an unknown user or a zero price is refused (result_code 0 with result_msg), a coupon that can't
 * be used with result_code 10010 (DialogCommonPay then reloads the coupons).</li>
 * <li>cardpay/chargecard.aspx (the same form plus card_no, card_pwd, verify_code_key,
 * verify_code): after the image code is checked the card is refused, as no card can be
 * checked here.</li>
 * <li>verifycode.aspx: data.ext_info.verify_code_image (URL-encoded Base64 PNG) and
 * verify_code_key.</li>
 * <li>api/Pay/SyncCallBack (JSON OrderNo, ClientSign | ClientPrepayId): {"Code":0,"Data":
 * {"IsPaid":paid}} for an order made here with those client values.</li>
 * <li>thirdpay/returntrade.aspx: keeps the client's pay status on the order.</li>
 * <li>api/Coupon/GetCouponList, api/Order/CancelOrder (frees the order's coupon unless paid),
 * api/Config/UseProcess (the seed's payConfig.UseGameShopProcess).</li>
 * </ul>
 */
final class PayService extends Service {

    static final int COUPON_UNUSABLE = 10010;
    private final AtomicLong orderCount = new AtomicLong();

    PayService(State state) {
        super(state);
        host("payproxy.platform.example", "callbackproxy.platform.example");
        on("thirdpay/createtrade.aspx", req -> createTrade(req, false));
        on("cardpay/chargecard.aspx", req -> createTrade(req, true));
        on("verifycode.aspx", this::verifyCodeImage);
        on("thirdpay/returntrade.aspx", this::payReturn);
        on("api/Pay/SyncCallBack", this::syncCallBack);
        on("api/Coupon/GetCouponList", this::couponList);
        on("api/Order/CancelOrder", this::cancelOrder);
        on("api/Config/UseProcess", req -> payOk(state.seed.get("payConfig")));
    }

    private Object createTrade(Req req, boolean card) {
        String product = req.param("buy_props_id", "store_product_id");
        Map<String, Object> recharge = state.orders.get(String.valueOf(req.param("out_order_no")));
        if ((product == null || product.isEmpty()) && recharge != null) {
            // the pay of a recharge the hall ordered first (api/activityCharge/createOrder)
            product = String.valueOf(recharge.get("Product"));
        }
        Map<String, Object> user = state.userById(toInt(req.param("user_id"), -1));
        double price = toDouble(req.param("price"));
        if (product == null || product.isEmpty()) {
            return tradeFail(0, "No product given");
        }
        if (user == null) {
            return tradeFail(0, "Unknown user");
        }
        if (!(price > 0)) {
            return tradeFail(0, "No price given");
        }
        if (card) {
            String key = req.param("verify_code_key");
            String code = key == null ? null : state.verifyCodes.remove(key);
            if (code == null || !code.equalsIgnoreCase(req.param("verify_code"))) {
                return tradeFail(0, "Wrong verification code");
            }
            // Every card is refused once the image code matches, because no card can be checked
            // here. A billing service that really charges cards would answer a valid card with an
            // order.
            return tradeFail(0, "The card could not be charged");
        }
        String orderNo = "P" + System.currentTimeMillis() + orderCount.incrementAndGet();
        String couponNo = req.param("coupon_no");
        if (couponNo != null && !couponNo.isEmpty()) {
            synchronized (state.coupons) {
                Map<String, Object> coupon = coupon(couponNo);
                if (coupon == null || !usable(coupon, user, req.param("game_id"), price)) {
                    return tradeFail(COUPON_UNUSABLE, "This coupon can't be used");
                }
                coupon.put("UsedBy", orderNo);
            }
        }
        String content = "order_no=" + orderNo + "&price=" + req.param("price") + "&product=" + product;
        String sign = State.md5((content + state.newToken()).getBytes(StandardCharsets.UTF_8));
        String prepayId = "wx" + state.newToken();
        Map<String, Object> order = Json.object(
                "OrderNo", orderNo,
                "OutOrderNo", req.param("out_order_no"),
                "ProxyOrderNo", "X" + orderNo.substring(1),
                "UserID", State.userId(user),
                "ProductId", product,
                "Price", req.param("price"),
                "RealPrice", req.param("real_price"),
                "WayOp", req.param("way_op"),
                "CouponNo", couponNo,
                "ClientSign", sign,
                "ClientPrepayId", prepayId,
                "ClientPayStatus", null,
                "Cancelled", false,
                "Paid", false);
        state.orders.put(orderNo, order);
        Map<String, Object> extInfo = Json.object(
                "res_client_content", content,
                "res_client_sign_type", "MD5",
                "res_client_sign", sign,
                "res_client_prepay_id", prepayId);
        return Json.object("return_code", 1, "return_msg", "", "data", Json.object(
                "result_code", 1, "result_msg", "", "order_no", orderNo,
                "proxy_order_no", order.get("ProxyOrderNo"), "ext_info", extInfo));
    }

    private static Map<String, Object> tradeFail(int resultCode, String message) {
        return Json.object("return_code", 1, "return_msg", "", "data",
                Json.object("result_code", resultCode, "result_msg", message));
    }

    /** A four-letter code to type in, as verify_code_image (URL-encoded Base64 PNG) + key. */
    private Object verifyCodeImage(Req req) throws java.io.IOException {
        String key = state.newToken();
        String code = state.newCode(4);
        state.verifyCodes.put(key, code);
        String image = java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(SdkService.codeImage(code)), "UTF-8");
        return Json.object("return_code", 1, "return_msg", "", "data", Json.object("result_code", 1,
                "ext_info", Json.object("verify_code_image", image, "verify_code_key", key)));
    }

    private Object payReturn(Req req) {
        Map<String, Object> order = state.orders.get(String.valueOf(req.param("order_no")));
        if (order == null) {
            return Json.object("return_code", 0, "return_msg", "No such order");
        }
        order.put("ClientPayStatus", req.param("client_pay_status"));
        return Json.object("return_code", 1, "return_msg", "");
    }

    /** IsPaid is the order's flag: false until BackendServer.markOrderPaid. */
    private Object syncCallBack(Req req) {
        Map<String, Object> order = state.orders.get(String.valueOf(req.param("OrderNo")));
        String sign = req.param("ClientSign");
        String prepayId = req.param("ClientPrepayId");
        if (order == null || !(sign != null && sign.equals(order.get("ClientSign")) || prepayId != null && prepayId.equals(order.get("ClientPrepayId")))) {
            return Json.object("Code", 1, "Message", "No such order", "Data", null);
        }
        // IsPaid comes only from the order's Paid flag, which stays false until
        // BackendServer.markOrderPaid sets it. No payment made by the client ever sets it here.
        return payOk(Json.object("OrderNo", order.get("OrderNo"), "IsPaid", Boolean.TRUE.equals(order.get("Paid"))));
    }

    private Object couponList(Req req) {
        Map<String, Object> user = state.userById(toInt(req.param("UserId"), -1));
        if (user == null) {
            return Json.object("Code", 1, "Message", "Unknown user", "Data", null);
        }
        double price = toDouble(req.param("Price"));
        List<Object> usable = new ArrayList<>();
        List<Object> unusable = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        synchronized (state.coupons) {
            for (Map<String, Object> coupon : state.coupons) {
                if (toInt(coupon.get("UserID"), -1) != State.userId(user) || coupon.get("UsedBy") != null) {
                    continue;
                }
                boolean ok = usable(coupon, user, req.param("GameId"), price);
                long start = ((Number) coupon.get("StartUnixTime")).longValue();
                long end = ((Number) coupon.get("EndUnixTime")).longValue();
                // the times in milliseconds, as StringUtil.getShowPeriod formats them
                (ok ? usable : unusable).add(Json.object(
                        "CouponNo", coupon.get("CouponNo"),
                        "CouponName", coupon.get("CouponName"),
                        "MinUsePrice", coupon.get("MinUsePrice"),
                        "DiscountPrice", coupon.get("DiscountPrice"),
                        "StartUnixTime", start * 1000,
                        "EndUnixTime", end * 1000,
                        "OwnUnixTime", start * 1000,
                        "CouponClassID", coupon.get("CouponClassID"),
                        "CouponTypeID", coupon.get("CouponTypeID"),
                        "IsUsable", ok,
                        "WillOverdue", end - now < 3 * 24 * 3600,
                        "ScopeAllGame", coupon.get("ScopeAllGame")));
            }
        }
        return payOk(Json.object("UsableCouponList", usable, "UnusableCouponList", unusable));
    }

    /** Cancels an unpaid order (ProxyOrderNo) of the user and frees the coupon it held. */
    private Object cancelOrder(Req req) {
        String proxyOrderNo = req.param("ProxyOrderNo");
        for (Map<String, Object> order : state.orders.values()) {
            if (proxyOrderNo != null && proxyOrderNo.equals(order.get("ProxyOrderNo")) && toInt(order.get("UserID"), -1) == toInt(req.param("UserId"), -2)) {
                if (Boolean.TRUE.equals(order.get("Paid"))) {
                    return Json.object("Code", 1, "Message", "The order is paid", "Data", null);
                }
                order.put("Cancelled", true);
                synchronized (state.coupons) {
                    Map<String, Object> coupon = coupon(String.valueOf(order.get("CouponNo")));
                    if (coupon != null && order.get("OrderNo").equals(coupon.get("UsedBy"))) {
                        coupon.remove("UsedBy");
                    }
                }
                return payOk(null);
            }
        }
        return Json.object("Code", 1, "Message", "No such order", "Data", null);
    }

    private Map<String, Object> coupon(String couponNo) {
        for (Map<String, Object> coupon : state.coupons) {
            if (String.valueOf(coupon.get("CouponNo")).equals(couponNo)) {
                return coupon;
            }
        }
        return null;
    }

    /** The user's, unused, in its time, for this game (or all games) and at least MinUsePrice. */
    private static boolean usable(Map<String, Object> coupon, Map<String, Object> user, String gameId, double price) {
        long now = System.currentTimeMillis() / 1000;
        Object games = coupon.get("GameIds");
        return toInt(coupon.get("UserID"), -1) == State.userId(user)
                && coupon.get("UsedBy") == null
                && ((Number) coupon.get("StartUnixTime")).longValue() <= now
                && now < ((Number) coupon.get("EndUnixTime")).longValue()
                && (Boolean.TRUE.equals(coupon.get("ScopeAllGame")) || games instanceof List && ((List<?>) games).contains(String.valueOf(gameId)))
                && price >= ((Number) coupon.get("MinUsePrice")).doubleValue();
    }

    private static Map<String, Object> payOk(Object data) {
        return Json.object("Code", 0, "Message", "", "Data", data);
    }

    private static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
