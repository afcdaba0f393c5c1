package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.friendmodule.OtherSide;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import ct.tcy.location.amap.AmapLocationHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nearby entry of the personal centre opens the people nearby screen; once the device has
 * a location fix it lists the users the server knows near that place, nearest first, without the
 * user himself; the filter dialog's "man" choice lists the men only. The server is shared by all
 * test classes, so the checks are on the seeded users, whose phones report their places first
 * (other tests sign them in on this device, which reports its own last fix for them).
 *
 * <p>The fix is the host's part: the AMap SDK here has no key, no consent and no network, so the
 * test hands the fix to the listener the app registered with the SDK (AmapLocationHelper), as the
 * SDK does on a device.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyTest {

    @Test
    public void peopleNearTheFixAreListedNearestFirst() throws Exception {
        HallSignIn.signIn();
        // ProfileConfigUtils keeps the filter beyond this screen. It is reset so a "man" filter
        // left over from another test cannot hide anyone.
        ProfileConfigUtils.getInstance().setNearbySetting("all");
        // This fix reaches the helper before the screen registers. The helper passes the last fix
        // on to a listener that comes later.
        deliverFix();
        neighboursReportTheirPlaces();
        NearbyActivity nearby = WealthCollectionTest.openFromUserCenter("People nearby", NearbyActivity.class);
        // the SDK reports the position again at its interval
        deliverFix();

        View list = nearby.findViewById(R.id.lv_nearby);
        // Other users may sit between the seeded ones. Only the relative order of the seeded three
        // counts.
        boolean listed = HallSignIn.waitFor(() -> nearestAreTheSeeded(list), 15000);
        assertTrue("listed " + names(list), listed);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theManFilterListsTheMenOnly() throws Exception {
        HallSignIn.signIn();
        ProfileConfigUtils.getInstance().setNearbySetting("all");
        deliverFix();
        neighboursReportTheirPlaces();
        NearbyActivity nearby = WealthCollectionTest.openFromUserCenter("People nearby", NearbyActivity.class);
        // the SDK reports the position again at its interval
        deliverFix();
        View list = nearby.findViewById(R.id.lv_nearby);
        boolean listed = HallSignIn.waitFor(() -> nearestAreTheSeeded(list), 15000);
        assertTrue("listed " + names(list), listed);

        try {
            nearby.findViewById(R.id.bt_nearby_select).performClick();
            Dialog filter = ShadowDialog.getLatestDialog();
            filter.findViewById(R.id.rb_man).performClick();
            filter.findViewById(R.id.btn_nearby_positive).performClick();

            // player02 is the only man of the seeded users
            List<String> expected = List.of(nickName(HallSignIn.USER2));
            // seeded() keeps the user himself too, so this also fails if he shows up after
            // filtering.
            boolean men = HallSignIn.waitFor(() -> expected.equals(seeded(list)), 15000);
            assertTrue("listed " + names(list), men);
            assertEquals("man", ProfileConfigUtils.getInstance().getNearbySetting());
        } finally {
            // The reset sits in finally so a failed assert cannot leave later tests in this JVM
            // listing men only.
            ProfileConfigUtils.getInstance().setNearbySetting("all");
        }
    }

    /**
     * A fix in the city the seeded users are in, as the AMap SDK reports it to its listener (the
     * manager hands the last one on to a listener that comes later).
     */
    private static void deliverFix() {
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        // For the neighbours' places, player02 is about 0.0097° north (1.1 km) and player03 about
        // 0.0203° south and 0.0269° west, roughly 2.3 km and 2.5 km, so about 3.4 km.
        fix.setLatitude(32.0603);
        fix.setLongitude(118.7969);
        fix.setProvince("江苏省");
        fix.setCity("南京市");
        fix.setDistrict("玄武区");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // The listener is called directly on the test thread, standing in for the SDK's callback.
        AmapLocationHelper.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(fix);
    }

    /** player02 1 km and player03 3 km from the fix. */
    private static void neighboursReportTheirPlaces() throws Exception {
        // The order matters: player02 is nearer than player03, so their listed order checks the
        // sort by distance.
        OtherSide.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2).reportPosition(32.0700, 118.8000);
        OtherSide.signIn("player03", "Third#2024").reportPosition(32.0400, 118.7700);
    }

    private static String nickName(String user) {
        return String.valueOf(BackendServer.user(user).get("NickName"));
    }

    /**
     * The seeded neighbours (player02 1 km, player03 3 km from the fix) are listed in that order,
     * and the user himself is not listed. Users that earlier tests in this JVM signed in on this
     * device were reported at its fix of the time; they are listed among them by their distance.
     */
    private static boolean nearestAreTheSeeded(View list) {
        // Comparing with equals also fails when the user himself is among the names.
        return List.of(nickName(HallSignIn.USER2), nickName("player03")).equals(seeded(list));
    }

    /** The listed names of the seeded users (the user himself included), top to bottom. */
    private static List<String> seeded(View list) {
        List<String> names = names(list);
        // retainAll keeps the names in list order and drops every user earlier tests reported. A
        // name listed twice stays twice, which makes the comparison fail.
        names.retainAll(List.of(nickName(HallSignIn.USER), nickName(HallSignIn.USER2), nickName("player03")));
        return names;
    }

    /** The names of the listed people, top to bottom. */
    private static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        collect(view, names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        // isShown leaves out hidden or detached rows, so only names the user can see are counted.
        if (view.getId() == R.id.tv_nearby_username && view.isShown()) {
            names.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
