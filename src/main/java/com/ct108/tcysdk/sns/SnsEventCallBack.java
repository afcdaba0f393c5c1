/*
 * Receives chat events and turns them into SDK listener callbacks and updates to global friend and
 * invite data. newMessage routes each message. Admin messages are forwarded as they are. Chat
 * messages from deleted friends are dropped; when the SDK window is closed, others may show the
 * floating-window badge or go through invite handling, and then all are forwarded with code 6.
 * cmeMessage dispatches command messages by exact action string: some handlers parse the attribute
 * JSON to update friends, invites and online state, and others drive login and reconnect in
 * BeldaRoUser. Several handlers catch JSON and number errors, only print the stack trace and skip
 * their callback.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.database.InvitelistOperator;
import com.ct108.tcysdk.dialog.WindowDialogExcuteAddFriend;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsEventCallBack implements EventCallBack
{
	/**
	 * Result of the host handling an invite; only code 1 shows the badge.
	 */
	private IAgreeToBeInvitedCallback callback = new IAgreeToBeInvitedCallback()
	{
		@Override
		public void onAgreeToBeInvited(int code, String msg)
		{
			if (code == 1)
			{
				FloatingWindow.showRedCircle();
			}
		}
	};

	@Override
	public void newMessage(List<ChatMessage> message)
	{
		// Messages are handled one at a time in list order.
		for (ChatMessage chatMessage : message)
		{
			dealNewMessage(chatMessage);
		}
	}

	private void dealNewMessage(ChatMessage chatMessage)
	{
		if (TypeAnalysisHelper.isAdmainMessage(chatMessage))
		{
			dealAdminMessage(chatMessage);
		}
		else
		{
			if (chatMessage.chatMessageBody instanceof ChatTextMessageBody)
			{
				// A text equal to the "no longer friends" notice is deleted from the sender's
				// conversation, but it still goes on to dealChatMessage.
				if (((ChatTextMessageBody) chatMessage.chatMessageBody).getMessage()
						.equals("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。"))
				{
					BeldaRoManager.getConversation(chatMessage.from).deleteMessage(chatMessage.msgId);
				}
			}
			dealChatMessage(chatMessage);
		}

	}

	private void dealAdminMessage(ChatMessage chatMessage)
	{
		HashMap<String, Object> message = new HashMap<String, Object>();
		message.put("NewMessage", chatMessage);
		TcysdkListenerWrapper.onCallback(6, null, message);
	}

	private void dealChatMessage(ChatMessage chatMessage)
	{
		// Single-chat messages from a deleted friend are dropped before any badge or callback; the
		// sender id is parsed as an int.
		if (chatMessage.chatType == ChatType.Chat
				&& Tcysdk.getInstance().isDeleteFriend(Integer.parseInt(chatMessage.from)))
		{
			return;
		}
		// Badges or invite handling happen only while the SDK window is closed; the code 6
		// callback below fires either way.
		if (!Tcysdk.getInstance().isTcysdkOpen())
		{
			if (chatMessage.type == Type.TXT)
			{
				callFriendWrapper(chatMessage);
			}
			else
			{
				FloatingWindow.showRedCircle();
			}
		}
		HashMap<String, Object> message = new HashMap<String, Object>();
		message.put("NewMessage", chatMessage);
		TcysdkListenerWrapper.onCallback(6, null, message);
		// Cleared after every forwarded chat message.
		GlobalData.isgetFriendAgreeMsgAndgetFirstMsg = false;
	}

	private void callFriendWrapper(ChatMessage chatMessage)
	{
		String txt = ((ChatTextMessageBody)chatMessage.chatMessageBody).getMessage();
		// Matches the 15-character marker that sendInviteMessage writes; the length check keeps
		// substring from throwing on short text. Example: "[tcysdk_invite]={...}" splits on "=",
		// and element 1 is the JSON.
		if (txt.length() >= 15 && txt.substring(0, 15).equals("[tcysdk_invite]"))
		{
			try
			{
				PlayerInfo playerInfo = PlayerInfo.stringToPlayerInfo(txt.split("=")[1]);
				CallFriendWrapper.getInstance().isHallExcuteInviteMessage(playerInfo, callback);
			}
			catch (Exception e)
			{
				// A text with the marker whose player data cannot be parsed shows no badge and no
				// invite.
				e.printStackTrace();
			}
		}
		else
		{
			// Plain text messages only show the badge.
			FloatingWindow.showRedCircle();
		}
	}

	@Override
	public void cmeMessage(ChatMessage message)
	{
		JSONObject json = message.attributeJson;
		// The body is assumed to be a command body; actions are matched exactly, and unknown
		// actions are ignored.
		ChatCmdMessageBody chatCmdMessageBody = (ChatCmdMessageBody) (message.chatMessageBody);
		if (chatCmdMessageBody.action.equals("sendmessageresult"))
		{

			HashMap<String, Object> sendResult = new HashMap<String, Object>();
			// opt returns null for missing keys, so the code 23 map may contain null values.
			sendResult.put("msgId", json.opt("msgId"));
			sendResult.put("isSuccess", json.opt("isSuccess"));
			TcysdkListenerWrapper.onCallback(23, "", sendResult);
		}
		else if (chatCmdMessageBody.action.equals("addfriend"))
		{
			getAddFriendMessage(json);
		}
		else if (chatCmdMessageBody.action.equals("addfriendAgree"))
		{
			getAddFriendAgreeMessage(json);
		}
		else if (chatCmdMessageBody.action.equals("deletefriend"))
		{
			getDeleteFriendMessage(json);
		}
		else if (chatCmdMessageBody.action.equals("friendstatuschange"))
		{

			getFriendStatusChangeMessage(json);
		}
		else if (chatCmdMessageBody.action.equals("addfriendAgreeonly"))
		{
			getAddFriendAgreeMessageOneWay(json);
		}
		else if (chatCmdMessageBody.action.equals("loadallconversation"))
		{
			TcysdkListenerWrapper.onCallback(3, "加载消息成功", null);
		}
		else if (chatCmdMessageBody.action.equals("imkickout"))
		{
			// A kick-out logs out with false before reporting code 20.
			SnsBase.logOut(false);
			TcysdkListenerWrapper.onCallback(20, "该用户在其他终端登录", null);
		}
		else if (chatCmdMessageBody.action.equals("imreconnectfaild"))
		{
			// Clearing the cached token makes login() fetch a new one instead of reusing the one
			// that failed to reconnect.
			TcySharedPreferences
					.setStringValue(BeldaRoUser.TCYSDK_IMTOKEN + GlobalData.UserBasicInfo.getUserID(), "");
			BeldaRoUser.login();
		}
		else if (chatCmdMessageBody.action.equals("imreconnectsuccess"))
		{
			TcysdkListenerWrapper.onCallback(4, "重连成功", null);
		}
		else if (chatCmdMessageBody.action.equals("friendgamestatuschange"))
		{
			getGameFriendStatusChangeMessage(json);
		}
		else if (chatCmdMessageBody.action.equals("connectcut"))
		{
			TcysdkListenerWrapper.onCallback(5, "连接断开", null);
		}
		else if (chatCmdMessageBody.action.equals("loginsuccess"))
		{
			BeldaRoUser.loginSuccess();
		}
		else if (chatCmdMessageBody.action.equals("loginerror"))
		{
			// Every loginerror command is reported as 1004, so it always takes the retry path in
			// loginError.
			BeldaRoUser.loginError(1004);
		}
	}

	private void getAddFriendAgreeMessageOneWay(JSONObject json)
	{
		// optInt gives 0 when UserId is missing. The friend must already be in the global friend
		// list; if not, nothing happens, and unlike getAddFriendAgreeMessage no new record is
		// built.
		String friendid = "" + json.optInt("UserId");
		FriendData friendData = null;
		for (int i = 0; i < GlobalData.friendlist.size(); i++)
		{
			if (friendid.equals(GlobalData.friendlist.get(i).FriendId))
			{
				friendData = GlobalData.friendlist.get(i);
				break;
			}
		}

		if (friendData == null)
		{
			return;
		}
		// The existing record is marked not deleted, stored again, and its invite is set to agreed
		// before code 8 is reported.
		friendData.isDeleted = false;
		GlobalDataOperator.addFriendData(friendData);
		GlobalDataOperator.updateInviteData(friendData.FriendId, InviteFriendData.STATE_AGREED);
		HashMap<String, Object> message = new HashMap<String, Object>();
		message.put("FriendData", friendData);
		TcysdkListenerWrapper.onCallback(8, null, message);
	}

	private void getDeleteFriendMessage(JSONObject json)
	{
		try
		{
			// getInt throws JSONException on a missing or non-numeric id; it is caught, and
			// neither the delete nor code 7 happens.
			int deletedFriendId = json.getInt("UserId");
			GlobalDataOperator.deleteFriendByOtherPeople(deletedFriendId + "");
			HashMap<String, Object> message = new HashMap<String, Object>();
			message.put("friendid", deletedFriendId);
			TcysdkListenerWrapper.onCallback(7, null, message);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void getAddFriendAgreeMessage(JSONObject json)
	{
		try
		{
			FriendData friendData = new FriendData();
			friendData.PortraitUrl = Tools.getStringFromJason(json, "PortraitUrl");
			friendData.PortraitStatus = json.optInt("PortraitStatus");
			friendData.FriendId = Tools.getStringFromJason(json, "UserId");

			friendData.FriendName = Tools.getStringFromJason(json, "UserName");
			friendData.Remark = Tools.getStringFromJason(json, "Remark");
			friendData.setOnAppName(Tools.getStringFromJason(json, "OnAppName"));
			friendData.GameCode = Tools.getStringFromJason(json, "GameCode");
			// A null game code is stored as an empty string.
			if (friendData.GameCode == null)
			{
				friendData.GameCode = "";
			}
			friendData.Source = Tools.getStringFromJason(json, "Source");
			friendData.SourceName = Tools.getStringFromJason(json, "SourceName");
			friendData.FromAppId = Tools.getStringFromJason(json, "FromAppId");
			// State, Sex and AddState are required; if any is missing, the JSONException skips the
			// whole handler and nothing is stored.
			friendData.State = json.getInt("State");
			friendData.Sex = json.getInt("Sex");
			friendData.AddState = json.getBoolean("AddState");
			friendData.FromAppName = Tools.getStringFromJason(json, "FromAppName");
			friendData.isDeleted = false;
			BeldaRoConversation conversation = SnsBase.getConversation(friendData.FriendId);
			// Unread messages from the new friend show the badge and forward element 0 of the
			// conversation's messages as code 6 before the friend is added.
			if (conversation.getUnreadMsgCount() > 0)
			{
				FloatingWindow.showRedCircle();
				List<ChatMessage> chatMessages = conversation.getMessages();
				HashMap<String, Object> chatMessage = new HashMap<String, Object>();
				chatMessage.put("NewMessage", chatMessages.get(0));
				TcysdkListenerWrapper.onCallback(6, null, chatMessage);
			}
			GlobalDataOperator.addFriendData(friendData);

			GlobalDataOperator.updateInviteData(friendData.FriendId, InviteFriendData.STATE_AGREED);

			HashMap<String, Object> message = new HashMap<String, Object>();
			message.put("FriendData", friendData);
			TcysdkListenerWrapper.onCallback(8, null, message);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void getFriendStatusChangeMessage(JSONObject json)
	{
		// A missing "fd" gives an empty string, and Integer.parseInt then throws
		// NumberFormatException; code 14 fires only when updateFriendState returns true.
		String friendidstr = json.optString("fd");
		int friendstate = json.optInt("st");
		int os = json.optInt("os");
		if (GlobalDataOperator.updateFriendState(Integer.parseInt(friendidstr), friendstate))
		{
			HashMap<String, Object> stateChange = new HashMap<String, Object>();
			stateChange.put(friendidstr, friendstate);
			TcysdkListenerWrapper.onCallback(14, null, stateChange);
		}
	}

	private void getGameFriendStatusChangeMessage(JSONObject json)
	{
		int friendid = json.optInt("UserID");
		int friendGameStatus = json.optInt("State");
		// State 1 marks the friend online with their app name and game code; any other state
		// clears both game fields. Example: UserID 5, State 1 updates the friend and reports {"5":
		// 1} with code 14.
		if (friendGameStatus == 1)
		{
			String gameCode = json.optString("GameCode");
			String onAppName = json.optString("OnAppName");
			GlobalDataOperator.updateFriendState(friendid, FriendData.STATE_ONLINE, onAppName, gameCode);
		}
		else
		{
			GlobalDataOperator.updateGameFriendState(friendid, "", "");
		}
		HashMap<String, Object> stateChange = new HashMap<String, Object>();
		stateChange.put(friendid + "", friendGameStatus);
		TcysdkListenerWrapper.onCallback(14, null, stateChange);
	}

	private void getAddFriendMessage(JSONObject json)
	{
		try
		{
			final InviteFriendData inviteFriendData = new InviteFriendData();
			inviteFriendData.FriendId = Tools.getStringFromJason(json, "SendId");
			inviteFriendData.TimeSpan = Tools.getStringFromJason(json, "TimeSpan");
			inviteFriendData.PortraitUrl = Tools.getStringFromJason(json, "PortraitUrl");
			// Invites from existing friends return before the other fields are read or anything is
			// stored.
			if (Tcysdk.getInstance().isFriend(Integer.parseInt(inviteFriendData.FriendId)))
			{
				return;
			}
			inviteFriendData.FriendName = Tools.getStringFromJason(json, "SendName");
			inviteFriendData.InviteInfo = Tools.getStringFromJason(json, "InviteInfo");
			inviteFriendData.Source = Tools.getStringFromJason(json, "Source");
			inviteFriendData.SourceName = Tools.getStringFromJason(json, "SourceName");
			inviteFriendData.FromAppId = Tools.getStringFromJason(json, "FromAppId");
			inviteFriendData.State = json.getInt("State") + "";
			inviteFriendData.Sex = json.getInt("Sex");
			inviteFriendData.PortraitStatus = json.getInt("PortraitStatus");
			inviteFriendData.FromAppName = Tools.getStringFromJason(json, "FromAppName");
			inviteFriendData.ExtInfo = Tools.getStringFromJason(json, "ThroughData");
			// A new invite is stored as unread, replacing any earlier entry through
			// replaceInviteFriendData.
			inviteFriendData.isRead = 0;
			InvitelistOperator.replaceInviteFriendData(inviteFriendData);

			// The dialog is created on the UI thread, and only when the SDK uses its own UI and
			// its window is closed; code 9 fires in every case.
			if (Tcysdk.getInstance().needUI() && !Tcysdk.getInstance().isTcysdkOpen())
			{
				Tcysdk.getInstance().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						WindowDialogExcuteAddFriend dialog = new WindowDialogExcuteAddFriend(inviteFriendData);
						dialog.show();
					}
				});

			}
			HashMap<String, Object> message = new HashMap<String, Object>();
			message.put("InviteFriendData", inviteFriendData);
			TcysdkListenerWrapper.onCallback(9, null, message);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
