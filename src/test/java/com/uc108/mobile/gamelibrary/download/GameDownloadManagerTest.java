package com.uc108.mobile.gamelibrary.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadBroadcastManager;
import com.ct108.download.DownloadTask;
import com.ct108.download.Env;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.runtime.HallGame;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Games from the stand-in's game list downloaded through GameDownloadManager: the download
 * engine's broadcasts, the download kept in the app's database, a zip game unpacked and counted as
 * installed (GameDownloadExtraTask), an apk game handed to the installer and tracked through the
 * package broadcasts, a download paused with the user asked when the device leaves Wi-Fi for
 * mobile data (NetworkBroadcastReceiver, HallBroadcastManager), and a game the server has no
 * package for failing.
 */
@RunWith(HallTestRunner.class)
public class GameDownloadManagerTest {

    @Before
    public void setUp() {
        // The host's part: a device's external storage stays one directory for the life of the
        // process (the download engine's Env.ROOT_DIR was taken from it) and has free blocks;
        // Robolectric gives each test a new, full one.
        ShadowEnvironment.setExternalStorageDirectory(new File(Env.ROOT_DIR).getParentFile().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The start: the launcher (SplashActivityBase.onCreate) opens the app's database and
        // AppSDKInitBase sets up the hall's download configuration.
        CommonDaoSupportImpl.getInstance().init();
        ApiManager.getHallApi().initHallDownloadManager();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s. After it ends, one more idle runs whatever is queued by then,
        // before the last check.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the clock moves, so a frame a shown screen waits for comes and lets the messages behind it run
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static AppBean gameFromList(String packageName) throws InterruptedException {
        for (AppBean game : HallGame.gameLibrary()) {
            if (packageName.equals(game.gamePackageName)) {
                return game;
            }
        }
        throw new AssertionError(packageName + " not in the game list");
    }

    /** Names of the download listener's calls for one package, as the app's receivers get them. */
    private static List<String> listen(String packageName) {
        // The waiting test reads the list while the listener calls append to it; a copy-on-write
        // list gives each read a consistent snapshot.
        List<String> events = new CopyOnWriteArrayList<>();
        // The proxy answers every listener method with null, which fits only methods that return
        // void or an object; a primitive return type would throw.
        CtDownloadManager.getInstance().registerDownloadBroadcastReceiver(new DownloadBroadcastManager.CtDownloadBroadcastReceiver(
                (DownloadBroadcastManager.CtDownloadListener) Proxy.newProxyInstance(GameDownloadManagerTest.class.getClassLoader(),
                        new Class<?>[]{DownloadBroadcastManager.CtDownloadListener.class}, (proxy, method, args) -> {
                            // Calls for other packages are dropped, so downloads left by earlier
                            // tests do not mix in.
                            if (packageName.equals(((DownloadTask) args[0]).getId())) {
                                events.add(method.getName());
                            }
                            return null;
                        })));
        return events;
    }

    /** The download's row in the app's database, or null. */
    private static DownloadTask stored(String packageName) {
        // The download's row is keyed by the package name in _id.
        return CommonDaoSupportImpl.getInstance().findSingle(DownloadTask.class, "download", "_id=?", new String[]{packageName});
    }

    @Test
    public void zipGameFromTheListIsDownloadedRecordedAndInstalled() throws Exception {
        // Tile Match is listed at 1.2.0; the server's newest package of it is 1.3.0.
        AppBean game = gameFromList("com.example.games.tiles");
        assertFalse(GameUtils.isGameInstalled(game));
        // Read before the download, so the +1 below counts exactly this one whatever earlier tests
        // counted.
        int downloads = GameDBManager.getDownloadTimes(game.gamePackageName);
        List<String> events = listen(game.gamePackageName);

        GameDownloadManager.getInstance().startDownload(game.gamePackageName, game);

        waitFor(() -> events.contains("onDownloadSuccessed"));
        // The first call must be onNewDownload, before the start and success calls.
        assertEquals("onNewDownload", events.get(0));
        assertTrue(events.contains("onDownloadStart"));
        assertEquals(downloads + 1, GameDBManager.getDownloadTimes(game.gamePackageName));
        assertTrue(GameDBManager.getLaunchTimes(game.gamePackageName) > 0);
        assertNotNull(GameDBManager.getAppBean(game.gamePackageName));

        JSONObject appConfig = GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, game.gameAbbreviation);
        assertEquals(game.gamePackageName, appConfig.getString("packageName"));
        assertTrue(GameUtils.isGameInstalled(GameCacheManager.getInstance().getAppCache(game.gamePackageName)));
        // The installed version is the server's newest package, 1.3.0, not the 1.2.0 the list
        // shows.
        assertEquals("1.3.0", GameUtils.getGameVersionName(game));

        // The user removes the game from "my games".
        GameUtils.unInstallGame(game);
        assertFalse(GameUtils.isGameInstalled(game));
        // After removal the game's AppConfig is gone as well, so readAppJson gives null.
        assertNull(GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, game.gameAbbreviation));
    }

