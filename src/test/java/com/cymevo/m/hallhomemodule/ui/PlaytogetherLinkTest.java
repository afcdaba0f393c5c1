package com.cymevo.m.hallhomemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.ctdataprocessing.MD5;
import com.uc108.mobile.ctdataprocessing.ShareDataUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivityV;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * An invitation link to a play-together room (ACTION_VIEW with the link as data, parameter d
 * the Base64 of the invitation as ShareDataUtil makes it) opens the home, and the home looks the
 * room up on the stand-in: the room's member is taken to the room screen with the room, another
 * user is first asked to bind the room's WeChat account. A link whose signature does not check
 * out is refused.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaytogetherLinkTest {

    /**
     * The invitation's room number; the room handed to the room screen must carry this same
     * number, with game "tiles" from the invitation's abbr.
     */
    private static final int ROOM = 602118;

    /**
     * The device runs a current hall: the stand-in's update service forces halls below its minimum
     * version to update, and that dialog holds back every invitation. No dialog of an earlier
     * test's screens is showing or waiting, as in a new process (the dialog queue is static and
     * those screens are never destroyed here).
     */
    @Before
    public void setUp() {
        PackageInfo hall = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The app reads its version from this package info, so the update service's forced-update
        // dialog does not appear.
        hall.versionName = "1.1.0";
        // The queue is emptied first, then the show state is reset, so no dialog left by an
        // earlier test shows or waits.
        DialogUtil.cleanDialogQueue();
        DialogUtil.startShow();
        DialogUtil.dialogDismiss(null);
    }

    /**
     * The process ends with the test: no link's page waits for the next sign-in of a later test
     * (the home after a sign-in would open it and hold every dialog back).
     */
    @After
    public void tearDown() {
        // These static flags outlive the test's activities in this JVM; left set, a later test's
        // sign-in would open a page.
        ShareJumpActivity.needShowH5AfterLogin = false;
        ShareJumpActivity.needShowDialogNotSupported = false;
    }

    /**
     * The signed-in user's home is open (singleTask): each invitation reaches it as a new intent
     * and opens the room; the app's next start does not open it again.
     */
    @Test
    public void anInvitationLinkOpensTheRoomScreenWithItsRoom() throws Exception {
        HallSignIn.signIn();
        // the user leaves the app and opens it again: the signed-in home is open
        StartHost.leaveStarted();
        Activity open = HallSignIn.startApp();
        // Two rounds: the second invitation must also reach the already-open home and open its
        // room.
        for (int i = 0; i < 2; i++) {
            Activity home = openLink(ROOM);
            // The home is singleTask, so the link's intent goes to the existing home, not a new
            // instance.
            assertSame(open, home);

            // The room lookup is asynchronous; the started intent is polled for up to 30 s.
            Intent room = HallSignIn.value(() -> started(home, NewGameLoadingActivityV.class), 30000);
            assertNotNull("the room screen was not opened", room);
            AllRoomInfo info = (AllRoomInfo) room.getSerializableExtra("allroominfo");
            assertEquals(ROOM, info.getRoomInfo().getRoomNo());
            assertEquals("tiles", info.getRoomInfo().getGameCode());
        }

        // the app's next start
        StartHost.leaveStarted();
        Activity next = HallSignIn.startApp();
        // For 10 s no room screen opens: the invitation is not kept for the next start.
        assertNull(HallSignIn.value(() -> started(next, NewGameLoadingActivityV.class), 10000));
    }

    @Test
    public void aUserOutsideTheRoomIsAskedForTheRoomsWeChatAccount() throws Exception {
        HallSignIn.signIn(HallSignIn.USER2, HallSignIn.PASSWORD2);
        Activity home = openLink(ROOM);

        String weChatMissing = home.getString(R.string.toast_tips_uninstasll_weixin);
        // Binding needs WeChat, which the test device lacks, so the not-installed toast shows that
        // the user was asked to bind.
        assertTrue(HallSignIn.waitFor(() -> weChatMissing.equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertNull(started(home, NewGameLoadingActivityV.class));
    }

    @Test
    public void aLinkWithAWrongSignatureIsRefused() throws Exception {
        // s does not match d's signature, so the link must be refused.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/jump?d=" + Uri.encode("eyJ0aWQiOjF9") + "&s=0123456789abcdef"))
                .setClass(RuntimeEnvironment.getApplication(), ShareJumpActivity.class);
        ShareJumpActivity jump = Robolectric.buildActivity(ShareJumpActivity.class, link).create().get();

        assertEquals(jump.getString(R.string.url_decode_err), ShadowToast.getTextOfLatestToast());
        assertTrue(jump.isFinishing());
        assertNull(shadowOf(jump).getNextStartedActivity());
    }

    /**
     * A signed link of a kind this version has no page for (tid 2), opened with the app not
     * running: the link screen closes at once and leaves no empty screen behind.
     */
    @Test
    public void aSignedLinkOfAnotherKindClosesTheLinkScreen() {
        // Clears every activity left by earlier tests, as if the app were not running.
        // performDestroy is called by reflection, over a copy of mActivities.
        for (Activity left : new ArrayList<>(BaseActivity.mActivities)) {
            ReflectionHelpers.callInstanceMethod(Activity.class, left, "performDestroy");
        }
        // NO_WRAP keeps line breaks out of d; Uri.encode below escapes its '+', '/' and '='.
        String d = Base64.encodeToString("{\"tid\":2}".getBytes(), Base64.NO_WRAP);
        // The signature is md5(key + md5(d + key)), over d as Base64, before URL-encoding.
        String s = MD5.md5("YOUR_MD5_KEY" + MD5.md5(d + "YOUR_MD5_KEY"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/jump?d=" + Uri.encode(d) + "&s=" + s))
                .setClass(RuntimeEnvironment.getApplication(), ShareJumpActivity.class);
        ShareJumpActivity jump = Robolectric.buildActivity(ShareJumpActivity.class, link).create().get();

        assertTrue(jump.isFinishing());
        assertNull(shadowOf(jump).getNextStartedActivity());
    }

    /** A hash-routed invitation link (its fragment has parameters of its own) still hands its room to the home. */
    @Test
    public void anInvitationLinkWithARoutedFragmentKeepsItsRoom() throws Exception {
        String invitation = "{\"t\":1,\"st\":0,\"abbr\":\"tiles\",\"rkey\":" + ROOM + ",\"rd\":\"" + ROOM + "\",\"uid\":10001,\"vc\":\"\"}";
        // The fragment after d carries its own parameters; the room number must still be read from
        // d.
        String url = ShareDataUtil.getThirdPartyInvitationShareUrl("https://share.example/room?d=" + invitation + "#/room?from=wx&x=1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), PlaytogetherShareActivity.class);
        PlaytogetherShareActivity share = Robolectric.buildActivity(PlaytogetherShareActivity.class, link).create().get();

        Intent toHome = shadowOf(share).getNextStartedActivity();
        assertNotNull(toHome);
        DeliverShareBean invited = (DeliverShareBean) toHome.getSerializableExtra("deliverShareBean");
        assertEquals(String.valueOf(ROOM), invited.getRd());
        // no home of this run takes the invitation: none waits for a later test's home
        new CacheHelper<DeliverShareBean>().removeObject("deliverShareBean");
    }

    /** An invitation link whose d is cut off is not supported: the link screen says so. */
    @Test
    public void anUnreadableInvitationLinkIsNotSupported() {
        // A d of one character cannot be read as an invitation.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/room?d=a"))
                .setClass(RuntimeEnvironment.getApplication(), PlaytogetherShareActivity.class);
        Robolectric.buildActivity(PlaytogetherShareActivity.class, link).create();
        assertEquals("该功能该版本不支持", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An account-binding link (tid 1, its page's address and title, signed with the key the link's
     * maker shares) starts the program's home, which signs the device's user in; back there takes
     * the user to the link's page, which the home opens.
     */
    @Test
    public void anAccountBindingLinkTakesTheUserToItsPage() throws Exception {
        // the link starts the program: the screens of earlier tests' runs are gone with their process
        for (Activity left : new ArrayList<>(BaseActivity.mActivities)) {
            ReflectionHelpers.callInstanceMethod(Activity.class, left, "performDestroy");
        }
        StartHost.savedAccount(10001, HallSignIn.USER, HallSignIn.PASSWORD);
        String d = Base64.encodeToString("{\"tid\":1,\"url\":\"https://bind.example/account\",\"title\":\"Bind\"}".getBytes(), Base64.NO_WRAP);
        String s = MD5.md5("YOUR_MD5_KEY" + MD5.md5(d + "YOUR_MD5_KEY"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/jump?d=" + Uri.encode(d) + "&s=" + s))
                .setClass(RuntimeEnvironment.getApplication(), ShareJumpActivity.class);
        ShareJumpActivity jump = Robolectric.buildActivity(ShareJumpActivity.class, link).create().get();
        // The jump's only started intent is the home, started here as the system would start it.
        Activity home = StartHost.start(HomeActivity.class, shadowOf(jump).getNextStartedActivity());
        // The home is ready only once game_connection holds the "Recommended" view; back is
        // pressed after that.
        assertTrue(HallSignIn.waitFor(() -> home.findViewById(R.id.game_connection) != null
                && home.findViewById(R.id.game_connection).findViewWithTag("Recommended") != null, 30000));

        // the first back may only hide the home's first-run guide
        Intent page = null;
        // At most two backs, stopping at the first that starts the page.
        for (int i = 0; i < 2 && page == null; i++) {
            home.onBackPressed();
            page = started(home, EventWebActivity.class);
        }
        assertNotNull("the link's page was not opened", page);
        // The home appends a t parameter to the page's address; the title arrives as toolBarName.
        assertTrue(page.getStringExtra("webviewUrl").startsWith("https://bind.example/account?t="));
        assertEquals("Bind", page.getStringExtra("toolBarName"));
    }

    /**
     * The account-binding link on a device with no saved account: the home it starts shows the
     * login page, and once the user signs in there the home the login returns to opens the
     * link's page.
     */
    @Test
    public void anAccountBindingLinkOpensItsPageAfterTheLogin() throws Exception {
        for (Activity left : new ArrayList<>(BaseActivity.mActivities)) {
            ReflectionHelpers.callInstanceMethod(Activity.class, left, "performDestroy");
        }
        StartHost.noSavedAccount();
        String d = Base64.encodeToString("{\"tid\":1,\"url\":\"https://bind.example/account\",\"title\":\"Bind\"}".getBytes(), Base64.NO_WRAP);
        String s = MD5.md5("YOUR_MD5_KEY" + MD5.md5(d + "YOUR_MD5_KEY"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/jump?d=" + Uri.encode(d) + "&s=" + s))
                .setClass(RuntimeEnvironment.getApplication(), ShareJumpActivity.class);
        ShareJumpActivity jump = Robolectric.buildActivity(ShareJumpActivity.class, link).create().get();
        // Follows started activities for up to 30 s until a login screen appears.
        Activity login = StartHost.follow(jump, 30000, a -> a instanceof LoginActivity);
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.et_username)).setText(HallSignIn.USER2);
        ((EditText) login.findViewById(R.id.et_password)).setText(HallSignIn.PASSWORD2);
        login.findViewById(R.id.btn_login).performClick();
        Activity home = StartHost.follow(login, 30000, a -> a instanceof HomeActivity);

        // The page opens only after the sign-in, so it is polled.
        Intent page = HallSignIn.value(() -> started(home, EventWebActivity.class), 30000);
        assertNotNull("the link's page was not opened", page);
        assertEquals("Bind", page.getStringExtra("toolBarName"));
    }

    /**
     * The link as the sharer makes it, opened from outside the app: the link activity hands the
     * invitation to the home it starts; returns that home, started as the system starts it.
     */
    private static Activity openLink(int room) throws Exception {
        String invitation = "{\"t\":1,\"st\":0,\"abbr\":\"tiles\",\"rkey\":" + room + ",\"rd\":\"" + room + "\",\"uid\":10001,\"vc\":\"\"}";
        // The sharer's own URL builder encodes and signs the raw JSON invitation.
        String url = ShareDataUtil.getThirdPartyInvitationShareUrl("https://share.example/room?d=" + invitation);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), PlaytogetherShareActivity.class);
        PlaytogetherShareActivity share = Robolectric.buildActivity(PlaytogetherShareActivity.class, link).create().get();
        // The link activity finishes itself once it has forwarded the invitation.
        assertTrue(share.isFinishing());

        Intent toHome = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        DeliverShareBean invited = (DeliverShareBean) toHome.getSerializableExtra("deliverShareBean");
        assertEquals(String.valueOf(room), invited.getRd());
        return StartHost.start(HomeActivity.class, toHome);
    }

    /** The next activity of that class the given one started, or null. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        // Drains the queue of started intents: those of other classes before the match are
        // consumed and lost; null once it is empty.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
