/*
 * Runs friend flows end to end through the friend module's activities. HallLogin signs the user in
 * and supplies launch, nextStarted and waitFor, so each step clicks a view, takes the Intent the
 * activity started and builds the next activity from it. The first test sends an invitation and
 * has the other account accept it through OtherSide. The second sets a remark and then clears it
 * again. The third feeds a shortened friend list from another thread and checks that the
 * RecyclerView changes only once the UI thread takes the change. openFriendList gives each test a
 * freshly fetched friend list page.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionModifyRemark;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.OtherSide;
import com.uc108.mobile.gamecenter.friendmodule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The signed-in user finds player02 by name, sends an invitation with a message, player02
 * accepts it on the server, and the friend list then shows player02; a remark given to a friend
 * is kept.
 */
@RunWith(HallTestRunner.class)
public class AddFriendTest {

    @Test
    public void acceptedInvitationShowsInTheFriendList() throws Exception {
        HallLogin.signIn();
        FriendListActivity list = openFriendList();
        // Before the invitation, the list must already be loaded, shown by another friend's name,
        // and must not yet hold the searched user; otherwise the final check would prove nothing.
        assertNotNull(waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("Player Three")));
        assertFalse(shownTexts(list.getWindow().getDecorView()).contains("Player Two"));

        list.findViewById(R.id.search_rl).performClick();
        FriendSearchActivity search = launch(nextStarted(list));
        EditText key = search.findViewById(R.id.search_et);
        key.setText("player02");
        // The search is started by the Enter key's down event.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.lv_search_friend_list);
        assertNotNull(waitFor(() -> results.getAdapter().getCount() > 0));
        // getView builds row 0 straight from the adapter, so the ListView does not have to be laid
        // out.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Player Two", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());

        row.findViewById(R.id.btn_add_friend).performClick();
        // The add button starts its activity for a result, so the Intent is taken from the
        // for-result queue rather than through nextStarted.
        FriendAddActivity add = launch(shadowOf(search).getNextStartedActivityForResult().intent);
        ((EditText) add.findViewById(R.id.et_friend_message)).setText("Hello from Player One");
        add.findViewById(R.id.tv_send).performClick();
        // Waiting for the add page to finish keeps the accept below from running before the
        // invitation is sent.
        assertNotNull(waitFor(add::isFinishing));

        // 0 is the result this test expects from the other account's accept call.
        assertEquals(0, OtherSide.signIn().acceptInvitationFrom(HallLogin.USER_ID));

        FriendListActivity after = openFriendList();
        // the user scrolls through the list: online friends come first, then by name, and the
        // screen holds the header rows and one friend (Player Three, when online, is above him)
        RecyclerView friends = after.findViewById(R.id.lv_friend);
        Set<String> seen = new LinkedHashSet<>();
        // A one-element array lets the lambda advance the position between polls. Taking it modulo
        // the item count wraps back to the top of the list.
        int[] position = {0};
        Boolean shown = waitFor(() -> {
            seen.addAll(shownTexts(after.getWindow().getDecorView()));
            friends.scrollToPosition(position[0]++ % friends.getAdapter().getItemCount());
            return seen.contains("Player Two");
        });
        // On failure, the message lists every text seen and the size of the SDK's friend list,
        // which tells a friend who is missing from one who was never shown.
        assertNotNull("the friend list showed " + seen + " while the friend SDK holds "
                + GlobalData.getCopyFriendList().size() + " friends", shown);
    }

    @Test
    public void remarkGivenToAFriendIsKept() throws Exception {
        Activity home = HallLogin.signIn();
        // the friend's page: menu, remark
        ApiManager.getFriendApi().openModifyFriendNameActivity(home, "userinfo", "10003", "Player Three", 1);
        ModifyFriendNameActivity rename = launch(nextStarted(home));
        ((EditText) rename.findViewById(R.id.et_username)).setText("Trey");
        rename.findViewById(R.id.tv_finish).performClick();
        try {
            assertNotNull(waitFor(rename::isFinishing));
            // The new remark must come back both in the result Intent and through the friend API.
            assertEquals("Trey", shadowOf(rename).getResultIntent().getStringExtra("remark"));
            assertEquals("Trey", ApiManager.getFriendApi().getFriendRemark("10003"));
        } finally {
            // The finally block clears the remark and waits for the API to report the clearing, so
            // later tests and runs find the friend without a remark.
            new ActionModifyRemark(null).modifyRemark(10003, "");
            waitFor(() -> "".equals(ApiManager.getFriendApi().getFriendRemark("10003")));
        }
    }

    @Test
    public void friendListFromTheSdkThreadReachesTheRowsOnTheUiThread() throws Exception {
        HallLogin.signIn();
        FriendListActivity list = openFriendList();
        assertNotNull(waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("Player Three")));
        RecyclerView friends = list.findViewById(R.id.lv_friend);
        int rows = friends.getAdapter().getItemCount();
        // The kept list is put back in finally so other tests see the full friend list.
        List<FriendData> kept = GlobalData.friendlist;
        // the SDK's fresh list has one friend less and its callback comes on the SDK's own thread
        GlobalData.friendlist = new ArrayList<>(kept.subList(1, kept.size()));
        try {
            // The callback is fired on a new thread and joined, so it has returned before the row
            // count is checked.
            Thread sdk = new Thread(() -> TcysdkListenerWrapper.onCallback(14, "", new HashMap<String, Object>()));
            sdk.start();
            sdk.join();
            // the list view still has the rows it was told of until the UI thread takes the change
            assertEquals(rows, friends.getAdapter().getItemCount());
            // The count drops by one only after the main thread has run the posted change.
            assertNotNull(waitFor(() -> friends.getAdapter().getItemCount() == rows - 1));
        } finally {
            GlobalData.friendlist = kept;
        }
    }

    /** The friends page (it fetches the friend list) and its address-book entry. */
    private static FriendListActivity openFriendList() throws Exception {
        // setup() brings FriendActivity to resumed, which starts its friend-list fetch. The click
        // then starts FriendListActivity, which launch builds from the started Intent.
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.rl_add_friend).performClick();
        return launch(nextStarted(friends));
    }

}
