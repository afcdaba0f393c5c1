package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.ct108.download.DownloadTask;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.R;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.EngineUtils;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's and the host's part of playing the seed's plugin game from the hall, for the game
 * runtime tests: the user signed in once before and starts the hall; the game is installed as its
 * download leaves it (the unpacked package's AppConfig.json in the update directory) and the user
 * lets the hall download the game engine when it first asks.
 */
public final class HallGame {

    /**
     * The hall's game list (the seed) must hold this package, or startHall waits in vain.
     */
    public static final String PACKAGE = "com.example.games.cardduel";
    /**
     * The game's directory under the update directory; the runtime tests also expect it as the app
     * code and in LaunchPath.
     */
    public static final String CODE = "cardduel";

    private HallGame() {
    }

    /** The hall started by a returning user (seed.json's player01), once its game list holds the game. */
    public static Activity startHall() throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        Activity hall = StartHost.startLauncher(5000,
                home -> home instanceof HomeActivity && GameCacheManager.getInstance().getAppCache(PACKAGE) != null);
        // The order matters: install needs the game list loaded, and downloadEngine opens the game
        // through game().
        install();
        downloadEngine(hall);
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
        // An AtomicReference, because the callback may come on another thread while this one
        // polls.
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
        // The looper is idled on every pass so results posted to the main thread are delivered;
        // the wait is 20 s of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (games.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("no game list", games.get());
        return games.get();
    }

    private static void install() throws Exception {
        // Concatenated without a separator, so the update directory ends in one; LaunchPath is
        // this plus a trailing slash.
        File dir = new File(BusinessUtils.getUpdateDirectory(RuntimeEnvironment.getApplication()) + CODE);
        dir.mkdirs();
        // versionCode is written as a string.
        Files.write(new File(dir, "AppConfig.json").toPath(), ("{\"versionCode\":\"1\",\"packageName\":\""
                + PACKAGE + "\",\"version\":\"1.0.0\"}").getBytes(StandardCharsets.UTF_8));
        // the hall's scan of the installed plugin games
        GameCacheManager.getInstance().initInstallPluginGame();
    }

    /**
     * The user taps the game once: the hall asks to download the game engine and the user lets it.
     * The hall keeps an engine it downloaded as done for the life of the process, and a device
     * keeps its file; Robolectric gives each test a new files directory, so there the host puts
     * the engine from the package the hall downloaded back where the hall saved it.
     */
    private static void downloadEngine(Activity hall) throws Exception {
        Path saved = Paths.get(EngineUtils.getEngineSaveFilePath());
        DownloadTask done = EngineUtils.getEngineDownloadTask();
        // A download task from an earlier test in this process is not started again by the hall;
        // only its file needs to be put back.
        if (done != null && done.getStatus() == 16) {
            // Files.copy without REPLACE_EXISTING throws on an existing file, hence this check.
            if (!Files.exists(saved)) {
                try (ZipFile zip = new ZipFile(done.getDownloadSavePath())) {
                    Files.copy(zip.getInputStream(zip.getEntry("libcocos2dlua.so")), saved);
                }
            }
            return;
        }
        // The return value is not checked here; what matters is the engine prompt it brings up.
        GameUtils.openGame(hall, game());
        ShadowLooper.idleMainLooper();
        // The looper must run first so the prompt is the latest dialog when its positive button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!EngineUtils.hasEngineSoFile() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the hall did not download the engine", EngineUtils.hasEngineSoFile());
    }

    /** The game activity the hall started, brought up as the system does. */
    public static PlatformActivity play(Activity hall) {
        // getNextStartedActivity takes the intent off the queue, so each start can be played only
        // once.
        Intent started = shadowOf(hall).getNextStartedActivity();
        assertNotNull("the hall started no activity", started);
        assertEquals(PlatformActivity.class.getName(), started.getComponent().getClassName());
        // Built from the hall's intent, so the launch extras reach the game.
        PlatformActivity game = Robolectric.buildActivity(PlatformActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return game;
    }
}
