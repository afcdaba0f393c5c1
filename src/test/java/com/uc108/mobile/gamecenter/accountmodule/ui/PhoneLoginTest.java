package com.uc108.mobile.gamecenter.accountmodule.ui;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.accountmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS login from the login page the start ends on. Step 1 checks the number and has the code
 * sent, step 2 signs in with the code the stand-in issued; a wrong code shows the server's refusal
 * and signs nobody in.
 */
@RunWith(HallTestRunner.class)
public class PhoneLoginTest {

    /**
     * The phone number of the seeded account, user 10001.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void smsCodeFromTheServerSignsTheSeededUserIn() throws Exception {
        PhoneLoginStep2Activity step2 = openStep2();
        String code = BackendServer.smsCode(PHONE);
        assertNotNull(code);
        ((EditText) step2.findViewById(R.id.et_verifyCode)).setText(code);
        step2.findViewById(R.id.btn_login).performClick();

        Intent home = nextStarted(step2);
        assertNotNull(home);
        assertTrue(ShadowToast.showedToast(step2.getString(R.string.toast_tips_login_success)));
        // 10001 is the user seeded with PHONE.
        assertEquals(10001, ProfileManager.getInstance().getUserProfile().getUserId());
    }

    @Test
    public void wrongSmsCodeShowsTheRefusal() throws Exception {
        PhoneLoginStep2Activity step2 = openStep2();
        String issued = BackendServer.smsCode(PHONE);
        ((EditText) step2.findViewById(R.id.et_verifyCode)).setText("000000".equals(issued) ? "111111" : "000000");
        step2.findViewById(R.id.btn_login).performClick();

        // The refusal comes back later with the server's text, so the test waits for that toast.
        assertNotNull(waitFor(() -> ShadowToast.showedToast("Wrong user name or password")));
        assertFalse(step2.isFinishing());
    }

    /** Login page -> phone login -> the number typed -> step 2, with the code sent. */
    private static PhoneLoginStep2Activity openStep2() throws Exception {
        LoginActivity login = HallLogin.startToLoginPage();
        login.findViewById(R.id.tv_phone_login).performClick();
        PhoneLoginStep1Activity step1 = launch(nextStarted(login));
        ((EditText) step1.findViewById(R.id.et_phoneNum)).setText(PHONE);
        step1.findViewById(R.id.btn_next).performClick();
        Intent toStep2 = nextStarted(step1);
        assertEquals(PhoneLoginStep2Activity.class.getName(), toStep2.getComponent().getClassName());
        // Step 2 receives the number in the "mobile" extra.
        assertEquals(PHONE, toStep2.getStringExtra("mobile"));
        return launch(toStep2);
    }
}
