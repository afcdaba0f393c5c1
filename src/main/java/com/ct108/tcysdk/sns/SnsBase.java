/*
 * Static front over BeldaRoManager for chat: login, reading conversations, sending text, invite,
 * voice and image messages, and logout. snsLogin keeps an existing session only when it is
 * connected, marked logged in and belongs to the same user id. Otherwise it logs out, registers
 * the shared SnsEventCallBack and starts BeldaRoUser.login. Each send method fills in a
 * ChatMessage for a single chat, hands it to BeldaRoManager and returns that same object so
 * callers can track it. Both logOut overloads unregister the listener and clear the two global
 * login flags.
 */
package com.ct108.tcysdk.sns;

import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.ExtConversationInfo;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SnsBase
{
	/**
	 * One callback instance is shared by every login; initEventListener registers it again each
	 * time snsLogin starts a fresh login.
	 */
	private static SnsEventCallBack snscallback = new SnsEventCallBack();

	public static void snsLogin()
	{
		// All three must hold; the global id is turned into a string with + "" so it can be
		// compared with the stored id string.
		if (BeldaRoManager.isConnected() && GlobalData.issnslogined
				&& BeldaRoUser.getCurrentUserId().equals(GlobalData.UserBasicInfo.getUserID() + ""))
		{
			TcysdkListenerWrapper.onCallback(1, null, null);
		}
		else
		{
			// Any stale session is dropped before the listener is registered, and the listener is
			// registered before login starts, so the later loginsuccess or loginerror command
			// reaches SnsEventCallBack.
			BeldaRoManager.logOut(true);
			initEventListener();
			BeldaRoUser.login();
		}
	}

	/**
	 * 获取所有的会话
	 */
	public static List<BeldaRoConversation> getAllConversation()
	{
		return BeldaRoManager.getAllConversation();
	}

	/**
	 * 获取所有的会话(带管理员消息)
	 */
	public static List<BeldaRoConversation> getAllConversation(List<ExtConversationInfo> adminConverIds)
	{
		List<BeldaRoConversation> conversations = getAllConversation();
		// A null result becomes an empty list so admin conversations can still be appended to it.
		if (conversations == null)
		{
			conversations = new ArrayList<BeldaRoConversation>();
		}
		// With no admin ids, only the ordinary conversations are returned.
		if (adminConverIds == null)
		{
			return conversations;
		}
		List<BeldaRoConversation> adminInvites = BeldaRoManager.getAllAdminConversation(adminConverIds);
		conversations.addAll(adminInvites);
		return conversations;
	}

	private static BeldaRoConversation getAdminConversation(int[] typeids, String text)
	{
		return BeldaRoManager.getAdminConversation(typeids, text);
	}

	public static BeldaRoConversation getAdminConversation(ExtConversationInfo conversationInfo)
	{
		if (conversationInfo == null)
		{
			return null;
		}

		BeldaRoConversation conversation = getAdminConversation(conversationInfo.typeIds,
				conversationInfo.extConversationName);
		// A conversation whose last message body is the placeholder text counts as empty, so
		// callers get null for admin conversations that have no messages.
		if (conversation == null || conversation.getLastMessageBody().equals("暂无最新消息"))
		{
			return null;
		}
		else
		{
			return conversation;
		}
	}

	public static ChatMessage sendTextMessage(String msg, String to)
	{
		// Marked as a text message with the true flag, addressed to one recipient as a single
		// chat.
		ChatMessage msgWrapper = ChatMessage.getInstance(true, Type.TXT);
		msgWrapper.to = to;
		msgWrapper.chatType = ChatType.Chat;
		ChatTextMessageBody txtBody = new ChatTextMessageBody();
		txtBody.setMessage(msg);
		msgWrapper.chatMessageBody = txtBody;
		BeldaRoManager.sendMessage(msgWrapper);
		return msgWrapper;
	}

	public static ChatMessage sendInviteMessage(PlayerInfo playerInfo, String to)
	{
		ChatMessage msgWrapper = ChatMessage.getInstance(true, Type.TXT);
		msgWrapper.to = to;
		msgWrapper.chatType = ChatType.Chat;
		ChatTextMessageBody txtBody = new ChatTextMessageBody();
		// The body is the marker prefix "[tcysdk_invite]=" followed by the player JSON;
		// SnsEventCallBack.callFriendWrapper recognizes this prefix and takes the text after "=".
		txtBody.setMessage("[tcysdk_invite]=" + playerInfo.playerInfoToJsonObject().toString());
		JSONObject json = getInviteJson(playerInfo);
		// If the attribute JSON cannot be built, getInviteJson returns null and the message is
		// sent with the text body only.
		if (json != null)
		{
			msgWrapper.attributeJson = json;
		}
		msgWrapper.chatMessageBody = txtBody;
		BeldaRoManager.sendMessage(msgWrapper);
		return msgWrapper;
	}

	private static JSONObject getInviteJson(PlayerInfo playerInfo)
	{
		try
		{
			JSONObject json = new JSONObject();
			// The attribute carries the invite type id and the same player JSON, stored as a
			// string.
			json.put("TypeId", TypeAnalysisHelper.INVITE_TYPEID);
			json.put("ExtData", playerInfo.playerInfoToJsonObject().toString());
			return json;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static ChatMessage sendVoiceMessage(CtSnsVoiceRecorder voiceRecorder, String to)
	{
		ChatMessage msgWrapper = ChatMessage.getInstance(true, Type.VOICE);
		msgWrapper.to = to;
		msgWrapper.chatType = ChatType.Chat;
		// The recorder's file path is used both for the File passed to the body and for the body's
		// local URL.
		File file = new File(voiceRecorder.getVoiceFilePath());
		ChatVoiceMessageBody voiceBody = new ChatVoiceMessageBody(file, voiceRecorder.getVoiceLength());
		voiceBody.setLocalUrl(voiceRecorder.getVoiceFilePath());
		msgWrapper.chatMessageBody = voiceBody;
		BeldaRoManager.sendMessage(msgWrapper);
		return msgWrapper;
	}

	public static ChatMessage sendImageMessage(String path, String to)
	{
		// A path that is not an image shows a toast and returns null without sending anything.
		if (!Tools.isImage(path))
		{
			Toast.makeText(Tcysdk.getInstance().getTopContext(), "选择的不是图片", Toast.LENGTH_SHORT).show();
			return null;
		}
		ChatMessage msgWrapper = ChatMessage.getInstance(true, Type.IMAGE);
		msgWrapper.to = to;
		msgWrapper.chatType = ChatType.Chat;
		ChatImageMessageBody imageBody = new ChatImageMessageBody();
		imageBody.setLocalUrl(path);
		msgWrapper.chatMessageBody = imageBody;
		BeldaRoManager.sendMessage(msgWrapper);
		return msgWrapper;
	}

	public static void resendMessage(ChatMessage message)
	{
		// Null messages are ignored rather than passed on to the manager.
		if (message == null)
		{
			return;
		}
		BeldaRoManager.resendMessage(message);
	}

	public static void sendMessage(ChatMessage message)
	{
		if (message == null)
		{
			return;
		}
		BeldaRoManager.sendMessage(message);
	}

	public static void initSns()
	{
		BeldaRoManager.onInit();
	}

	private static void initEventListener()
	{
		ChatEventListener.regist(snscallback);
	}

	public static void logOut()
	{
		// Same as logOut(true).
		ChatEventListener.unRegist();
		BeldaRoManager.logOut(true);
		GlobalData.issnslogined = false;
		GlobalData.islogined = false;
	}

	public static void logOut(boolean isTimeOut)
	{
		ChatEventListener.unRegist();
		// The flag is passed through; the imkickout handler calls this with false.
		BeldaRoManager.logOut(isTimeOut);
		GlobalData.issnslogined = false;
		GlobalData.islogined = false;
	}

	public static BeldaRoConversation getConversation(String userid)
	{
		return BeldaRoManager.getConversation(userid);
	}

}
