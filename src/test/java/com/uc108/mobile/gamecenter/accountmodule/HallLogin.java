package com.uc108.mobile.gamecenter.accountmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldaro.chat.BeldaRoManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.sns.BeldaRoUser;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start for a user with no saved account (it ends on the hall's login page), and the
 * seeded user typing name and password there, for the tests that need a signed-in user.
 */
public final class HallLogin {

    /**
     * UserID of player01, the user signIn() signs in by default; AddFriendTest has player02 accept
     * invitations from this id.
     */
    public static final int USER_ID = 10001;
    /** The latest main-looper time the tests of this JVM have seen (see startToLoginPage). */
    private static long latestUptime;

    private HallLogin() {
    }

    /**
     * Starts the launcher on a device that holds no saved account; the start ends on the login
     * page. Where an earlier test of this process left a session, the start ends on the home page
     * instead, and the user logs out there (switch account, exit, confirm) to reach the login page.
     */
    public static LoginActivity startToLoginPage() throws Exception {
        // The host's part: a device's clock never goes back, but Robolectric starts it anew for
        // each test while the app's statics (e.g. the last click time of the double-click guard)
        // live on in the JVM; the clock goes on from where the last test here left it.
        long behind = latestUptime + 1000 - SystemClock.uptimeMillis();
        // Only a clock behind moves on. E.g. last seen 5000 ms and new clock at 100: it idles 5900
        // ms, to 6000, a second past the last test.
        if (behind > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
        }
        // Every saved account is deleted so that the start finds none and ends on the login page.
        UserApi.init(RuntimeEnvironment.getApplication());
        for (UserInfo account : UserApi.getUserInfos()) {
            UserApi.deleteUser(account.getName());
        }
        // The start can still end on the home page when an earlier test's session lives on in the
        // JVM.
        Activity last = StartHost.startLauncher(3000, activity -> activity instanceof LoginActivity);
        if (!(last instanceof LoginActivity)) {
            // the user's part: the home signs the saved user in to the friend service before the
            // user switches accounts (a token still on its way would meet the next user)
            waitFor(() -> GlobalData.issnslogined && BeldaRoManager.isConnected());
            // The page reached after confirming the logout is taken as the login page and cast
            // below.
            last = logOut(last);
        }
        return (LoginActivity) last;
    }

    /**
     * Home -> switch account page -> exit -> the logout confirmation -> the next page, returned.
     */
    private static Activity logOut(Activity home) throws Exception {
        StartHost.closePrompts();
        ApiManager.getAccountApi().openSwitchAccountActivity(home, "");
        Activity switchAccount = launch(nextStarted(home));
        View exit = waitFor(() -> switchAccount.findViewById(R.id.exitButton));
        exit.performClick();
        String title = switchAccount.getString(R.string.dialog_title_tips_logout);
        // Several dialogs may have been shown in this process, so the confirmation is picked by
        // its title and only while it is still showing.
        Dialog confirm = waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                TextView shownTitle = shown.findViewById(R.id.tv_title);
                if (shown.isShowing() && shownTitle != null && title.contentEquals(shownTitle.getText())) {
                    return shown;
                }
            }
            return null;
        });
        confirm.findViewById(R.id.btn_positive).performClick();
        return launch(nextStarted(switchAccount));
    }

    /**
     * Starts the program and signs the seeded player01 in on its login page; the hall's home page
     * opens and signs the user in to the friend and chat service.
     */
    public static Activity signIn() throws Exception {
        return signIn("player01", "Secret#2024");
    }

    /** Starts the program and signs a seeded user in on its login page (see signIn()). */
    public static Activity signIn(String userName, String password) throws Exception {
        LoginActivity login = startToLoginPage();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Null here means no page opened within 10 s of looper time, taken as a refused login.
        Intent home = nextStarted(login);
        if (home == null) {
            throw new AssertionError("the seeded user was not signed in");
        }
        Activity homePage = launch(home);
        String userId = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        // The friend service must hold this profile's user id too. A connection left from another
        // user would pass the first two checks.
        if (waitFor(() -> GlobalData.issnslogined && BeldaRoManager.isConnected()
                && userId.equals(BeldaRoUser.getCurrentUserId())) == null) {
            throw new AssertionError("the home page did not sign in to the friend service");
        }
        return homePage;
    }

    /**
     * Runs the main looper, its clock following the time waited, until the supplier gives a value
     * other than false (requests answer on the app's threads); null after 10 s.
     */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // 200 rounds of 50 ms looper time: 10 s on the main looper's clock, plus the real sleeps.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Kept for the next test's startToLoginPage, which moves its fresh clock past this.
            latestUptime = Math.max(latestUptime, SystemClock.uptimeMillis());
            T result = value.get();
            // Boolean.FALSE counts as "not yet". A boolean supplier yields TRUE when met, so
            // callers can assertNotNull on the result.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // Real time for the app's own threads to answer requests, which looper time alone does
            // not give.
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits for the next activity the given one starts by name (intents to other apps are passed over). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        return waitFor(() -> {
            // Drains the queue: intents without a component are taken and dropped, not left for a
            // later call.
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
                    started = shadowOf(activity).getNextStartedActivity()) {
                if (started.getComponent() != null) {
                    return started;
                }
            }
            return null;
        });
    }

    /** Starts the activity an intent names, as the system does (StartHost.start). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. The unchecked cast only fails where the caller assigns
        // the activity to a type it is not.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return StartHost.start(type, intent);
    }
}
