package com.uc108.mobile.gamecenter.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendActivity;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat buttons of the share screens (Settings -> Share, the identify share) and the
 * friend list's WeChat invite hand the share to the share SDK, whose WeChat plugin (the real WeChat
 * SDK) finds no WeChat app here and answers "微信未安装": the screen says the share failed (a share
 * screen closes).
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareResultTest {

    @Test
    public void settingsShareToWechatFriendsOrMomentsFails() throws Exception {
        HallSignIn.signIn();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the list's items are laid out at the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HallSignIn.pauseBeforeTap();
        tap(settings.getWindow().getDecorView(), "分享");
        // The share item starts the share screen. Its intent is used for both buttons, each on a
        // new screen, since a failed share closes the screen.
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertNotNull(share);

        assertWechatShareFails(ShareApp2WXActivity.class, share, R.id.tv_share_wx_friend);
        assertWechatShareFails(ShareApp2WXActivity.class, share, R.id.tv_share_wx_timeline);
    }

    @Test
    public void identifyShareWechatButtonsFail() throws Exception {
        HallSignIn.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the call to vote (type 0) and the vote under way (type 1, 3 of 8 votes)
        ApiManager.getHallApi().showIdentifyShareActivity(host, 0, 8, "Nanjing", 20, 1, "", "", 0);
        // Each call starts one screen, taken at once so the second call's intent is not mixed up
        // with the first.
        Intent want = shadowOf(host).getNextStartedActivity();
        ApiManager.getHallApi().showIdentifyShareActivity(host, 1, 8, 3);
        Intent under = shadowOf(host).getNextStartedActivity();

        assertWechatShareFails(IdentifyShareActivity.class, want, R.id.ibt_wantidentify_weixinfriend);
        assertWechatShareFails(IdentifyShareActivity.class, want, R.id.ibt_wantidentify_weixinline);
        assertWechatShareFails(IdentifyShareActivity.class, under, R.id.ibt_inidentify_weixinfriend);
        assertWechatShareFails(IdentifyShareActivity.class, under, R.id.ibt_inidentify_weixinline);
    }

    @Test
    public void friendListWechatInviteFails() throws Exception {
        HallLogin.signIn();
        // the home page has the hall's share settings: an image share, whose picture the invite loads first
        assertNotNull(HallLogin.waitFor(() -> !ApiManager.getProfileApi().getKeyShareJson().isEmpty()));
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.rl_add_friend).performClick();
        Activity list = HallLogin.launch(HallLogin.nextStarted(friends));
        View invite = HallLogin.waitFor(() -> list.findViewById(R.id.add_friend_by_weixin_rl));
        // Cleared so only a toast from this tap can satisfy the wait.
        ShadowToast.reset();
        HallSignIn.pauseBeforeTap();
        invite.performClick();
        assertEquals(list.getString(R.string.share_fail), HallLogin.waitFor(ShadowToast::getTextOfLatestToast));
    }

    /** Opens the screen and taps the button: the screen says the share failed and closes. */
    private static void assertWechatShareFails(Class<? extends Activity> screen, Intent intent, int button) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Cleared so an earlier screen's toast cannot pass the check below.
        ShadowToast.reset();
        // later than the last toast (the hall shows the same toast again only after it) and the
        // double-tap guard
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        HallSignIn.pauseBeforeTap();
        activity.findViewById(button).performClick();
        // 100 ms of looper time lets the share's answer arrive before the toast is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Taps the clickable view that shows this text. */
    private static boolean tap(View view, String text) {
        // performClick returns false when the row has no click listener; the search then goes on
        // among the other children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // The loop condition also covers views that are not groups; for them it runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
