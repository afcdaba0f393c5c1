package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's and the host's part of playing the seed's plugin game from the hall, for the game
 * runtime tests: the user signed in once before and starts the hall; the game is installed as its
 * download leaves it (the unpacked package's AppConfig.json in the update directory) and the app's
 * engine library lies where the app's installer puts it (the app's lib directory).
 */
public final class HallGame {

    public static final String PACKAGE = "com.example.games.cardduel";
    public static final String CODE = "cardduel";

    private HallGame() {
    }

    /** The hall started by a returning user (seed.json's player01), once its game list holds the game. */
    public static Activity startHall() throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        Activity hall = StartHost.startLauncher(5000,
                home -> home instanceof HomeActivity && GameCacheManager.getInstance().getAppCache(PACKAGE) != null);
        install();
        return hall;
    }

    /** The hall's entry of the game. */
    public static AppBean game() {
        AppBean game = GameCacheManager.getInstance().getAppCache(PACKAGE);
        assertNotNull("the hall's game list has no " + PACKAGE, game);
        return game;
    }

    /** The hall's game library as the home screen loads it (GameRequestManager.getListAllGame). */
    public static List<AppBean> gameLibrary() throws InterruptedException {
        AtomicReference<List<AppBean>> games = new AtomicReference<>();
        GameRequestManager.getInstance().getListAllGame(new GameRequestManager.AbstractListGameCenterListener() {
            @Override
            public void onResult(List<AppBean> list, String updateTime, List<TcyTag> classicTags, List<TcyTag> openingRoomTag) {
                games.set(list);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError("game list: " + code + " " + message);
            }
        }, null, true);
        long end = System.currentTimeMillis() + 20000;
        while (games.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("no game list", games.get());
        return games.get();
    }

    private static void install() throws Exception {
        File dir = new File(BusinessUtils.getUpdateDirectory(RuntimeEnvironment.getApplication()) + CODE);
        dir.mkdirs();
        Files.write(new File(dir, "AppConfig.json").toPath(), ("{\"versionCode\":\"1\",\"packageName\":\""
                + PACKAGE + "\",\"version\":\"1.0.0\"}").getBytes(StandardCharsets.UTF_8));
        // the hall's scan of the installed plugin games
        GameCacheManager.getInstance().initInstallPluginGame();
        File lib = new File(Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName() + "/lib");
        lib.mkdirs();
        for (String path : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File engine = new File(path, "libcocos2dlua.so");
            if (engine.exists()) {
                Files.copy(engine.toPath(), new File(lib, engine.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The game activity the hall started, brought up as the system does. */
    public static PlatformActivity play(Activity hall) {
        Intent started = shadowOf(hall).getNextStartedActivity();
        assertNotNull("the hall started no activity", started);
        assertEquals(PlatformActivity.class.getName(), started.getComponent().getClassName());
        PlatformActivity game = Robolectric.buildActivity(PlatformActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return game;
    }
}
