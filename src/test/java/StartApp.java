import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.gamecenter.HallTestRunner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": {@code mvn -B -Prun test}. Not matched by surefire's default includes, so a plain
 * {@code mvn -B test} skips it. With the backend stand-in up (HallTestRunner), starts the manifest's
 * Application and launcher Activity, follows the activities the app starts until none is started
 * any more, prints the visible text of the last one and writes target/screenshot.png. The user's
 * and host's part is done by StartHost: the device holds the account of a user who signed in
 * before, the user taps through the first-run permission dialog and the home's first-run guide,
 * the system grants the permissions asked for, and the user closes the prompts shown over the
 * home (cancel).
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // A returning user: seed.json's player01 signed in on this device before, so the account is saved.
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        Activity activity = StartHost.startLauncher(8000, a -> false);
        // Prompts are closed before the text is read, so the printed text and screenshot show the
        // screen under them.
        for (String prompt : StartHost.closePrompts()) {
            System.out.println("Prompt closed (cancel): " + prompt);
        }
        StartHost.idle(activity, 2000);

        View root = activity.getWindow().getDecorView();
        System.out.println("---- visible text of " + activity.getClass().getName() + " ----");
        for (String text : StartHost.shownTexts(root)) {
            System.out.println(text);
        }
        System.out.println("----------------------");

        // The decor view must already be laid out. A width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The startapp.screenshot system property overrides the path. The parent directory must
        // exist, or FileOutputStream throws.
        File png = new File(System.getProperty("startapp.screenshot", "target/screenshot.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + png.getAbsolutePath());
    }
}
