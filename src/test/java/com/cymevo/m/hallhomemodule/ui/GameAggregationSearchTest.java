package com.cymevo.m.hallhomemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamelibrary.cache.SearchGameCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hall's game search. A seeded game's name is suggested while typing and listed by the
 * search; an empty query searches nothing and records nothing; a name no game has shows the
 * no-result panel.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAggregationSearchTest {

    /**
     * The seeded game's name; gamesKnown looks up this same name, so openSearch waits until this
     * very game is searchable.
     */
    private static final String GAME = "Card Duel";

    @Test
    public void searchingASeededGamesNameListsIt() throws Exception {
        GameAggregationSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_et)).setText(GAME);
        // Setting the text alone brings up the suggestion list; no key event or click is needed.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_key_ll).getVisibility());
        ListView suggestions = search.findViewById(R.id.search_key_lv);
        // The list's items are the names themselves: position 0 must equal the typed string
        // exactly.
        assertEquals(GAME, suggestions.getItemAtPosition(0));

        search.findViewById(R.id.tv_search).performClick();

        View results = search.findViewById(R.id.view_searchresult);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_data_rl).getVisibility());
        // The results fill in after the click, so the name is polled for up to 5 s. showsText
        // counts it only while it is on screen.
        assertTrue(HallSignIn.waitFor(() -> showsText(results, GAME), 5000));
        // The history is one string, so contains is a substring check for the recorded keyword.
        assertTrue(ApiManager.getHallApi().getSearchKeywordHistory().contains(GAME));
    }

    @Test
    public void anEmptyQuerySearchesNothing() throws Exception {
        GameAggregationSearchActivity search = openSearch();
        // Read before typing: the empty search must leave the history exactly as it was, including
        // keywords earlier tests recorded.
        String history = ApiManager.getHallApi().getSearchKeywordHistory();
        EditText box = search.findViewById(R.id.search_et);
        box.setText(GAME);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_key_ll).getVisibility());
        // Clearing the box must hide the suggestions again before the click.
        box.setText("");
        assertEquals(View.GONE, search.findViewById(R.id.search_key_ll).getVisibility());

        search.findViewById(R.id.tv_search).performClick();

        assertEquals(View.GONE, search.findViewById(R.id.view_searchresult).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_data_rl).getVisibility());
        assertEquals(history, ApiManager.getHallApi().getSearchKeywordHistory());
    }

    @Test
    public void aNameNoGameHasShowsTheNoResultPanel() throws Exception {
        GameAggregationSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_et)).setText("Qwxz");
        search.findViewById(R.id.tv_search).performClick();

        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_rl).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.view_searchresult).getVisibility());
        // Besides the hidden result view, no visible text in it may show the seeded name.
        assertFalse(showsText(search.findViewById(R.id.view_searchresult), GAME));
    }

    /**
     * Signs in, waits for the hall to know its games (starting the hall when a session left by an
     * earlier test spared the start) and opens the search from the home's API.
     */
    private static GameAggregationSearchActivity openSearch() throws Exception {
        HallSignIn.signIn();
        // A short first wait: if an earlier test's session already loaded the games, the hall is
        // not started again. Otherwise it is started, and the 30 s wait below covers the load.
        if (!HallSignIn.waitFor(GameAggregationSearchTest::gamesKnown, 5000)) {
            HallSignIn.startApp();
        }
        assertTrue("the game library did not load", HallSignIn.waitFor(GameAggregationSearchTest::gamesKnown, 30000));
        // A bare host is enough to start from. Robolectric records the started intent but does not
        // launch it, so the search activity is built from that intent below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getGameAggregationApi().openAggregationSearch(host, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GameAggregationSearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GameAggregationSearchActivity.class, started).setup().get();
    }

    private static boolean gamesKnown() {
        // A non-empty classic-mode cache result for GAME is the sign that the library has loaded.
        return !SearchGameCacheManager.getInstance().getSearchGameList(GAME, false, GameMode.MODE_CLASSIC).isEmpty();
    }

    private static boolean showsText(View view, String text) {
        // isShown also checks every ancestor, so text inside a hidden panel does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        // Depth-first; the first match ends the walk, and a leaf that is not a TextView gives
        // false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
