import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.uc108.mobile.gamecenter.HallTestRunner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app": {@code mvn -B -Prun test}. Not matched by surefire's default includes, so a plain
 * {@code mvn -B test} skips it. With the backend stand-in up (HallTestRunner), starts the manifest's
 * Application and launcher Activity, follows the activities the app starts until none is started
 * any more, prints the visible text of the last one and writes target/screenshot.png.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in AndroidManifest.xml");
        }
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Activity: " + type.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            intent = settle(activity);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("---- visible text of " + activity.getClass().getName() + " ----");
        printText(root);
        System.out.println("----------------------");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("startapp.screenshot", "target/screenshot.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + png.getAbsolutePath());
    }

    /** Lets the main looper and the app's network threads run for a while; returns the next started activity. */
    private static Intent settle(Activity activity) throws InterruptedException {
        Intent next = null;
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            while (started != null) {
                if (started.getComponent() != null) {
                    next = started;
                }
                started = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return next;
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
