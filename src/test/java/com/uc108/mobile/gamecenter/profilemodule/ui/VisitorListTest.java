package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Visitors: the visitors row of another user's page opens the list of that user's visitors,
 * which holds the viewer who has just been there.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorListTest {

    @Test
    public void visitorsRowListsTheViewer() throws Exception {
        HallSignIn.signIn();
        // Robolectric starts nothing by itself. A bare host activity records the intent that
        // openUserinfoActivity asks for, and that intent is then built into the real page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserinfoActivity(host, "10002", "test");
        Intent toPage = shadowOf(host).getNextStartedActivity();
        NewUserInfoActivity page = Robolectric.buildActivity(NewUserInfoActivity.class, toPage).setup().get();
        // The visitors row shows only after the page's data arrives from the server, so the tap
        // waits up to 15 s for it.
        assertTrue(HallSignIn.waitFor(() -> page.findViewById(R.id.layout_visitors).getVisibility() == View.VISIBLE, 15000));

        HallSignIn.pauseBeforeTap();
        page.findViewById(R.id.rl_vistor).performClick();
        // The row starts the list for a result. Its intent is taken from the for-result record,
        // and the list is built from that same intent.
        ShadowActivity.IntentForResult toList = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(toList);
        assertEquals(VisitorListActivity.class.getName(), toList.intent.getComponent().getClassName());
        VisitorListActivity visitors = Robolectric.buildActivity(VisitorListActivity.class, toList.intent).setup().get();

        // The visit made just above should appear under the signed-in user's nickname as
        // BackendServer keeps it.
        String me = String.valueOf(BackendServer.user(HallSignIn.USER).get("NickName"));
        View list = visitors.findViewById(R.id.lv_all_visitors);
        // The rows fill in asynchronously, so the search is retried until a row shows the nickname
        // or 15 s pass.
        assertTrue(HallSignIn.waitFor(() -> WealthCollectionTest.rowNamed(list, R.id.tv_name, me) != null, 15000));
    }
}
