package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevo.m.ctwebview.view.CtWebview;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The wealth entry of the personal centre opens the wealth list, which shows the wealth kinds
 * the server's menu names with the user's amounts from the server; the Tongbao row opens the
 * Tongbao recharge screen, the Happy coins row the menu's web page.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WealthCollectionTest {

    @Test
    public void wealthListShowsTheUsersAmountsAndTongbaoOpensTheRecharge() throws Exception {
        HallSignIn.signIn();
        Activity wealth = openFromUserCenter("My wealth", MyWealthCollectionActivity.class);

        Map<String, Object> user = BackendServer.user(HallSignIn.USER);
        // Order matters: Tongbao first, then Happy coins, each as "name amount". A Tongbao balance
        // of 120 gives "Tongbao 120".
        List<String> expected = List.of("Tongbao " + user.get("Tongbao"), "Happy coins " + user.get("HappyCoin"));
        View list = wealth.findViewById(R.id.recycleview);
        // This compares the whole list, so an extra, missing or reordered row fails it. It is
        // retried until the amounts arrive or 15 s pass.
        assertTrue(HallSignIn.waitFor(() -> expected.equals(rows(list)), 15000));

        HallSignIn.pauseBeforeTap();
        rowNamed(list, R.id.tv_name, "Tongbao").performClick();
        // getNextStartedActivity pops started intents in order, so each tap's screen is checked
        // before the next tap.
        Intent started = shadowOf(wealth).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TongbaoPayActivity.class.getName(), started.getComponent().getClassName());

        // the Happy coins row is a web page of the menu, one the stand-in serves
        HallSignIn.pauseBeforeTap();
        rowNamed(list, R.id.tv_name, "Happy coins").performClick();
        Intent page = shadowOf(wealth).getNextStartedActivity();
        assertEquals(EventWebActivity.class.getName(), page.getComponent().getClassName());
        EventWebActivity web = Robolectric.buildActivity(EventWebActivity.class, page).setup().get();
        CtWebview view = web.findViewById(com.uc108.mobile.gamecenter.R.id.wv_base);
        // Robolectric's WebView loads nothing; the last URL asked for is what the page would show.
        assertEquals("http://images.example/page/happycoin.html", shadowOf((WebView) view.getView()).getLastLoadedUrl());
    }

    /**
     * The personal centre as the home's bottom bar opens it; taps the entry with this name once the
     * server's menu shows it and starts the screen the tap asks for.
     */
    static <T extends Activity> T openFromUserCenter(String entry, Class<T> screen) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserCenterActivity(host);
        Intent toCenter = shadowOf(host).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), toCenter.getComponent().getClassName());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, toCenter).setup().get();
        View funs = center.findViewById(R.id.rv_funs);
        // The entry is retried until it shows or 15 s pass. A null result means the server's menu
        // never named it.
        View row = HallSignIn.value(() -> rowNamed(funs, R.id.tv_name, entry), 15000);
        assertNotNull(entry + " is not in the personal centre", row);
        row.performClick();
        Intent started = shadowOf(center).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the tap's own intent, so it gets the extras the centre put
        // there.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The row (the list's child) holding a TextView with this id and text, or null. */
    static View rowNamed(View list, int id, String text) {
        // A view that is not a group has no rows, and this also ends the recursion at leaf views.
        if (!(list instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView name = child.findViewById(id);
            // The text is matched exactly after trimming surrounding spaces.
            if (name != null && text.equals(name.getText().toString().trim())) {
                return child;
            }
            // child.findViewById finds the first view with the id anywhere below, so the child
            // returned is the highest one whose first such view matches. Pass the list itself, not
            // a wrapper around it, to get a row.
            View inner = rowNamed(child, id, text);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** "name number" of each row of the wealth list, top to bottom. */
    private static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        // The list must be a ViewGroup, and every child must hold both tv_name and tv_num;
        // otherwise the cast or the getText call throws.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_num)).getText());
        }
        return rows;
    }
}
