package com.ct108.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.HallGame;
import com.uc108.mobile.runtime.PlatformActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Channel ads. This build carries no channel ad plug-in (com.ct108.mobile.gg.CtGGSdkPlugin),
 * which CtGGsdk takes as "no ads": the hall and a game it starts run and end with every ad call
 * passed over, no ad kind is offered, and the user agreement is given at once.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CtGGsdkTest {

    @Test
    public void gameFromHallRunsAndEndsWithoutAds() throws Exception {
        // the launcher went on to the home screen on the agreement CtGGsdk gave
        Activity hall = HallGame.startHall();
        // With no plugin every ad kind reports unsupported, splash and banner included.
        assertFalse(CtGGsdk.isSupportAdtype(CtGGProtocol.TYPE_SPLASH));
        assertFalse(CtGGsdk.isSupportAdtype(CtGGProtocol.TYPE_BANNER));

        GameUtils.openGame(hall, HallGame.game());
        Intent started = shadowOf(hall).getNextStartedActivity();
        ActivityController<PlatformActivity> game = Robolectric.buildActivity(PlatformActivity.class, started).setup();
        // isRunning is checked only after the engine has been told the game started.
        GameEngine.started(game.get());
        assertTrue(PlatformActivity.isRunning());

        // the user leaves the game: its ad calls at stop and destroy pass over
        game.pause().stop().destroy();
        // Runs whatever stop and destroy posted before isRunning is read.
        ShadowLooper.idleMainLooper();
        assertFalse(PlatformActivity.isRunning());
        assertTrue(game.get().isDestroyed());
    }

    @Test
    public void withoutPluginAgreementIsGivenAtOnceAndNothingElseAnswers() {
        List<String> heard = new ArrayList<>();
        CtGGCallbackListener listener = new CtGGCallbackListener() {
            @Override
            protected void onAdCallBack(int status, String message) {
                heard.add(status + " " + message);
            }
        };

        // Init, load and show all return without a callback. Back reports false, so the caller
        // handles Back itself.
        CtGGsdk.initWithCallback(RuntimeEnvironment.getApplication(), listener);
        CtGGsdk.loadCtGG(CtGGProtocol.TYPE_RWD, null);
        CtGGsdk.showCtGG(CtGGProtocol.TYPE_RWD, null);
        assertFalse(CtGGsdk.onBackPressed());
        // Idles first, so any callback posted to the main looper would already be in the list.
        ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());

        // The agreement answers on the listener at once, without a looper turn, as the agree code
        // with message "agree".
        CtGGsdk.showNoTsDialog(listener);
        assertEquals(List.of(CtGGCallbackListener.CHANNEL_AD_USER_AGREE + " agree"), heard);
    }
}
