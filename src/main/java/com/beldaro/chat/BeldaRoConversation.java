/*
 * Abstract base for one chat conversation: subclasses supply message storage and loading, while
 * this class keeps the shared cached state, namely unread count, last-message time and status,
 * attributes and a preview text of the last message. getLastMessageTime fills its cache lazily
 * from the subclass's getLastMessage. The static factories pick the concrete EaseMob conversation
 * class.
 */
package com.beldaro.chat;

import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.easemobchat.EaseMobAdminConversation;
import com.beldaro.easemobchat.EaseMobConversation;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public abstract class BeldaRoConversation extends BaseBean {

	public abstract String getConversationName();

	public abstract void setMessageListened(ChatMessage message);
	
	public abstract String getAckJsonString();

	protected String conversationId;
	protected int unreadMessagecount;
	protected ConversationType conversationType;
	protected long lastMessageTime;// 最后一条消息的时间
	protected String chatMsgContent;


	public abstract ChatMessage getLastReceivedMessage();

	public abstract void markAllMessagesAsRead();

	public abstract int getUnreadMsgCount();

	public abstract List<ChatMessage> getMessages();

	public abstract List<ChatMessage> loadMoreMsgFromDB(int start);

	public abstract List<ChatMessage> loadMoreMsgFromDB(int index, int count);

	protected abstract ChatMessage getLastMessage();

	public abstract void insertChatMessage(ChatMessage message);

	public abstract void addMessage(ChatMessage message);

	public abstract void deleteMessage(String msgId);

	public abstract void deleteConversation();

	public abstract ConversationType getType();

	/**
	 * Default hooks for the extended name and type ids: the getters return null and the setters
	 * discard the value unless a subclass overrides them.
	 */
	public String getExtconversationName() {
		return null;
	}

	public void setExtconversationName(String name) {
		return;
	}

	public int[] getTypeId() {
		return null;
	}

	public void setTypeId(int[] typeId) {
		return;
	}

	public void setUnreadMsgCount(int count) {
		unreadMessagecount = count;
	}

	public void addUnreadMsgCount() {
		unreadMessagecount++;
	}

	/**
	 * Stores the given name in conversationId; reading the name back is left to the subclass's
	 * getConversationName.
	 */
	public void setConversationName(String name) {
		this.conversationId = name;
	}

	public void setType(ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getLastMessageBody() {

		return chatMsgContent;
	}

	/**
	 * A null body, or a text body without content, gets a placeholder; voice and image bodies get
	 * a fixed bracketed label instead of their content. Any other body type leaves the previous
	 * preview unchanged.
	 */
	public void setLastMessageBody(ChatMessageBody body) {

		if (body == null) {
			this.chatMsgContent = "暂无最新消息";
			return;
		} else if (body instanceof ChatTextMessageBody) {

			this.chatMsgContent = body.getMessageContent();
			if (this.chatMsgContent == null) {
				this.chatMsgContent = "暂无最新消息";
			}
		} else if (body instanceof ChatVoiceMessageBody) {// 语音
			this.chatMsgContent = "[语音]";
		} else if (body instanceof ChatImageMessageBody) {// 图片
			this.chatMsgContent = "[图片]";
		}

	}

	public long getLastMessageTime() {
		// Zero means not yet known, so the time is taken from the subclass's last message and
		// cached. With no message it stays 0 and the lookup repeats on the next call.
		if (lastMessageTime == 0) {
			ChatMessage msg = getLastMessage();
			if (msg != null) {
				lastMessageTime = msg.msgTime;
				return msg.msgTime;
			}
		}
		return lastMessageTime;
	}

	public void setLastMessageTime(long time) {
		lastMessageTime = time;
	}

	public  JSONObject lastMessageAttributeJson;//最后一条消息

	/**
	 * Defaults to SUCCESS; the native send-result handler overwrites it after a send completes.
	 */
	public Status lastMessageStatus=Status.SUCCESS;//最后一条消息的状态

	/**
	 * Always builds a non-admin EaseMobConversation; createConversation is the path that can
	 * produce the admin variant.
	 */
	public static BeldaRoConversation getInstance(){
		return new EaseMobConversation();
	}
	
	public static BeldaRoConversation createConversation(boolean isAdmin) {
		if(isAdmin) {
			return new EaseMobAdminConversation();
		} else {
			return new EaseMobConversation();
		}
	}

}
