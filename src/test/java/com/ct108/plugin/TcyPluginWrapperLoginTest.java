package com.ct108.plugin;

import static com.ct108.sdk.identity.SdkSignIn.click;
import static com.ct108.sdk.identity.SdkSignIn.closeHost;
import static com.ct108.sdk.identity.SdkSignIn.register;
import static com.ct108.sdk.identity.SdkSignIn.signIn;
import static com.ct108.sdk.identity.SdkSignIn.startHost;
import static com.ct108.sdk.identity.SdkSignIn.type;
import static com.ct108.sdk.identity.SdkSignIn.view;
import static com.ct108.sdk.identity.SdkSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.UserIdentity;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game registers its listener through TcyPluginWrapper and logs in through AppProtocol;
 * the tcy plugin (TcySdkPlugin -> Ct108UserSdk.AutoLogin) answers on that listener. A proxy
 * user's game asks the user to complete the account (CompleteAccountInfoDialog) until the user
 * has set a password of the account's own.
 */
@RunWith(HallTestRunner.class)
public class TcyPluginWrapperLoginTest {

    private Activity game;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        game = startHost();
    }

    @After
    public void tearDown() {
        closeHost(game);
    }

    @Test
    public void loginAnswersTheGamesListenerWithTheSignedInUser() throws Exception {
        assertEquals(0, signIn(game, "player01", "Secret#2024"));

        // the caller reads the user through AppProtocol when it hears "logged in"
        TcyPluginWrapper.init(game, (code, msg, info) -> {
            if (code == 1) {
                AppProtocol protocol = AppProtocol.getInstance();
                heard.add(protocol.getUserId() + "/" + protocol.getUserName() + "/" + protocol.getNickName());
            }
        });
        AppProtocol.getInstance().login(10000);

        waitFor(() -> !heard.isEmpty());
        assertEquals("10001/player01/Player One", heard.get(0));
        assertTrue(AppProtocol.getInstance().isLogined());
        // behind that answer the stored account is checked again (login callbacks are held back
        // meanwhile); it still signs in
        UserIdentity identity = IdentityManager.getInstance().getUserIdentity();
        waitFor(identity::isNeedCallBack);
        assertFalse(identity.isBackgroundLoginFailed());
    }

    @Test
    public void theGamesClientSettingOutlivesTheLoginRequests() throws Exception {
        assertEquals(0, signIn(game, "player01", "Secret#2024"));

        TcyPluginWrapper.init(game, (code, msg, info) -> heard.add(String.valueOf(code)));
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("SilentLoginDialog", true);
        AppProtocol.getInstance().login(10000, extInfo);
        waitFor(() -> heard.contains("1"));
        // the stored account is checked again with the ext info the server gets, which leaves the
        // client's field out; the SDK still reads the game's setting afterwards
        waitFor(IdentityManager.getInstance().getUserIdentity()::isNeedCallBack);
        assertEquals("true", CT108SDKManager.getInstance().getAppInfo().getExtInfo().get("SilentLoginDialog"));
    }

    @Test
    public void gamesThatStopListeningOnLoginStillAllHearIt() throws Exception {
        assertEquals(0, signIn(game, "player01", "Secret#2024"));

        // two games each unregister their listener once they have heard "logged in"
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        for (Activity each : new Activity[]{game, other}) {
            TcyPluginWrapper.init(each, (code, msg, info) -> {
                if (code == 1) {
                    heard.add(each == game ? "game" : "other");
                    TcyPluginWrapper.onDestroy(each);
                }
            });
        }
        AppProtocol.getInstance().login(10000);

        waitFor(() -> heard.size() == 2);
        assertTrue(heard.contains("game") && heard.contains("other"));
        waitFor(IdentityManager.getInstance().getUserIdentity()::isNeedCallBack);
    }

    @Test
    public void aProxyUsersGameAsksToCompleteTheAccountUntilItIs() throws Exception {
        assertEquals(0, signIn(game, "proxy04", "Proxy#2024"));

        AppProtocol.getInstance().completeAccountInfo();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "usernametext") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("proxy04", ((TextView) view(dialog, "usernametext")).getText().toString());
        assertTrue(view(dialog, "newPasswordLinearLayout").isShown());
        type(dialog, "password", "Filled#2026");
        click(dialog, "modify");
        waitFor(() -> !dialog.isShowing());

        // at its next sign-in the account has a password of its own: the game's ask opens nothing
        assertEquals(0, signIn(game, "proxy04", "Filled#2026"));
        Dialog before = ShadowDialog.getLatestDialog();
        AppProtocol.getInstance().completeAccountInfo();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        // the seed's password again, which other tests sign in with
        assertEquals(0, changePassword("Proxy#2024", "Filled#2026"));
    }

    @Test
    public void sessionWhosePasswordChangedElsewhereAsksForLoginNextTime() throws Exception {
        String name = "t3sess" + (System.nanoTime() % 1000000000L);
        register(game, name, "First#2024");
        assertEquals(0, signIn(game, name, "First#2024"));
        // the password is changed from another device
        assertEquals(0, changePassword("Second#2024", "First#2024"));

        List<Integer> codes = new ArrayList<>();
        TcyPluginWrapper.init(game, (code, msg, info) -> codes.add(code));
        // this login still answers from the session, and rechecks the stored password behind it
        AppProtocol.getInstance().login(10000);
        waitFor(() -> IdentityManager.getInstance().getUserIdentity().isBackgroundLoginFailed());
        assertEquals(Integer.valueOf(1), codes.get(0));

        // the next login shows the login form instead
        Dialog before = ShadowDialog.getLatestDialog();
        AppProtocol.getInstance().login(10000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form != before && form.isShowing());
        assertTrue(form.findViewById(PackageUtilsInCommon.getIdByName(game, "id", "user")) instanceof EditText);
    }

    /** Changes the signed-in user's password on the server; the answer's code (0 changed). */
    private static int changePassword(String newPassword, String oldPassword) throws InterruptedException {
        AtomicInteger changed = new AtomicInteger(Integer.MIN_VALUE);
        IdentityManager.getInstance().updatePasswordByUserInfo(newPassword, oldPassword, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                changed.set(0);
            }

            @Override
            public void onFailed(int code, String msg, JSONObject json, Exception e, BaseResponse response) {
                changed.set(code);
            }
        });
        waitFor(() -> changed.get() != Integer.MIN_VALUE);
        return changed.get();
    }
}
