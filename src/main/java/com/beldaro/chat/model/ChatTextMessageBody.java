/*
 * Holds a plain text message. The local content, the summary text and the received content are all
 * the raw string itself, and only the send map wraps it with the type code 1.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

public class ChatTextMessageBody extends ChatMessageBody
{
	private String msg;

	public ChatTextMessageBody(String message)
	{
		this.msg = message;
	}

	/**
	 * Starts with "" so getMessage never returns null unless null is set or passed in.
	 */
	public ChatTextMessageBody()
	{
		this.msg = "";
	}

	public String getMessage()
	{
		return msg;
	}

	public void setMessage(String message)
	{
		this.msg = message;
	}

	@Override
	public String getMessageBodyDepict()
	{
		return getMessage();
	}

	@Override
	public String getMessageContent()
	{
		return getMessage();
	}

	/**
	 * The text goes directly under "mg", not JSON-encoded as the file bodies do.
	 */
	@Override
	public HashMap<String, Object> getMessageSendBaseMap()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mg", msg);
		map.put("ty", getMessageBodyType());
		return map;
	}

	@Override
	public void parseMessageContent(String messageContent)
	{
		msg = messageContent;
	}

	@Override
	public void parseReceivedMessageContent(String from, String messageContent)
	{
		msg = messageContent;
	}

	@Override
	public int getMessageBodyType()
	{
		return ChatMessageBody.TEXT;
	}
}
