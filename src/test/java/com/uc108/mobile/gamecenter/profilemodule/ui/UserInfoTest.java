package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.ui.NewModifyNickNameActivity;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A user's page shows the nickname the server keeps for that user, the own profile page the
 * birthday, and a nickname changed there is stored on the server.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    @Test
    public void otherUsersPageShowsTheirNicknameAndTheVisit() throws Exception {
        HallSignIn.signIn();
        // Page 10002 is USER2's, as the nickname check below shows.
        NewUserInfoActivity page = openPageOf("10002");

        TextView name = page.findViewById(R.id.textview_username);
        assertTrue(HallSignIn.waitFor(() -> name.getText().length() > 0, 15000));
        assertEquals(BackendServer.user(HallSignIn.USER2).get("NickName"), name.getText().toString());
        assertEquals("10002", ((TextView) page.findViewById(R.id.textview_userid)).getText().toString());
        // the server counted this visit: the viewer heads the visitors of the page
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_visitors).getVisibility());
        // The viewer's own nickname has to be in the first visitor slot.
        assertEquals(BackendServer.user(HallSignIn.USER).get("NickName"),
                ((TextView) page.findViewById(R.id.layout_visitors).findViewById(R.id.textview_item1)).getText().toString());
    }

    @Test
    public void pageOfAnUnknownUserShowsTheLoadFailure() throws Exception {
        HallSignIn.signIn();
        // No user has id 99999, so loading the page fails.
        NewUserInfoActivity page = openPageOf("99999");

        TextView reason = page.findViewById(com.ct108.wechatpay.ct_h5game.R.id.load_fail_tv);
        assertTrue(HallSignIn.waitFor(() -> reason.getText().length() > 0, 15000));
        assertEquals(page.getString(R.string.load_fail), reason.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        // The name stays blank when the load fails.
        assertEquals("", ((TextView) page.findViewById(R.id.textview_username)).getText().toString());
    }

    @Test
    public void nicknameChangedOnTheOwnPageIsStoredOnTheServer() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        String before = (String) BackendServer.user(HallSignIn.USER2).get("NickName");
        // A suffix of up to five digits is added so this run writes a name other than the stored
        // one. The finally block puts the old name back.
        String changed = "Duke" + (System.nanoTime() % 100000);
        NewMyUserinfoActivity mine = Robolectric.buildActivity(NewMyUserinfoActivity.class).setup().get();
        TextView shown = mine.findViewById(R.id.tv_nickname);
        // The own page shows the nickname the server holds as soon as it is created.
        assertEquals(before, shown.getText().toString());
        assertEquals("1992年06月15日", ((TextView) mine.findViewById(R.id.tv_birthday)).getText().toString());
        try {
            mine.findViewById(R.id.rl_nickname).performClick();
            ShadowActivity.IntentForResult edit = HallSignIn.value(() -> shadowOf(mine).getNextStartedActivityForResult(), 15000);
            assertNotNull(edit);
            assertEquals(NewModifyNickNameActivity.class.getName(), edit.intent.getComponent().getClassName());

            Activity editor = Robolectric.buildActivity(NewModifyNickNameActivity.class, edit.intent).setup().get();
            ((EditText) editor.findViewById(com.uc108.mobile.gamecenter.accountmodule.R.id.et_modifynickname)).setText(changed);
            editor.findViewById(com.uc108.mobile.gamecenter.accountmodule.R.id.btn_submit).performClick();
            assertTrue(HallSignIn.waitFor(editor::isFinishing, 15000));
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

            // The edit result is handed back as the system would do, with no data. The page still
            // shows the new name at once.
            shadowOf(mine).receiveResult(edit.intent, Activity.RESULT_OK, null);
            assertEquals(changed, shown.getText().toString());
            assertEquals(changed, BackendServer.user(HallSignIn.USER2).get("NickName"));
        } finally {
            // The name is restored through the app's own API so USER2 keeps the seed's nickname
            // for other tests. The callback is ignored and the wait below watches the server
            // instead.
            ApiManager.getAccountApi().updateNickName(before, (wrongTimes, nickname, left) -> { });
            // The wait is not asserted, so a failed restore cannot hide the test's own failure.
            HallSignIn.waitFor(() -> before.equals(BackendServer.user(HallSignIn.USER2).get("NickName")), 15000);
        }
    }

    private NewUserInfoActivity openPageOf(String userId) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserinfoActivity(host, userId, "test");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NewUserInfoActivity.class, started).setup().get();
    }
}
