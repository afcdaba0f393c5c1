package com.uc108.mobile.ctdatareporter;

import static org.junit.Assert.assertEquals;

import com.ct108.sdk.identity.IdentityManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CtDataReporterTest {

    @Test
    public void signInIsReportedWithItsSession() throws Exception {
        // Only records added after this count are searched, so earlier tests' reports of the same
        // player are skipped.
        int before = BackendServer.logRecords("report").size();
        // a returning user (seed.json's player01) starts the hall, which signs in again
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // Waits up to 5000 ms for the home screen.
        StartHost.startLauncher(5000, home -> home instanceof HomeActivity);

        Map<String, Object> report = null;
        // At most 500 rounds. Within a round, the last report for player 10001 is the one kept.
        for (int i = 0; i < 500 && report == null; i++) {
            List<Map<String, Object>> reports = BackendServer.logRecords("report");
            for (Map<String, Object> r : reports.subList(before, reports.size())) {
                if (((Number) r.get("playerid")).intValue() == 10001) {
                    report = r;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The report must carry the token the identity holds after the new sign-in, not an older
        // one.
        assertEquals(IdentityManager.getInstance().getUserIdentity().getAccessToken(), report.get("accesstoken"));
    }
}
