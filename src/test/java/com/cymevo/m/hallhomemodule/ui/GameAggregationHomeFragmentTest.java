package com.cymevo.m.hallhomemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.HomePageRow;
import com.cymevo.m.hallhomemodule.request.GameAggregationRequestManager;
import com.cymevo.m.hallhomemodule.ui.adapter.HomeTopMenuAdapter;
import com.cymevo.m.hallhomemodule.ui.widget.GameAggregationBottomBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.hall.bean.BottomBarBean;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.ui.SwitchAccountActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.FeedbackActivity;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.ui.ChooseLocationActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;
import com.uc108.mobile.gamecenter.ui.ClassicGameManagementActivity;
import com.uc108.mobile.gamecenter.ui.GameSearchActivity;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home of a signed-in user, as the backend stand-in computes it: the card with the
 * user's kept games and a folder of recommended ones, the top menu and the bottom bar with the
 * icons the stand-in serves, whose function codes open their screens (switching account ends on
 * one home, the other user's), and the weal tasks.
 */
@RunWith(HallTestRunner.class)
public class GameAggregationHomeFragmentTest {

    private Activity home;

    @Before
    public void showHome() throws Exception {
        // the screens earlier tests of this JVM left stand for earlier runs of the program, whose
        // process has ended: the system has destroyed them (one home at a time holds the bottom
        // bar, and switching account counts the screens open)
        for (Activity left : new ArrayList<>(BaseActivity.mActivities)) {
            // Copied first, since destroying may change mActivities; performDestroy runs the
            // activity's own destroy steps.
            ReflectionHelpers.callInstanceMethod(Activity.class, left, "performDestroy");
        }
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        // The home is ready only once the card has its Recommended folder and the top menu has
        // entries.
        home = StartHost.startLauncher(30000, a -> a.findViewById(R.id.game_connection) != null
                && a.findViewById(R.id.game_connection).findViewWithTag("Recommended") != null
                && menu(a).getAdapter() != null && menu(a).getAdapter().getItemCount() > 0);
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void cardKeepsTheUsersGameAndRecommendsTheOthers() {
        View card = home.findViewById(R.id.game_connection);
        assertTrue(StartHost.shownTexts(card).contains("Card Duel"));

        // Tapping the folder's clickView opens the folder as a popup window.
        card.findViewWithTag("Recommended").findViewById(R.id.clickView).performClick();
        // The popup shows after posted work, so the looper runs a second first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        PopupWindow folder = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(folder.isShowing());
        List<String> games = StartHost.shownTexts(folder.getContentView());
        assertTrue(games.toString(), games.contains("Tile Match") && games.contains("Chess Board"));
        // A kept game is never offered again as a recommendation.
        assertFalse(games.contains("Card Duel"));
    }

    @Test
    public void aCollectionCardWithoutKeptGamesShowsItsRecommendedFolder() throws Exception {
        // the card's rows as the splash fetched them (the home takes them once): the collection
        // card of a user who keeps no games, sent without CollectApps, with one recommended folder
        List<HomePageRow> rows = new Gson().fromJson("[{\"ShowType\":601,\"SizeType\":6,\"Items\":[{\"ContentType\":1,"
                + "\"ExtraContent\":{\"CollectionRecommend\":[{\"FolderName\":\"Picked for you\",\"Sort\":1,"
                + "\"RecommendApps\":[{\"ContentType\":1,\"AppCode\":\"tiles\"},{\"ContentType\":1,\"AppCode\":\"chess\"}]}]}}]}]",
                new TypeToken<List<HomePageRow>>() { }.getType());
        // Replaces the rows the home holds, since the home does not fetch them again.
        ReflectionHelpers.setStaticField(GameAggregationRequestManager.class, "mHomepageRows", rows);
        // a changed city has the card built again from the next rows
        EventBusManager.post("LOCATION_MODIFY", new Object());
        GameAggregationHomeFragment fragment = (GameAggregationHomeFragment)
                ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Rebuilds the card from the replaced rows.
        fragment.getHomePageData();

        View card = home.findViewById(R.id.game_connection);
        // Polls for up to 10000 ms until the folder's view appears.
        assertNotNull(HallSignIn.value(() -> card.findViewWithTag("Picked for you"), 10000));
    }

    @Test
    public void menuCodeOpensItsScreen() throws Exception {
        // Each tap takes its own started intent, so the three checks do not see each other's
        // screens.
        assertEquals(ClassicGameManagementActivity.class.getName(), tapMenu("Fwdyx").getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tapMenu("Fgnsz").getComponent().getClassName());
        assertEquals(SwitchAccountActivity.class.getName(), tapMenu("Fqhzh").getComponent().getClassName());
    }

    @Test
    public void switchingAccountFromTheMenuEndsOnOneHomeWithTheOtherUsersCard() throws Exception {
        // player02 signed in on this device before: the account store holds that account too
        UserInfo other = new UserInfo();
        other.setUserId(10002);
        other.setName(HallSignIn.USER2);
        other.setPassword(HallSignIn.PASSWORD2);
        other.setRemember(true);
        other.setPhoneNum("");
        UserApi.saveUserInfo(other);
        // The account list is started from the intent the menu tap produced.
        SwitchAccountActivity accounts = StartHost.start(SwitchAccountActivity.class, tapMenu("Fqhzh"));

        // the user taps player02's row once the list is laid out (the sign-in finishes the other
        // screens), then back
        RecyclerView list = accounts.findViewById(R.id.accountRecyclerView);
        // Rows with position -1 are leaving or not yet bound, so only bound rows are matched by
        // user id.
        View row = HallSignIn.value(() -> IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .filter(r -> list.getChildAdapterPosition(r) >= 0
                        && "10002".contentEquals(((TextView) r.findViewById(R.id.userIdTextView)).getText()))
                .findFirst().orElse(null), 10000);
        row.performClick();
        // Waits until the sign-in has finished the old home.
        StartHost.follow(accounts, 30000, a -> home.isFinishing());
        accounts.onBackPressed();
        Activity last = StartHost.follow(accounts, 30000, a -> a instanceof HomeActivity
                && StartHost.shownTexts(a.findViewById(R.id.game_connection)).contains("Tile Match"));

        // Only the new home is left open: switching never leaves two homes.
        assertEquals(List.of(last), BaseActivity.mActivities.stream().filter(a -> !a.isFinishing()).toList());
        assertTrue(StartHost.shownTexts(last.findViewById(R.id.game_connection)).contains("Tile Match"));
    }

    @Test
    public void bottomBarShowsItsFunctionsAndEachOpensItsScreen() throws Exception {
        View bar = home.findViewById(R.id.bottomBar);
        Map<String, Class<?>> screens = Map.of("Feedback", FeedbackActivity.class,
                "City", ChooseLocationActivity.class, "Search games", GameSearchActivity.class);
        List<String> shown = new ArrayList<>();
        // The bar has four fixed icon slots, read in order.
        for (int id : new int[] {R.id.barFunctionView1, R.id.barFunctionView2, R.id.barFunctionView3, R.id.barFunctionView4}) {
            CtSimpleDraweView icon = bar.findViewById(id);
            assertTrue(icon.isShown());
            // Waits for each icon's image to load before reading its name.
            assertTrue(HallSignIn.waitFor(() -> icon.getHierarchy().hasImage(), 10000));
            String name = String.valueOf(icon.getContentDescription());
            shown.add(name);
            // Weal tasks opens a popup, not a screen, so it has no entry here and is not tapped.
            if (screens.containsKey(name)) {
                icon.performClick();
                // Reads the intent the tap recorded; each slot takes its own.
                assertEquals(screens.get(name).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Compared as a set, so the order the server sends does not matter.
        assertEquals(Set.of("Feedback", "Weal tasks", "City", "Search games"), Set.copyOf(shown));
    }

    /**
     * A bar entry the server sends with neither function code nor link is left out; the entry
     * with a code still shows, the spare icons hide.
     */
    @Test
    public void aBarEntryWithoutCodeOrLinkIsLeftOut() {
        GameAggregationBottomBar bar = home.findViewById(R.id.bottomBar);
        BottomBarBean feedback = new BottomBarBean();
        feedback.functionName = "Feedback";
        feedback.functionStr = FoundModule.CODE_FEEDBACK;
        BottomBarBean unfinished = new BottomBarBean();
        unfinished.functionName = "Soon";
        // The second entry has neither function code nor link, so it is left out.
        bar.loadBar(List.of(feedback, unfinished));

        assertEquals("Feedback", String.valueOf(bar.findViewById(R.id.barFunctionView1).getContentDescription()));
        assertTrue(bar.findViewById(R.id.barFunctionView1).isShown());
        // The spare slots hide instead of showing an empty icon.
        assertFalse(bar.findViewById(R.id.barFunctionView2).isShown());
    }

    /** Taps the top menu's entry of this function code; the screen the tap starts. */
    private Intent tapMenu(String code) throws InterruptedException {
        RecyclerView menu = menu(home);
        List<FoundModule> modules = ((HomeTopMenuAdapter) menu.getAdapter()).getData();
        // -1 when the menu has no entry with this code, which the next assert reports.
        int index = modules.stream().map(m -> m.menuCode).toList().indexOf(code);
        assertTrue("no " + code + " entry in the menu " + modules.stream().map(m -> m.menuCode).toList(), index >= 0);

        // the menu shows the entries at its next layout pass, a frame after the data came
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(index);
        // At most 100 rounds of 20 ms, two seconds of looper time, for the row to be laid out.
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            row = menu.findViewHolderForAdapterPosition(index);
        }
        assertTrue("the menu row of " + code + " was not laid out", row != null);
        CtSimpleDraweView icon = row.itemView.findViewById(R.id.igv_menu);
        assertTrue("no icon on " + code, HallSignIn.waitFor(() -> icon.getHierarchy().hasImage(), 10000));
        icon.performClick();
        // The intent the icon tap recorded.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void wealTasksAreListedAndADoneOneAwarded() throws Exception {
        // the weal task entry of the bottom bar
        HallSignIn.pauseBeforeTap();
        barIcon("Weal tasks").performClick();
        assertNotNull(HallSignIn.value(() -> taskButton("Bind a phone", null), 15000));
        assertNotNull(taskButton("Play Tile Match 3 times", null));

        // the tasks are started now; player01 has a phone, so opened again the first one is done
        shadowOf(home.getApplication()).getLatestPopupWindow().dismiss();
        HallSignIn.pauseBeforeTap();
        barIcon("Weal tasks").performClick();
        // The button offers claiming once a task is done; its text comes from the string resource.
        TextView claim = HallSignIn.value(() -> taskButton("Bind a phone", home.getString(R.string.weal_task_claim)), 15000);
        assertNotNull(claim);
        HallSignIn.pauseBeforeTap();
        claim.performClick();
        // After claiming, the same button shows the claimed text.
        assertNotNull(HallSignIn.value(() -> taskButton("Bind a phone", home.getString(R.string.weal_task_claimed)), 15000));
    }

    /** The bottom bar's icon of that name. */
    private View barIcon(String name) {
        View bar = home.findViewById(R.id.bottomBar);
        for (int id : new int[] {R.id.barFunctionView1, R.id.barFunctionView2, R.id.barFunctionView3, R.id.barFunctionView4}) {
            if (name.contentEquals(bar.findViewById(id).getContentDescription())) {
                return bar.findViewById(id);
            }
        }
        throw new AssertionError("no " + name + " in the bottom bar");
    }

    /** The button of the named task in the weal task window shown, when it shows that text (or any); else null. */
    private TextView taskButton(String name, String text) {
        PopupWindow window = shadowOf(home.getApplication()).getLatestPopupWindow();
        // No window, or a hidden one, gives null and the search finds nothing.
        RecyclerView tasks = window == null || !window.isShowing() ? null : window.getContentView().findViewById(R.id.recycler);
        // Only the rows that are laid out are searched.
        for (int i = 0; tasks != null && i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            TextView button = row.findViewById(R.id.btn_task);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_task_name)).getText())
                    && (text == null || text.contentEquals(button.getText()))) {
                return button;
            }
        }
        return null;
    }

    private static RecyclerView menu(Activity activity) {
        return activity.findViewById(R.id.recyclerview_secondmenu);
    }
}
