package com.uc108.mobile.gamecenter;

import android.app.ActivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SoSource;
import com.uc108.backend.BackendServer;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Robolectric runner that does the host's part before the manifest's Application is created:
 * the backend stand-in is up, the process has a pid (a device always has one; Tinker's
 * main-process check reads it), external storage is mounted (as on a device: the download and
 * update code saves there and shares it through the app's FileProvider), SoLoader is in test mode (no nativeLibraryDir on the JVM) and finds the app's native libraries
 * on java.library.path, as it finds them in the app's native library directory on a device, and
 * frames come as the clock moves, as a display's do (Robolectric's default draws the next frame at
 * once, so an endless view animation, e.g. HallProgressDialog's spinner, never lets the looper idle).
 * The device has a phone's memory class and free space on its data partition (Robolectric's
 * defaults, 16 MB and none, make HallPatchListener refuse every hot patch).
 * The app's statics live on from test to test in one JVM, as in one process, so the clock goes on
 * from where the previous test left it instead of starting again (the double-click guards compare
 * with times they kept). As a device's runtime does before any Application starts, a default
 * handler for uncaught exceptions is in place (RuntimeCrashHandler), which Tinker's crash handler
 * hands every crash on to. When a test ends, the user leaves the screens it started the way the
 * system starts them (StartHost.start), so they no longer answer later tests' events.
 */
public class HallTestRunner extends RobolectricTestRunner {

    /**
     * Survives across sandboxes because the runner itself lives outside them.
     */
    private static long lastUptime;

    public HallTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        BackendServer.start();
        // The handler class comes from the sandbox's loader, so its Log.e goes to the sandbox's
        // Log like the app's own logging.
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) sandbox.bootstrappedClass(RuntimeCrashHandler.class).getConstructor().newInstance());
        // Any fixed pid works; the check only needs one to be set.
        sandbox.bootstrappedClass(ShadowProcess.class).getMethod("setPid", int.class).invoke(null, 4242);
        sandbox.bootstrappedClass(ShadowEnvironment.class).getMethod("setExternalStorageState", String.class).invoke(null, "mounted");
        // 64 GB of 4 KB blocks, 16 GB of them free
        File data = (File) sandbox.bootstrappedClass(Environment.class).getMethod("getDataDirectory").invoke(null);
        // 16 << 20 = 16,777,216 blocks and 4 << 20 = 4,194,304 blocks of 4096 B, that is 64 GiB in
        // total with 16 GiB free and available.
        sandbox.bootstrappedClass(ShadowStatFs.class).getMethod("registerStats", String.class, int.class, int.class, int.class)
                .invoke(null, data.getPath(), 16 << 20, 4 << 20, 4 << 20);
        Class<?> soLoader = sandbox.bootstrappedClass(SoLoader.class);
        soLoader.getMethod("setInTestMode").invoke(null);
        // Prepended, so the libraries on java.library.path are found before any other source.
        soLoader.getMethod("prependSoSource", sandbox.bootstrappedClass(SoSource.class)).invoke(null, sandbox.bootstrappedClass(DirectorySoSource.class)
                .getConstructor(File.class, int.class).newInstance(new File(System.getProperty("java.library.path")), 0));
        // While paused, a frame is drawn only when the clock advances.
        sandbox.bootstrappedClass(ShadowChoreographer.class).getMethod("setPaused", boolean.class).invoke(null, true);
        // Set -Dhall.log to any value to print the app's log to standard output.
        if (System.getProperty("hall.log") != null) {
            sandbox.bootstrappedClass(org.robolectric.shadows.ShadowLog.class).getField("stream").set(null, System.out);
        }
        // Everything above has to happen before this call, which creates the manifest's
        // Application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Read after the superclass has set up the test, which starts the clock again.
        long now = (Long) sandbox.bootstrappedClass(SystemClock.class).getMethod("uptimeMillis").invoke(null);
        if (lastUptime > now) {
            // Example: the last test ended at 120000 ms and this one starts at 100 ms, so the
            // clock is advanced by 119900 ms.
            sandbox.bootstrappedClass(ShadowSystemClock.class).getMethod("advanceBy", Duration.class)
                    .invoke(null, Duration.ofMillis(lastUptime - now));
        }
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        shadows = Arrays.copyOf(shadows, shadows.length + 1);
        // Appended rather than replacing entries, so shadows from the test's configuration stay in
        // place.
        shadows[shadows.length - 1] = PhoneActivityManager.class;
        return shadows;
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // This method runs outside the sandbox. StartHost and SystemClock are therefore loaded
            // through the test's own loader to reach the sandbox's copies and their statics.
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class.forName(StartHost.class.getName(), true, loader).getMethod("leaveStarted").invoke(null);
            Class<?> clock = Class.forName(SystemClock.class.getName(), true, loader);
            lastUptime = (Long) clock.getMethod("uptimeMillis").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The screens are left and the clock is read before the superclass's cleanup runs.
        super.afterTest(method, bootstrappedMethod);
    }

    /** A phone's ActivityManager: its memory class is a current phone's (Robolectric's is 16 MB). */
    @Implements(ActivityManager.class)
    public static class PhoneActivityManager extends ShadowActivityManager {
        public PhoneActivityManager() {
            // 256 MB, in place of Robolectric's 16 MB.
            setMemoryClass(256);
        }
    }

    /**
     * The runtime's default handler. Android's logs the crash under AndroidRuntime and kills the
     * process; this one logs it the same way and leaves the process to the app, whose crash path
     * ends it (the JVM, which stands for every process of the run, goes on).
     */
    public static class RuntimeCrashHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Only logs: it neither rethrows nor exits, so the JVM and the other tests go on.
            Log.e("AndroidRuntime", "FATAL EXCEPTION: " + thread.getName(), ex);
        }
    }
}
