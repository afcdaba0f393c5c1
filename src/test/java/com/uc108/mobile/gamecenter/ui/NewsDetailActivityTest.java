package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * News and the comment service: a news page opened from the home's advert shows the
 * stand-in's default comment as its hint; sending with an empty box posts that comment, which the
 * page shows at once and the page opened again lists from the server under the user's name.
 */
@RunWith(HallTestRunner.class)
public class NewsDetailActivityTest {

    private static final String DEFAULT = "Nice, thanks for the news";

    @Test
    public void defaultCommentIsPostedAndListed() throws Exception {
        Intent opened = SpecialActivityTest.tapHomeAdvert(NewsDetailActivity.class);
        // The comment is posted as the signed-in user, so the sign-in left by the advert path is
        // checked first.
        assertTrue(ApiManager.getAccountApi().isLogined());

        Activity news = StartHost.start(NewsDetailActivity.class, opened);
        EditText box = news.findViewById(R.id.comment_et);
        // The hint is the default comment fetched from the server; until it arrives the hint is
        // empty or different.
        assertTrue(HallSignIn.waitFor(() -> box.getHint() != null && DEFAULT.contentEquals(box.getHint()), 20000));
        HallSignIn.pauseBeforeTap();
        // The box is left empty, so sending posts the hint's text.
        news.findViewById(R.id.comment_btn).performClick();
        assertTrue(HallSignIn.waitFor(() -> StartHost.shownTexts(news.getWindow().getDecorView()).contains(DEFAULT), 20000));

        // Opened again with the same intent, so the comment must come from the server, not from
        // the first page's state.
        Activity again = StartHost.start(NewsDetailActivity.class, opened);
        String nickName = String.valueOf(BackendServer.user("player01").get("NickName"));
        assertTrue(HallSignIn.waitFor(() -> StartHost.shownTexts(again.getWindow().getDecorView()).containsAll(List.of(nickName, DEFAULT)), 20000));
    }
}
