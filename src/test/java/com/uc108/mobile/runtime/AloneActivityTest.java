package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stand-alone game start (runtime SplashActivity -> AloneActivity): the engine runs in its
 * own launch mode when the game library is installed, and the user is told when it is missing.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AloneActivityTest {

    /**
     * With this predicate, startAlone keeps answering permission requests until the engine's view
     * is in the window.
     */
    @Test
    public void standAloneStartRunsEngineInItsOwnMode() throws Exception {
        // the engine's view shows once the game has what it asks for and the library check is done
        AloneActivity game = startAlone(true, started -> showsEngine(started.getWindow().getDecorView()));
        // Checked again because grantWhatIsAsked gives up silently after its 500 rounds.
        assertTrue(showsEngine(game.getWindow().getDecorView()));

        // The stand-alone start must report LaunchMode 1 with sub-mode 0, where a hall start
        // reports 2.
        JSONObject params = new JSONObject(AppActivity.getCrashExtraInfo().get("LaunchParams"));
        assertEquals(1, params.getInt("LaunchMode"));
        assertEquals(0, params.getInt("LaunchSubMode"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void missingGameLibraryEndsInAlert() throws Exception {
        // nothing to unpack the library from (no 7z download, no packaged copy): the user is told
        AloneActivity game = startAlone(false, AloneActivityTest::toldLibraryMissing);
        assertTrue(toldLibraryMissing(game));
    }

    private static boolean toldLibraryMissing(Activity game) {
        String text = game.getString(com.uc108.mobile.libmcruntimebase.R.string.libcheck_alert);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts, because getShownDialogs also keeps dismissed
            // ones.
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            // contentEquals compares the characters whatever CharSequence type the message holds.
            if (message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stand-alone build's launcher screen and the activity it starts; the host's installer
     * put the game library (android.app.lib_name) in the app's lib directory when withLibrary.
     */
    private static AloneActivity startAlone(boolean withLibrary, Predicate<Activity> shown) throws Exception {
        if (withLibrary) {
            // The lib directory sits beside files under the app's data directory; REPLACE_EXISTING
            // lets repeated runs overwrite an earlier copy.
            File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
            lib.mkdirs();
            Files.copy(engineLibrary().toPath(), new File(lib, "libcocos2dlua.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 100 ms of main-looper time lets the splash start its next activity before it is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AloneActivity.class.getName(), started.getComponent().getClassName());
        // the system's part: the game's task, with the game on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = started.getComponent();
        // The game sees its own task with itself on top.
        shadowOf(splash.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        AloneActivity game = Robolectric.buildActivity(AloneActivity.class, started).setup().get();
        grantWhatIsAsked(game, shown);
        return game;
    }

    /**
     * The user taps the first-run permission dialog and allows what the game asks for, until the
     * game shows what is awaited (10 s at most).
     */
    private static void grantWhatIsAsked(Activity activity, Predicate<Activity> shown) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // Stops as soon as the predicate holds, even before the first round; 500 rounds of a 20 ms
        // sleep give the 10 s bound.
        for (int i = 0; i < 500 && !shown.test(activity); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            StartHost.tapFirstRunDialog();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Each request is answered once, so a request seen again on a later round gets no
            // second result.
            if (request != null && request != answered) {
                answered = request;
                // Granted on the application too, so later permission checks agree with the
                // results passed to the activity.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Thread.sleep(20);
        }
    }

    private static boolean showsEngine(View view) {
        if (view instanceof Cocos2dxGLSurfaceView) {
            return true;
        }
        // The loop re-checks for a ViewGroup on every round, so a plain view visits no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsEngine(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static File engineLibrary() {
        // A missing engine library fails with an AssertionError instead of returning null.
        for (String path : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File engine = new File(path, "libcocos2dlua.so");
            if (engine.exists()) {
                return engine;
            }
        }
        throw new AssertionError("no engine library on java.library.path");
    }
}
