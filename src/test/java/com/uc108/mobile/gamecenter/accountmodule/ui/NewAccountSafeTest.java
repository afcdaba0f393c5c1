package com.uc108.mobile.gamecenter.accountmodule.ui;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.OtherSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The account security page of an account with a login name and no phone: the password row
 * sets a new password, and the phone row binds the number the user types with the code sent to it.
 */
@RunWith(HallTestRunner.class)
public class NewAccountSafeTest {

    /**
     * JUnit makes a new instance for each test, so each test registers its own account, for
     * example named123456.
     */
    private final String name = "named" + (System.nanoTime() % 1000000);

    @Test
    public void newPasswordIsSet() throws Exception {
        NewAccountSafeActivity safe = openAccountSafe();
        safe.findViewById(R.id.modify_password).performClick();
        ModifyPasswordActivity modify = launch(nextStarted(safe));
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("Named#2027");
        modify.findViewById(R.id.btn_submit).performClick();

        assertNotNull(waitFor(modify::isFinishing));
        // The password is read from the server's copy of the account, so the change must have
        // reached the server.
        assertEquals("Named#2027", BackendServer.user(name).get("Password"));
    }

    @Test
    public void typedPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        // A phone number unique to the run: a clock value of ...0427 gives 13700130427.
        String phone = "1370013" + String.format("%04d", (int) (System.nanoTime() % 10000));
        NewAccountSafeActivity safe = openAccountSafe();
        safe.findViewById(R.id.bind_mobile).performClick();
        UpgradeAccountStep1Activity step1 = launch(nextStarted(safe));
        ((EditText) step1.findViewById(R.id.et_phoneNum)).setText(phone);
        step1.findViewById(R.id.btn_next).performClick();
        UpgradeAccountStep2Activity step2 = launch(nextStarted(step1));
        ((EditText) step2.findViewById(R.id.et_verifyCode)).setText(BackendServer.smsCode(phone));
        step2.findViewById(R.id.btn_next).performClick();

        // The binding reaches the server after the click, so the test waits until the account
        // shows the number.
        assertNotNull(waitFor(() -> phone.equals(BackendServer.user(name).get("HandPhone"))));
        assertTrue(ShadowToast.showedToast(step2.getString(R.string.toast_bind_account_success)));
    }

    /** A new account with a login name, signed in on the hall, opens its account security page. */
    private NewAccountSafeActivity openAccountSafe() throws Exception {
        // The account is registered by name only, so it has no phone and the page offers to bind
        // one.
        OtherSide.registerByName(name, "Named#2026");
        Activity home = HallLogin.signIn(name, "Named#2026");
        ApiManager.getAccountApi().showNewAccountSafeActivity(home);
        return launch(nextStarted(home));
    }
}
