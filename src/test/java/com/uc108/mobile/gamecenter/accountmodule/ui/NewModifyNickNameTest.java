package com.uc108.mobile.gamecenter.accountmodule.ui;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.OtherSide;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The account's nickname page refuses a nickname with a special character on the spot and
 * saves an allowed one at the server, returning RESULT_OK with the profile updated.
 */
@RunWith(HallTestRunner.class)
public class NewModifyNickNameTest {

    @Test
    public void allowedNicknameIsSavedAndSpecialCharacterRefused() throws Exception {
        String phone = "1350013" + String.format("%04d", (int) (System.nanoTime() % 10000));
        OtherSide.registerByPhone(phone, "Nickname#1");
        Activity home = HallLogin.signIn(phone, "Nickname#1");
        ApiManager.getAccountApi().openModifyNicknameActivity(home, 7);
        NewModifyNickNameActivity page = launch(nextStarted(home));
        EditText nickname = page.findViewById(R.id.et_modifynickname);

        // "~" counts as a special character: the page shows the error on the spot and stays open.
        nickname.setText("Card~Shark");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(page.getString(R.string.text_nickname_contain_specialchar),
                ((TextView) page.findViewById(R.id.tv_modifyerror)).getText().toString());
        assertFalse(page.isFinishing());

        // A space is accepted, but the nickname is saved without it: "Card Shark" is stored as
        // "CardShark".
        nickname.setText("Card Shark");
        page.findViewById(R.id.btn_submit).performClick();
        assertNotNull(waitFor(page::isFinishing));
        // The caller learns of the change through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("CardShark", ProfileManager.getInstance().getUserProfile().getNickName());
    }
}
