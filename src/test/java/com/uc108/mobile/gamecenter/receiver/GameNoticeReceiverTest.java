package com.uc108.mobile.gamecenter.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.runtime.HallGame;
import com.uc108.mobile.gamecenter.ui.DWCGameLoadingActivityV;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game tells the hall to jump to another game (GameNoticeReceiver, registered by the
 * application): the hall opens the loading screen of the destination game from its game library.
 */
@RunWith(HallTestRunner.class)
public class GameNoticeReceiverTest {

    private Application app;

    @Before
    public void loadTheGameLibrary() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The jump looks up the destination in the game library, so the library is loaded before
        // each test. A code missing from it opens nothing.
        HallGame.gameLibrary();
    }

    /** What a running game sends (BusinessUtils.notifyPlatform's code and extra, to the hall's action). */
    private void gameSends(int code, String extra) {
        // Sent through the application, where the receiver is registered, with the same action and
        // extras a game uses.
        app.sendBroadcast(new Intent(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM)
                .putExtra("code", code).putExtra("extra", extra));
        // The broadcast is delivered on the main looper, so it is drained before anything is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gameJumpsToARoomGame() {
        gameSends(GameNoticeReceiver.STATUS_CODE_START_OTHERGAME,
                "{\"sourcecode\":\"cardduel\",\"sourceid\":\"1001\",\"sourcever\":\"1.0.0\",\"destcode\":\"tiles\",\"destid\":\"1002\"}");

        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(DWCGameLoadingActivityV.class.getName(), loading.getComponent().getClassName());
        assertEquals("tiles", loading.getStringExtra("targetappcode"));
        assertEquals("cardduel", loading.getStringExtra("sourceappcode"));
        // A jump between games opens the loading screen in together-game mode.
        assertTrue(loading.getBooleanExtra("isTogetherGame", false));
    }

    @Test
    public void jumpToAGameNotInTheLibraryOpensNothing() {
        gameSends(GameNoticeReceiver.STATUS_CODE_START_OTHERGAME,
                "{\"sourcecode\":\"cardduel\",\"sourceid\":\"1001\",\"destcode\":\"nosuchgame\",\"destid\":\"9999\"}");

        // An unknown destination starts no activity and throws nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
