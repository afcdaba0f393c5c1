/*
 * Checks that SortGameUtils puts the hall's own package first, then a game with a recorded launch
 * time, then one never launched. It checks this for both sortGames and sortInstalledGames. A
 * launch time is stored for one package before sorting and removed in the finally block, so the
 * stored state does not carry over into other tests.
 */
package com.uc108.mobile.gamelibrary.util;

import static org.junit.Assert.assertEquals;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The order of the user's games: the hall's own package first, then the games by last launch.
 */
@RunWith(HallTestRunner.class)
public class SortGameUtilsTest {

    @Test
    public void theHallComesBeforeAGamePlayedSinceItLastStarted() {
        SortGameUtils.setLaunchTimeMillis("test.sort.played");
        try {
            // The input runs in the reverse of the expected order, so a sort that left the list
            // unchanged would fail.
            List<AppBean> games = new ArrayList<>(Arrays.asList(game("test.sort.never"), game("test.sort.played"), game(GameUtils.getPackageName())));
            SortGameUtils.sortGames(games);
            assertEquals(Arrays.asList(GameUtils.getPackageName(), "test.sort.played", "test.sort.never"), packages(games));

            // A fresh list is built because sortGames has already reordered the first one in
            // place.
            games = new ArrayList<>(Arrays.asList(game("test.sort.never"), game("test.sort.played"), game(GameUtils.getPackageName())));
            SortGameUtils.sortInstalledGames(games);
            assertEquals(Arrays.asList(GameUtils.getPackageName(), "test.sort.played", "test.sort.never"), packages(games));
        } finally {
            SortGameUtils.removeLaunchTimeMillis("test.sort.played");
        }
    }

    private static AppBean game(String packageName) {
        AppBean game = new AppBean();
        game.gamePackageName = packageName;
        // Every game has the same app type, so only the package name and launch time can decide
        // the order.
        game.appType = AppBean.APP_TYPE_PLUGIN;
        return game;
    }

    /**
     * Order is compared through package names, so the assertion does not depend on how AppBean
     * defines equality.
     */
    private static List<String> packages(List<AppBean> games) {
        List<String> packages = new ArrayList<>();
        for (AppBean game : games) {
            packages.add(game.gamePackageName);
        }
        return packages;
    }
}
