package com.uc108.mobile.gamecenter.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uc108.backend.BackendServer;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.util.HallConfigManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The hall starts with Tinker installed by HallTinkerManager and no patch loaded, Tinker's
 * patch service declared for it; a patch the stand-in offers is downloaded, checked, tried by
 * Tinker's patch service and its result reported; and patch reports kept from a failed send
 * reach the patch service.
 */
@RunWith(HallTestRunner.class)
public class HallTinkerManagerTest {

    @Test
    public void tinkerIsInstalledWithoutAPatch() {
        // Tinker.with returns the instance that HallTinkerManager installed when the application
        // started.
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
    public void offeredPatchIsDownloadedCheckedAndTried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Tinker schedules with the context it was installed with (the process's Application)
        JobScheduler scheduler = Tinker.with(app).getContext().getSystemService(JobScheduler.class);
        String hallVersion = PackageUtilsInCommon.getVersionName();
        // The backend's logs outlive a single test, so only the increase over these counts is
        // checked.
        int downloads = BackendServer.logCount("patchDownload");
        int results = BackendServer.logCount("patchResult");
        // The patch is offered only for this hall version. The finally block withdraws it so later
        // tests are not offered it.
        BackendServer.offerPatch(hallVersion, "1.0.1");
        try {
            // the home asks for a patch once shown: it is downloaded, its MD5 checked, and
            // HallPatchListener hands it to Tinker's patch service (a job)
            StartHost.savedAccount(10001, "player01", "Secret#2024");
            // Waits up to 30 s for the home's patch request to leave a pending job.
            StartHost.startLauncher(30000, a -> patchJob(scheduler) != null);
        } finally {
            BackendServer.offerPatch(hallVersion, null);
        }
        JobInfo job = patchJob(scheduler);
        assertNotNull("no patch job", job);
        assertEquals("1.0.1", HallTinkerManager.getDownloadTaskVersion());
        assertTrue(HallSignIn.waitFor(() -> BackendServer.logCount("patchDownload") == downloads + 1, 20000));

        // the system runs the job; Tinker hands its result to HallResultService
        Robolectric.buildService(TinkerPatchService.JobServiceRunner.class).create().get().onStartJob(
                new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // Other services may have been started too, so the result intent is picked by its
        // component; intents without a component are skipped.
        Intent result = HallSignIn.value(() -> shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null && HallResultService.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().orElse(null), 20000);
        assertNotNull("no patch result", result);
        // handleIntent runs the service's work on this thread.
        Robolectric.buildIntentService(HallResultService.class, result).create().handleIntent();

        // no signed APK here: Tinker's signature check refuses the patch, and that is reported
        assertTrue(HallSignIn.waitFor(() -> BackendServer.logCount("patchResult") == results + 1, 20000));
        // The new record's index is the earlier count: with 3 earlier results, it is at index 3.
        Map<String, Object> report = BackendServer.logRecords("patchResult").get(results);
        assertEquals("1.0.1", report.get("PatchVersion"));
        assertEquals(0, ((Number) report.get("Code")).intValue());
    }

    /**
     * The first pending job that runs Tinker's JobServiceRunner, or null if there is none.
     */
    private static JobInfo patchJob(JobScheduler scheduler) {
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(TinkerPatchService.JobServiceRunner.class.getName())) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void keptPatchReportsAreSentAgain() throws Exception {
        // the device kept the reports an earlier send without network could not deliver
        HallConfigManager config = HallConfigManager.getInstance();
        // These keys hold reports still waiting to be sent; a non-empty value means one is kept.
        config.setStringValue("tinker_report_temp_patch_download", "1.0.1");
        config.setStringValue("tinker_report_temp_patch_result", "{\"code\":1,\"message\":\"\",\"version\":\"1.0.1\"}");
        int downloads = BackendServer.logCount("patchDownload");
        int results = BackendServer.logCount("patchResult");

        // Sending happens asynchronously, hence the wait below.
        HallTinkerReportTemp.checkReport();

        // delivered, they are no longer kept
        assertTrue(HallSignIn.waitFor(() -> config.getStringValue("tinker_report_temp_patch_download").isEmpty()
                && config.getStringValue("tinker_report_temp_patch_result").isEmpty(), 20000));
        // Each kept report is sent exactly once.
        assertEquals(downloads + 1, BackendServer.logCount("patchDownload"));
        assertEquals(results + 1, BackendServer.logCount("patchResult"));
    }
}
