package com.cymevo.m.hallhomemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher (SplashActivity -> first-run permissions -> HomeActivity) signs the saved
 * account in against the backend stand-in and shows the home, or shows the login screen, whose
 * sign-in returns to that one home; a later start shows the start-up advert the first start fetched. The full suite runs this class in a JVM
 * of its own, as the app's first start on a device is a new process.
 */
@RunWith(HallTestRunner.class)
public class SplashActivityTest {

    @Test
    public void savedAccountSignsInAndShowsTheHome() throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");

        Activity last = StartHost.startLauncher(30000, a -> homeFragment(a) != null
                && StartHost.shownTexts(homeFragment(a).getView()).contains("Card Duel"));

        assertTrue(last instanceof HomeActivity);
        assertTrue(homeFragment(last).isVisible());
        assertTrue(StartHost.shownTexts(homeFragment(last).getView()).contains("Card Duel"));
        // Umeng's statistics start with their asms library: no "SDK init failed" notice
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));

        // the user leaves the app (back) and opens it again: the start-up advert fetched on the first start shows on the splash, then the home
        StartHost.leaveStarted();
        last = StartHost.startLauncher(30000, a -> homeFragment(a) != null);

        CtSimpleDraweView advert = last.findViewById(R.id.image_view);
        assertTrue(advert.isShown() && advert.getHierarchy().hasImage());
        assertTrue(homeFragment(last).isVisible());
    }

    @Test
    public void noSavedAccountShowsTheLoginWhereTheUserSignsIn() throws Exception {
        StartHost.noSavedAccount();

        Activity last = StartHost.startLauncher(30000, a -> a instanceof LoginActivity);

        assertTrue(last instanceof LoginActivity);

        // the home the start opened under the login page takes the login's intent and shows the user's games
        ((EditText) last.findViewById(R.id.et_username)).setText("player02");
        ((EditText) last.findViewById(R.id.et_password)).setText("Second#2024");
        last.findViewById(R.id.btn_login).performClick();
        Activity home = StartHost.follow(last, 30000, a -> homeFragment(a) != null
                && StartHost.shownTexts(homeFragment(a).getView()).contains("Tile Match"));

        assertEquals(List.of(home), BaseActivity.mActivities.stream()
                .filter(a -> a instanceof HomeActivity && !a.isFinishing()).toList());
        assertTrue(StartHost.shownTexts(home.findViewById(R.id.game_connection)).contains("Tile Match"));
    }

    @Test
    public void refusedPasswordShowsTheLoginWithTheReason() throws Exception {
        StartHost.savedAccount(10001, "player01", "Changed#elsewhere");

        Activity last = StartHost.startLauncher(30000, a -> a instanceof LoginActivity);

        assertTrue(last instanceof LoginActivity);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpenedBySigningInAgainSignsInNoMore() throws Exception {
        StartHost.savedAccount(10001, "player01", "Secret#2024");
        Activity home = StartHost.startLauncher(30000, a -> homeFragment(a) != null);

        // the login that closes the other screens, as switching account opens it; its sign-in opens a new home,
        // which keeps that sign-in
        ApiManager.getAccountApi().openLoginActivity(home, true);
        Activity login = StartHost.follow(home, 30000, a -> a instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_username)).setText("player02");
        ((EditText) login.findViewById(R.id.et_password)).setText("Second#2024");
        login.findViewById(R.id.btn_login).performClick();
        Activity last = StartHost.follow(login, 30000, a -> homeFragment(a) != null);
        String token = UserDataCenter.getInstance().getAccessToken();
        StartHost.idle(last, 8000);

        assertEquals(token, UserDataCenter.getInstance().getAccessToken());
    }

    @Test
    public void homeRecreatedInANewProcessRestartsThroughTheLauncher() {
        // the system recreates the home the user left, in a new process that has not run the launcher
        GlobalApplication.setIsDestroyed(true);
        Activity home = StartHost.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        assertTrue(home.isFinishing());
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment homeFragment(Activity activity) {
        if (!(activity instanceof HomeActivity)) {
            return null;
        }
        Fragment fragment = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        return fragment instanceof GameAggregationHomeFragment && fragment.getView() != null ? fragment : null;
    }
}
