package com.ct108.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J26: the password change a signed-in user makes from the SDK's user center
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
        ModuleManager.getInstance().onApplicationCreate();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TcyPluginWrapper.init(host, (code, msg, info) -> codes.add(code));
        TcyPluginWrapper.onResume(host);
        name = "t3pw" + (System.nanoTime() % 1000000000L);
        register(name, "First#2024");
        assertEquals(0, signIn(name, "First#2024"));
    }

    @After
    public void tearDown() {
        // the dialogs' dismiss listeners (which clear their "showing" flags) run from the queue,
        // behind the pending frame
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TcyPluginWrapper.onDestroy(host);
    }

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        Dialog dialog = openPasswordDialog();
        type(dialog, "password", "First#2024");
        type(dialog, "new_password", "Second#2024");
        click(dialog, "alterPassword2_save");

        waitFor(() -> codes.contains(22));
        assertFalse(dialog.isShowing());
        assertEquals(0, signIn(name, "Second#2024"));
        assertEquals(20103, signIn(name, "First#2024"));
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
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // a wrong old password: the server refuses, the dialog says so in its own words
        type(dialog, "password", "Wrong#2024");
        type(dialog, "new_password", "Second#2024");
        click(dialog, "alterPassword2_save");
        waitFor(() -> codes.contains(23));
        assertEquals("原密码输入不正确", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(0, signIn(name, "First#2024"));
    }

    private Dialog openPasswordDialog() throws InterruptedException {
        Ct108UserSdk.ShowUserCenter();
        waitFor(() -> showingWith("passwordLinearLayout") != null);
        click(showingWith("passwordLinearLayout"), "passwordLinearLayout");
        waitFor(() -> showingWith("alterPassword2_save") != null);
        return showingWith("alterPassword2_save");
    }

    /** The newest dialog on screen holding that view (the user center also shows a loading dialog). */
    private Dialog showingWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && view(shown.get(i), idName) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private int signIn(String user, String password) throws InterruptedException {
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        UserLoginHelper helper = new UserLoginHelper(host);
        helper.setLoginCompleted((status, message, extData) -> result.set(status));
        helper.login(user, password);
        waitFor(() -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }

    private void register(String user, String password) throws InterruptedException {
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
        register.chooseRegister();
        waitFor(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(0, result.get());
    }

    private View view(Dialog dialog, String idName) {
        return dialog.findViewById(PackageUtilsInCommon.getIdByName(host, "id", idName));
    }

    private void type(Dialog dialog, String idName, String text) {
        ((EditText) view(dialog, idName)).setText(text);
    }

    private void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
