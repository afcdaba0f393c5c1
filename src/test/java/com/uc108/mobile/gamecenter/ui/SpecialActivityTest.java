package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.advertisement.AdvertiseManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.runtime.HallGame;
import com.uc108.mobile.gamecenter.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A topic page (SpecialActivity), opened from the home's advert, loads its header and games
 * from the stand-in's topics and shows the games the hall's game library holds.
 */
@RunWith(HallTestRunner.class)
public class SpecialActivityTest {

    @Before
    public void setUp() throws Exception {
        // The hall has been started through its launcher (AppSDKInitBase marks it so) and has
        // its game library, as the home screen loads it.
        GlobalApplication.setIsDestroyed(false);
        HallGame.gameLibrary();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Opens the topic page directly with the extras the home sends, for pages no advert leads to.
     */
    private SpecialActivity open(String specialId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("specialId", specialId).putExtra("from", "home");
        return StartHost.start(SpecialActivity.class, intent);
    }

    /**
     * player01 opens the app until the home's advert shows the one that opens {@code page}, and
     * taps it; the page's intent. The first start of a process fetches the adverts (this JVM's
     * hall fetched them before, for earlier tests) and a later start's home shows one of them, at
     * random, once a day: the user leaves the app before each start here, which is on a day after
     * the advert last showed, with the empty dialog queue of a new process (this JVM keeps the
     * queue of earlier screens, never destroyed).
     */
    public static Intent tapHomeAdvert(Class<? extends Activity> page) throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // With the flag cleared, the next start fetches the adverts again as a new process would;
        // otherwise this JVM's earlier fetch counts and none are requested.
        ReflectionHelpers.setField(AdvertiseManager.getInstance(), "isRequested", false);
        // The home picks one advert at random, so a start whose advert opens another page is tried
        // again, up to 20 starts.
        for (int start = 0; start < 20; start++) {
            StartHost.leaveStarted();
            // A last show time of 0 lies before today, so the once-a-day rule lets the advert show
            // on this start.
            ApiManager.getHallApi().setHallHomeAdvertisementLastShowTime(0);
            DialogUtil.cleanDialogQueue();
            DialogUtil.startShow();
            DialogUtil.dialogDismiss(null);
            Activity home = StartHost.startLauncher(30000, a -> a instanceof HomeActivity && ApiManager.getAccountApi().isLogined());
            // the advert waits for the prompts shown before it, which the user closes
            View advert = null;
            // Up to 40 rounds of 200 ms, about 8 s of looper time, for the advert to come after
            // the prompts.
            for (int i = 0; i < 40 && advert == null; i++) {
                StartHost.closePrompts();
                StartHost.idle(home, 200);
                advert = advert();
            }
            if (advert != null) {
                advert.performClick();
                Intent opened = shadowOf(home).getNextStartedActivity();
                // The tap may start nothing (null) or another page; either way the next start
                // tries again.
                if (opened != null && page.getName().equals(opened.getComponent().getClassName())) {
                    return opened;
                }
            }
        }
        // Failing here keeps the test from going on with an intent for another page.
        throw new AssertionError("the home showed no advert that opens " + page.getSimpleName());
    }

    private static View advert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps dismissed dialogs in its list, so only those still showing count.
            View advert = dialog.isShowing() ? dialog.findViewById(com.cymevo.m.hallhomemodule.R.id.advertisement_imgview) : null;
            if (advert != null) {
                return advert;
            }
        }
        return null;
    }

    /**
     * Depth first; hidden views do not count, so text in a gone layout cannot satisfy a wait.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void topicFromTheHomeShowsItsHeaderAndGames() throws Exception {
        // The intent the advert tap produced is started as is, so the page gets exactly the home's
        // extras.
        SpecialActivity activity = StartHost.start(SpecialActivity.class, tapHomeAdvert(SpecialActivity.class));
        TextView title = activity.findViewById(R.id.tv_special_title);

        waitFor(() -> "Card and board games".contentEquals(title.getText()));
        ListView games = activity.findViewById(R.id.lv_special);
        assertNotNull(games.getAdapter());
        // The adapter's count includes the list's header and footer views; without them, 2 games
        // remain.
        assertEquals(2, games.getAdapter().getCount() - games.getHeaderViewsCount() - games.getFooterViewsCount());
        assertEquals("Two classics for two players", ((TextView) activity.findViewById(R.id.tv_special_subtitle)).getText().toString());
    }

    @Test
    public void topicThatIsGoneSaysSo() throws Exception {
        SpecialActivity activity = open("42");

        waitFor(() -> shows(activity.getWindow().getDecorView(), "This topic is no longer available"));
    }
}
