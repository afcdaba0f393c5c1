package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevo.m.ctwebview.view.CtWebview;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging Tongbao in the hall. An amount and a pay way make an order on the billing
 * stand-in and hand its pay data to the pay way's app pay method; the screen reports the billing
 * stand-in's answer: unpaid, or paid when the user paid the order in the pay app (the test marks
 * it paid), and only a paid order adds to the balance shown back on the recharge screen. A web
 * page's recharge makes its order, which the pay SDK then takes to billing by the chosen way, and
 * the page, asking after it, hears that it was paid.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TongbaoPayTest {

    @Test
    public void anUnpaidOrderIsReportedUnpaidAndLeavesTheBalance() throws Exception {
        HallSignIn.signIn();
        long userId = 10001;
        // The server is shared, so the order numbers present now are what lets the order this test
        // makes be told apart.
        Set<String> ordersBefore = orderNumbers(userId);
        TongbaoPayActivity pay = openRecharge();
        String balanceBefore = balance(pay);

        ShadowActivity.IntentForResult toPayWay = chooseAmount(pay, 0);
        NewTongbaoChoosePayWayActivity payWay = Robolectric.buildActivity(NewTongbaoChoosePayWayActivity.class, toPayWay.intent).setup().get();
        // The first row is 600 Tongbao. The order below prices it at 6, so 100 Tongbao per unit of
        // price.
        assertEquals("600通宝", ((TextView) payWay.findViewById(R.id.textview_tongbao_number)).getText().toString());
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_wx).performClick();

        Map<String, Object> order = HallSignIn.value(() -> newOrder(userId, ordersBefore, "Tongbao"), 15000);
        assertNotNull(order);
        assertEquals(6L, ((Number) order.get("Price")).longValue());
        assertEquals(600L, ((Number) order.get("Tongbao")).longValue());
        assertEquals("weixin", order.get("PayWay"));
        String orderNo = (String) order.get("OrderNo");
        // The hall's query is done once the order carries a ClientPayStatus. It is "2" here, where
        // the order stays unpaid, and "1" in the paid test.
        assertTrue(HallSignIn.waitFor(() -> "2".equals(orderNamed(userId, orderNo).get("ClientPayStatus")), 15000));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // The pay-way screen stays open after an unpaid answer, so another way can be picked.
        assertFalse(payWay.isFinishing());
        assertEquals(Boolean.FALSE, orderNamed(userId, orderNo).get("Paid"));

        payWay.finish();
        // Only a paid order changes the balance, so the balance asked on return must match the one
        // before.
        assertEquals(balanceBefore, balanceOnReturn(pay, toPayWay));
    }

    @Test
    public void anOrderPaidInThePayAppIsReportedPaidAndAddsToTheBalance() throws Exception {
        // another user, so that the first user's balance stays the seed's for the other tests
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        long userId = 10002;
        Set<String> ordersBefore = orderNumbers(userId);
        TongbaoPayActivity pay = openRecharge();
        // Non-digits are stripped so the shown text parses as a number for the sum at the end.
        int balanceBefore = Integer.parseInt(balance(pay).replaceAll("\\D", ""));
        ShadowActivity.IntentForResult toPayWay = chooseAmount(pay, 1);
        NewTongbaoChoosePayWayActivity payWay = Robolectric.buildActivity(NewTongbaoChoosePayWayActivity.class, toPayWay.intent).setup().get();
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_zfb).performClick();

        // The user pays in the pay app while the hall waits: the order is made, the hall has not
        // asked about it yet (the answer waits on the main looper, which this loop leaves alone).
        Map<String, Object> order = null;
        // The loop only polls the server and sleeps 20 ms between polls. After 15 s the order is
        // still null and the assert below fails.
        for (long end = System.currentTimeMillis() + 15000; order == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            order = newOrder(userId, ordersBefore, "Tongbao");
        }
        assertNotNull(order);
        String orderNo = (String) order.get("OrderNo");
        // The order is marked paid before the hall's query runs, so the query sees it paid.
        assertTrue(BackendServer.markOrderPaid(orderNo));

        assertTrue(HallSignIn.waitFor(() -> "1".equals(orderNamed(userId, orderNo).get("ClientPayStatus")), 15000));
        assertEquals("购买通宝成功", ShadowToast.getTextOfLatestToast());
        assertTrue(payWay.isFinishing());
        // The second row adds 3000. For example, a balance of 5000 is then shown through
        // tongbao_balance as 8000.
        assertEquals(pay.getString(R.string.tongbao_balance, balanceBefore + 3000), balanceOnReturn(pay, toPayWay));
    }

    @Test
    public void payingWithoutAnAmountAsksForOne() throws Exception {
        HallSignIn.signIn();
        TongbaoPayActivity pay = openRecharge();
        RecyclerView amounts = pay.findViewById(R.id.recyclerview_tongbao);
        // The amount list is waited for first, so the toast comes from no choice having been made
        // and not from an empty list.
        assertTrue(HallSignIn.waitFor(() -> amounts.getChildCount() > 1, 15000));
        // what the sign-in started is not this tap's
        shadowOf(pay).clearNextStartedActivities();
        HallSignIn.pauseBeforeTap();
        pay.findViewById(R.id.button_pay).performClick();

        assertEquals(pay.getString(R.string.tongbao_choose_amount), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the tap went no further than the toast.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void h5RechargePaidIsToldToThePage() throws Exception {
        HallSignIn.signIn();
        long userId = 10001;
        Set<String> ordersBefore = orderNumbers(userId);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getHallApi().showEventWebActivity(host, "http://base.example/shop", "Shop");
        EventWebActivity page = StartHost.start(EventWebActivity.class, shadowOf(host).getNextStartedActivity());
        // the page's recharge hands its product on (H5ForAppImpl's tcy_payForProduct)
        postFromPage(page, new JSONObject().put("handlerName", "tcy_payForProduct")
                .put("data", "{\"Price\":10,\"ProductSubject\":\"Silver\",\"ActivityId\":\"7\",\"ActivityKind\":1}"));
        ShadowActivity.IntentForResult toPayWay = shadowOf(page).getNextStartedActivityForResult();
        H5ChoosePayWayActivity payWay = Robolectric.buildActivity(H5ChoosePayWayActivity.class, toPayWay.intent).setup().get();
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_zfb).performClick();

        // The hall makes the page's order, the pay SDK its billing order for it; the user pays in
        // the pay app while the SDK waits (the main looper runs one step at a time until the
        // billing order is made, and leaves the billing answer waiting).
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Map<String, Object> billing = null;
        // The main looper runs one task at a time while it has work, with a 5 ms sleep when it is
        // idle. The loop stops as soon as the billing order exists, so the billing answer stays
        // queued until the order is paid.
        for (long end = System.currentTimeMillis() + 15000; billing == null && System.currentTimeMillis() < end; ) {
            billing = BackendServer.orders(userId).stream()
                    .filter(o -> !ordersBefore.contains(o.get("OrderNo")) && o.containsKey("WayOp")).findFirst().orElse(null);
            if (billing == null && main.isIdle()) {
                Thread.sleep(5);
            } else if (billing == null) {
                main.runOneTask();
            }
        }
        assertNotNull(billing);
        assertEquals("way_app_alipay", billing.get("WayOp"));
        // The billing order's OutOrderNo names the hall order it was made for.
        Map<String, Object> order = orderNamed(userId, (String) billing.get("OutOrderNo"));
        assertEquals("Activity", order.get("Currency"));
        assertEquals(10L, ((Number) order.get("Price")).longValue());
        // The billing order is the one marked paid, not the hall order.
        assertTrue(BackendServer.markOrderPaid((String) billing.get("OrderNo")));

        assertTrue(HallSignIn.waitFor(payWay::isFinishing, 15000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The result is handed back the way the system would, so the page's screen learns the
        // outcome before the page asks.
        shadowOf(page).receiveResult(toPayWay.intent, shadowOf(payWay).getResultCode(), shadowOf(payWay).getResultIntent());
        // the page asks whether its recharge went through
        postFromPage(page, new JSONObject().put("handlerName", "tcy_isPaySuccessed").put("data", new JSONObject()).put("callbackId", "cb1"));
        // The last script evaluated is the reply to callback "cb1".
        String script = shadowOf((WebView) ((CtWebview) page.findViewById(com.uc108.mobile.gamecenter.R.id.wv_base)).getView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"payForProductSuccess\":true"));
    }

    /** What the page's script does: WVJBInterface.postMessage(message); the main thread runs it. */
    private static void postFromPage(EventWebActivity page, JSONObject message) throws Exception {
        CtWebview webView = page.findViewById(com.uc108.mobile.gamecenter.R.id.wv_base);
        Object bridge = shadowOf((WebView) webView.getView()).getJavascriptInterface("WVJBInterface");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message.toString());
        // The main looper runs for 100 ms so the bridge's handler has run before the test goes on.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Picks the amount in the given row and taps pay; returns the pay-way screen it opens. */
    private static ShadowActivity.IntentForResult chooseAmount(TongbaoPayActivity pay, int row) throws Exception {
        RecyclerView amounts = pay.findViewById(R.id.recyclerview_tongbao);
        // The list must have a child past the chosen row. Row 1 needs at least 3 children.
        assertTrue(HallSignIn.waitFor(() -> amounts.getChildCount() > row + 1, 15000));
        amounts.getChildAt(row).findViewById(R.id.relativelayout_payitem_parent).performClick();
        HallSignIn.pauseBeforeTap();
        pay.findViewById(R.id.button_pay).performClick();
        // Robolectric only records the start, so the test builds the pay-way screen from this
        // intent itself.
        ShadowActivity.IntentForResult toPayWay = shadowOf(pay).getNextStartedActivityForResult();
        assertNotNull(toPayWay);
        assertEquals(NewTongbaoChoosePayWayActivity.class.getName(), toPayWay.intent.getComponent().getClassName());
        return toPayWay;
    }

    private TongbaoPayActivity openRecharge() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().showTongbaoPayActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(TongbaoPayActivity.class, started).setup().get();
    }

    /** The balance the recharge screen shows once it has it. */
    private static String balance(TongbaoPayActivity pay) throws Exception {
        TextView balance = pay.findViewById(R.id.textview_tongbao_balance);
        assertTrue(HallSignIn.waitFor(() -> balance.getText().length() > 0, 15000));
        return balance.getText().toString();
    }

    /** The pay-way screen has closed (the system hands its result back): the balance is asked again. */
    private static String balanceOnReturn(TongbaoPayActivity pay, ShadowActivity.IntentForResult toPayWay) throws Exception {
        ((TextView) pay.findViewById(R.id.textview_tongbao_balance)).setText("");
        // RESULT_CANCELED with no data is passed even after a paid order. The paid test shows the
        // balance is asked again whatever the result code.
        shadowOf(pay).receiveResult(toPayWay.intent, Activity.RESULT_CANCELED, null);
        return balance(pay);
    }

    private static Set<String> orderNumbers(long userId) {
        Set<String> numbers = new HashSet<>();
        for (Map<String, Object> order : BackendServer.orders(userId)) {
            numbers.add((String) order.get("OrderNo"));
        }
        return numbers;
    }

    /** The user's order in that currency that was not there before, or null. */
    private static Map<String, Object> newOrder(long userId, Set<String> before, String currency) {
        for (Map<String, Object> order : BackendServer.orders(userId)) {
            // When more than one order qualifies, the first in the server's list is taken.
            if (!before.contains(order.get("OrderNo")) && currency.equals(order.get("Currency"))) {
                return order;
            }
        }
        return null;
    }

    private static Map<String, Object> orderNamed(long userId, String orderNo) {
        // get() throws if no order has that number, so a missing order fails the test there.
        return BackendServer.orders(userId).stream().filter(o -> orderNo.equals(o.get("OrderNo"))).findFirst().get();
    }
}
