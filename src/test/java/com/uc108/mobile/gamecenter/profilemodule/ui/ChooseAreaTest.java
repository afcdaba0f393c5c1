package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ct.tcy.location.amap.AmapLocationHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The area row of the own profile page opens the province list, a province opens its cities
 * and the city picked is saved as the user's area on the server and shown on the page. For a
 * directly governed city the second list holds its districts and the district is saved. The
 * province list and the City page show the place the device is located in.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseAreaTest {

    @Test
    public void pickingAProvinceThenACitySavesTheCity() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        // The other city is picked, so the save is a change and the label has to update.
        boolean inNanjing = "320100".equals(BackendServer.user(HallSignIn.USER2).get("City"));
        String province = inNanjing ? "浙江" : "江苏";
        String city = inNanjing ? "杭州" : "南京";
        String code = inNanjing ? "330100" : "320100";

        TextView area = pick(province, city);
        // The label joins the province and the second list's entry with one space.
        assertTrue(HallSignIn.waitFor(() -> (province + " " + city).equals(area.getText().toString()), 15000));
        Map<String, Object> user = BackendServer.user(HallSignIn.USER2);
        assertEquals(code, user.get("City"));
        // The province is stored as the city code's first two digits plus "0000", e.g. 320100
        // gives 320000.
        assertEquals(code.substring(0, 2) + "0000", user.get("Province"));
    }

    @Test
    public void aDirectlyGovernedCityListsItsDistrictsAndSavesTheDistrict() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        // A saved province starting with "11" takes 上海 and 黄浦, otherwise 北京 and 朝阳, so the saved
        // district changes.
        boolean inBeijing = String.valueOf(BackendServer.user(HallSignIn.USER2).get("Province")).startsWith("11");
        String city = inBeijing ? "上海" : "北京";
        String district = inBeijing ? "黄浦" : "朝阳";
        String code = inBeijing ? "310101" : "110105";

        TextView area = pick(city, district);
        assertTrue(HallSignIn.waitFor(() -> (city + " " + district).equals(area.getText().toString()), 15000));
        // For these cities the district is what gets saved and checked.
        assertEquals(code, BackendServer.user(HallSignIn.USER2).get("District"));
    }

    @Test
    public void theProvinceListShowsTheLocatedPlace() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        NewMyUserinfoActivity mine = Robolectric.buildActivity(NewMyUserinfoActivity.class).setup().get();
        HallSignIn.pauseBeforeTap();
        mine.findViewById(R.id.rl_area).performClick();
        // Built from the intent the area row started for a result.
        UserChoosePrivinceActivity provinces = Robolectric.buildActivity(UserChoosePrivinceActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        // the home's City page, open as well, locates too; both pages show a while before the fix
        ChooseLocationActivity cities = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        // Both pages run their pending start work for one second before any fix arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the AMap SDK reports a fix to the listener the app gave it, on its own thread
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.0603);
        fix.setLongitude(118.7969);
        fix.setProvince("江苏省");
        fix.setCity("南京市");
        fix.setDistrict("玄武区");
        AmapLocationHelper.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(fix);
        // the place as the screen lays it out and draws it
        TextView located = provinces.findViewById(R.id.tv_gps);
        // The province and city drop their 省 and 市 suffixes: 江苏省 and 南京市 show as "江苏 南京".
        // getLayout is null until the view is laid out.
        assertTrue(HallSignIn.waitFor(() -> located.getLayout() != null && "江苏 南京".contentEquals(located.getLayout().getText()), 15000));
        TextView district = cities.findViewById(R.id.tv_gps);
        // The City page shows the district as reported, suffix kept.
        assertTrue(HallSignIn.waitFor(() -> district.getLayout() != null && "玄武区".contentEquals(district.getLayout().getText()), 15000));
    }

    /**
     * Opened by a web page: a province whose first city has no districts is handed back to the
     * page at once, with its ID under the key the page reads (as for a city or a district).
     */
    @Test
    public void aProvinceChosenForAWebPageReachesItWithItsId() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        List<String> sent = new ArrayList<>();
        // Collects every message posted under the web page's key.
        Subscriber<String> page = sent::add;
        EventBusManager.register("SETCITY_TOH5", page);
        // The subscriber is unregistered in finally, so a failed assert leaves none behind for
        // later tests.
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ApiManager.getProfileApi().showChooseLocationActivity(host, true);
            ChooseLocationActivity cities = Robolectric.buildActivity(ChooseLocationActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            tapEntry(cities.findViewById(R.id.lv_location), "江苏");
            // A single tap closes the page. No city list opens.
            assertTrue(cities.isFinishing());
            // Exactly one message is posted.
            assertEquals(1, sent.size());
            JSONObject area = new JSONObject(sent.get(0));
            // optString reads the value as text whether it was posted as a number or a string.
            assertEquals("32", area.optString("ProvinceID"));
            assertEquals("江苏", area.optString("ProvinceName"));
        } finally {
            EventBusManager.unregister("SETCITY_TOH5", page);
        }
    }

    /**
     * On the own profile page: taps the area row, then the province, then the entry of the second
     * list, and hands each screen's result back to the one that opened it; returns the page's area
     * label.
     */
    private static TextView pick(String provinceName, String entryName) throws Exception {
        NewMyUserinfoActivity mine = Robolectric.buildActivity(NewMyUserinfoActivity.class).setup().get();
        HallSignIn.pauseBeforeTap();
        mine.findViewById(R.id.rl_area).performClick();
        // The request is kept so the province list's result can be handed back to this page.
        ShadowActivity.IntentForResult toProvinces = shadowOf(mine).getNextStartedActivityForResult();
        assertNotNull(toProvinces);
        UserChoosePrivinceActivity provinces = Robolectric.buildActivity(UserChoosePrivinceActivity.class, toProvinces.intent).setup().get();
        tapEntry(provinces.findViewById(R.id.lv_location), provinceName);

        ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
        assertNotNull(toCities);
        UserChooseCityActivity cities = Robolectric.buildActivity(UserChooseCityActivity.class, toCities.intent).setup().get();
        tapEntry(cities.findViewById(R.id.lv_location), entryName);
        // Tapping the entry closes the second list at once.
        assertTrue(cities.isFinishing());

        // Results are handed back innermost first. The province list finishes only after it
        // receives the city list's result.
        handBack(cities, provinces, toCities);
        assertTrue(provinces.isFinishing());
        handBack(provinces, mine, toProvinces);
        return mine.findViewById(R.id.tv_area);
    }

    /** Taps the list entry (province, city or district) of that name. */
    private static void tapEntry(ListView list, String name) {
        // Names are read from province, city or district items. Any other item gives null and
        // never matches.
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            String itemName = item instanceof UserProvince ? ((UserProvince) item).getProvinceName()
                    : item instanceof UserCity ? ((UserCity) item).getCityName()
                    : item instanceof UserDistrict ? ((UserDistrict) item).getDistrictName() : null;
            if (name.equals(itemName)) {
                // performItemClick needs a row view, so the adapter builds one for this position.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // A missing name fails the test rather than tapping nothing.
        throw new AssertionError(name + " is not in the list");
    }

    /**
     * Delivers from's result code and data to the activity that started it, as the answer to that
     * request.
     */
    private static void handBack(Activity from, Activity to, ShadowActivity.IntentForResult request) {
        ShadowActivity result = shadowOf(from);
        shadowOf(to).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
    }
}
