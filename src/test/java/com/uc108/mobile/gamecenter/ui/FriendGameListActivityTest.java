/*
 * Signs in with HallSignIn, opens a user's profile through the profile API from a bare host
 * activity and waits for a recent game to show. It then taps the played-games row to reach
 * FriendGameListActivity, built from the started Intent. The first test checks that both recent
 * games appear in that list. The second finds one game's row, taps its try button, expects a
 * download confirmation dialog and then dismisses it.
 */
package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        // openUserinfoActivity only starts the Intent; the shadow hands it back so Robolectric can
        // build the profile page from it.
        ApiManager.getProfileApi().openUserinfoActivity(host, "10002", "test");
        Activity page = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Allows up to 15 s for the profile's recent games to load and show.
        assertTrue(HallSignIn.waitFor(() -> StartHost.shownTexts(page.getWindow().getDecorView()).contains("Tile Match"), 15000));

        HallSignIn.pauseBeforeTap();
        page.findViewById(R.id.played_game_parent_rl).performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendGameListActivity.class.getName(), list.getComponent().getClassName());
        Activity games = Robolectric.buildActivity(FriendGameListActivity.class, list).setup().get();
        // containsAll requires both recent games to show, in any order.
        assertTrue(StartHost.shownTexts(games.getWindow().getDecorView()).containsAll(List.of("Tile Match", "Card Duel")));
    }

    @Test
    public void tryingAGameNotInstalledOffersItsDownload() throws Exception {
        HallSignIn.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserinfoActivity(host, "10002", "test");
        Activity page = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(HallSignIn.waitFor(() -> StartHost.shownTexts(page.getWindow().getDecorView()).contains("Tile Match"), 15000));
        HallSignIn.pauseBeforeTap();
        page.findViewById(R.id.played_game_parent_rl).performClick();
        Activity games = Robolectric.buildActivity(FriendGameListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = games.findViewById(R.id.lv_all_game);
        View row = list.getChildAt(0);
        // Walks the ListView's laid-out children from the first until one shows the game's name.
        for (int i = 1; !StartHost.shownTexts(row).contains("Tile Match"); i++) {
            row = list.getChildAt(i);
        }
        // The row of a game that is not installed carries the try label.
        assertTrue(StartHost.shownTexts(row).contains("玩玩看"));

        // on mobile data the hall asks before it downloads the game
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.btn_try).performClick();
        // Idling runs the work the tap posted, so the dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != before && asked.isShowing());
        assertTrue(StartHost.shownTexts(asked.getWindow().getDecorView()).contains("继续下载"));
        // Dismisses the dialog through its negative button.
        asked.findViewById(R.id.btn_negative).performClick();
    }
}
