package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.HallSignIn;
import com.uc108.mobile.gamecenter.profilemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Head frames, for player03, who owns Gold and Silver for ever and Spring, which has expired
 * (the seed; the user wears one of his frames).
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadFrameTest {

    private static final String USER = "player03";

    /** Wearing the owned frame not worn: the server keeps it, and the screen opened again shows it. */
    @Test
    public void wearingAnOwnedFrameIsStoredAndShownLater() throws Exception {
        GiftListTest.signIn(USER, "Third#2024");
        // Earlier runs leave their choice on the shared server. If Gold (101) is worn, the test
        // wears Silver (102), so the tap changes the stored id whatever it was before.
        boolean goldWorn = "101".equals(worn());
        String target = goldWorn ? "Silver" : "Gold";
        String targetId = goldWorn ? "102" : "101";
        HeadFrameActivity frames = openHeadFrames();

        cell(frames, target).performClick();
        Button dress = frames.findViewById(R.id.dressButton);
        // The dress bar has to be showing before tapping its button can mean anything.
        assertEquals(View.VISIBLE, frames.findViewById(R.id.dressRelativeLayout).getVisibility());
        dress.performClick();
        // The stored id is checked first and the button label second, since the screen sets the
        // label only after the server answers.
        assertTrue(HallSignIn.waitFor(() -> targetId.equals(worn()), 15000));
        assertTrue(HallSignIn.waitFor(() -> "\u7a7f\u6234\u4e2d".equals(dress.getText().toString()), 15000));

        // This is a fresh screen, so the name and URL come from a new load and not from what the
        // first screen kept.
        HeadFrameActivity again = openHeadFrames();
        assertEquals(target, ((TextView) again.findViewById(R.id.headFrameName)).getText().toString());
        String url = UserDataCenter.getInstance().getPortraitData().headframeUrl;
        // Only the end of the URL is compared: ".../headframe/102.png" when Silver was worn.
        assertTrue(url, url.endsWith("/headframe/" + targetId + ".png"));
    }

    /** An expired frame offers no wearing: its button says not owned and nothing reaches the server. */
    @Test
    public void anExpiredFrameCannotBeWorn() throws Exception {
        GiftListTest.signIn(USER, "Third#2024");
        String before = worn();
        HeadFrameActivity frames = openHeadFrames();

        cell(frames, "Spring").performClick();
        Button dress = frames.findViewById(R.id.dressButton);
        assertEquals("\u672a\u83b7\u5f97", dress.getText().toString());
        dress.performClick();
        assertEquals("\u5934\u50cf\u6846\u672a\u83b7\u5f97", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this is a plain 500 ms wait. It gives a stray request
        // time to reach the server before the worn id is compared.
        HallSignIn.waitFor(() -> false, 500);
        assertEquals(before, worn());
    }

    /** The head frame screen from the own page's frame row, once it shows the frame worn. */
    private static HeadFrameActivity openHeadFrames() throws Exception {
        NewMyUserinfoActivity mine = GiftListTest.openOwnPage();
        assertTrue(mine.findViewById(R.id.rl_profile_frame).isShown());
        mine.findViewById(R.id.rl_profile_frame).performClick();
        HeadFrameActivity frames = GiftListTest.next(mine, HeadFrameActivity.class);
        TextView header = frames.findViewById(R.id.headFrameName);
        assertTrue(HallSignIn.waitFor(() -> header.getText().length() > 0, 15000));
        return frames;
    }

    /** The frame's cell in the grid, scrolled into view. */
    private static View cell(HeadFrameActivity frames, String name) throws Exception {
        RecyclerView grid = frames.findViewById(R.id.headFrameDetailRecycleView);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            // RecyclerView binds only the rows on screen, so each position is scrolled to before
            // its name can be searched for.
            grid.scrollToPosition(position);
            // Each position gets up to 300 ms for its row to be bound.
            View cell = HallSignIn.value(() -> WealthCollectionTest.rowNamed(grid, R.id.headFrameName, name), 300);
            if (cell != null) {
                return cell;
            }
        }
        throw new AssertionError("no frame " + name);
    }

    private static String worn() {
        Object id = BackendServer.user(USER).get("WearingHeadFrameId");
        // String.valueOf lets a numeric id compare equal to "101". A missing id stays null rather
        // than becoming "null".
        return id == null ? null : String.valueOf(id);
    }
}
