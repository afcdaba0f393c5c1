/*
 * Implements a conversation whose messages live in the message table, and whose summary is saved
 * as a conversation-table row. Reads are made synchronously through IMChatMessageOperator, while
 * writes and acknowledgements run later as ThreadManager tasks. In-memory fields such as the
 * unread count and the last message's time, status and body change at once, and their persistence
 * follows. The stored key is getConversationName, which is conversationId without a leading "ct";
 * getLastMessage, getLastReceivedMessage and the ack calls use the raw conversationId.
 */
package com.beldaro.easemobchat;

import android.content.ContentValues;

import com.beldaro.chat.CtNativeImManager;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.Tools;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class EaseMobConversation extends BeldaRoConversation{
    
    /**
     * Length of the "ct" prefix removed by getConversationName.
     */
    private static final int CT_LENGTH = 2;

    @Override
    public void addMessage(ChatMessage ctMsg) {
        // Does nothing; this class stores messages through insertChatMessage.
        return;
    }

    @Override
    public List<ChatMessage> getMessages() {
        // Returns only the first page of 20, not the whole history.
        return loadMoreMsgFromDB(0);
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadMessagecount;
    }

    @Override
    public String getConversationName() {
        if (null != conversationId) {
            if (conversationId.startsWith("ct")) {
                // For example, "ct1_2" becomes "1_2".
                return conversationId.substring(EaseMobConversation.CT_LENGTH);
            }else{
            	return conversationId;
            }
        }
        return null;
    }

    @Override
    public ConversationType getType() {
    	if (conversationType==null)
    		return ConversationType.Chat;
        return conversationType;
    }

    @Override
    public void markAllMessagesAsRead() {
    	// The count is cleared at once, but the ack and the table update run later. The ack JSON
    	// is built before the messages are marked read, because getAckJsonString returns nothing
    	// once the last received message is both read and acked.
    	unreadMessagecount = 0;
    	ThreadManager.getInstance().addTask(new TaskBase(){
			@Override
			public void run() {
				String jsonString = getAckJsonString();
				if (jsonString!=null)
					CtNativeImManager.getInstance().msgAck(conversationId, jsonString);
				IMChatMessageOperator.markAllMessagesAsRead(conversationId);
			}
    		
    	});
    }

    @Override
    public List<ChatMessage> loadMoreMsgFromDB(int startMsgIndex) {
        // Loads a page of 20 starting at startMsgIndex. A message still in CREATE more than 5000
        // ms after msgTime is reported as FAIL; this change stays in the returned objects and is
        // not written back.
        List<ChatMessage> msgList = IMChatMessageOperator.queryChatMessages(getConversationName(), startMsgIndex, 20);
        for (ChatMessage message:msgList){
            if (message.status==Status.CREATE&&System.currentTimeMillis()-message.msgTime>5000){
                message.status = Status.FAIL;
            }
        }
        return msgList;
    }

    @Override
    public List<ChatMessage> loadMoreMsgFromDB(int startMsgIndex,
            int endMsgIndex) {
        // The second argument is an end index, so the row count is endMsgIndex - startMsgIndex;
        // for example, 20 and 50 load 30 rows.
        List<ChatMessage> msgList = IMChatMessageOperator.queryChatMessages(getConversationName(), startMsgIndex, endMsgIndex-startMsgIndex);
        for (ChatMessage message:msgList){
            if (message.status==Status.CREATE&&System.currentTimeMillis()-message.msgTime>5000){
                message.status = Status.FAIL;
            }
        }
        return msgList;
    }

    @Override
    public void deleteMessage(String msgId) {
        IMChatMessageOperator.deleteMessage(msgId);
    }

    @Override
    public void deleteConversation() {
        BeldaRoManager.deleteConversation(getConversationName());

    }

    @Override
    public void insertChatMessage(final ChatMessage message) {
    	if (message==null)
    		return;
        message.setConversationId(getConversationName());
        // Any incoming id is replaced. The time never goes below the last message's time: if
        // lastMessageTime is 5000 and the clock reads 4990, msgTime becomes 5001.
        message.msgId = UUID.randomUUID().toString();
        long timenow = System.currentTimeMillis();
        if (timenow<getLastMessageTime()){
            message.msgTime = this.lastMessageTime+1;
        }else{
            message.msgTime = timenow;
        }
        // The message and the conversation's last-message fields are updated now; the row insert
        // and the conversation-row save follow on a worker thread.
        message.isListened = true;
        message.status = Status.SUCCESS;
        lastMessageStatus = message.status;
        this.setLastMessageBody(message.chatMessageBody);
        lastMessageTime = message.msgTime;
        ThreadManager.getInstance().addTask(new TaskBase(){

            @Override
            public void run() {
                IMChatMessageOperator.insertMessageTable(message);
                IMConversationOperator.addConversation(BeldaRoManager.getConversation(getConversationName()));
            }
            
        });
    }
    
    

	@Override
    public void setMessageListened(final ChatMessage ctMsg) {
        // The flag changes in memory right away, before the queued table update runs.
        ctMsg.isListened = true;
        ThreadManager.getInstance().addTask(new TaskBase(){

            @Override
            public void run() {
                IMChatMessageOperator.updateMessageTable(ctMsg);
            }
            
        });
    }

    @Override
    protected ChatMessage getLastMessage() {
        List<ChatMessage> messages = IMChatMessageOperator.queryChatMessages(conversationId, 0, 1);
        if (messages==null||messages.isEmpty())
            return null;
        return messages.get(0);
    }

    @Override
    public ChatMessage getLastReceivedMessage() {
        return IMChatMessageOperator.queryLastReceivedMessage(conversationId);
    }

    @Override
    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMessagecount = unreadMsgCount;
    }

    @Override
    public String getAckJsonString() {
        HashMap<String, String> ackBodyMap = new HashMap<String, String>();
        ChatMessage receivedMessage = getLastReceivedMessage();
        // An ack is built only when the last received message is unread or unacked. maxseq is the
        // part of msgId after its last "_", so "abc_42" gives "42", and an id without "_" is used
        // whole.
        if (receivedMessage!=null&&(!receivedMessage.read||!receivedMessage.isAck)){
            String conversationId = Tools.getConversationId(receivedMessage.from, receivedMessage.to);
            if (conversationId==null)
                return null;
            ackBodyMap.put("sd",conversationId);
            ackBodyMap.put("minseq", "0");
            ackBodyMap.put("maxseq",receivedMessage.msgId.substring(receivedMessage.msgId.lastIndexOf("_")+1));
            return new JSONObject(ackBodyMap).toString();
        }
        return null;
    }
    

    @Override
    public ContentValues getContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put("conversationid", getConversationName());
        cv.put("conversationtype", getType().ordinal());
        cv.put("unreadmessagecount", getUnreadMsgCount());
        cv.put("lastmessagetime", getLastMessageTime());
        cv.put("lastmessagecontent", getLastMessageBody());
        // The status is stored as an ordinal and read back through Status.values().
        cv.put("lastmessagestatus", lastMessageStatus.ordinal());
        return cv;
    }
    
    @Override
	public void parseContentValues(ContentValues cv){
    	setConversationName(cv.getAsString("conversationid"));
    	setLastMessageTime(cv.getAsLong("lastmessagetime"));
    	// Restored conversations are always of type Chat, and the last content is wrapped as a
    	// text body, whatever its original type was.
    	setType(ConversationType.Chat);
    	setLastMessageBody(new ChatTextMessageBody(cv.getAsString("lastmessagecontent")));
    	Integer lastmsgstatus = cv.getAsInteger("lastmessagestatus");
    	// A missing status column falls back to ordinal 0.
    	lastMessageStatus = Status.values()[lastmsgstatus!=null?lastmsgstatus:0];
    }    
}
