package com.uc108.mobile.gamecenter.friendmodule.ui;

import static com.cymevo.m.hallhomemodule.ui.StartHost.shownTexts;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.launch;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.nextStarted;
import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.model.ChatMessage;
import com.ct108.tcysdk.Tcysdk;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.gamecenter.friendmodule.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J19 (screen): the chat page with the seeded friend sends a typed text and lists it. */
@RunWith(HallTestRunner.class)
public class ChatActivityTest {

    @Test
    public void typedTextIsSentAndListed() throws Exception {
        Activity home = HallLogin.signIn();
        assertNotNull(waitFor(() -> Tcysdk.getInstance().isFriend(10003)));
        ApiManager.getFriendApi().openChatActivity(home, "10003");
        ChatActivity chat = launch(nextStarted(home));

        String text = "See you at the table " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.inputEt)).setText(text);
        chat.findViewById(R.id.sendBtn).performClick();

        assertNotNull(waitFor(() -> shownTexts(chat.findViewById(R.id.ptrLv)).contains(text)));
        assertEquals("", ((EditText) chat.findViewById(R.id.inputEt)).getText().toString());
        assertNotNull(waitFor(() -> {
            List<ChatMessage> stored = IMChatMessageOperator.queryChatMessages("10003", 0, 1);
            return !stored.isEmpty() && stored.get(0).status == Status.SUCCESS;
        }));
    }
}
