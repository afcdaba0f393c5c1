package com.ct108.tcysdk;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J31: a game screen logs in to the friend SDK and opens its friend list overlay, which lists the
 * signed-in user's friends as the friend service has them.
 */
@RunWith(HallTestRunner.class)
public class TcysdkFriendListTest {

    @Test
    public void overlayListsTheSeededFriend() throws Exception {
        HallLogin.signIn();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        Tcysdk.getInstance().login(game, (code, msg, data) -> results.add(code), false);
        assertNotNull(waitFor(() -> results.contains(1)));
        assertNotNull(waitFor(() -> Tcysdk.getInstance().isFriend(10003)));

        Tcysdk.getInstance().showFriendListDialog();
        // the overlay is the SDK's main panel among the windows shown (the hall's home page, still
        // open behind the game, may show and dismiss its own dialogs meanwhile)
        Dialog overlay = waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.btn_friend) != null) {
                    return shown;
                }
            }
            return null;
        });
        assertNotNull("no friend overlay among the dialogs shown: " + shownDialogs(), overlay);
        assertTrue(Tcysdk.getInstance().isTcysdkOpen());
        assertNotNull("the overlay shows " + shownTexts(overlay.getWindow().getDecorView()),
                waitFor(() -> shownTexts(overlay.getWindow().getDecorView()).contains("Player Three")));
    }

    private static List<String> shownDialogs() {
        List<String> dialogs = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialogs.add(shown.getClass().getName() + (shown.isShowing() ? " showing" : " dismissed"));
        }
        return dialogs;
    }
}
