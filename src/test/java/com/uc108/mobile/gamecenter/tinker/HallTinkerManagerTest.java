package com.uc108.mobile.gamecenter.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.request.HallRequestManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * J2: the hall starts with Tinker installed by HallTinkerManager and no patch loaded, Tinker's
 * patch service declared for it, and the patch query to the stand-in's patch service reports no
 * patch for this version.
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
}
