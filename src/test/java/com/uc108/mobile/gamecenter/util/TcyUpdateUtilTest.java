package com.uc108.mobile.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.ct108.download.Env;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;
import com.uc108.mobile.gamecenter.ui.StrongUpdateActivity;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The hall's own update check (settings, "check for update" -> TcyUpdateUtil against the
 * stand-in's update service, whose newest hall is 1.1.0 and which forces callers below 0.9).
 */
@RunWith(HallTestRunner.class)
public class TcyUpdateUtilTest {

    /**
     * Kept so tearDown can take the screen through pause, stop and destroy; null when a test never
     * opened it.
     */
    private ActivityController<SettingsActivity> settings;

    @Before
    public void setUp() {
        // The hall has been started through its launcher (AppSDKInitBase marks it so); without
        // that, BaseActivity restarts the app through the splash screen.
        GlobalApplication.setIsDestroyed(false);
        // The host's part: a device's external storage stays one directory for the life of the
        // process (the download engine's Env.ROOT_DIR was taken from it) and has free blocks;
        // Robolectric gives each test a new, full one.
        ShadowEnvironment.setExternalStorageDirectory(new File(Env.ROOT_DIR).getParentFile().toPath());
        // 1 << 20 = 1,048,576 blocks in all, and 1 << 19 = 524,288 of them free and available:
        // half the storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The start: the launcher (SplashActivityBase.onCreate) opens the app's database and
        // AppSDKInitBase sets up the hall's download configuration.
        CommonDaoSupportImpl.getInstance().init();
        ApiManager.getHallApi().initHallDownloadManager();
        // The host's part: a new process starts with an empty dialog queue, while this JVM keeps
        // the queue of earlier tests' screens (a dialog marked showing there would hold the
        // update dialog back).
        DialogUtil.cleanDialogQueue();
        DialogUtil.startShow();
        // One second of looper time lets what these calls posted run before the test opens its
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No hall package an earlier home's own update check downloaded (it would open the
        // download manager instead of the dialog).
        GameDownloadManager.getInstance().cancelDownload(RuntimeEnvironment.getApplication().getPackageName());
    }

    @After
    public void tearDown() {
        // The user leaves the update dialogs: the dialog queue is free for the next screen.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        ShadowLooper.idleMainLooper();
        if (settings != null) {
            // Ends the screen's lifecycle so the next test starts without it.
            settings.pause().stop().destroy();
        }
        // A downloaded hall package is deleted, so the next screens find no update waiting.
        GameDownloadManager.getInstance().cancelDownload(RuntimeEnvironment.getApplication().getPackageName());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike the other waits, this one returns null on a timeout instead of failing; callers
     * assert with their own message. Polls for up to 20 s, as the others do.
     */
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

    /** The installed hall's version. */
    private static void setAppVersion(String versionName) {
        // Changes the PackageInfo the package manager hands out, so the update check reads this
        // version as the installed one.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.versionName = versionName;
    }

    /** Clicks the settings item showing this label, as the user taps it. */
    private static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        // Climbs from the label to its first clickable ancestor, the row that takes the tap; the
        // label or one of its ancestors must be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Depth first, first match wins; unlike a visibility check, hidden views match too.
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

    /** The update dialog on screen, or null. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A showing dialog without tv_version_name is some other dialog and is passed over.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_version_name) != null) {
                return dialog;
            }
        }
        return null;
    }

    private Activity checkForUpdate(String installedVersion) {
        // The version is set before the tap, because the check reads it when the item is tapped.
        setAppVersion(installedVersion);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The list's items are laid out at the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(settings.get(), "检查更新");
        return settings.get();
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        // 1.0.5 is below the newest, 1.1.0, but not below 0.9, so the update is optional and the
        // dialog offers the negative button.
        checkForUpdate("1.0.5");

        Dialog dialog = waitFor(TcyUpdateUtilTest::updateDialog);
        assertNotNull("no update dialog", dialog);
        assertEquals("新版本：1.1.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_negative).getVisibility());
    }

    @Test
    public void sameReleaseSaysThereIsNoUpgrade() throws Exception {
        // Equal to the newest release: only the no_upgrade toast, and no dialog.
        Activity activity = checkForUpdate("1.1.0");

        String toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals(activity.getString(R.string.no_upgrade), toast);
        assertNull(updateDialog());
    }

    @Test
    public void tooOldReleaseMustUpdateAndGetsTheNewPackage() throws Exception {
        // 0.8 is below 0.9, so the update is forced: the positive button opens
        // StrongUpdateActivity and the download starts.
        Activity activity = checkForUpdate("0.8");
        Dialog dialog = waitFor(TcyUpdateUtilTest::updateDialog);
        assertNotNull("no update dialog", dialog);

        dialog.findViewById(R.id.btn_positive).performClick();

        Intent strong = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrongUpdateActivity.class.getName(), strong.getComponent().getClassName());
        String hall = activity.getPackageName();
        DownloadTask task = waitFor(() -> {
            DownloadTask t = CtDownloadManager.getInstance().findDownloadTaskById(hall);
            // Waits until the task has status 16; any other status keeps waiting, and a null
            // result fails below.
            return t != null && t.getStatus() == 16 ? t : null;
        });
        assertNotNull("the new hall package was not downloaded", task);
        assertEquals("1.1.0", task.getVersionName());
        // The installer is started from the application, not the settings screen, so it is read
        // from the application's shadow.
        Intent installer = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
