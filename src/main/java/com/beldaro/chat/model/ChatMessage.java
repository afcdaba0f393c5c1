/*
 * Models a chat message: routing fields, status flags and one typed body. Both factories build an
 * EaseMobChatMessage. getConversationId picks the peer account when no id is set.
 * parseRecivedContent chooses a body from the message type, fills it from received content and
 * sets status. Non-text, non-image messages then start downloadAttachment.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import org.json.JSONObject;

public abstract class ChatMessage extends BaseBean
{
	private final static String ATTRITUBE_KEY = "ExtData";
	public final static String SENDMESSAGE_RESULT = "isSuccess";
	public final static String SENDMESSAGE_RESULT_MSGID = "msgId";
	public ChatType chatType = ChatType.Chat;
	public String from = "";
	public String to = "";
	public JSONObject attributeJson = new JSONObject();
	public ChatMessageBody chatMessageBody;
	public Direct direct = Direct.SEND;
	public Status status;
	public boolean read = true;
	public boolean isListened = true;
	public String msgId;
	public Type type;
	protected String conversationId = "";
	public long msgTime;
	public String appid = "";
	public long lasttimestamp;
	public int typeId;
	public int operatingSystem;
	public long serverTime;
	public boolean isAck;
	public String snsMsgId = "";
	/**
	 * The boolean and type are passed to EaseMobChatMessage unchanged; both overloads return that
	 * same class.
	 */
	public static ChatMessage getInstance(boolean isSendMessage,
			Type type) {
		return new EaseMobChatMessage(isSendMessage,type);
	}

	public static ChatMessage getInstance(boolean isSendMessage,
			int type) {
		return new EaseMobChatMessage(isSendMessage,type);
	}


	/**
	 * Message-level type codes. IMAGE is 5 here but 2 in ChatMessageBody, so the two code sets
	 * must not be mixed.
	 */
	public static final int TXT = 1;
	public static final int IMAGE = 5;
	public static final int VOICE = 3;

	public abstract void downloadAttachment();

	/**
	 * With no id set, the peer is chosen: if the sender is the current account the id becomes the
	 * recipient, else the sender. The result is stored in the field.
	 */
	public String getConversationId()
	{
		if ( conversationId == null || conversationId.equals("") )
		{
			if ( from != null && from.equals(BeldaRoManager.getCurrentAccount()))
			{
				conversationId = this.to;
			}
			else
			{
				conversationId = this.from;
			}
		}
		else if(conversationId.startsWith("ct")){
			return conversationId.substring(2);
		}
		return conversationId;
	}

	public void setConversationId(String converId)
	{
		conversationId = converId;
	}

	/**
	 * A body is made only if none exists and the type is TXT, VOICE or IMAGE; for any other type
	 * the method returns with status unchanged.
	 */
	public void parseRecivedContent(String messageContent)
	{
		if (this.chatMessageBody == null)
		{
			if (this.type == Type.TXT)
			{
				this.chatMessageBody = new ChatTextMessageBody();
			}
			else if (this.type == Type.VOICE)
			{
				this.chatMessageBody = new ChatVoiceMessageBody();
			}
			else if (this.type == Type.IMAGE)
			{
				this.chatMessageBody = new ChatImageMessageBody();
			}
		}
		if (this.chatMessageBody == null)
			return;
		// Invite messages on a text body skip the raw content. The text becomes the invite prefix
		// plus the "ExtData" attribute, or "" if it is missing. A null attributeJson returns
		// before status is set.
		if (typeId == TypeAnalysisHelper.INVITE_TYPEID && this.chatMessageBody instanceof ChatTextMessageBody)
		{
			if(attributeJson==null){
				return;
			}
			String msg = attributeJson.optString(ATTRITUBE_KEY);
			((ChatTextMessageBody) chatMessageBody).setMessage("[tcysdk_invite]=" + msg);
		}
		else
		{
			// Only one-to-one Chat messages parse the content; other chat types keep the body's
			// default fields.
			if (chatType == ChatType.Chat)
			{
				chatMessageBody.parseReceivedMessageContent(from, messageContent);
			}
		}
		// Text and image messages are complete on arrival. Voice goes INPROGRESS and its
		// attachment download starts.
		if (type == Type.TXT || type == Type.IMAGE)
		{
			this.status = Status.SUCCESS;
		}
		else
		{
			this.status = Status.INPROGRESS;
			downloadAttachment();
		}
	}

	public abstract String getSendContent();
}
