/*
 * Base type for message bodies. It fixes the JSON keys of the local record and the body type
 * codes, and declares the local serialize and parse pair plus the wire send map and
 * received-content parser that subclasses implement.
 */
package com.beldaro.chat.model;

import java.util.HashMap;

public abstract class ChatMessageBody
{
	public final static String SECRET = "secret";
	/**
	 * Keys of the local JSON record; the wire form uses separate short keys chosen by each
	 * subclass.
	 */
	public final static String LOCALURL = "localUrl";
	public final static String REMOTEURL = "remoteUrl";
	public final static String THUMBNAILURL = "thumbnailUrl";
	public final static String THUMBNAILLOCALPATH = "thumbnailLocalPath";
	public final static String THUMBNAILSECRET = "thumbnailSecret";
	public final static String FILENAME = "fileName";
	public final static String IMAGEWIDTH = "imageWidth";
	public final static String IMAGEHEIGHT = "imageHeight";
	public final static String VOICELENGTH = "VoiceLength";
	/**
	 * Body type codes returned by getMessageBodyType; these differ from ChatMessage's codes for
	 * IMAGE.
	 */
	public final static int TEXT = 1;
	public final static int IMAGE = 2;
	public final static int VOICE = 3;

	public abstract HashMap<String, Object> getMessageSendBaseMap();

	public abstract String getMessageBodyDepict();

	public abstract int getMessageBodyType();

	public abstract String getMessageContent();

	public abstract void parseMessageContent(String messageContent);

	public abstract void parseReceivedMessageContent(String from, String messageContent);

}
