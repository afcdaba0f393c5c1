package com.uc108.mobile.gamecenter.profilemodule;

import android.widget.EditText;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: signs a user in through the hall's own login screen (name, password, the login
 * button) and waits for the session; waits for asynchronous results in small bounded steps.
 */
public final class HallSignIn {

    public static final String USER = "player01";
    public static final String PASSWORD = "Secret#2024";

    private HallSignIn() {
    }

    public static void signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(() -> ApiManager.getAccountApi().isLogined(), 15000)) {
            throw new AssertionError("sign-in of " + user + " did not complete");
        }
    }

    public static void signIn() throws InterruptedException {
        signIn(USER, PASSWORD);
    }

    /** Idles the main looper and sleeps in small steps until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
