package com.uc108.mobile.gamecenter.accountmodule.ui;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.OtherSide;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An account with a bound phone forgets its password: the login page's "forgot password"
 * finds the account, sends a code to its phone, and the code with a new password resets it and
 * signs the user in with the new password.
 */
@RunWith(HallTestRunner.class)
public class FindPwdTest {

    @Test
    public void codeToTheBoundPhoneResetsThePassword() throws Exception {
        // A phone number unique to the run: a clock value of ...0427 gives 13600130427.
        String phone = "1360013" + String.format("%04d", (int) (System.nanoTime() % 10000));
        int userId = OtherSide.registerByPhone(phone, "Forgotten#1");

        LoginActivity login = HallLogin.startToLoginPage();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPwdActivity find = launch(nextStarted(login));
        ((EditText) find.findViewById(R.id.et_username)).setText(phone);
        find.findViewById(R.id.btn_next).performClick();

        Intent byMobile = nextStarted(find);
        // An account with a bound phone is sent to the reset by SMS code.
        assertEquals(FindPwdByMobileActivity.class.getName(), byMobile.getComponent().getClassName());
        FindPwdByMobileActivity reset = launch(byMobile);
        ((EditText) reset.findViewById(R.id.et_verifyCode)).setText(BackendServer.smsCode(phone));
        ((EditText) reset.findViewById(R.id.et_password)).setText("Remembered#2");
        reset.findViewById(R.id.btn_submit).performClick();
        assertNotNull(nextStarted(reset));
        // The reset signs in the account that was registered with this phone, not another one.
        assertEquals(userId, ProfileManager.getInstance().getUserProfile().getUserId());
    }
}