    @Test
    public void apkGameGoesToTheInstallerAndIsTrackedOnceInstalled() throws Exception {
        // the user starts the hall; its home screen registers the hall's receivers
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // Waits until the home shows game_connection and the game cache holds the chess game,
        // which is read just below.
        StartHost.startLauncher(30000, home -> home.findViewById(com.cymevo.m.hallhomemodule.R.id.game_connection) != null
                && GameCacheManager.getInstance().getAppCache("com.example.games.chess") != null);
        AppBean game = GameCacheManager.getInstance().getAppCache("com.example.games.chess");
        List<String> events = listen(game.gamePackageName);

        GameDownloadManager.getInstance().startDownload(game.gamePackageName, game);

        waitFor(() -> events.contains("onDownloadSuccessed"));
        Application app = RuntimeEnvironment.getApplication();
        // The installer is started from the application, so it is read from the application's
        // shadow.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Downloaded but not installed until the package manager has the package.
        assertFalse(GameUtils.isGameInstalled(game));

        // The system installs the package and broadcasts it to the PackageBroadcastReceiver the
        // home screen registered, then the same when the user removes it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = game.gamePackageName;
        installed.versionName = "2.0.1";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = game.gamePackageName;
        // The package is put in the package manager before the broadcast, so the receiver finds it
        // and reads its version 2.0.1.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Uri packageUri = Uri.parse("package:" + game.gamePackageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, packageUri));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(GameUtils.isGameInstalled(game));
        assertEquals("2.0.1", GameUtils.getGameVersionName(game));

        // Deleted before the broadcast, so the receiver finds it gone.
        shadowOf(app.getPackageManager()).deletePackage(game.gamePackageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, packageUri));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(GameUtils.isGameInstalled(game));
    }

    @Test
    public void switchingFromWifiToMobileDataPausesTheDownloadAndAsks() throws Exception {
        HallGame.startHall();
        AppBean game = GameCacheManager.getInstance().getAppCache("com.example.games.tiles");
        List<String> events = listen(game.gamePackageName);
        network(ConnectivityManager.TYPE_WIFI);
        // the package comes slowly, so the download is still running when the device leaves Wi-Fi
        BackendServer.holdDownloads(true);
        // The hold is released even if the test fails, so later downloads in this JVM are not held
        // back.
        try {
            GameDownloadManager.getInstance().startDownload(game.gamePackageName, game);
            assertTrue(HallSignIn.waitFor(() -> events.contains("onDownloadStart"), 30000));
            network(ConnectivityManager.TYPE_MOBILE);

            assertTrue(HallSignIn.waitFor(() -> events.contains("onDownloadPaused"), 30000));
            // The pause question is the newest dialog shown.
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(asked.isShowing());
            assertTrue(StartHost.shownTexts(asked.getWindow().getDecorView()).contains("您目前在非无线网络环境下下载游戏，会消耗流量产生费用。是否继续下载？"));
            asked.findViewById(com.uc108.mobile.basecontent.R.id.btn_negative).performClick();
        } finally {
            BackendServer.holdDownloads(false);
        }
    }

    /** The device's part: the active network becomes Wi-Fi or mobile data, and the system says so. */
    private static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        // Both networks use the LTE subtype and are connected and available; only the type tells
        // Wi-Fi from mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The broadcast and 100 ms of looper time let the app's receivers run before this returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * A game package whose files sit in folders that have no entries of their own (as many zip
     * tools write them) unpacks whole, as GameDownloadExtraTask unpacks it.
     */
    @Test
    public void aPackageWithoutFolderEntriesUnpacksWhole() throws Exception {
        File dir = Files.createTempDirectory("game").toFile();
        File zipFile = new File(dir, "game.zip");
        // No entries are written for "res/" or "res/images/", so the unpacker has to create these
        // folders itself.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry("AppConfig.json"));
            // "{}" is 2 bytes in UTF-8, and the icon is 3 bytes: the lengths checked below.
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("res/images/icon.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        File unpacked = new File(dir, "tiles_temp");

        ZipUtil.unZipFilesV2(zipFile, unpacked.getPath());

        // File.length gives 0 for a missing file, so lengths of 2 and 3 show that both files exist
        // with their whole content.
        assertEquals(2, new File(unpacked, "AppConfig.json").length());
        assertEquals(3, new File(unpacked, "res/images/icon.png").length());
    }

    @Test
    public void gameTheServerHasNoPackageForFails() throws Exception {
        // A game with a package name that is not in the game list.
        AppBean game = new AppBean();
        game.gamePackageName = "test.j8.unknown";
        game.gameAbbreviation = "unknown";
        game.gameVersion = "1.0.0";
        game.appType = AppBean.APP_TYPE_PLUGIN;
        List<String> events = listen(game.gamePackageName);

        GameDownloadManager.getInstance().startDownload(game.gamePackageName, game);

        // Waits both for the failure call and for the row to be gone, so the failed download is
        // not kept in the database.
        waitFor(() -> events.contains("onDownloadFailed") && stored(game.gamePackageName) == null);
        assertFalse(events.contains("onDownloadSuccessed"));
        // No AppConfig is written for a failed download.
        assertNull(GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, game.gameAbbreviation));
    }
}
