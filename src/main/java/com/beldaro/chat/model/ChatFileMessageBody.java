/*
 * Adds file name and local and remote URL storage to message bodies that have an attachment;
 * subclasses supply the accessors.
 */
package com.beldaro.chat.model;

public abstract class ChatFileMessageBody extends ChatMessageBody
{
	String fileName;

	String localUrl;

	String remoteUrl;

	public abstract String getFileName();

	public abstract void setFileName(String name);

	public abstract String getLocalUrl();

	public abstract void setLocalUrl(String url);

	public abstract String getRemoteUrl();

	public abstract void setRemoteUrl(String url);

}
