package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.HallGame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J-style check of the platform and image plug-ins a game the hall started: the game sees the
 * signed-in hall's data and files.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TcyPlatformSDKTest {

    @Test
    public void gameGetsPlatformInfoOfSignedInHall() throws Exception {
        Activity hall = HallGame.startHall();
        // The hall is signed in before the game starts, so the platform plug-in answers for this
        // user.
        assertEquals("player01", ProfileManager.getInstance().getUserProfile().getUsername());
        GameUtils.openGame(hall, HallGame.game());
        HallGame.play(hall);

        // the engine builds the platform plug-in by its class name and asks it
        Object plugin = PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyPlatformSDK");
        assertEquals(InterfaceTcyPlatform.PluginType, PluginWrapper.getPluginType(plugin));
        InterfaceTcyPlatform platform = (InterfaceTcyPlatform) plugin;
        // ct108sdkconfig.json: the hall's game id 10000, no game aggregation
        assertEquals("3001", platform.getAppID());
        // The plug-in's location is compared with whatever the hall's data center holds, not with
        // fixed values.
        Location shown = DataCenterHelper.getInstance().getLocation();
        // The answer is an object whose fields are read by name, as the engine reads them.
        Object location = platform.getAppLocation();
        assertEquals(shown.getProvinceName(), field(location, "province"));
        assertEquals(shown.getCityName(), field(location, "city"));
        assertEquals(shown.getDistrictName(), field(location, "district"));

        // the engine builds the image loader plug-in and asks for the game's icon in a size: the
        // answer names the file the hall saved it in
        InterfaceImageLoader images = (InterfaceImageLoader) PluginWrapper.initPlugin("org/cocos2dx/plugin/ImageLoaderSDK");
        images.loadOnlineImage(10001, HallGame.game().getClassicInfo().appIcon, "96", "icon");
        String answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            answer = GameEngine.lastNotice("ImageLoaderLoadOnlineResult");
        }
        // The answer is "class path, tag, code, file", separated by a comma and a space.
        String[] result = answer.split(", ");
        assertEquals("org/cocos2dx/plugin/ImageLoaderSDK, icon, 0", result[0] + ", " + result[1] + ", " + result[2]);
        // The saved file is checked by decoding it, so it must be a readable image.
        assertEquals(102, BitmapFactory.decodeFile(result[3]).getWidth());
    }

    @Test
    public void gameKeepsAPortraitThroughTheImagePlugin() throws Exception {
        Activity hall = HallGame.startHall();
        GameUtils.openGame(hall, HallGame.game());
        HallGame.play(hall);

        // the engine builds the image and friend plug-ins by class name and tells them by type
        Object plugin = PluginWrapper.initPlugin("org/cocos2dx/plugin/ImageLoaderSDK");
        assertEquals(InterfaceImageLoader.PluginType, PluginWrapper.getPluginType(plugin));
        // Each plug-in reports its own type, and the engine tells them apart by it.
        assertEquals(InterfaceTcyFriend.PluginType, PluginWrapper.getPluginType(PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyFriendSDK")));
        // the game saved a portrait it loaded and finds it again by user, url and size (the app
        // stores it in the background)
        File portrait = new File(hall.getCacheDir(), "portrait10001.png");
        // The file holds a single byte; the check below asks only whether the image is found
        // again.
        Files.write(portrait.toPath(), new byte[]{1});
        InterfaceImageLoader images = (InterfaceImageLoader) plugin;
        images.setImageData(10001, "http://img.example/portrait/10001.png", "100", portrait.getPath());
        // setImageData stores in the background, so the lookup is retried for up to 5 s.
        assertTrue(HallSignIn.waitFor(() -> images.isLocalImageExist(10001, "http://img.example/portrait/10001.png", "100"), 5000));
    }

    /** As the engine reads the answer: a field by its name. */
    private static Object field(Object answer, String name) throws Exception {
        // getDeclaredField finds only fields declared on the answer's own class, not inherited
        // ones.
        Field field = answer.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(answer);
    }
}
