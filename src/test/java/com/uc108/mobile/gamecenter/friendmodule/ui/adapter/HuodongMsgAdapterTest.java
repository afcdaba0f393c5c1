/*
 * Checks that HuodongMsgAdapter.setMsgList replaces the shown rows rather than adding to them. An
 * adapter built with one old message is handed a two-message list, the RecyclerView is laid out
 * inside a plain Activity, and the shown texts must include a new message but not the old one. The
 * message helper builds text messages with a fixed type id and the given time.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The activity message box's list: the messages the activity gives it are the rows it shows.
 */
@RunWith(HallTestRunner.class)
public class HuodongMsgAdapterTest {

    @Test
    public void aNewMessageListReplacesTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        HuodongMsgAdapter adapter = new HuodongMsgAdapter(activity, new ArrayList<>(Arrays.asList(message("Old reward", 1000))));
        list.setAdapter(adapter);

        List<ChatMessage> loaded = Arrays.asList(message("Weekend reward", 1000), message("Monthly reward", 2000));
        // The list is set before the first layout, so that layout binds only the new rows.
        adapter.setMsgList(loaded);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // The 20000 px height lays out both rows so shownTexts can read them.
        list.layout(0, 0, 720, 20000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getItemCount());
        List<String> shown = shownTexts(list);
        // The shown texts are the failure message, so a failing run reports which rows were drawn.
        assertTrue(shown.toString(), shown.contains("Monthly reward"));
        assertTrue(shown.toString(), !shown.contains("Old reward"));
    }

    /**
     * Every message gets typeId 1005 and the given msgTime; only the text differs in what the rows
     * show.
     */
    private static ChatMessage message(String text, long time) {
        ChatMessage message = ChatMessage.getInstance(false, ChatMessage.TXT);
        message.chatMessageBody = new ChatTextMessageBody(text);
        message.typeId = 1005;
        message.msgTime = time;
        return message;
    }
}
