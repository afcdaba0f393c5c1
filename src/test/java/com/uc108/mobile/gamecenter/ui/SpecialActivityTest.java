package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.runtime.HallGame;
import com.uc108.mobile.gamecenter.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * J17: a topic page (SpecialActivity) loads its header and games from the stand-in's topics
 * and shows the games the hall's game library holds.
 */
@RunWith(HallTestRunner.class)
public class SpecialActivityTest {

    private ActivityController<SpecialActivity> page;

    @Before
    public void setUp() throws Exception {
        // The hall has been started through its launcher (AppSDKInitBase marks it so) and has
        // its game library, as the home screen loads it.
        GlobalApplication.setIsDestroyed(false);
        HallGame.gameLibrary();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private SpecialActivity open(String specialId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("specialId", specialId).putExtra("from", "home");
        page = Robolectric.buildActivity(SpecialActivity.class, intent).setup();
        return page.get();
    }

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
    public void topicShowsItsHeaderAndGames() throws Exception {
        SpecialActivity activity = open("1");
        TextView title = activity.findViewById(R.id.tv_special_title);

        waitFor(() -> "Card and board games".contentEquals(title.getText()));
        ListView games = activity.findViewById(R.id.lv_special);
        assertNotNull(games.getAdapter());
        assertEquals(2, games.getAdapter().getCount() - games.getHeaderViewsCount() - games.getFooterViewsCount());
        assertEquals("Two classics for two players", ((TextView) activity.findViewById(R.id.tv_special_subtitle)).getText().toString());
    }

    @Test
    public void topicThatIsGoneSaysSo() throws Exception {
        SpecialActivity activity = open("42");

        waitFor(() -> shows(activity.getWindow().getDecorView(), "This topic is no longer available"));
    }
}
