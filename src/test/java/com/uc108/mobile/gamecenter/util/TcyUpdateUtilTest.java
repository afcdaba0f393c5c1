package com.uc108.mobile.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the hall's own update check (settings, "check for update" -> TcyUpdateUtil against the
 * stand-in's update service, which holds release 1.1.0 of the hall).
 */
@RunWith(HallTestRunner.class)
public class TcyUpdateUtilTest {

    private ActivityController<SettingsActivity> settings;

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
            ShadowLooper.idleMainLooper();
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

    private Activity openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return settings.get();
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        setAppVersion("1.0");
        Activity activity = openSettings();

        tap(activity, "检查更新");

        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no update dialog", dialog);
        assertEquals("新版本：1.1.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void sameReleaseSaysThereIsNoUpgrade() throws Exception {
        setAppVersion("1.1.0");
        Activity activity = openSettings();
        Dialog before = ShadowDialog.getLatestDialog();

        tap(activity, "检查更新");

        String toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(activity.getString(R.string.no_upgrade), toast);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == before || latest == null || latest.findViewById(R.id.tv_version_name) == null);
    }
}
