package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewUserInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Another user's page lists the games the stand-in keeps as that user's recent games; its
 * "more" row opens them all in the friend's game list.
 */
@RunWith(HallTestRunner.class)
public class FriendGameListActivityTest {

    @Test
    public void playedGamesOfAUserOpenInTheList() throws Exception {
        HallSignIn.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens another user's page, not the signed-in user's own.
        ApiManager.getProfileApi().openUserinfoActivity(host, "10002", "test");
        Activity page = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // "Tile Match" is one of that user's recent games on the server. Its showing means the
        // played games section has loaded and can be tapped.
        assertTrue(HallSignIn.waitFor(() -> StartHost.shownTexts(page.getWindow().getDecorView()).contains("Tile Match"), 15000));

        HallSignIn.pauseBeforeTap();
        page.findViewById(R.id.played_game_parent_rl).performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendGameListActivity.class.getName(), list.getComponent().getClassName());
        Activity games = Robolectric.buildActivity(FriendGameListActivity.class, list).setup().get();
        // containsAll checks presence only; more games or another order still pass.
        assertTrue(StartHost.shownTexts(games.getWindow().getDecorView()).containsAll(List.of("Tile Match", "Card Duel")));
    }
}
