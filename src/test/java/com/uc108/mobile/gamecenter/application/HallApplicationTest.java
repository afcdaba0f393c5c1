package com.uc108.mobile.gamecenter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Process;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.tcy.TcySdkPlugin;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tinker.lib.tinker.Tinker;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The manifest's Application (Tinker's HallApplication -> HallApplicationLike) starts the process. */
@RunWith(HallTestRunner.class)
public class HallApplicationTest {

    @Test
    public void processStartSetsUpTheHall() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof HallApplication);
        // The Application itself, not a wrapper, must be the global context.
        assertSame(app, CtGlobalDataCenter.applicationContext);
        CtSharedPreferencesHelper preferences = new CtSharedPreferencesHelper("hall_application_test");
        preferences.setStringValue("k", "v");
        // The helper writes to the app's own preferences file of the same name.
        assertEquals("v", app.getSharedPreferences("hall_application_test", 0).getString("k", null));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Tinker.isTinkerInstalled());
        assertTrue(CT108SDKManager.getInstance().getPlugin() instanceof TcySdkPlugin);
    }

    /**
     * A crash on one of the app's threads: the app's handler saves the crash to its log folder,
     * hands it on through Tinker's handlers to the runtime's, and then ends the process itself.
     */
    @Test
    public void crashIsSavedAndEndsTheProcess() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash of HallApplicationTest");
        }, "worker");
        // join returns only after the uncaught-exception handlers have run, because they run on
        // the dying worker thread.
        worker.start();
        worker.join();

        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream().anyMatch(log -> "FATAL EXCEPTION: worker".equals(log.msg)));
        // Only the shadow records the kill, so the test keeps running after the process is ended.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File logs = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/logs");
        File[] saved = logs.listFiles();
        // Exactly one saved file is expected, so the log folder must be empty when the test
        // starts.
        assertEquals(1, saved.length);
        assertTrue(Files.readString(saved[0].toPath()).contains("crash of HallApplicationTest"));
    }
}
