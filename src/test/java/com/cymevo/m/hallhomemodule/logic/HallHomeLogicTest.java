package com.cymevo.m.hallhomemodule.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.ui.NewNewsLetterCenterActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home's newsletters and reports: the home of a signed-in user fetches the newsletters, which the
 * newsletter centre then lists, and reports the games on the device once a day.
 */
@RunWith(HallTestRunner.class)
public class HallHomeLogicTest {

    private Activity home;

    @Before
    public void showHome() throws Exception {
        // The launcher signs this saved account in when it starts.
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // Waits up to 30000 ms for a home whose newsletters are already cached, so the centre
        // reads a filled cache.
        home = StartHost.startLauncher(30000, a -> a instanceof HomeActivity && !newsLetters().isEmpty());
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void newsLettersOfTheHomeShowInTheCentre() {
        Activity centre = Robolectric.buildActivity(NewNewsLetterCenterActivity.class).setup().get();
        // Gives the centre 100 ms of looper time to list the cached newsletters.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(StartHost.shownTexts(centre.getWindow().getDecorView()).contains("Weekend tournament"));
    }

    @Test
    public void gamesOnTheDeviceAreKeptForTheUser() throws InterruptedException {
        // not reported today
        HomeConfigManager.getInstance().setLongValue("last_upload_install_game", 0L);

        // A stored time of 0 makes this the day's first report, so the upload runs.
        new HallHomeLogic(home, "test").uploadMyInstallGame();
        // Polls for up to 10 s, idling the main looper for posted work and sleeping so other
        // threads can progress, until the stored time moves off 0.
        long end = System.currentTimeMillis() + 10000;
        while (HomeConfigManager.getInstance().getLongValue("last_upload_install_game", 0L) == 0
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(HomeConfigManager.getInstance().getLongValue("last_upload_install_game", 0L) > 0);
        Set<String> installed = new TreeSet<>();
        for (AppBean app : GameCacheManager.getInstance().getInstallGames()) {
            installed.add(app.appId);
        }
        Set<String> kept = new TreeSet<>();
        // Compared as sets of appIds, so order and repeats do not matter.
        for (Object app : (List<?>) BackendServer.user("player01").get("MyApps")) {
            kept.add(String.valueOf(((Map<?, ?>) app).get("appId")));
        }
        assertEquals(installed, kept);
    }

    private static List<NewNewsLetter> newsLetters() {
        List<NewNewsLetter> cached = new CacheHelper<List<NewNewsLetter>>()
                .openObjectSync("10001" + HallHomeLogicBase.CACHE_HELPER_NEWNEWSLETTER);
        // No cache yet gives an empty list, which keeps the launcher wait going.
        return cached == null ? List.of() : cached;
    }
}
