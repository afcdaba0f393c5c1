package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.DebugSettingsActivity;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings list the server's entries (Privacy, About); the about page (function code
 * "Fgytcy") hides the debug settings until its content is tapped ten times in quick succession; a
 * pause of half a second or more starts the count again.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTcyTest {

    @Test
    public void tenQuickTapsUnlockTheDebugSettingsAndAPauseStartsTheCountAgain() throws Exception {
        HallSignIn.signIn();
        AboutTcyActivity about = openAbout();
        View content = ((ScrollView) about.findViewById(R.id.about_tcy_sv)).getChildAt(0);
        View debug = about.findViewById(R.id.llDebug);
        // Nine quick taps, then a 600 ms pause, past the half-second limit. The tap after it does
        // not reach ten.
        tap(content, 9);
        Thread.sleep(600);
        tap(content, 1);
        assertEquals(View.GONE, debug.getVisibility());
        // Nine more quick taps after the pause still leave the entry hidden.
        tap(content, 9);
        assertEquals(View.GONE, debug.getVisibility());

        // The next quick tap is the one that shows the debug entry.
        tap(content, 1);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        // Tapping the shown entry starts the debug settings screen.
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Taps in quick succession (the page measures the pause between taps on the wall clock). */
    private static void tap(View view, int times) {
        // Clicks run back to back with no delay, so each gap stays well under half a second.
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    /**
     * The home's Settings entry (function code "Fgnsz") opens the settings, whose server menu
     * (type 11) holds Privacy and About; taps Privacy, then About.
     */
    private static AboutTcyActivity openAbout() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getHallApi().dealWithFunctionCode(host, "Fgnsz");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View grid = settings.findViewById(R.id.recyclerview);
        // The menu rows come from the server, so Privacy is waited for for up to 15 s.
        View privacy = HallSignIn.value(() -> WealthCollectionTest.rowNamed(grid, R.id.tv_title, "Privacy"), 15000);
        assertNotNull(privacy);
        privacy.findViewById(R.id.ll_frame).performClick();
        // Reading Privacy's intent takes it off the started queue, so the next read gets About's.
        assertEquals(PrivacySettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The About row is read without waiting, because the server menu has loaded by now.
        WealthCollectionTest.rowNamed(grid, R.id.tv_title, "About").findViewById(R.id.ll_frame).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(AboutTcyActivity.class, started).setup().get();
    }
}
