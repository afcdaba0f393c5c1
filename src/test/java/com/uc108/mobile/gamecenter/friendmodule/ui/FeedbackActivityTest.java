package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A feedback text typed on the customer service page is shown there and kept by the service. */
@RunWith(HallTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void firstOpenGreetsTheUser() throws Exception {
        Activity home = HallLogin.signIn();
        // the first open of the process: no questions are held or cached yet, so the service's
        // answer builds the page
        FeedbackActivity.feedBackAnswerList = null;
        ApiManager.getFriendApi().openFeedBackActivity(home, 14);
        FeedbackActivity feedback = launch(nextStarted(home));

        // The greeting arrives with the service's answer, so it is waited for rather than read at
        // once.
        assertNotNull(waitFor(() -> shownTexts(feedback.findViewById(R.id.ptrLv)).contains("您好，请问有什么可以帮助您的呢？")));
    }

    @Test
    public void submittedTextReachesTheService() throws Exception {
        Activity home = HallLogin.signIn();
        ApiManager.getFriendApi().openFeedBackActivity(home, 14);
        FeedbackActivity feedback = launch(nextStarted(home));

        // nanoTime makes the text unique, so the service's stored texts cannot match an earlier
        // run.
        String text = "The game list does not refresh " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.inputEt)).setText(text);
        feedback.findViewById(R.id.sendBtn).performClick();

        // The server side is checked first. The text must be kept for the signed-in user, not only
        // shown on the page.
        assertNotNull(waitFor(() -> BackendServer.feedbackTexts(HallLogin.USER_ID).contains(text)));
        assertNotNull(waitFor(() -> shownTexts(feedback.findViewById(R.id.ptrLv)).contains(text)));
    }
}
