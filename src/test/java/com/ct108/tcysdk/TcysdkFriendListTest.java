/*
 * Tests of the friend SDK, each starting with HallLogin.signIn. The first test logs Tcysdk in on a
 * bare activity and waits until 10003 is a friend. It then finds the overlay among the shown
 * dialogs and goes from the friend's row to the page and the delete confirmation. The others call
 * Requests.getAllFriendsByTime and RecentlyGameInfoModel directly. Every waitFor is wrapped in
 * assertNotNull, so a null result fails the test.
 */
package com.ct108.tcysdk;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.model.RecentlyGameInfoModel;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game screen logs in to the friend SDK and opens its friend list overlay, which lists the
 * signed-in user's friends as the friend service has them; a friend's page offers to delete the
 * friend and asks first.
 */
@RunWith(HallTestRunner.class)
public class TcysdkFriendListTest {

    @Test
    public void overlayListsTheSeededFriend() throws Exception {
        HallLogin.signIn();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        Tcysdk.getInstance().login(game, (code, msg, data) -> results.add(code), false);
        assertNotNull(waitFor(() -> results.contains(1)));
        // isFriend becomes true only once the friend list has loaded, so the overlay opens with
        // data.
        assertNotNull(waitFor(() -> Tcysdk.getInstance().isFriend(10003)));

        Tcysdk.getInstance().showFriendListDialog();
        // the overlay is the SDK's main panel among the windows shown (the hall's home page, still
        // open behind the game, may show and dismiss its own dialogs meanwhile)
        Dialog overlay = waitFor(() -> {
            // Scans every shown dialog rather than only the latest, and takes the first one that
            // is showing and holds btn_friend.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.btn_friend) != null) {
                    return shown;
                }
            }
            return null;
        });
        // On failure, the message lists each dialog's class and whether it is showing.
        assertNotNull("no friend overlay among the dialogs shown: " + shownDialogs(), overlay);
        assertTrue(Tcysdk.getInstance().isTcysdkOpen());
        assertNotNull("the overlay shows " + shownTexts(overlay.getWindow().getDecorView()),
                waitFor(() -> shownTexts(overlay.getWindow().getDecorView()).contains("Player Three")));

        View friend = withText(overlay.getWindow().getDecorView(), "Player Three");
        // Climbs from the matched TextView to the first ancestor with a click listener, which is
        // the friend's row. If no ancestor has one, getParent eventually fails the cast or gives
        // null.
        while (!friend.hasOnClickListeners()) {
            friend = (View) friend.getParent();
        }
        friend.performClick();
        // The friend's page is the newest dialog.
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.delete);
        assertEquals("Delete friend", delete.getText().toString());
        delete.performClick();
        // The confirmation text contains the friend's name.
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要删除Player Three么？"));
    }

    @Test
    public void friendsChangedSinceTheStartAreTheFriendList() throws Exception {
        HallLogin.signIn();
        List<HashMap<String, Object>> answers = new ArrayList<>();
        // A start time of 0 asks for every friend change since the start.
        Requests.getAllFriendsByTime(0, (code, msg, data) -> answers.add(data));
        assertNotNull(waitFor(() -> !answers.isEmpty()));
        List<String> friendIds = new ArrayList<>();
        // The list holds FriendData entries; the ids are strings, so "10003" is compared as text.
        for (Object friend : (List<?>) answers.get(0).get("list")) {
            friendIds.add(((FriendData) friend).FriendId);
        }
        assertTrue(friendIds.toString(), friendIds.contains("10003"));
    }

    @Test
    public void recentGamesLoadedAgainReplaceTheStoredOnes() throws Exception {
        HallLogin.signIn();
        RecentlyGameInfoModel model = new RecentlyGameInfoModel();
        List<List<RecentlyGameData>> loaded = new ArrayList<>();
        // a friend's page loads the recent games again once the stored ones are a day old
        for (int load = 1; load <= 2; load++) {
            // A copy of the loop counter, so the lambdas can capture it; load 1 waits for one
            // answer, load 2 for two.
            int count = load;
            model.loadRecentlyGameInfoFromServer(HallLogin.USER_ID, loaded::add);
            assertNotNull(waitFor(() -> loaded.size() == count));
            assertNotNull(loaded.get(count - 1));
            // The first entry's timespan marks this load, so the next wait knows its data reached
            // local storage; an empty load fails here.
            long timespan = loaded.get(count - 1).get(0).timespan;
            assertNotNull(waitFor(() -> {
                for (RecentlyGameData stored : model.loadRecentlyGameInfoFromLocal(HallLogin.USER_ID)) {
                    if (stored.timespan == timespan) {
                        return true;
                    }
                }
                return false;
            }));
        }
        // After the second load, local storage holds exactly that load's entries, so the reload
        // replaced the stored list instead of adding to it.
        assertEquals(loaded.get(1).size(), model.loadRecentlyGameInfoFromLocal(HallLogin.USER_ID).size());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null if there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Used only in the failure message above: each shown dialog's class and whether it is still
     * showing.
     */
    private static List<String> shownDialogs() {
        List<String> dialogs = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialogs.add(shown.getClass().getName() + (shown.isShowing() ? " showing" : " dismissed"));
        }
        return dialogs;
    }
}
