package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J28: recharging Tongbao in the hall. Choosing an amount and a pay way makes an order on the
 * billing stand-in, which stays unpaid (nothing here pays it); the balance stays as it was. A web
 * page's recharge makes its order, which the pay SDK then takes to billing.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TongbaoPayTest {

    private static final long USER_ID = 10001;

    @Test
    public void choosingAnAmountCreatesAnOrderThatStaysUnpaid() throws Exception {
        HallSignIn.signIn();
        Set<String> ordersBefore = orderNumbers();
        TongbaoPayActivity pay = openRecharge();
        TextView balance = pay.findViewById(R.id.textview_tongbao_balance);
        assertTrue(HallSignIn.waitFor(() -> balance.getText().length() > 0, 15000));
        String balanceBefore = balance.getText().toString();

        ShadowActivity.IntentForResult toPayWay = chooseAmount(pay, 0);
        NewTongbaoChoosePayWayActivity payWay = Robolectric.buildActivity(NewTongbaoChoosePayWayActivity.class, toPayWay.intent).setup().get();
        assertEquals("600通宝", ((TextView) payWay.findViewById(R.id.textview_tongbao_number)).getText().toString());
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_wx).performClick();

        Map<String, Object> order = HallSignIn.value(() -> newOrder(ordersBefore, "Tongbao"), 15000);
        assertNotNull(order);
        assertEquals(6L, ((Number) order.get("Price")).longValue());
        assertEquals(600L, ((Number) order.get("Tongbao")).longValue());
        assertEquals("weixin", order.get("PayWay"));
        assertEquals(Boolean.FALSE, order.get("Paid"));
        assertFalse(payWay.isFinishing());

        // back on the recharge screen the balance is asked again: nothing was paid
        payWay.finish();
        balance.setText("");
        shadowOf(pay).receiveResult(toPayWay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(HallSignIn.waitFor(() -> balance.getText().length() > 0, 15000));
        assertEquals(balanceBefore, balance.getText().toString());
        assertEquals(Boolean.FALSE, orderNamed((String) order.get("OrderNo")).get("Paid"));
    }

    @Test
    public void payingWithoutAnAmountAsksForOne() throws Exception {
        HallSignIn.signIn();
        TongbaoPayActivity pay = openRecharge();
        RecyclerView amounts = pay.findViewById(R.id.recyclerview_tongbao);
        assertTrue(HallSignIn.waitFor(() -> amounts.getChildCount() > 1, 15000));
        HallSignIn.pauseBeforeTap();
        pay.findViewById(R.id.button_pay).performClick();

        assertEquals(pay.getString(R.string.tongbao_choose_amount), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aCancelledPaymentClosesThePayWayAndLeavesTheOrderUnpaid() throws Exception {
        HallSignIn.signIn();
        Set<String> ordersBefore = orderNumbers();
        TongbaoPayActivity pay = openRecharge();
        ShadowActivity.IntentForResult toPayWay = chooseAmount(pay, 1);
        NewTongbaoChoosePayWayActivity payWay = Robolectric.buildActivity(NewTongbaoChoosePayWayActivity.class, toPayWay.intent).setup().get();
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_zfb).performClick();
        Map<String, Object> order = HallSignIn.value(() -> newOrder(ordersBefore, "Tongbao"), 15000);
        assertNotNull(order);
        String orderNo = (String) order.get("OrderNo");

        // the pay SDK reports the user's cancel (resultCode -4) by broadcast
        payWay.sendBroadcast(new Intent(payWay.getPackageName() + ".PaySDK").putExtra("resultCode", -4));
        assertTrue(HallSignIn.waitFor(() -> "4".equals(orderNamed(orderNo).get("ClientPayStatus")), 15000));
        assertEquals("购买取消", ShadowToast.getTextOfLatestToast());
        assertTrue(payWay.isFinishing());
        assertEquals(Boolean.FALSE, orderNamed(orderNo).get("Paid"));
    }

    @Test
    public void h5RechargeMakesAnOrderThePaySdkTakesUp() throws Exception {
        HallSignIn.signIn();
        Set<String> ordersBefore = orderNumbers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a web page's recharge hands its product on (H5ForAppImpl)
        ApiManager.getProfileApi().showH5PayActivity(host, "{\"Price\":10,\"ProductSubject\":\"Silver\",\"ActivityId\":\"7\",\"ActivityKind\":1}", 1);
        H5ChoosePayWayActivity payWay = Robolectric.buildActivity(H5ChoosePayWayActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        HallSignIn.pauseBeforeTap();
        payWay.findViewById(R.id.relativelayout_payway_zfb).performClick();

        Map<String, Object> order = HallSignIn.value(() -> newOrder(ordersBefore, "Activity"), 15000);
        assertNotNull(order);
        assertEquals(10L, ((Number) order.get("Price")).longValue());
        // the pay SDK makes its billing order for it
        assertTrue(HallSignIn.waitFor(() -> BackendServer.orders(USER_ID).stream()
                .anyMatch(o -> order.get("OrderNo").equals(o.get("OutOrderNo"))), 15000));
    }

    /** Picks the amount in the given row and taps pay; returns the pay-way screen it opens. */
    private static ShadowActivity.IntentForResult chooseAmount(TongbaoPayActivity pay, int row) throws Exception {
        RecyclerView amounts = pay.findViewById(R.id.recyclerview_tongbao);
        assertTrue(HallSignIn.waitFor(() -> amounts.getChildCount() > row + 1, 15000));
        amounts.getChildAt(row).findViewById(R.id.relativelayout_payitem_parent).performClick();
        HallSignIn.pauseBeforeTap();
        pay.findViewById(R.id.button_pay).performClick();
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

    private static Set<String> orderNumbers() {
        Set<String> numbers = new HashSet<>();
        for (Map<String, Object> order : BackendServer.orders(USER_ID)) {
            numbers.add((String) order.get("OrderNo"));
        }
        return numbers;
    }

    /** The user's order in that currency that was not there before, or null. */
    private static Map<String, Object> newOrder(Set<String> before, String currency) {
        for (Map<String, Object> order : BackendServer.orders(USER_ID)) {
            if (!before.contains(order.get("OrderNo")) && currency.equals(order.get("Currency"))) {
                return order;
            }
        }
        return null;
    }

    private static Map<String, Object> orderNamed(String orderNo) {
        return BackendServer.orders(USER_ID).stream().filter(o -> orderNo.equals(o.get("OrderNo"))).findFirst().get();
    }
}
