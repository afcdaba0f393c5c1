package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.runtime.AppActivity;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.HallGame;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The in-game voice room plug-in a game the hall started loads by its class name. This build
 * holds no voice service behind it (InstantVoiceSDK does nothing and reports false): joining a
 * room brings the engine no room notice, and microphone and speaker stay off.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class InstantVoiceSDKTest {

    @Test
    public void gameJoinsVoiceRoomWithoutVoiceService() throws Exception {
        Activity hall = HallGame.startHall();
        GameUtils.openGame(hall, HallGame.game());
        GameEngine.started(HallGame.play(hall));
        // Read before joining, so the check below proves the join added no room notice, not that
        // none ever existed.
        String before = AppActivity.getCrashExtraInfo().get("RoomNotification");

        // the engine builds the voice plug-in by its class name and joins the game's room
        Object plugin = PluginWrapper.initPlugin("org/cocos2dx/plugin/InstantVoiceSDK");
        assertEquals(InterfaceInstantVoice.PluginType, PluginWrapper.getPluginType(plugin));
        InterfaceInstantVoice voice = (InterfaceInstantVoice) plugin;
        Hashtable<String, String> developer = new Hashtable<>();
        developer.put("appId", HallGame.CODE);
        voice.configDeveloperInfo(developer);
        voice.joinTeamRoom("{\"roomCode\":\"r-1001\",\"userId\":10001}");

        // Both calls report false because there is no voice service behind the plug-in.
        assertFalse(voice.openMicrophone());
        assertFalse(voice.openSpeaker());
        // After the join, the last room notice must still be the one read at the start.
        assertEquals(before, GameEngine.lastNotice("RoomNotification"));
    }
}
