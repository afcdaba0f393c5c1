package com.uc108.mobile.gamecenter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.tcy.TcySdkPlugin;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tinker.lib.tinker.Tinker;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J1: the manifest's Application (Tinker's HallApplication -> HallApplicationLike) starts the process. */
@RunWith(HallTestRunner.class)
public class HallApplicationTest {

    @Test
    public void processStartSetsUpTheHall() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof HallApplication);
        assertSame(app, CtGlobalDataCenter.applicationContext);
        CtSharedPreferencesHelper preferences = new CtSharedPreferencesHelper("hall_application_test");
        preferences.setStringValue("k", "v");
        assertEquals("v", app.getSharedPreferences("hall_application_test", 0).getString("k", null));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Tinker.isTinkerInstalled());
        assertTrue(CT108SDKManager.getInstance().getPlugin() instanceof TcySdkPlugin);
    }
}
