package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.uc108.mobile.ctpush.CtPush;
import com.uc108.mobile.ctpush.listener.CtPushListener;
import com.uc108.mobile.ctpush.model.CtPushTextMessage;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.runtime.AppActivity;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.HallGame;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The push plug-in of a game the hall started. The engine builds PushXinge by its class name,
 * hands it the game's push keys and starts push; a pass-through message the push service then
 * delivers reaches the engine as the plug-in's action result, and one without content does not.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PushXingeTest {

    private static final String CLASS_PATH = "org/cocos2dx/plugin/PushXinge";

    private InterfacePush push;

    @Before
    public void gameStartsPush() throws Exception {
        Activity hall = HallGame.startHall();
        GameUtils.openGame(hall, HallGame.game());
        GameEngine.started(HallGame.play(hall));

        // The same slash-separated path is the first field of every expected PushActionResult.
        Object plugin = PluginWrapper.initPlugin(CLASS_PATH);
        assertEquals(InterfacePush.PluginType, PluginWrapper.getPluginType(plugin));
        push = (InterfacePush) plugin;
        Hashtable<String, String> keys = new Hashtable<>();
        keys.put("XG_V2_ACCESS_ID", "2100123456");
        keys.put("XG_V2_ACCESS_KEY", "A1B2C3D4E5F6");
        push.configDeveloperInfo(keys);
        push.setDebugMode(false);
        push.startPush();
    }

    @Test
    public void pushedMessageReachesGame() throws Exception {
        serviceDelivers("{\"act\":\"open\",\"room\":7}");

        // The expected result is the class path, then 0, then the message content, joined by ", ".
        String expected = CLASS_PATH + ", 0, {\"act\":\"open\",\"room\":7}";
        assertEquals(expected, GameEngine.notice("PushActionResult", expected));
    }

    @Test
    public void messageWithoutContentIsDropped() throws Exception {
        // A first message is delivered so there is an earlier result to compare against.
        serviceDelivers("{\"act\":\"first\"}");
        String first = CLASS_PATH + ", 0, {\"act\":\"first\"}";
        assertEquals(first, GameEngine.notice("PushActionResult", first));

        serviceDelivers("");
        serviceDelivers(null);
        // Empty and null content must leave the first message as the last PushActionResult.
        assertEquals(first, GameEngine.lastNotice("PushActionResult"));
    }

    /**
     * The push service's part (no service runs here): it hands a pass-through message to the
     * listener the app registered with CtPush.
     */
    private void serviceDelivers(String customContent) throws Exception {
        // The listener is read from CtPush's private static field by reflection; if that field is
        // renamed, this throws NoSuchFieldException.
        Field registered = CtPush.class.getDeclaredField("sListener");
        registered.setAccessible(true);
        // get(null) works because the field is static.
        CtPushListener listener = (CtPushListener) registered.get(null);
        // The instance PushXinge holds must be the plug-in built above, so the delivered message
        // reaches the one under test.
        assertSame(PushXinge.sInstance, push);
        listener.onTextMessage(AppActivity.getContext(), new CtPushTextMessage(customContent));
    }
}
