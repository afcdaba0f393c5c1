/*
 * Tests launching an H5 game from a signed-in hall. setUp brings the modules up, resumes the
 * plugin wrapper on a bare activity and blocks until the SDK login reports status 0. Each test
 * passes startH5Game a map of url, appid, appcode and open_now, then reads back the Intent that
 * the hall's shadow recorded. The tests then build H5GameActivity from that intent to check the
 * rewritten URL, the bridge, key handling and receiver flags. Tests that open the activity end by
 * waiting for the user identity's isNeedCallBack, so the background session check is done before
 * the next test starts.
 */
package com.ct108.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * H5GameSdk.startH5Game opens H5GameActivity on the game's page, which the activity loads
 * once the SDK login answers, and the page talks to the app through the JS bridge.
 */
@RunWith(HallTestRunner.class)
public class H5GameSdkTest {

    /**
     * Built and resumed in setUp; the tests read shadowOf(hall) to get the intents that
     * startH5Game starts from it.
     */
    private Activity hall;

    @Before
    public void setUp() throws Exception {
        // the hall has come up (SplashActivityBase.init, AppSDKInitBase.initAndLogin)
        ModuleManager.getInstance().onApplicationCreate();
        // Marks the process as having started normally; in the launcher tests, a true flag makes
        // HomeActivity finish and restart SplashActivity.
        GlobalApplication.setIsDestroyed(false);
        hall = Robolectric.buildActivity(Activity.class).setup().get();
        TcyPluginWrapper.onResume(hall);
        AtomicInteger signedIn = new AtomicInteger(Integer.MIN_VALUE);
        UserLoginHelper helper = new UserLoginHelper(hall);
        helper.setLoginCompleted((status, message, extData) -> signedIn.set(status));
        helper.login("player01", "Secret#2024");
        // waitFor idles the main looper between checks, so a completion posted there can run.
        waitFor(() -> signedIn.get() != Integer.MIN_VALUE);
        assertEquals(0, signedIn.get());
    }

    @Test
    public void gameOpensOnItsPageAndThePageReachesTheAppThroughTheBridge() throws Exception {
        Map<String, Object> game = new HashMap<>();
        game.put("url", "http://h5.example/cardduel/index.html?from=hall");
        game.put("appid", 1001);
        game.put("appcode", "cardduel");
        game.put("open_now", true);
        H5GameSdk.getInstance().startH5Game(game);

        // Takes the next recorded start from the hall's queue; if startH5Game started nothing,
        // this is null and the next line fails.
        Intent started = shadowOf(hall).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The SDK's parameters go straight after the '?', starting with gamesdkvers. The page's
        // own query (from=hall) moves to the end, with the signed-in user's userid 10001 in
        // between.
        assertTrue(url, url.startsWith("http://h5.example/cardduel/index.html?gamesdkvers=1.4.0&"));
        assertTrue(url, url.contains("&userid=10001&") && url.endsWith("&from=hall"));

        // setup() runs create, start and resume; the page is loaded later, not during setup.
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class, started).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.webView.getView());
        // Polls until the shadow WebView's last loaded URL is exactly the one in the intent extra.
        waitFor(() -> url.equals(page.getLastLoadedUrl()));

        // the page says it has loaded; from then on the back key goes to the page
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) page.getJavascriptInterface("WVJBInterface");
        assertNotNull(bridge);
        // The same JSON a page posts through the bridge: a handler name and null data.
        bridge.postMessage("{\"handlerName\":\"tcy_onLoadSuccess\",\"data\":null}");
        // a frame is pending (its sync barrier holds the queue): let the clock run past it
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tests call onKeyDown directly rather than dispatching through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The key reaches the page as evaluated JavaScript whose message names tcy_onKeyBack; a
        // failure prints that script.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"handlerName\":\"tcy_onKeyBack\""));
        // Back was consumed by the page, so the activity stays open.
        assertFalse(activity.isFinishing());
        // the game's login rechecked the session behind its answer: let that finish
        waitFor(IdentityManager.getInstance().getUserIdentity()::isNeedCallBack);
    }

    @Test
    public void hallNoticeReceiverIsOnlyForTheHallItself() {
        Map<String, Object> game = new HashMap<>();
        game.put("url", "http://h5.example/cardduel/index.html?from=hall");
        game.put("appid", 1001);
        game.put("appcode", "cardduel");
        game.put("open_now", true);
        H5GameSdk.getInstance().startH5Game(game);
        // The activity registers its receivers during setup, so the check below sees them.
        Robolectric.buildActivity(H5GameActivity.class, shadowOf(hall).getNextStartedActivity()).setup();

        // the hall's notices come from this app; no other app's broadcast may reach the game
        int gameReceivers = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof H5GameActivity.GameNoticeReceiver) {
                gameReceivers++;
                // Each GameNoticeReceiver must be registered with RECEIVER_NOT_EXPORTED set in its
                // flags.
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        // Makes sure the loop checked at least one receiver, so the test cannot pass with none
        // registered.
        assertTrue(gameReceivers > 0);
    }

    @Test
    public void gameOpenedBeforeItsDownloadNamesItselfInTheUrl() throws Exception {
        Map<String, Object> game = new HashMap<>();
        game.put("url", "http://h5.example/cardduel/index.html?from=hall");
        game.put("appid", 1001);
        game.put("appcode", "cardduel");
        game.put("open_now", false);
        H5GameSdk.getInstance().startH5Game(game);

        Intent started = shadowOf(hall).getNextStartedActivity();
        String url = started.getStringExtra("url");
        // appid 1001 and appcode cardduel appear as gameid and gamecode, just ahead of the page's
        // own from=hall.
        assertTrue(url, url.endsWith("&gameid=1001&gamecode=cardduel&from=hall"));

        // keys other than Back (the volume keys) stay with the system
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class, started).setup().get();
        // False means the activity did not consume the key.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        waitFor(IdentityManager.getInstance().getUserIdentity()::isNeedCallBack);
    }

    /**
     * Polls for up to 10 s of wall-clock time. Each round moves the main looper 100 ms ahead,
     * running the tasks that are due, then sleeps 20 ms so background threads can advance. The
     * final assert checks the condition once more, so a condition that turns true at the deadline
     * still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
