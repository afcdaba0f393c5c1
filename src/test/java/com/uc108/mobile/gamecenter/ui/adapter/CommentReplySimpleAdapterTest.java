/*
 * Checks that giving CommentReplySimpleAdapter a new reply list through setComment replaces the
 * reply it was built with. The test puts a RecyclerView in a Robolectric activity and attaches the
 * adapter. It then swaps in three new replies and forces measure, layout and a main-looper idle so
 * rows are bound before shownTexts reads them. It expects the first two new replies to be shown,
 * and neither the old reply nor the third.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.bean.Comment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The replies shown under a comment: the replies given to the list are the rows it shows.
 */
@RunWith(HallTestRunner.class)
public class CommentReplySimpleAdapterTest {

    @Test
    public void newRepliesReplaceTheShownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CommentReplySimpleAdapter adapter = new CommentReplySimpleAdapter(activity,
                new ArrayList<>(Arrays.asList(reply("Old reply"))), reply("The comment"), false);
        list.setAdapter(adapter);

        adapter.setComment(Arrays.asList(reply("First reply"), reply("Second reply"), reply("Third reply")));
        // The list gets an exact 720 by 20000 pixel size so the layout manager has room to lay out
        // every row; a RecyclerView only creates rows that fit, so a short list could hide rows
        // from shownTexts.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // Idling the main looper runs any work still posted after the layout, so the checks see
        // the final rows.
        shadowOf(Looper.getMainLooper()).idle();

        // the first two replies and the "more replies" entry
        assertEquals(2, adapter.getItemCount());
        List<String> shown = shownTexts(list);
        assertTrue(shown.toString(), shown.contains("First reply"));
        assertTrue(shown.toString(), shown.contains("Second reply"));
        assertFalse(shown.toString(), shown.contains("Old reply"));
        assertFalse(shown.toString(), shown.contains("Third reply"));
    }

    /**
     * Every reply has the same id, user name and a current timestamp, and only the content
     * differs, so the checks tell the rows apart by their text alone.
     */
    private static Comment reply(String content) {
        Comment comment = new Comment();
        comment.setId("1");
        comment.setUserName("Player Two");
        comment.setContent(content);
        comment.setTime(System.currentTimeMillis());
        return comment;
    }
}
