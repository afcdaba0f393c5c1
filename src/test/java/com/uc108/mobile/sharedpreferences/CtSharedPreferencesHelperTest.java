package com.uc108.mobile.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * CtSharedPreferencesHelper as the game library uses it: every GameUtils call makes a new helper on
 * the same preference file, so a value only survives because the helper stores it.
 */
@RunWith(HallTestRunner.class)
public class CtSharedPreferencesHelperTest {

    @Test
    public void gameStateWrittenByOneHelperIsReadByTheNext() {
        // These calls take no context; the setter and the getter each make their own helper on the
        // same file.
        GameUtils.setPluginGameState(GameUtils.GAME_IS_RUNNING);
        assertTrue(GameUtils.isPlatformActExists());

        // Any state other than GAME_IS_RUNNING reads as no platform activity.
        GameUtils.setPluginGameState(0);
        assertFalse(GameUtils.isPlatformActExists());
    }

    @Test
    public void unsetKeysGiveTheCallersDefaultsAndSetOnesTheirValue() {
        Context context = RuntimeEnvironment.getApplication();
        // Unset keys return the callers' defaults: an empty url and true for the orientation.
        assertEquals("", GameUtils.getGameLoadingImgurl(context));
        assertTrue(GameUtils.getGameLoadingOritation(context));

        // Written through one helper and read back below through new ones.
        GameUtils.setGameLoadingImgurl(context, "http://images.example/loading.png");
        GameUtils.setGameLoadingOritation(context, false);

        assertEquals("http://images.example/loading.png", GameUtils.getGameLoadingImgurl(context));
        assertFalse(GameUtils.getGameLoadingOritation(context));
        // the same file as the platform's own SharedPreferences sees it
        assertEquals("http://images.example/loading.png", context.getSharedPreferences(GameUtils.SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_PRIVATE).getString(GameUtils.SP_KEY_GAME_LOADING_DIALOG_IMGURL, null));
    }
}
