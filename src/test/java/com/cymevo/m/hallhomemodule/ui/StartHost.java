package com.cymevo.m.hallhomemodule.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's and the host's part of the program's start, for StartApp and the start tests: a
 * returning user has signed in once before (the device holds the saved account), the user taps the first-run permission
 * dialog's button, and the system grants what the app asks for and hands the result back to the
 * activity. Starts the launcher and follows the activities the app starts.
 */
public final class StartHost {

    private StartHost() {
    }

    /**
     * A returning user's device: the user signed in once before, so the app's account store holds
     * the account as the SDK's login saves it (user id, name, the password typed, remembered).
     * Written through the store itself, as the earlier process did; nothing else of that session
     * is kept in this process.
     */
    public static void savedAccount(int userId, String userName, String password) {
        UserApi.init(RuntimeEnvironment.getApplication());
        UserInfo account = new UserInfo();
        account.setUserId(userId);
        account.setName(userName);
        account.setPassword(password);
        account.setRemember(true);
        account.setPhoneNum("");
        UserApi.saveUserInfo(account);
    }

    /** Starts the launcher and follows the started activities; returns the last one. */
    public static Activity startLauncher(long settleMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in AndroidManifest.xml");
        }
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Activity: " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle(activity, settleMillis);
        }
        return activity;
    }

    /**
     * Lets the main looper and the app's threads run, taps the first-run permission dialog and
     * answers permission requests; returns the next started activity, if any.
     */
    private static Intent settle(Activity activity, long millis) throws InterruptedException {
        Intent next = null;
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            tapFirstRunDialog();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                grant(activity, request);
            }
            for (Intent started = shadow.getNextStartedActivity(); started != null; started = shadow.getNextStartedActivity()) {
                if (started.getComponent() != null) {
                    next = started;
                }
            }
            Thread.sleep(50);
        }
        return next;
    }

    /** The user reads the first-run dialog and taps its button. */
    private static void tapFirstRunDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View button = dialog.findViewById(com.uc108.mobile.ctpermission.R.id.tvOpen);
        if (button != null) {
            button.performClick();
        }
    }

    /** The system's part: the user allows every permission asked for and the result comes back. */
    private static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
