package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Gifts and charms. The seed has player02 give player01 9 gifts and player03 give 5, and
 * player03 give player02 3 and player01 give player02 2.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftListTest {

    /** The screens next() opened; the user leaves them at the test's end and the system destroys them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void leaveTheScreens() {
        // Screens are torn down in reverse opening order, so the last one opened leaves first, as
        // back presses would.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // The calls follow the lifecycle order: pause, then stop, then destroy.
            opened.get(i).pause().stop().destroy();
        }
        // opened is static, so it is cleared here to keep one test's screens out of the next.
        opened.clear();
    }

    /**
     * Own page, charm row: the charm screen shows the charm the server counts and the givers'
     * gifts; its gifts row opens the list of givers, most first.
     */
    @Test
    public void charmScreenShowsTheCharmAndOpensTheGivers() throws Exception {
        HallSignIn.signIn();
        NewMyUserinfoActivity mine = openOwnPage();
        TextView charm = mine.findViewById(R.id.tv_charm_value);
        // 14 is the 9 and 5 gifts the seed gives this user. It is waited for because the server
        // value arrives later.
        assertTrue(HallSignIn.waitFor(() -> "14".equals(charm.getText().toString()), 15000));

        assertTrue(mine.findViewById(R.id.rl_charmvalue).isShown());
        mine.findViewById(R.id.rl_charmvalue).performClick();
        MyCharmsActivity charms = next(mine, MyCharmsActivity.class);
        assertEquals("14", ((TextView) charms.findViewById(R.id.tv_charm_value)).getText().toString());
        View gifts = charms.findViewById(R.id.layout_gifts);
        assertEquals(View.VISIBLE, gifts.getVisibility());
        // item1 holds the larger giver's 9 and item2 the 5.
        assertEquals("9", ((TextView) gifts.findViewById(R.id.textview_item1)).getText().toString());
        assertEquals("5", ((TextView) gifts.findViewById(R.id.textview_item2)).getText().toString());

        gifts.performClick();
        MyGiftListActivity list = next(charms, MyGiftListActivity.class);
        ViewGroup rows = list.findViewById(R.id.listview_user_gifts_list);
        // Givers are ranked by amount: USER2 gave 9, player03 gave 5.
        List<String> expected = List.of(nickName(HallSignIn.USER2), nickName("player03"));
        assertTrue(HallSignIn.waitFor(() -> expected.equals(names(rows)), 15000));
        // The title ends with the charm total, 14.
        assertTrue(((TextView) list.findViewById(R.id.textview_title_message)).getText().toString().endsWith(" 14"));
    }

    /** Another user's page, gifts row: the givers of that user with the viewer's own sum and place. */
    @Test
    public void othersGiftListShowsTheViewersPlace() throws Exception {
        signIn(HallSignIn.USER, HallSignIn.PASSWORD);
        UserGiftListActivity list = giftListOf(HallSignIn.USER2);
        ViewGroup rows = list.findViewById(R.id.listview_user_gifts_list);
        // USER2 received 3 from player03 and 2 from the viewer, so the viewer is second.
        List<String> expected = List.of(nickName("player03"), nickName(HallSignIn.USER));
        assertTrue(HallSignIn.waitFor(() -> expected.equals(names(rows)), 15000));
        // The viewer's own sum is 2 and his place is 2.
        assertEquals("我的贡献2", ((TextView) list.findViewById(R.id.textview_message1)).getText().toString().trim());
        assertEquals("排在第2位", ((TextView) list.findViewById(R.id.textview_message2)).getText().toString().trim());
    }

    /**
     * Another user's gift list, flower panel: giving one flower spends one of the giver's flowers
     * (which his wealth list fetched with his goods when he opened it) and counts as his gift to
     * that user, who had none from anybody.
     */
    @Test
    public void givingAFlowerSpendsItAndCountsAsAGift() throws Exception {
        signIn(HallSignIn.USER, HallSignIn.PASSWORD);
        WealthCollectionTest.openFromUserCenter("My wealth", MyWealthCollectionActivity.class);
        int held = flowers(HallSignIn.USER);
        int userId = UserDataCenter.getInstance().getUserID();
        // The app's flower count has to match the server's first, so the later drop by one is
        // measured from the same base.
        assertTrue(HallSignIn.waitFor(() -> ApiManager.getProfileApi().getFlowerNumber(userId) == held, 15000));

        UserGiftListActivity list = giftListOf("player03");
        View noGifts = list.findViewById(R.id.empty_imageview);
        // player03 has no gifts yet, so the empty view shows. Its button opens the flower panel.
        assertTrue(HallSignIn.waitFor(noGifts::isShown, 15000));
        noGifts.findViewById(R.id.reload_btn).performClick();
        View panel = list.findViewById(R.id.send_flower_view);
        assertTrue(panel.isShown());
        // The first choice gives one flower, as the drop of exactly one below shows.
        panel.findViewById(R.id.linearlayout1).performClick();
        panel.findViewById(R.id.button_do_sendflower).performClick();
        // Both the server's count and the app's count fall by one.
        assertTrue(HallSignIn.waitFor(() -> flowers(HallSignIn.USER) == held - 1
                && ApiManager.getProfileApi().getFlowerNumber(userId) == held - 1, 15000));

        // A freshly opened list reads the gifts from the server again.
        UserGiftListActivity again = giftListOf("player03");
        ViewGroup rows = again.findViewById(R.id.listview_user_gifts_list);
        assertTrue(HallSignIn.waitFor(() -> List.of(nickName(HallSignIn.USER)).equals(names(rows)), 15000));
        assertEquals("我的贡献1", ((TextView) again.findViewById(R.id.textview_message1)).getText().toString().trim());
    }

    /** Another user's gift list, flower panel: a pasted count past the int range is cut to the flowers held. */
    @Test
    public void aPastedHugeFlowerCountIsCutToTheFlowersHeld() throws Exception {
        signIn(HallSignIn.USER, HallSignIn.PASSWORD);
        UserGiftListActivity list = giftListOf(HallSignIn.USER2);
        EditText count = list.findViewById(R.id.send_flower_view).findViewById(R.id.edittext_flower_number);

        // 99999999999 is above Integer.MAX_VALUE (2147483647), so it cannot be held as an int
        // count.
        count.setText("99999999999");

        int held = ApiManager.getProfileApi().getFlowerNumber(UserDataCenter.getInstance().getUserID());
        assertEquals(String.valueOf(held), count.getText().toString());
    }

    /**
     * Signs the user in, then fetches his portrait data as the home does once it opens after the
     * sign-in (HomeFragmentPresentr.doInitLogic: the screens here read that data).
     */
    static void signIn(String user, String password) throws Exception {
        HallSignIn.signIn(user, password);
        // Cleared so the wait below sees this sign-in's data, not data left by an earlier one.
        UserDataCenter.getInstance().setPortraitData(null);
        ApiManager.getProfileApi().getUserBasicInfo();
        assertTrue(HallSignIn.waitFor(() -> UserDataCenter.getInstance().getPortraitData() != null, 15000));
    }

    /** The own page as the personal centre's edit control opens it. */
    static NewMyUserinfoActivity openOwnPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserCenterActivity(host);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(center.findViewById(R.id.icon_edit_profile).isShown());
        center.findViewById(R.id.icon_edit_profile).performClick();
        return next(center, NewMyUserinfoActivity.class);
    }

    /** The gift list of the user as his page's gifts row opens it. */
    private static UserGiftListActivity giftListOf(String user) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page takes the user ID as text. It is looked up on the backend by account name.
        ApiManager.getProfileApi().openUserinfoActivity(host, String.valueOf(BackendServer.user(user).get("UserID")), "test");
        NewUserInfoActivity page = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The tap waits until the page has loaded the user's name.
        assertTrue(HallSignIn.waitFor(() -> ((TextView) page.findViewById(R.id.textview_username)).getText().length() > 0, 15000));
        HallSignIn.pauseBeforeTap();
        assertTrue(page.findViewById(R.id.gifts_rank_parent_rl).isShown());
        page.findViewById(R.id.gifts_rank_parent_rl).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(toList);
        // The gifts row starts the list for a result, and only this list.
        assertEquals(UserGiftListActivity.class.getName(), toList.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserGiftListActivity.class, toList.intent).setup().get();
    }

    private static int flowers(String user) {
        // Number covers whatever numeric type the backend map holds.
        return ((Number) BackendServer.user(user).get("Flowers")).intValue();
    }

    /** Builds the screen the activity has just started, which must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The controller is kept so leaveTheScreens can destroy the screen after the test.
        ActivityController<T> screenShown = Robolectric.buildActivity(screen, started).setup();
        opened.add(screenShown);
        return screenShown.get();
    }

    private static String nickName(String user) {
        return String.valueOf(BackendServer.user(user).get("NickName"));
    }

    /** The givers' names as the rows show them, top first (the first row in its large form). */
    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The top row shows its name in the large layout's own text view.
            boolean big = row.findViewById(R.id.relativelayout_big).getVisibility() == View.VISIBLE;
            names.add(((TextView) row.findViewById(big ? R.id.textview_name1 : R.id.textview_name)).getText().toString());
        }
        return names;
    }
}
