package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J20: a feedback text typed on the customer service page is shown there and kept by the service. */
@RunWith(HallTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submittedTextReachesTheService() throws Exception {
        Activity home = HallLogin.signIn();
        ApiManager.getFriendApi().openFeedBackActivity(home, 14);
        FeedbackActivity feedback = launch(nextStarted(home));

        String text = "The game list does not refresh " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.inputEt)).setText(text);
        feedback.findViewById(R.id.sendBtn).performClick();

        assertNotNull(waitFor(() -> BackendServer.feedbackTexts(HallLogin.USER_ID).contains(text)));
        android.view.View lv = feedback.findViewById(R.id.ptrLv);
        System.out.println("DEBUG " + lv.getClass() + " " + lv.getWidth() + "x" + lv.getHeight() + " shown=" + lv.isShown()
            + " empty=" + feedback.findViewById(R.id.empty_view).getVisibility());
        if (lv instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) lv; for (int i = 0; i < g.getChildCount(); i++) System.out.println("DEBUG child " + g.getChildAt(i) + " " + g.getChildAt(i).getHeight()); }
        assertTrue(shownTexts(feedback.findViewById(R.id.ptrLv)).contains(text));
    }
}
