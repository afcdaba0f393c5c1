package com.ct108.sdk.usercenter;

import static com.ct108.sdk.identity.SdkSignIn.click;
import static com.ct108.sdk.identity.SdkSignIn.closeHost;
import static com.ct108.sdk.identity.SdkSignIn.register;
import static com.ct108.sdk.identity.SdkSignIn.signIn;
import static com.ct108.sdk.identity.SdkSignIn.startHost;
import static com.ct108.sdk.identity.SdkSignIn.type;
import static com.ct108.sdk.identity.SdkSignIn.view;
import static com.ct108.sdk.identity.SdkSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password change a signed-in user makes from the SDK's user center
 * (Ct108UserSdk.ShowUserCenter -> password row -> ModifyPasswordByPasswordDialog), against the
 * backend stand-in. Each test registers its own account, as the change is kept on the server.
 */
@RunWith(HallTestRunner.class)
public class Ct108UserSdkPasswordTest {

    private Activity host;
    private final List<Integer> codes = new ArrayList<>();
    private String name;

    @Before
    public void setUp() throws Exception {
        host = startHost((code, msg, info) -> codes.add(code));
        // A new name on each run, since the server keeps the account and its password; for example
        // nanoTime 123456789012345 gives "t3pw789012345".
        name = "t3pw" + (System.nanoTime() % 1000000000L);
        register(host, name, "First#2024");
        // signIn returns 0 when the server accepts the name and password.
        assertEquals(0, signIn(host, name, "First#2024"));
    }

    @After
    public void tearDown() {
        closeHost(host);
    }

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        Dialog dialog = openPasswordDialog();
        type(dialog, "password", "First#2024");
        type(dialog, "new_password", "Second#2024");
        click(dialog, "alterPassword2_save");

        // Code 22 is what the listener gets once the change is saved, and the dialog closes with
        // it.
        waitFor(() -> codes.contains(22));
        assertFalse(dialog.isShowing());
        assertEquals(0, signIn(host, name, "Second#2024"));
        // The old password is now refused with 20103.
        assertEquals(20103, signIn(host, name, "First#2024"));
    }

    @Test
    public void badInputIsRefusedAndTheOldPasswordStays() throws Exception {
        Dialog dialog = openPasswordDialog();
        TextView error = (TextView) view(dialog, "errortext");

        // too short: refused before any request (no loading dialog over the form)
        type(dialog, "password", "First#2024");
        type(dialog, "new_password", "abc");
        click(dialog, "alterPassword2_save");
        assertEquals("新密码不符合规范", error.getText().toString());
        // Still the form on top: a too-short new password never starts a request.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // a wrong old password: the server refuses, the dialog says so in its own words
        type(dialog, "password", "Wrong#2024");
        type(dialog, "new_password", "Second#2024");
        click(dialog, "alterPassword2_save");
        // Code 23 is what the listener gets when the server refuses the change.
        waitFor(() -> codes.contains(23));
        assertEquals("原密码输入不正确", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());
        // After both refusals the first password still signs in.
        assertEquals(0, signIn(host, name, "First#2024"));
    }

    private Dialog openPasswordDialog() throws InterruptedException {
        Ct108UserSdk.ShowUserCenter();
        // The user center opens asynchronously, and its password row may sit under a loading
        // dialog.
        waitFor(() -> showingWith("passwordLinearLayout") != null);
        click(showingWith("passwordLinearLayout"), "passwordLinearLayout");
        waitFor(() -> showingWith("alterPassword2_save") != null);
        return showingWith("alterPassword2_save");
    }

    /** The newest dialog on screen holding that view (the user center also shows a loading dialog). */
    private Dialog showingWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog down, so a later dialog holding the same view wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && view(shown.get(i), idName) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
