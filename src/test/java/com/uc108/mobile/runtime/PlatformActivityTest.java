package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.widget.GameLoadingDialog;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A native game played from the hall (GameUtils.openGame -> PlatformActivity -> AppActivity):
 * the engine starts with the hall's launch parameters, a followed friend reaches the game as
 * its launch parameter, and a game entering a play-together room shows its loading dialog.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PlatformActivityTest {

    private Activity hall;

    @Before
    public void startHall() throws Exception {
        hall = HallGame.startHall();
    }

    @Test
    public void hallStartsGameInEngineWithLaunchParameters() throws Exception {
        // openGame must report GAME_IS_RUNNING before the game activity is played.
        assertEquals(GameUtils.GAME_IS_RUNNING, GameUtils.openGame(hall, HallGame.game()));
        PlatformActivity game = HallGame.play(hall);

        JSONObject params = new JSONObject(AppActivity.getCrashExtraInfo().get("LaunchParams"));
        assertEquals(2, params.getInt("LaunchMode"));
        // LaunchPath is the hall's update directory, then the game code, then a closing "/".
        assertEquals(BusinessUtils.getUpdateDirectory(hall) + HallGame.CODE + "/", params.getString("LaunchPath"));
        // Cocos2dxHelper's static launch mode must agree with LaunchMode 2 in the parameters.
        assertEquals(2, Cocos2dxHelper.sLaunchMode);
        // the game asks the bridge which game it is
        assertEquals(HallGame.CODE, BusinessUtils.getAppCode());
        assertFalse(game.isFinishing());
    }

    @Test
    public void followedFriendReachesGameAsLaunchParam() throws Exception {
        assertEquals(GameUtils.GAME_IS_RUNNING, GameUtils.openGameFollowUser(hall, HallGame.game(), "10002", "player02"));
        HallGame.play(hall);

        LaunchParamInfo info = (LaunchParamInfo) BusinessUtils.getLaunchParamInfo();
        assertEquals(LaunchParamInfo.LAUNCH_SUBTYPE_FOLLOW, info.subtype);
        assertEquals(LaunchParamInfo.LAUNCH_SOURCE_TCYAPP, info.source);
        assertEquals("10002", new JSONObject(info.content).getString("userID"));
    }

    @Test
    public void gameEnteringARoomShowsItsLoadingDialog() throws Exception {
        // the launch parameters the room screen gives the game (DownLoadOrStartGamePresenter)
        Bundle room = new Bundle();
        room.putInt("type", 1);
        room.putInt("subtype", LaunchParamInfo.LAUNCH_SUBTYPE_YQW);
        room.putInt("source", LaunchParamInfo.LAUNCH_SOURCE_TCYAPP);
        room.putBoolean("vertical", true);
        GameUtils.openGame(hall, HallGame.game(), "10001", "player01", null, room, true);
        // The intent the hall started is built by hand into PlatformActivityV, because no system
        // starts it here.
        Robolectric.buildActivity(PlatformActivityV.class, shadowOf(hall).getNextStartedActivity()).setup();
        // Runs the posted main-looper work so the loading dialog has been shown before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof GameLoadingDialog);
        assertTrue(loading.isShowing());
    }
}
