package com.beldaro.chat;

import static com.uc108.mobile.gamecenter.accountmodule.HallLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.ct108.tcysdk.sns.SnsBase;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The chat SDK: player01 sends a text to player03; it is stored in player01's chat database and
 * read back for the conversation, and the IM peer confirms it. player03 then signs in on the same
 * device and gets it as an unread message of the conversation with player01 (counted in the
 * conversation as in the database); reading the conversation clears the count.
 */
@RunWith(HallTestRunner.class)
public class BeldaRoManagerTest {

    @Test
    public void sentTextIsStoredDeliveredAndReadOnce() throws Exception {
        // The nanoTime suffix makes the text unique, so a message left over from an earlier run is
        // never matched.
        String text = "Hello player03 " + System.nanoTime();
        HallLogin.signIn();
        ChatMessage sent = SnsBase.sendTextMessage(text, "10003");

        // Delivery is asynchronous, so this waits until the stored row reaches SUCCESS.
        assertNotNull(waitFor(() -> {
            ChatMessage stored = IMChatMessageOperator.queryChatMessage(sent.msgId);
            return stored != null && stored.status == Status.SUCCESS;
        }));
        // Only the latest 20 rows are searched, and the unique text picks this message out.
        ChatMessage stored = withText(IMChatMessageOperator.queryChatMessages("10003", 0, 20), text);
        assertNotNull(stored);
        assertEquals("10001", stored.from);
        // The sender's own message must not count as unread in its conversation.
        assertEquals(0, BeldaRoManager.getConversation("10003").getUnreadMsgCount());

        HallLogin.signIn("player03", "Third#2024");
        // The conversation is fetched before the message arrives, and its count is expected to
        // update in place.
        BeldaRoConversation withSender = BeldaRoManager.getConversation("10001");
        ChatMessage received = waitFor(() -> withText(IMChatMessageOperator.queryChatMessages("10001", 0, 20), text));
        assertNotNull(received);
        assertFalse(received.read);
        assertTrue(withSender.getUnreadMsgCount() > 0);
        // The cast makes this compare Integers, so a missing conversation row (null) fails the
        // assertion instead of throwing.
        assertEquals((Integer) withSender.getUnreadMsgCount(), unreadInDatabase("10001"));

        withSender.markAllMessagesAsRead();
        assertEquals(0, withSender.getUnreadMsgCount());
        // The in-memory count clears at once, but the database row clears later.
        assertNotNull(waitFor(() -> unreadInDatabase("10001") == 0));
        assertTrue(IMChatMessageOperator.queryChatMessage(received.msgId).read);
    }

    private static ChatMessage withText(List<ChatMessage> messages, String text) {
        for (ChatMessage message : messages) {
            // This assumes every message among the 20 has a text body. Any other body type throws
            // ClassCastException.
            if (text.equals(((ChatTextMessageBody) message.chatMessageBody).getMessage())) {
                return message;
            }
        }
        return null;
    }

    private static Integer unreadInDatabase(String conversationId) {
        for (BeldaRoConversation conversation : IMConversationOperator.queryAllBeldaRoConversation()) {
            if (conversationId.equals(conversation.getConversationName())) {
                return conversation.getUnreadMsgCount();
            }
        }
        // Null means that no conversation row exists for this id.
        return null;
    }
}
