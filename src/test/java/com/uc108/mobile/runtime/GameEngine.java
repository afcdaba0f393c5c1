package com.uc108.mobile.runtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.uc108.mobile.library.mcagent.MCAgent;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's side of a game the hall started, for the plugin and bridge tests: the engine
 * starts once its game surface has a size (the frames the host draws), and runs the work the Java
 * side queues for its GL thread; its library keeps the last notice of each kind it was given.
 */
public final class GameEngine {

    private GameEngine() {
    }

    /**
     * Lets the host draw frames until the game's surface has its size and so the engine has
     * started (MCAgent.nativeReady).
     */
    public static void started(Activity game) throws InterruptedException {
        View surface = game.getWindow().getDecorView();
        // Up to 100 rounds of 50 ms looper time and a 10 ms sleep; a width of 0 means no layout
        // has been drawn yet.
        for (int i = 0; i < 100 && (surface.getWidth() == 0 || !MCAgent.nativeInited); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Only the engine's start is asserted, so the surface may still lack a size if the rounds
        // ran out.
        assertTrue("the engine did not start", MCAgent.nativeInited);
    }

    /** The last notice of this kind the engine got, once it is the expected one or after a while. */
    public static String notice(String kind, String expected) throws InterruptedException {
        String last = null;
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            last = AppActivity.getCrashExtraInfo().get(kind);
            // Calling equals on expected lets last be null; expected itself must not be null.
            if (expected.equals(last)) {
                break;
            }
            Thread.sleep(10);
        }
        // Returns the last value seen even when it never matched, so the caller's assertion shows
        // what came instead.
        return last;
    }

    /** The last notice of this kind the engine got, once the work queued for it so far has run. */
    public static String lastNotice(String kind) throws InterruptedException {
        // There is no early exit: showing that no new notice came takes the full wait.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return AppActivity.getCrashExtraInfo().get(kind);
    }
}
