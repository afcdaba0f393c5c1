package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.model.ChatMessage;
import com.ct108.tcysdk.Tcysdk;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.fragment.FriendMsgFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The chat page with the seeded friend sends a typed text and lists it; the friend
 * page's system, activity and stranger boxes show the messages the servers left for the user.
 */
@RunWith(HallTestRunner.class)
public class ChatActivityTest {

    @Test
    public void typedTextIsSentAndListed() throws Exception {
        Activity home = HallLogin.signIn();
        // The seeded friend has to be in the SDK's friend list before the chat is opened. Wait
        // until sign-in has loaded it.
        assertNotNull(waitFor(() -> Tcysdk.getInstance().isFriend(10003)));
        ApiManager.getFriendApi().openChatActivity(home, "10003");
        // The open call only starts the chat screen. launch builds the screen it started.
        ChatActivity chat = launch(nextStarted(home));

        // nanoTime makes the text unique, so neither the list match nor the stored message can
        // come from an earlier run.
        String text = "See you at the table " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.inputEt)).setText(text);
        chat.findViewById(R.id.sendBtn).performClick();

        assertNotNull(waitFor(() -> shownTexts(chat.findViewById(R.id.ptrLv)).contains(text)));
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.inputEt)).getText().toString());
        // Being listed on screen comes before the send is confirmed. The send counts as done only
        // once the stored message reaches SUCCESS.
        assertNotNull(waitFor(() -> {
            List<ChatMessage> stored = IMChatMessageOperator.queryChatMessages("10003", 0, 1);
            return !stored.isEmpty() && stored.get(0).status == Status.SUCCESS;
        }));
    }

    @Test
    public void theServersMessagesFillTheSystemActivityAndStrangerBoxes() throws Exception {
        // proxy04 signs in to the hall here only, so the messages left for it are still waiting
        Activity home = HallLogin.signIn("proxy04", "Proxy#2024");
        ApiManager.getHallApi().dealWithFunctionCode(home, "Fwdhy");
        FriendActivity friends = launch(nextStarted(home));
        ViewGroup list = friends.findViewById(R.id.lv_msg);
        Map<String, String> boxes = Map.of("系统消息", "The hall closes from 02:00 to 04:00 tonight for maintenance.",
                "活动中心", "Your weekend tournament reward is ready: 200 happy coins.",
                "陌生人私信", "Good game yesterday! A rematch?");
        for (Map.Entry<String, String> box : boxes.entrySet()) {
            // Rows appear as the servers' messages arrive, so each box's row is waited for in
            // turn.
            View row = waitFor(() -> rowShowing(list, box.getKey()));
            assertNotNull(box.getKey() + " is not listed: " + shownTexts(list), row);
            row.performClick();
            // Each row opens its own screen, which is built from the intent the friend page
            // started.
            Activity opened = launch(nextStarted(friends));
            assertNotNull(box.getKey(), waitFor(() -> shownTexts(opened.getWindow().getDecorView()).contains(box.getValue())));
        }
    }

    @Test
    public void theFriendPageKeepsOneMessageListWhenRecreated() throws Exception {
        HallLogin.signIn();
        Bundle saved = new Bundle();
        // Saves the state of a fully set-up page, including its fragments, into the bundle.
        Robolectric.buildActivity(FriendActivity.class).setup().saveInstanceState(saved);
        // a rotation: the new page gets the fragments the system saved with the old one
        FriendActivity page = Robolectric.buildActivity(FriendActivity.class).setup(saved).get();
        // Exactly one. A page that added a fresh message fragment next to the restored one would
        // count two.
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FriendMsgFragment).count());
    }

    /** The row of the list showing this text, or null. */
    private static View rowShowing(ViewGroup list, String text) {
        // Only the rows currently built as children are searched. Returning null lets waitFor keep
        // polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
