package com.uc108.mobile.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the hall's own update check (settings, "check for update" -> TcyUpdateUtil against the
 * stand-in's update service, which holds release 1.1.0 of the hall).
 */
@RunWith(HallTestRunner.class)
// The host's part: Umeng's classes carry no stack map frames (a device's dex verifier needs none,
// the JVM's does); instrumented by Robolectric they get them.
@Config(instrumentedPackages = "com.umeng")
public class TcyUpdateUtilTest {

    private ActivityController<SettingsActivity> settings;

    @Before
    public void setUp() {
        // The hall has been started through its launcher (AppSDKInitBase marks it so); without
        // that, BaseActivity restarts the app through the splash screen.
        GlobalApplication.setIsDestroyed(false);
    }

    @After
    public void tearDown() {
        if (settings != null) {
            settings.pause().stop().destroy();
        }
    }

    private static <T> T waitFor(Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T value = result.get();
        while (value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            value = result.get();
        }
        return value;
    }

    private static void setAppVersion(String versionName) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.versionName = versionName;
    }

    /** Clicks the settings item showing this label, as the user taps it. */
    private static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The version line of the update dialog on screen, or null. */
    private static TextView shownVersion() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView version = dialog.isShowing() ? dialog.findViewById(R.id.tv_version_name) : null;
            if (version != null) {
                return version;
            }
        }
        return null;
    }

    private Activity openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The list's items are laid out at the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return settings.get();
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        setAppVersion("1.0");
        Activity activity = openSettings();

        tap(activity, "检查更新");

        TextView version = waitFor(TcyUpdateUtilTest::shownVersion);
        assertNotNull("no update dialog", version);
        assertEquals("新版本：1.1.0", version.getText().toString());
    }

    @Test
    public void sameReleaseSaysThereIsNoUpgrade() throws Exception {
        setAppVersion("1.1.0");
        Activity activity = openSettings();

        tap(activity, "检查更新");

        String toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(activity.getString(R.string.no_upgrade), toast);
        assertNull(shownVersion());
    }
}
