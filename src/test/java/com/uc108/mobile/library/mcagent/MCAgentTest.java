package com.uc108.mobile.library.mcagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.struct.GameBatteryInfo;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.HallGame;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bridge between a game the hall started and the Java side (MCAgent, BusinessUtils,
 * DeviceUtils): the game's calls get the hall's answers, and the hall's and the system's notices
 * reach the engine through its native callbacks.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MCAgentTest {

    private Activity hall;

    @Before
    public void playGameFromHall() throws Exception {
        hall = HallGame.startHall();
        GameUtils.openGame(hall, HallGame.game());
        GameEngine.started(HallGame.play(hall));
    }

    @Test
    public void gameAsksHallAndGetsItsNotices() throws Exception {
        // the engine asks the bridge which app hosts it and its version
        assertEquals(hall.getPackageName(), DeviceUtils.getPackageName());
        String version = hall.getPackageManager().getPackageInfo(hall.getPackageName(), 0).versionName;
        assertEquals(version, DeviceUtils.getAppVersion(DeviceUtils.getPackageName()));

        // the hall tells the running game something (e.g. a room to enter)
        HallBroadcastManager.getInstance().sendNoticeGameBroadcast(7, "enter", "{\"roomid\":12}");
        assertEquals("7, enter, {\"roomid\":12}", GameEngine.notice("PlatformNotify", "7, enter, {\"roomid\":12}"));
    }

    @Test
    public void hallNoticeReceiversAreOnlyForTheHallItself() {
        // the hall's and the link's notices come from this app; no other app's broadcast may reach the engine
        for (String action : new String[]{hall.getPackageName() + ".tcyNotification", hall.getPackageName() + ".mLinkNotification"}) {
            int engineReceivers = 0;
            for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (receiver.getIntentFilter().hasAction(action) && receiver.getBroadcastReceiver().getClass().getName().startsWith(BusinessUtils.class.getName())) {
                    engineReceivers++;
                    assertTrue(action, (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                }
            }
            assertTrue(action, engineReceivers > 0);
        }
    }

    @Test
    public void batteryChangeReachesEngine() throws Exception {
        // the system's battery broadcast while the game is shown
        hall.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57));

        assertEquals("2, 57", GameEngine.notice("BatteryInfo", "2, 57"));
        GameBatteryInfo info = (GameBatteryInfo) DeviceUtils.getGameBatteryInfo();
        assertEquals(57, info.batteryLevel);
    }

    @Test
    public void endedEngineTakesNoMoreWorkAndHallKnowsGameEnded() throws Exception {
        // the game script ends the engine
        MCAgent.endCocos();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        assertFalse(DeviceUtils.ping("localhost", 33));
        assertEquals(2, hall.getSharedPreferences("plugin_game_state", Context.MODE_PRIVATE).getInt("game_state", 0));
    }
}
