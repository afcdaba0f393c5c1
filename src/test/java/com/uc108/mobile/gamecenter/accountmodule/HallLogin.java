package com.uc108.mobile.gamecenter.accountmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;

import java.util.function.Supplier;

import org.robolectric.Robolectric;

/**
 * The program's start for a user with no saved account (it ends on the hall's login page), and the
 * seeded user typing name and password there, for the tests that need a signed-in user.
 */
public final class HallLogin {

    public static final int USER_ID = 10001;

    private HallLogin() {
    }

    /** Starts the launcher; the start ends on the login page. */
    public static LoginActivity startToLoginPage() throws Exception {
        Activity last = StartHost.startLauncher(3000);
        if (!(last instanceof LoginActivity)) {
            throw new AssertionError("the start ended on " + last);
        }
        return (LoginActivity) last;
    }

    /** Starts the program and signs the seeded player01 in on its login page. */
    public static void signIn() throws Exception {
        LoginActivity login = startToLoginPage();
        ((EditText) login.findViewById(R.id.et_username)).setText("player01");
        ((EditText) login.findViewById(R.id.et_password)).setText("Secret#2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitFor(() -> shadowOf(login).getNextStartedActivity());
        if (home == null) {
            throw new AssertionError("the seeded user was not signed in");
        }
    }

    /** Runs the main looper until the supplier gives a value (requests answer on the app's threads); null after 10 s. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
