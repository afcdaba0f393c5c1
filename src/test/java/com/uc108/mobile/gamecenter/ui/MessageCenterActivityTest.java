package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.db.HallDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Messages: the home of a signed-in user stores the stand-in's commended hall notice, which
 * the message centre lists and opens in its detail.
 */
@RunWith(HallTestRunner.class)
public class MessageCenterActivityTest {

    private static final String TITLE = "Maintenance tonight";

    @Test
    public void noticeFromTheServerIsListedAndOpens() throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // The wait ends once the home is shown and the notice is stored. stored() is asserted
        // again so a notice that never arrived fails here.
        Activity home = StartHost.startLauncher(30000, a -> a instanceof HomeActivity && stored());
        assertTrue(stored());

        ApiManager.getHallApi().openMessageCenterActivity(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
        ListView list = centre.findViewById(R.id.message_lv);
        // -1 means no row had the title.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row with its click listener
            // bound, so the click below reaches the centre.
            View item = list.getAdapter().getView(i, null, list);
            if (TITLE.contentEquals(((TextView) item.findViewById(R.id.descTv)).getText())) {
                row = i;
                // Each row with the title is clicked; the detail checked below is the first one
                // started.
                item.findViewById(R.id.contentLl).performClick();
            }
        }
        assertTrue("listed", row >= 0);

        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertNotNull(detail);
        Activity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals(TITLE, ((TextView) page.findViewById(R.id.message_title_tv)).getText().toString());
        WebView content = page.findViewById(R.id.message_content_wv);
        // The detail loads its content with loadDataWithBaseURL, so the data is compared, not a
        // URL.
        assertEquals("The hall closes from 02:00 to 04:00.", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noticeWithoutAShowTimeIsListedWithoutADate() {
        // The hall has been started through its launcher; the notice came without a show time.
        GlobalApplication.setIsDestroyed(false);
        Message notice = new Message();
        notice.setId("9001");
        notice.setTitle("Undated notice");
        // An empty show time must still list the notice, with an empty date.
        notice.setShowTime("");
        // replaceIntoMessage overwrites any stored message with the same id, so a rerun leaves one
        // row.
        HallDbManager.replaceIntoMessage(notice);

        // Built without an intent: the centre lists what the database holds.
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.message_lv);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if ("Undated notice".contentEquals(((TextView) item.findViewById(R.id.descTv)).getText())) {
                row = item;
            }
        }
        assertNotNull("listed", row);
        assertEquals("", ((TextView) row.findViewById(R.id.dateTv)).getText().toString());
    }

    private static boolean stored() {
        // Matched by title only, so any stored message with that title counts.
        for (com.uc108.mobile.api.friend.bean.Message message : HallDbManager.getMessages()) {
            if (TITLE.equals(message.getTitle())) {
                return true;
            }
        }
        return false;
    }
}
