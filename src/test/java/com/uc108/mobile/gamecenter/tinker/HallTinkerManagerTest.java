package com.uc108.mobile.gamecenter.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.util.HallConfigManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * J2: the hall starts with Tinker installed by HallTinkerManager and no patch loaded, Tinker's
 * patch service declared for it, the patch query to the stand-in's patch service reports no
 * patch for this version, and patch reports kept from a failed send reach the patch service.
 */
@RunWith(HallTestRunner.class)
public class HallTinkerManagerTest {

    @Test
    public void tinkerIsInstalledWithoutAPatch() {
        Tinker tinker = Tinker.with(RuntimeEnvironment.getApplication());

        assertTrue(tinker.isTinkerInstalled());
        assertTrue(tinker.isMainProcess());
        assertFalse(tinker.isTinkerLoaded());
        assertEquals("", HallTinkerManager.getPatchVersion());
        // the patch service Tinker starts when a patch comes is declared, in its own process
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ":patch",
                TinkerServiceInternals.getTinkerPatchServiceName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void patchQueryReportsNoPatch() throws Exception {
        AtomicReference<PatchUpgradeResponse> answer = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();

        HallRequestManager.getPatchUpgrade(new HallRequestManager.PatchUpgradeListener() {
            @Override
            public void onResult(boolean isSuccess, PatchUpgradeResponse response) {
                success.set(isSuccess);
                answer.set(response);
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError("patch query: " + errorMsg);
            }
        }, "HallTinkerManagerTest");

        long end = System.currentTimeMillis() + 20000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("no answer", answer.get());
        assertTrue(success.get());
        assertFalse(answer.get().isVaild());
        assertEquals(null, HallTinkerManager.getDownloadTaskVersion());
    }

    @Test
    public void keptPatchReportsAreSentAgain() throws Exception {
        // the device kept the reports an earlier send without network could not deliver
        HallConfigManager config = HallConfigManager.getInstance();
        config.setStringValue("tinker_report_temp_patch_download", "1.0.1");
        config.setStringValue("tinker_report_temp_patch_result", "{\"code\":1,\"message\":\"\",\"version\":\"1.0.1\"}");
        int downloads = BackendServer.logCount("patchDownload");
        int results = BackendServer.logCount("patchResult");

        HallTinkerReportTemp.checkReport();

        // delivered, they are no longer kept
        assertTrue(HallSignIn.waitFor(() -> config.getStringValue("tinker_report_temp_patch_download").isEmpty()
                && config.getStringValue("tinker_report_temp_patch_result").isEmpty(), 20000));
        assertEquals(downloads + 1, BackendServer.logCount("patchDownload"));
        assertEquals(results + 1, BackendServer.logCount("patchResult"));
    }
}
