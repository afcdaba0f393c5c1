/*
 * Tests the SDK login form opened with Ct108UserSdk.ShowLoginDialog. setUp starts a host whose
 * listener appends each result code to codes, and tearDown closes it. Each test opens the form
 * with openLoginDialog, fills fields by resource name through type and click, then waits either
 * for code 1 in codes or for text in the errorhint view. The last test checks that a real-name
 * request made while the game's screen is finishing shows at the next request from a resumed
 * screen.
 */
package com.ct108.sdk.usercenter;

import static com.ct108.sdk.identity.SdkSignIn.click;
import static com.ct108.sdk.identity.SdkSignIn.closeHost;
import static com.ct108.sdk.identity.SdkSignIn.signIn;
import static com.ct108.sdk.identity.SdkSignIn.startHost;
import static com.ct108.sdk.identity.SdkSignIn.type;
import static com.ct108.sdk.identity.SdkSignIn.view;
import static com.ct108.sdk.identity.SdkSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's login dialog as a game or the hall opens it (Ct108UserSdk.ShowLoginDialog on the
 * top activity, results to the listener registered through TcyPluginWrapper), against the
 * backend stand-in.
 */
@RunWith(HallTestRunner.class)
public class Ct108UserSdkLoginTest {

    /**
     * Started in setUp and closed in tearDown; signIn in the real-name test runs on it.
     */
    private Activity host;
    /**
     * Every code the listener has received, in order; 1 is the "logged in" answer these tests wait
     * for.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        host = startHost((code, msg, info) -> codes.add(code));
    }

    @After
    public void tearDown() {
        closeHost(host);
    }

    @Test
    public void seededUserSignsIn() throws Exception {
        Dialog dialog = openLoginDialog();
        type(dialog, "user", "player01");
        type(dialog, "password", "Secret#2024");
        click(dialog, "login");

        // Once code 1 arrives, the form has been dismissed and AppProtocol reports user 10001.
        waitFor(() -> codes.contains(1));
        assertFalse(dialog.isShowing());
        assertEquals("player01", AppProtocol.getInstance().getUserName());
        assertEquals(10001, AppProtocol.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Dialog dialog = openLoginDialog();
        type(dialog, "user", "player01");
        type(dialog, "password", "NotThePassword1");
        click(dialog, "login");

        // A refused login leaves the form open with the server's text in errorhint.
        TextView error = (TextView) view(dialog, "errorhint");
        waitFor(() -> error.getText().length() > 0);
        assertEquals("Wrong user name or password", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() throws Exception {
        Dialog dialog = openLoginDialog();
        type(dialog, "user", "");
        type(dialog, "password", "Secret#2024");
        click(dialog, "login");

        // Read straight after the click without waiting, so the check happens in the click handler
        // before any request is made.
        assertEquals("账号不符合规范", ((TextView) view(dialog, "errorhint")).getText().toString());
        // a login in flight shows the loading dialog over the form; none was shown
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Runs anything posted by the click; the listener must still have heard nothing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void unregisteredPhoneNumberIsOfferedPhoneRegistration() throws Exception {
        Dialog dialog = openLoginDialog();
        // A user name shaped like a phone number takes the phone-account path.
        type(dialog, "user", "13700000001");
        type(dialog, "password", "Secret#2024");
        click(dialog, "login");

        TextView error = (TextView) view(dialog, "errorhint");
        waitFor(() -> error.getText().length() > 0);
        assertEquals("该手机未注册", error.getText().toString());
        // A second dialog opens on top of the form and offers registration.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, hint);
        assertTrue(hint.isShowing());
    }

    @Test
    public void rememberedAccountSignsInWithItsStoredPassword() throws Exception {
        Dialog first = openLoginDialog();
        type(first, "user", "player01");
        type(first, "password", "Secret#2024");
        click(first, "login");
        waitFor(() -> codes.contains(1));
        // Clears codes so the next wait sees only the second login's answer.
        codes.clear();

        // the next time the form shows the remembered account with a masked password
        Dialog second = openLoginDialog();
        assertNotSame(first, second);
        assertEquals("player01", ((EditText) view(second, "user")).getText().toString());
        // The password field holds six asterisks rather than the stored text; clicking login
        // without typing uses the stored password.
        assertEquals("******", ((EditText) view(second, "password")).getText().toString());
        click(second, "login");

        waitFor(() -> codes.contains(1));
        assertFalse(second.isShowing());
        assertEquals("player01", AppProtocol.getInstance().getUserName());
    }

    @Test
    public void realNameFormAskedAsTheGameClosesOpensAtTheNextAsk() throws Exception {
        // signIn returns the login status, 0 on success.
        assertEquals(0, signIn(host, "player01", "Secret#2024"));
        // the game asks for the form as its screen closes: nothing shows there
        host.finish();
        Ct108UserSdk.ShowRealNameDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // the game's next screen asks again
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes next the activity that the plugin wrapper shows dialogs on.
        TcyPluginWrapper.onResume(next);
        try {
            Ct108UserSdk.ShowRealNameDialog();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form != null && form.isShowing());
            // The cardId field identifies the real-name form.
            assertNotNull(view(form, "cardId"));
        } finally {
            // Closes next even if an assertion fails, so later tests start clean.
            closeHost(next);
        }
    }

    /**
     * Shows the form, idles 100 ms so the posted show runs, and returns the latest dialog after
     * asserting that it is visible.
     */
    private Dialog openLoginDialog() {
        Ct108UserSdk.ShowLoginDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
