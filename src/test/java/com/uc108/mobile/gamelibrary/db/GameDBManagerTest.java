package com.uc108.mobile.gamelibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The local games the game library keeps in its Room database (AppBeanDao through
 * GameDBManager, as GameCacheManager stores and reads them).
 */
@RunWith(HallTestRunner.class)
public class GameDBManagerTest {

    private static AppBean game(String packageName, String name, long upDateTimeV2) {
        AppBean bean = new AppBean();
        bean.gamePackageName = packageName;
        bean.gameName = name;
        bean.appType = AppBean.APP_TYPE_PLUGIN;
        bean.upDateTimeV2 = upDateTimeV2;
        return bean;
    }

    @Test
    public void savedGamesComeBackWithTheNewestUpdateTimeFirst() {
        // The newest update time already stored, so this test's times lie above anything earlier
        // tests saved.
        long before = GameDBManager.getRecentlyUpdateTime();
        // Saved out of order: the newest time must come from the values, not from the order of
        // insertion.
        assertTrue(GameDBManager.replaceAppBean(Arrays.asList(
                game("test.j7.first", "First", before + 1),
                game("test.j7.newest", "Newest", before + 3),
                game("test.j7.middle", "Middle", before + 2))));

        assertEquals(before + 3, GameDBManager.getRecentlyUpdateTime());
        assertEquals("Middle", GameDBManager.getAppBean("test.j7.middle").gameName);
    }

    @Test
    public void savingAGameAgainReplacesItsRow() {
        long before = GameDBManager.getRecentlyUpdateTime();
        GameDBManager.replaceAppBean(game("test.j7.replaced", "Old name", before + 5));
        // Counted after the first save, so replacing the row must leave the count unchanged.
        int count = GameDBManager.getAppBeans().size();

        // Saved with a lower time (before + 4 < before + 5); the newest time then drops to before
        // + 4, which shows the old row is gone, not kept beside the new one.
        GameDBManager.replaceAppBean(game("test.j7.replaced", "New name", before + 4));

        assertEquals(count, GameDBManager.getAppBeans().size());
        assertEquals("New name", GameDBManager.getAppBean("test.j7.replaced").gameName);
        assertEquals(before + 4, GameDBManager.getRecentlyUpdateTime());
        assertNull(GameDBManager.getAppBean("test.j7.never.saved"));
    }
}
