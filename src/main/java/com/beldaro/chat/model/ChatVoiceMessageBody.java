/*
 * Models a voice message body: duration, optional local File, and URLs from the base class. It
 * keeps a local JSON record and a wire form whose "mg" holds a JSON string with keys "ul" and
 * "du".
 */
package com.beldaro.chat.model;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatVoiceMessageBody extends ChatFileMessageBody
{

	/**
	 * Duration exactly as given or parsed; no unit is applied here.
	 */
	private int length;

	private File voiceFile;

	public ChatVoiceMessageBody(File voiceFile, int length)
	{
		this.voiceFile = voiceFile;
		this.length = length;
	}

	public ChatVoiceMessageBody()
	{
	}

	public ChatVoiceMessageBody(String content)
	{
		this.parseMessageContent(content);
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	@Override
	public String getFileName()
	{
		return fileName;
	}

	@Override
	public void setFileName(String name)
	{
		fileName = name;
	}

	@Override
	public String getLocalUrl()
	{
		return localUrl;
	}

	@Override
	public void setLocalUrl(String url)
	{
		localUrl = url;
	}

	@Override
	public String getRemoteUrl()
	{
		return remoteUrl;
	}

	@Override
	public void setRemoteUrl(String url)
	{
		remoteUrl = url;
	}

	public File getVoiceFile()
	{
		return voiceFile;
	}

	public void setVoiceFile(File voiceFile)
	{
		this.voiceFile = voiceFile;
	}

	@Override
	public String getMessageContent()
	{
		HashMap<String, Object> messageContent = new HashMap<String, Object>();
		// The duration is written as a string, while the send map uses the int.
		messageContent.put(VOICELENGTH, getLength() + "");
		messageContent.put(REMOTEURL, getRemoteUrl());
		messageContent.put(FILENAME, getFileName());
		messageContent.put(LOCALURL, getLocalUrl());
		messageContent.put(SECRET, "");
		messageContent.put(FILENAME, getFileName());

		return new JSONObject(messageContent).toString();
	}

	/**
	 * The wire type under "ty" comes from getMessageBodyType, giving 3.
	 */
	@Override
	public HashMap<String, Object> getMessageSendBaseMap()
	{
		HashMap<String, Object> voiceBody = new HashMap<String, Object>();
		voiceBody.put("ul", remoteUrl);
		voiceBody.put("du", length);

		HashMap<String, Object> mg = new HashMap<String, Object>();

		JSONObject jb = new JSONObject(voiceBody);
		mg.put("mg", jb.toString());
		mg.put("ty", getMessageBodyType());

		return mg;
	}

	/**
	 * voiceFile is rebuilt from the local URL even when it is "", yielding a File with an empty
	 * path. On bad JSON the fields set so far stay as they are.
	 */
	@Override
	public void parseMessageContent(String messageContent)
	{
		try
		{
			JSONObject json = new JSONObject(messageContent);
			String localUrl = json.optString(LOCALURL, "");
			// A missing duration becomes 0.
			length = json.optInt(VOICELENGTH, 0);

			voiceFile = new File(localUrl);

			setLocalUrl(json.optString(LOCALURL, ""));
			setFileName(json.optString(FILENAME, ""));
			setRemoteUrl(json.optString(REMOTEURL, ""));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only duration and remote URL are taken from the wire; local URL, file name and voiceFile
	 * keep their prior values, null on a new body.
	 */
	@Override
	public void parseReceivedMessageContent(String from, String messageContent)
	{
		try
		{
			JSONObject jb = new JSONObject(messageContent);
			length = jb.optInt("du");
			remoteUrl = jb.optString("ul");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getMessageBodyDepict()
	{
		return "[语音]";
	}

	@Override
	public int getMessageBodyType()
	{
		return ChatMessageBody.VOICE;
	}

}
