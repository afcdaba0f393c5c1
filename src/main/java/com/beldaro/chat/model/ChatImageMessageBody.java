/*
 * Models an image message body in two JSON shapes. getMessageContent and parseMessageContent
 * round-trip a local record keyed by the base-class constants. getMessageSendBaseMap and
 * parseReceivedMessageContent use short wire keys. Receiving also derives local storage paths for
 * the full image and its thumbnail from the sender and the last segment of the remote URL.
 */
package com.beldaro.chat.model;

import com.beldaro.tools.IMPathUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatImageMessageBody extends ChatFileMessageBody
{
	/**
	 * Thumbnail location on the server and on disk, filled either from the local record or derived
	 * when an image is received.
	 */
	private String thumbnailUrl;
	private String thumbnailLocalPath;
	private int width;
	private int height;

	public ChatImageMessageBody(String messageContent)
	{
		this.parseMessageContent(messageContent);
	}

	public ChatImageMessageBody()
	{
	}

	/**
	 * Turns a null thumbnail URL into "" and stores it, so later calls and getMessageContent never
	 * see null.
	 */
	public String getThumbnailUrl()
	{
		if (thumbnailUrl == null)
		{
			thumbnailUrl = "";
		}
		return thumbnailUrl;
	}

	/**
	 * Same lazy null-to-empty rule as getThumbnailUrl; getThumbnailLocalPath below returns the raw
	 * field instead.
	 */
	public String thumbnailLocalPath()
	{
		if (thumbnailLocalPath == null)
		{
			thumbnailLocalPath = "";
		}
		return thumbnailLocalPath;
	}

	public void setThumbnailUrl(String url)
	{
		thumbnailUrl = url;
	}

	public int getWidth()
	{
		return width;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int height)
	{
		this.height = height;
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

	/**
	 * Gives "" for a null local URL without storing it, unlike the thumbnail getters.
	 */
	@Override
	public String getLocalUrl()
	{
		if (localUrl == null)
		{
			return "";
		}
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

	/**
	 * Writes the local record. Width and height go in as ints, and the thumbnail secret is always
	 * written empty.
	 */
	@Override
	public String getMessageContent()
	{
		HashMap<String, Object> messageContent = new HashMap<String, Object>();
		messageContent.put(THUMBNAILURL, getThumbnailUrl());
		messageContent.put(THUMBNAILLOCALPATH, thumbnailLocalPath());
		messageContent.put(THUMBNAILSECRET, "");
		messageContent.put(REMOTEURL, getRemoteUrl());
		messageContent.put(IMAGEHEIGHT, getHeight());
		messageContent.put(IMAGEWIDTH, getWidth());
		messageContent.put(FILENAME, getFileName());
		messageContent.put(LOCALURL, getLocalUrl());
		return (new JSONObject(messageContent)).toString();
	}

	/**
	 * Wire form: the URL and dimensions become a JSON string under "mg". The type under "ty" is
	 * ChatMessage.IMAGE (5), not getMessageBodyType (2).
	 */
	@Override
	public HashMap<String, Object> getMessageSendBaseMap()
	{
		HashMap<String, Object> imageBody = new HashMap<String, Object>();
		imageBody.put("ul", remoteUrl);
		imageBody.put("wd", width);
		imageBody.put("hg", height);

		HashMap<String, Object> mg = new HashMap<String, Object>();

		JSONObject jb = new JSONObject(imageBody);
		mg.put("mg", jb.toString());
		mg.put("ty", ChatMessage.IMAGE);

		return mg;
	}

	/**
	 * On malformed JSON the exception is printed and fields set before it stay unchanged; no error
	 * reaches the caller.
	 */
	@Override
	public void parseMessageContent(String messageContent)
	{
		try
		{
			JSONObject jobj = new JSONObject(messageContent);
			String localUrl = jobj.optString(LOCALURL);
			// optString turns missing keys into empty strings.
			String thumbUrl = jobj.optString(THUMBNAILURL);
			setLocalUrl(localUrl);
			setThumbnailUrl(thumbUrl);
			setThumbnailLocalPath(jobj.optString(THUMBNAILLOCALPATH));
			setRemoteUrl(jobj.optString(REMOTEURL));
			// optInt gives 0 for a missing or non-numeric width or height.
			setWidth(jobj.optInt(IMAGEWIDTH));
			setHeight(jobj.optInt(IMAGEHEIGHT));
			setFileName(jobj.optString(FILENAME));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the wire keys "wd", "hg" and "ul", then builds local paths under per-sender folders. A
	 * missing "ul" becomes "", so the file name is "".
	 */
	@Override
	public void parseReceivedMessageContent(String from, String messageContent)
	{
		try
		{
			JSONObject jb = new JSONObject(messageContent);
			width = jb.optInt("wd");
			height = jb.optInt("hg");
			remoteUrl = jb.optString("ul");
			// The name is taken after the last "/". For "a/b/c.jpg" that is "c.jpg"; with no "/",
			// lastIndexOf gives -1, so the whole URL is used.
			localUrl = IMPathUtils.getImagePath(from)
					+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);

			// The suffix check is case-sensitive, so ".JPG" takes the else branch.
			if (remoteUrl.endsWith(".png") || remoteUrl.endsWith(".jpg") || remoteUrl.endsWith(".gif"))
			{
				// Known image suffixes get a query asking the server for a resized copy at most
				// 150 by 150.
				thumbnailUrl = remoteUrl + "?x-oss-process=image/resize,m_mfit,h_150,w_150";
				thumbnailLocalPath = IMPathUtils.getThumImagePath(from)
						+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
			}
			else
			{
				// Otherwise the full image doubles as the thumbnail, and ".png" is appended to the
				// local name, so "x.webp" is saved as "x.webp.png".
				thumbnailUrl = remoteUrl;
				thumbnailLocalPath = IMPathUtils.getThumImagePath(from)
						+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) + ".png";
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * May return null, unlike thumbnailLocalPath().
	 */
	public String getThumbnailLocalPath()
	{
		return thumbnailLocalPath;
	}

	public void setThumbnailLocalPath(String thumbnailLocalPath)
	{
		this.thumbnailLocalPath = thumbnailLocalPath;
	}

	@Override
	public String getMessageBodyDepict()
	{
		return "[图片]";
	}

	@Override
	public int getMessageBodyType()
	{
		return ChatMessageBody.IMAGE;
	}

}
