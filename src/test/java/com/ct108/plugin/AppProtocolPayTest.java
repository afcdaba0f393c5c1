package com.ct108.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.backend.BackendServer;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game pays through AppProtocol.payForProduct; the SDK's pay dialog lists the channel's
 * pay ways, the chosen way makes the order on the billing stand-in and asks it whether the order
 * is paid, and the result reaches the game's listener (8 paid, 9 not).
 */
@RunWith(HallTestRunner.class)
public class AppProtocolPayTest {

    private Activity game;
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * nanoTime keeps the out order number distinct per run, so serverOrder never picks another
     * run's order from the same user's order list.
     */
    private final String outOrderNo = "t3-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        ModuleManager.getInstance().onApplicationCreate();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Every code and message is kept in arrival order; indexOf finds the first one of a code,
        // and its message sits at the same index.
        TcyPluginWrapper.init(game, (code, msg, info) -> {
            codes.add(code);
            messages.add(msg);
        });
        TcyPluginWrapper.onResume(game);
        AtomicInteger signedIn = new AtomicInteger(Integer.MIN_VALUE);
        UserLoginHelper helper = new UserLoginHelper(game);
        helper.setLoginCompleted((status, message, extData) -> signedIn.set(status));
        helper.login("player01", "Secret#2024");
        waitFor(() -> signedIn.get() != Integer.MIN_VALUE);
        assertEquals(0, signedIn.get());
        // Drops whatever the login reported, so the tests see only the pay results.
        codes.clear();
        messages.clear();
    }

    @After
    public void tearDown() {
        // the dialogs' dismiss listeners (which clear their "showing" flags) run from the queue,
        // behind the pending frame
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Runs only after the dialogs have closed, and drops this test's listener.
        TcyPluginWrapper.onDestroy(game);
    }

    @Test
    public void unpaidOrderIsReportedToTheGame() throws Exception {
        Dialog pay = choosePayWay(order("coin60"));

        waitFor(() -> codes.contains(9));
        assertEquals("订单未支付", messages.get(codes.indexOf(9)));
        Map<String, Object> made = serverOrder();
        assertNotNull(made);
        assertEquals(false, made.get("Paid"));
        // An unpaid order leaves the pay dialog open, so another way can be chosen.
        assertTrue(pay.isShowing());
    }

    @Test
    public void orderPaidInThePayAppIsReportedPaid() throws Exception {
        Dialog pay = choosePayWay(order("coin60"));

        // The user pays in the pay app while the SDK waits: the order is made, the SDK has not
        // asked about it yet (its answer waits on the main looper, which this loop leaves alone).
        long end = System.currentTimeMillis() + 10000;
        // This loop only sleeps and never runs the main looper, so the SDK's status query cannot
        // answer before the order is marked paid. Idling here could report 9 first.
        while (serverOrder() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(BackendServer.markOrderPaid((String) serverOrder().get("OrderNo")));

        waitFor(() -> codes.contains(8));
        assertEquals("支付成功", messages.get(codes.indexOf(8)));
        assertFalse(codes.contains(9));
        // A paid order closes the pay dialog and reports 8 only.
        assertFalse(pay.isShowing());
    }

    @Test
    public void orderWithoutProductIsRefused() throws Exception {
        // An empty product id is refused before any order is made, which is why serverOrder stays
        // null.
        Dialog pay = choosePayWay(order(""));

        waitFor(() -> codes.contains(9));
        assertEquals("No product given", messages.get(codes.indexOf(9)));
        assertNull(serverOrder());
        assertTrue(pay.isShowing());
    }

    @Test
    public void chosenCouponLowersThePriceAndAnUnpaidOrderGivesItBack() throws Exception {
        Map<String, Object> order = order("coin120");
        // Price 12 with the coupon: the dialog shows ¥10, and the order goes out with RealPrice
        // "10.00".
        order.put("Product_Price", "12");
        AppProtocol.getInstance().payForProduct(order);
        waitFor(() -> payDialog() != null);
        Dialog pay = payDialog();
        // of player01's coupons one fits a 12.00 order of this game
        TextView usable = (TextView) pay.findViewById(id("num_canuse"));
        // The usable count loads in the background; the chooser is opened only once it reads 1.
        waitFor(() -> game.getString(com.ct108.sdk.R.string.ct108_coupon_usable_num, "1").equals(usable.getText().toString()));

        // the user reads the dialog before tapping (taps within 500 ms of the last one, by the
        // wall clock, are ignored)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        pay.findViewById(id("rl_choose_coupon")).performClick();
        // Lets the coupon list dialog come up before it is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) coupons.findViewById(id("counpon_listview"));
        // rows: "don't use", the usable coupon, a divider, the coupon that does not fit
        View usableRow = list.findViewHolderForAdapterPosition(1).itemView;
        // its period in seed.json: 2024-01-01 to 2100-01-01 (UTC), shown in the device's time zone
        SimpleDateFormat day = new SimpleDateFormat("yyyy.M.d");
        assertEquals(game.getString(com.ct108.sdk.R.string.ct108_coupon_period,
                day.format(new Date(1704067200000L)) + "-" + day.format(new Date(4102444800000L))),
                ((TextView) usableRow.findViewById(id("tv_period"))).getText().toString());
        usableRow.performClick();
        // Picking a coupon closes the list at once, without a looper turn.
        assertFalse(coupons.isShowing());
        assertEquals("¥10", ((TextView) pay.findViewById(id("ctpay_money_discount"))).getText().toString());

        pay.findViewById(id("payway_0")).performClick();
        waitFor(() -> codes.contains(9));
        Map<String, Object> made = serverOrder();
        // The order carries the coupon number, and its price as a string with two decimals.
        assertEquals("C10001-1", made.get("CouponNo"));
        assertEquals("10.00", made.get("RealPrice"));
        // not paid: the SDK cancels the order, which frees the coupon
        waitFor(() -> Boolean.TRUE.equals(serverOrder().get("Cancelled")));
    }

    @Test
    public void couponPriceIsSentWithADecimalPointWhereTheLocaleWritesAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting would write 10,00; the order must still carry "10.00". The old default
        // is restored in finally, so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Map<String, Object> order = order("coin120");
            order.put("Product_Price", "12");
            AppProtocol.getInstance().payForProduct(order);
            waitFor(() -> payDialog() != null);
            Dialog pay = payDialog();
            TextView usable = (TextView) pay.findViewById(id("num_canuse"));
            waitFor(() -> game.getString(com.ct108.sdk.R.string.ct108_coupon_usable_num, "1").equals(usable.getText().toString()));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(500);
            pay.findViewById(id("rl_choose_coupon")).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(id("counpon_listview"));
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals("¥10", ((TextView) pay.findViewById(id("ctpay_money_discount"))).getText().toString());

            pay.findViewById(id("payway_0")).performClick();
            waitFor(() -> codes.contains(9));
            assertEquals("10.00", serverOrder().get("RealPrice"));
            waitFor(() -> Boolean.TRUE.equals(serverOrder().get("Cancelled")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Role_Id matches the user id serverOrder looks orders up under; only the product id and price
     * vary between tests.
     */
    private Map<String, Object> order(String productId) {
        Map<String, Object> order = new HashMap<>();
        order.put("Product_Id", productId);
        order.put("Product_Name", "60 coins");
        order.put("Product_Price", "6");
        order.put("Game_Id", "10000");
        order.put("GameCode", "cardduel");
        order.put("Client_Id", "3001");
        order.put("Role_Id", "10001");
        order.put("Role_Name", "player01");
        order.put("Out_Order_No", outOrderNo);
        return order;
    }

    /** Pays for the order and picks the first pay way of the SDK's pay dialog. */
    private Dialog choosePayWay(Map<String, Object> order) throws InterruptedException {
        AppProtocol.getInstance().payForProduct(order);
        waitFor(() -> payDialog() != null);
        Dialog pay = payDialog();
        TextView firstWay = (TextView) pay.findViewById(id("tv_payway_0"));
        // The channel's ways are listed in order, and Alipay comes first.
        assertEquals("Alipay", firstWay.getText().toString());
        pay.findViewById(id("payway_0")).performClick();
        return pay;
    }

    /**
     * Shown dialogs include dismissed ones and the coupon list. Only a showing dialog with a
     * visible payway_0 is the pay dialog; null means it has not come up yet.
     */
    private Dialog payDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View way = dialog.findViewById(id("payway_0"));
            if (dialog.isShowing() && way != null && way.getVisibility() == View.VISIBLE) {
                return dialog;
            }
        }
        return null;
    }

    /** The billing order the stand-in made for this test's order number, or null. */
    private Map<String, Object> serverOrder() {
        for (Map<String, Object> order : BackendServer.orders(10001)) {
            if (outOrderNo.equals(order.get("OutOrderNo"))) {
                return order;
            }
        }
        return null;
    }

    private int id(String name) {
        // SDK view ids are resolved by name in the game's package.
        return PackageUtilsInCommon.getIdByName(game, "id", name);
    }

    /**
     * Same polling as in the other tests: 100 ms of main looper time and a 20 ms sleep per round,
     * up to 10 s of wall clock, then a final check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
