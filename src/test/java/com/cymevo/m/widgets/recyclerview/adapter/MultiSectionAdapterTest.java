/*
 * Drives the search page's sectioned adapter inside a real GameSearchActivity. setUp builds the
 * activity and takes its RecyclerView and adapter. Each test feeds game lists with setAppBeans,
 * calls layOut so view holders exist, then checks item counts, row contents, view types, change
 * notifications and the footer's click. The games helper gives each game a name, package and
 * abbreviation made of a prefix and an index, so every row's text shows its section and place. The
 * last test sets a SearchGameResultAdapter on the same list instead.
 */
package com.cymevo.m.widgets.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.GameSearchActivity;
import com.uc108.mobile.gamecenter.ui.SearchGameResultActivity;
import com.uc108.mobile.gamecenter.ui.adapter.SearchGameAdapter;
import com.uc108.mobile.gamecenter.ui.adapter.SearchGameResultAdapter;
import com.uc108.mobile.gamelibrary.ui.ClassicGameViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiSectionAdapter as the search page's SearchGameAdapter uses it: two sections (classic games,
 * play-together games), each with a header, its items shown by its own delegate and a footer.
 */
@RunWith(HallTestRunner.class)
public class MultiSectionAdapterTest {

    /**
     * These are rebuilt before each test by setUp. The adapter is the one the activity's layout
     * put on the list, so the tests exercise the page's own wiring.
     */
    private GameSearchActivity activity;
    private RecyclerView list;
    private SearchGameAdapter adapter;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content view and the
        // list's adapter exist before they are looked up.
        activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.search_game_result_lv);
        // The cast fails the test at once if the page sets any other adapter type on this list.
        adapter = (SearchGameAdapter) list.getAdapter();
        // the first activity of a process restarts the app through the splash: not this test's
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void positionsMapToSectionRowsAndEachSectionsDelegateShowsItsItems() {
        // Five and four games are more than the three rows a section shows, so both sections get a
        // footer. Each section then has 1 header + 3 rows + 1 footer, which gives the count of 10.
        List<AppBean> classic = games("classic", 5);
        List<AppBean> together = games("together", 4);
        adapter.setAppBeans(classic, together);
        layOut();

        // header, 3 of 5 classic games, "more" footer; header, 3 of 4 play-together games, footer
        assertEquals(10, adapter.getItemCount());
        // Positions 1 to 3 are the classic rows. p - 1 is the item's index in its section, and the
        // delegate stores it in ClassicGameViewHolder.position.
        for (int p = 1; p <= 3; p++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            assertTrue(row instanceof ClassicGameViewHolder);
            assertEquals("classic" + (p - 1), text(row.itemView, R.id.game_desc_tv));
            assertEquals(p - 1, ((ClassicGameViewHolder) row).position);
        }
        // The classic block takes positions 0 to 4 and the play-together header takes 5, so p - 6
        // is the index within the second section.
        for (int p = 6; p <= 8; p++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            assertFalse(row instanceof ClassicGameViewHolder);
            assertEquals("together" + (p - 6), text(row.itemView, R.id.tv_game_name));
        }
        // one view type per delegate, another per header and footer
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(3));
        assertEquals(adapter.getItemViewType(6), adapter.getItemViewType(8));
        // Items of the two sections differ in view type, and so do the two headers (0 and 5) and
        // the two footers (4 and 9). RecyclerView therefore never hands one section's header or
        // footer view to the other.
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(6));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(5));
        assertNotEquals(adapter.getItemViewType(4), adapter.getItemViewType(9));

        // the classic footer opens the whole classic list
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The click only records the started Intent; the shadow returns it so its target and
        // extras can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchGameResultActivity.class.getName(), started.getComponent().getClassName());
        // appbeans carries the whole section of five games, not the three shown, and gametype is
        // true for the classic list.
        assertEquals(5, ((List<?>) started.getSerializableExtra("appbeans")).size());
        assertTrue(started.getBooleanExtra("gametype", false));
    }

    @Test
    public void itemUpdatesAreSentToTheRowOfTheItemInItsSection() {
        adapter.setAppBeans(games("classic", 2), games("together", 2));
        layOut();
        // Each ranged change is collected as {start, count}. The observer is registered after
        // setAppBeans, so that call's notifications are not collected.
        final List<int[]> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(new int[]{positionStart, itemCount});
            }
        });

        // The package name is the key. Exactly one notification of one row is expected, so no
        // other row, section or whole-list change may be reported.
        adapter.updateItem("com.example.classic1");

        assertEquals(1, changed.size());
        assertEquals(2, changed.get(0)[0]); // behind the header and classic0
        assertEquals(1, changed.get(0)[1]);
    }

    @Test
    public void newDataReplacesTheSectionsAndAnUncutListHasNoFooter() {
        adapter.setAppBeans(games("classic", 5), games("together", 4));
        // The second call must drop both earlier sections and leave five solo games in the first
        // section and an empty second section.
        adapter.setAppBeans(games("solo", 5), new ArrayList<AppBean>());
        layOut();

        // header and all five games, no footer; nothing left of the earlier sections
        assertEquals(6, adapter.getItemCount());
        // Position 5 is the last of the five items after the header, so every item is shown.
        // Position 6 stays empty because an uncut list gets no footer.
        assertEquals("solo4", text(list.findViewHolderForAdapterPosition(5).itemView, R.id.game_desc_tv));
        assertNull(list.findViewHolderForAdapterPosition(6));

        // With both lists empty, neither section adds a header, so the count falls to zero.
        adapter.setAppBeans(new ArrayList<AppBean>(), new ArrayList<AppBean>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aNewResultListReplacesTheResultsSection() {
        // Both calls pass the same flag, so only the list changes between the first search and the
        // second.
        SearchGameResultAdapter results = new SearchGameResultAdapter(activity, list);
        list.setAdapter(results);
        results.setAppBeans(games("first", 3), false);
        results.setAppBeans(games("second", 2), false);
        layOut();

        // only the second search's games
        assertEquals(2, results.getItemCount());
        assertEquals("second0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.game_desc_tv));
        assertEquals("second1", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.game_desc_tv));
        assertNull(list.findViewHolderForAdapterPosition(2));
    }

    /**
     * Gives the RecyclerView a fixed size of 720 by 20000 px so every row of these short lists is
     * laid out and findViewHolderForAdapterPosition can return it. Idling the main looper then
     * runs whatever was posted during layout.
     */
    private void layOut() {
        list.setVisibility(View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the view with the given id inside a row. It throws if that view is missing
     * or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * appId counts up from 9000 by index, so ids repeat across lists built with different
     * prefixes. Package names stay distinct because they include the prefix.
     */
    private static List<AppBean> games(String prefix, int count) {
        List<AppBean> games = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AppBean game = new AppBean();
            game.gameName = prefix + i;
            game.gamePackageName = "com.example." + prefix + i;
            game.gameAbbreviation = prefix + i;
            game.appId = String.valueOf(9000 + i);
            games.add(game);
        }
        return games;
    }
}
