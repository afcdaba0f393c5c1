package com.ct108.sdk.identity.ThirdLogin;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The login ways that go through ThirdLoginActivity: the activity hosts the login plugin
 * and hands its outcome back to the waiting helper as a broadcast, whose codes the caller gets.
 */
@RunWith(HallTestRunner.class)
public class ThirdLoginFlowTest {

    /**
     * The game screen the login is started from; the helper and the host take it as their context.
     */
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void qqLoginRefusedByTheQqSdkReachesTheLoginCallerAsFailure() throws Exception {
        List<Object[]> completed = new ArrayList<>();
        UserLoginHelper helper = new UserLoginHelper(game);
        helper.setLoginCompleted((status, message, extData) -> completed.add(new Object[] {status, message}));
        // The helper does not log in by itself: it asks the system to start ThirdLoginActivity,
        // which Robolectric only records, so the next line starts it by hand.
        helper.login(1);

        // the system starts the login host the helper asks for
        ThirdLoginActivity host = launch(nextStarted(game));
        // The outcome reaches the caller as a broadcast after the host has run, so the test waits
        // for it instead of reading the list at once.
        assertNotNull(waitFor(() -> !completed.isEmpty()));
        assertEquals(-1, completed.get(0)[0]);
        assertFalse(TextUtils.isEmpty((String) completed.get(0)[1]));
        assertTrue(host.isFinishing());
        // Exactly one callback: the refusal must reach the caller once, even though the host
        // finishes as well.
        assertEquals(1, completed.size());
    }

    @Test
    public void loginWayWithoutConfiguredPluginFailsThroughTheHost() throws Exception {
        List<String> heard = new ArrayList<>();
        // Login way 99 has no configured plugin, so the host can only fail.
        new ThirdLoginHelper(game, 99).login(new ThirdLoginListener() {
            @Override
            public void onSucceed(HashMap<String, Object> data) {
                heard.add("succeed");
            }

            @Override
            public void onFailed(String ex) {
                heard.add("failed " + ex);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });

        ThirdLoginActivity host = launch(nextStarted(game));
        assertNotNull(waitFor(() -> !heard.isEmpty()));
        // The failure text is the host's own message, not one from a plugin.
        assertEquals("failed 登录插件不存在", heard.get(0));
        assertTrue(host.isFinishing());
    }

    @Test
    public void thirdUserInfoForALoginWayNotConfiguredReportsFailure() {
        List<Object> heard = new ArrayList<>();
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(99, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo info) {
                heard.add("succeed");
            }

            @Override
            public void onFaile(int errorCode, String errorDesc) {
                heard.add(errorCode);
            }
        });
        // No wait here: an unconfigured way is answered at once, with the single code -1 and no
        // success.
        assertEquals(List.of(-1), heard);
    }
}
