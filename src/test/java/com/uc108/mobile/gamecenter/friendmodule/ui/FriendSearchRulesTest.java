package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ct108.tcysdk.data.struct.SearchUserData;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the add-friend flow rests on: a blank search word sends nothing, a name nobody has
 * shows the "no result" view, and an invitation needs a message.
 */
@RunWith(HallTestRunner.class)
public class FriendSearchRulesTest {

    @Test
    public void blankWordUnknownNameAndEmptyMessageAreRefused() throws Exception {
        HallLogin.signIn();
        FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.search_et);
        View noData = search.findViewById(R.id.tv_no_data);

        // A word of spaces only counts as blank.
        key.setText("   ");
        // The search runs on the Enter key. No button is tapped.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowToast.showedToast(search.getString(R.string.text_searchword_canot_empty)));
        // No search was made, so the no-result view stays hidden.
        assertFalse(noData.getVisibility() == View.VISIBLE);

        // nanoTime gives a name that no seeded user has.
        key.setText("nobody-" + System.nanoTime());
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNotNull(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        // With no result the list adapter holds no rows.
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_search_friend_list)).getAdapter().getCount());

        // The user is built here and handed to the add page in its intent, so no search is needed.
        SearchUserData user = new SearchUserData();
        user.FriendId = "99999";
        user.FriendName = "Not yet a friend";
        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class,
                new Intent().putExtra("fromStr", "搜索").putExtra("searchUserData", user)).setup().get();
        ((EditText) add.findViewById(R.id.et_friend_message)).setText("  ");
        add.findViewById(R.id.tv_send).performClick();
        assertTrue(ShadowToast.showedToast(add.getString(R.string.not_all_empty)));
        // The page stays open so the user can still type a message.
        assertFalse(add.isFinishing());
    }
}
