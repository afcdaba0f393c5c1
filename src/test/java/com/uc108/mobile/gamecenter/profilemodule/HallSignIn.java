package com.uc108.mobile.gamecenter.profilemodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test support: starts the program from its launcher (the system grants the manifest's permissions
 * and the user taps the first-run dialog, the host's and the user's part) and follows the
 * activities it starts until the hall asks for a sign-in, then signs a user in on the hall's login
 * screen (name, password, the login button) and waits for the session.
 */
public final class HallSignIn {

    public static final String USER = "player01";
    public static final String PASSWORD = "Secret#2024";
    public static final String USER2 = "player02";
    public static final String PASSWORD2 = "Second#2024";

    private HallSignIn() {
    }

    public static void signIn() throws Exception {
        signIn(USER, PASSWORD);
    }

    public static void signIn(String user, String password) throws Exception {
        // a session an earlier test in this JVM opened is still on (the app's statics outlive a
        // test): that user stays signed in
        if (ApiManager.getAccountApi().isLogined() && user.equalsIgnoreCase(signedInUser())) {
            return;
        }
        Activity last = startApp();
        // Starting the app can restore this user's session by itself, so this is checked again
        // before the login screen is touched.
        if (ApiManager.getAccountApi().isLogined() && user.equalsIgnoreCase(signedInUser())) {
            return;
        }
        // the hall's login screen: the one the start opened, or the one the hall opens to switch
        // accounts
        LoginActivity login = last instanceof LoginActivity ? (LoginActivity) last : null;
        if (login == null) {
            // The start ended on a screen other than login. The account API only records the start
            // of the login screen, which is then built from that intent.
            ApiManager.getAccountApi().openLoginActivity(last);
            Intent intent = shadowOf(last).getNextStartedActivity();
            login = StartHost.start(LoginActivity.class, intent);
        }
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The session must be on and belong to this user. A session of the other test user still
        // fails the wait.
        if (!waitFor(() -> ApiManager.getAccountApi().isLogined() && user.equalsIgnoreCase(signedInUser()), 20000)) {
            throw new AssertionError("sign-in of " + user + " did not complete");
        }
    }

    private static String signedInUser() {
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    /**
     * The launcher and the activities it starts, until the hall shows its login screen or, with a
     * session still on, its home, or starts nothing more; returns that activity.
     */
    @SuppressWarnings("unchecked")
    public static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest asks for
        // none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The walk stops after six hops, so a chain of screens that keeps starting new ones cannot
        // loop forever.
        for (int hop = 0; intent != null && hop < 6; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity current = StartHost.start(type, intent);
            activity = current;
            // The login screen ends the walk at once; the caller fills it in.
            if (activity instanceof LoginActivity) {
                return activity;
            }
            boolean home = activity instanceof HomeActivity;
            intent = value(() -> {
                // The first-run dialog is tried on every poll, since the next screen may be
                // started only after it is answered.
                StartHost.tapFirstRunDialog();
                Intent next = shadowOf(current).peekNextStartedActivity();
                // Only an intent naming a component is followed. An intent without one is taken
                // off the queue so later starts can be peeked.
                if (next != null && next.getComponent() != null) {
                    return shadowOf(current).getNextStartedActivity();
                }
                if (next != null) {
                    shadowOf(current).getNextStartedActivity();
                }
                // With a session on, the home starts nothing more, and NONE ends the walk there.
                // Otherwise null keeps polling for up to 30 s. A timeout yields null, which ends
                // the loop on the current screen.
                return home && ApiManager.getAccountApi().isLogined() ? NONE : null;
            }, 30000);
            // This is an identity check: NONE is distinct from every started intent and from null,
            // which means the wait ran out.
            if (intent == NONE) {
                return activity;
            }
        }
        // This happens only when the package has no launch intent, since every hop sets the
        // activity.
        if (activity == null) {
            throw new AssertionError("the program has no launcher activity");
        }
        return activity;
    }

    /**
     * A sentinel compared by reference only; it is never started.
     */
    private static final Intent NONE = new Intent();

    /**
     * The user's pause before tapping a control the hall guards against double taps
     * (CommonUtils.isFastDouleClick drops a tap within a second of the last one it let through;
     * Robolectric restarts the clock for each test while that time stays from earlier tests).
     */
    public static void pauseBeforeTap() {
        // A tap the guard lets through is recorded. The loop therefore ends with a fresh recorded
        // tap at time t, and the real tap comes at t + 1500 ms, over the one-second limit.
        while (CommonUtils.isFastDouleClick(0)) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
    }

    /** Idles the main looper and sleeps in small steps until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        return value(() -> condition.getAsBoolean() ? Boolean.TRUE : null, timeoutMillis) != null;
    }

    /** Idles the main looper and sleeps in small steps until the supplier gives a value; null when the time is up. */
    public static <T> T value(Supplier<T> supplier, long timeoutMillis) throws InterruptedException {
        // The supplier is asked at least once, even with a zero timeout, because the deadline is
        // checked only after the first try.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Each round runs 100 ms of the main looper's queued and delayed work before the
            // check.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            T result = supplier.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            // The short real sleep lets work on other threads progress between rounds.
            Thread.sleep(20);
        }
    }
}
