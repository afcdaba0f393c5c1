package com.ct108.sdk.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support for the SDK as a game or the hall uses it: a plain activity hosts the SDK's dialogs
 * (registered through TcyPluginWrapper), accounts are registered and signed in through the SDK's
 * own Register and UserLoginHelper against the backend stand-in, and the dialogs' views are found
 * by name as the SDK finds them.
 */
public final class SdkSignIn {

    private SdkSignIn() {
    }

    /** What the hall's start does before any login (SplashActivityBase.init), and the top activity. */
    public static Activity startHost() {
        return startHost(null);
    }

    /** As startHost(), the listener (where given) registered through TcyPluginWrapper.init first. */
    public static Activity startHost(TcySDKListener listener) {
        // Modules are set up as at the hall's start, before any activity uses the SDK.
        ModuleManager.getInstance().onApplicationCreate();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is registered before onResume, the order the javadoc above gives.
        if (listener != null) {
            TcyPluginWrapper.init(host, listener);
        }
        // onResume makes this the top activity that the SDK opens its dialogs on.
        TcyPluginWrapper.onResume(host);
        return host;
    }

    /**
     * Dismisses the dialogs left showing; their dismiss listeners (which clear their "showing"
     * flags) run from the queue, behind the pending frame. Then the host goes.
     */
    public static void closeHost(Activity host) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // One second of idle lets the queued dismiss listeners run before the host is destroyed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TcyPluginWrapper.onDestroy(host);
    }

    /** Signs the user in; the login's status (0 signed in). */
    public static int signIn(Activity host, String user, String password) throws InterruptedException {
        // MIN_VALUE means no answer yet, so any status, 0 included, ends the wait.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        UserLoginHelper helper = new UserLoginHelper(host);
        helper.setLoginCompleted((status, message, extData) -> result.set(status));
        helper.login(user, password);
        waitFor(() -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }

    /** Registers a new account by name and password; it must be taken. */
    public static void register(Activity host, String user, String password) throws InterruptedException {
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        Register register = new Register(host, user, password);
        register.setRegisterCompleted(new RegisterCompleted() {
            @Override
            public void onRegisterSucceed(String username, String pwd) {
                result.set(0);
            }

            @Override
            public void onRegisterFailed(int state, String msg) {
                result.set(state);
            }

            @Override
            public void onDestroy() {
            }
        });
        // Registration starts here; any state other than 0 fails the test at the assertion below.
        register.chooseRegister();
        waitFor(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(0, result.get());
    }

    public static View view(Dialog dialog, String idName) {
        // Ids are looked up by name at run time, as the SDK does, so no compiled id from this
        // module is needed.
        return dialog.findViewById(PackageUtilsInCommon.getIdByName(dialog.getContext(), "id", idName));
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((EditText) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
    }

    /** Idles the main looper in small steps until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Delegates to HallSignIn.waitFor with 10000 ms; a false return fails with "timed out".
        assertTrue("timed out", HallSignIn.waitFor(condition, 10000));
    }
}
