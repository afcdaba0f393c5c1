package com.uc108.mobile.basecontent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.R;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The no-network page as the channel login page (GameAggregationLoginFragment) opens it: its one
 * action sends the user to the system settings and closes the page; its back bar closes it.
 */
@RunWith(HallTestRunner.class)
public class NonetworkActivityTest {

    /**
     * Built anew before each test by setup(), so each test starts from a resumed page that is not
     * finishing.
     */
    private NonetworkActivity page;

    @Before
    public void openFromTheLoginPage() {
        // the login page is reached after the splash, which marks the process as started
        GlobalApplication.setIsDestroyed(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonetworkActivity.class);
        // setup() runs create, start and resume, so the page's views exist before any click.
        page = Robolectric.buildActivity(NonetworkActivity.class, intent).setup().get();
        // Checked here so that isFinishing() later in a test can only come from that test's click.
        assertFalse(page.isFinishing());
    }

    @Test
    public void toSettingsOpensTheSystemSettingsAndClosesThePage() {
        page.findViewById(R.id.tvToSettings).performClick();

        // Null if the click started nothing; each call also takes the intent it returns off the
        // list.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesThePageWithoutSettings() {
        page.findViewById(R.id.ibtn_back).performClick();

        assertTrue(page.isFinishing());
        // Null here means the back bar started no activity at all.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
