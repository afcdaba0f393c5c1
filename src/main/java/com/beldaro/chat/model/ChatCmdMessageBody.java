/*
 * Defines a message body for command notices that carries only an action string. Every content,
 * type and send-map method returns an empty value or does nothing, so such a body holds no payload
 * of its own.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

public class ChatCmdMessageBody extends ChatMessageBody
{
	/**
	 * Action values a command body can carry. The constructor stores whatever string it is given
	 * without checking it against this set.
	 */
	public static final String ACTION_LOGIN_ERROR = "loginerror";
	public static final String ACTION_LOGIN_SUCCESS = "loginsuccess";
	public static final String ACTION_STATUS_CHANGE = "friendstatuschange";
	public static final String ACTION_GAME_STATUS_CHANGE = "friendgamestatuschange";
	public static final String ACTION_ADDFRIEND = "addfriend";
	public static final String ACTION_ADDFRIENDAGREE = "addfriendAgree";
	public static final String ACTION_ADDFRIENDAGREEONEWAY = "addfriendAgreeonly";
	public static final String ACTION_DELETEFRIEND = "deletefriend";
	public static final String ACTION_SENDMESSAGE_RESULT = "sendmessageresult";
	public static final String ACTION_CONNECT_CUT = "connectcut";
	public static final String ACTION_IM_KICK_OUT = "imkickout";
	public static final String ACTION_LOADALLCONVERSATION = "loadallconversation";
	public static final String ACTION_IM_RECONNECT_SUCCESS = "imreconnectsuccess";
	public static final String ACTION_IM_RECONNECT_FAILD = "imreconnectfaild";

	/**
	 * Public and mutable, so the action can be changed after construction.
	 */
	public String action;

	public ChatCmdMessageBody(String action)
	{
		this.action = action;
	}

	/**
	 * Gives null rather than a map, so a caller that builds an outgoing payload from this gets
	 * nothing to send.
	 */
	@Override
	public HashMap<String, Object> getMessageSendBaseMap()
	{
		return null;
	}

	/**
	 * Returns 0, which matches none of the TEXT, IMAGE or VOICE codes in the base class.
	 */
	@Override
	public int getMessageBodyType()
	{
		return 0;
	}

	@Override
	public String getMessageBodyDepict()
	{
		return "";
	}

	@Override
	public String getMessageContent()
	{
		return "";
	}

	@Override
	public void parseMessageContent(String messageContent)
	{

	}

	@Override
	public void parseReceivedMessageContent(String from, String messageContent)
	{

	}

}
