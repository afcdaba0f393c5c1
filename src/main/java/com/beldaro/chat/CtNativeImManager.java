/*
 * Bridges Java and the native IM library loaded in the static block. Requests such as signIn,
 * sendMessage and messageAcknowledged return a sequence number, which is stored in a
 * CallBackObject registered with CallBackManager. The native side later calls OnResponse with that
 * sequence, its type and an error code, and calls OnNotify for server pushes. Both callbacks
 * decode the UTF-8 payload and queue the handling on one single-thread executor, so handlers run
 * one at a time in arrival order. Parsed chat messages go to ChatEventListener.onMessageReceived,
 * and events such as "loginsuccess" go to onCmdMessageReceived as command messages.
 */
package com.beldaro.chat;

import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.easemobchat.EaseMobAdminMessage;
import com.beldaro.manager.CallBackManager;
import com.beldaro.manager.CallBackObject;
import com.beldaro.tools.IMSDKConfigJsonReader;
import com.beldaro.tools.LogIM;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.libmc.CommSo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类主要作用是与底层native层进行交互。实现IMNET的加载和卸载，登录与响应的回调
 **/

public class CtNativeImManager {
	//IMNET类型
	private static final int IM_LOGIN = 1;
	/**
	 * Response types, notify types and relation types reuse numbers (IM_LOGIN, IM_NEW_MSG and
	 * DELETE_FRIEND are all 1; IM_MSGACK and ADDFRIENDSUCCESS are both 11), so each constant must
	 * only be compared within its own channel.
	 */
	private static final int IM_STATUS = 2;
	private static final int IM_RELATION_CHANGED = 3;
	private static final int IM_FRIEND_REQUEST = 4;
	private static final int IMNET_NOTIFY_GAMESTATUS_CHANGE = 5;
	private static final int IM_KICK_OUT = 6;
	private static final int IMNET_NOTIFY_CUT = 97;
	private static final int IMNET_RECONNECTED = 98;
	private static final int IMNET_RECONNECT_FAILD = 99;
	private static final int IM_SENDMSG = 21;
	private static final int IM_NEW_MSG = 1;
	private static final int IM_MSGACK = 11;// 消息确认
	private static final int ADDFRIENDSUCCESS = 11;// 增加好友成功
	private static final int ADDFRIENDONLY = 12;// 增加自己的时候用
	private static final int IM_GETNOREADSESSION = 31;
	private static final int IM_GETSESSIONMSG = 41;
	private static final int IM_LOGOUT = 51;
	private static final int DELETE_FRIEND = 1;

	private static final int LOGIN_CONNFAIL = 201;
	private static final int LOGIN_OVERTIME = 202;
	private static final int ERROR_IMNET_USERREPEAT = 4001;//重复登录错误码
	/**
	 * Static, but assigned in the private constructor, which runs once when `only` is initialised
	 * during class loading; this has no initializer of its own that could overwrite it afterwards.
	 */
	private static ExecutorService singleThreadExecutor;//单线程池

	/**
	 * In doLoginCompleted this code ends login with loginerror and no retry, unlike the timeout
	 * and connection-failure codes.
	 */
	public static final int IMTOKEN_OVER = 1004;//token超时，单独处理

	static final int USER_EXIT_LOGOUT = 0;//用户手动退出登录
	static final int KICK_OUT_LOGOUT = 1;//被踢下线

	private static CtNativeImManager only = new CtNativeImManager();

	public native int getLastError();

	public native void loadIMNET(String initJson);

	public native int signIn(String userInfoJson);

	public native void signOut(int state);

	public native int messageAcknowledged(String ackId);

	/**
	 * 其他功能接口
	 */
	public native int getNoReadSession();

	public native int getSessionMsg(String conversationId);

	public native void unloadIMNET();

	public native int sendMessage(byte[] data);

	static {
		// Runs once on class load, before any native method of this class can be invoked.
		CommSo.init();
		System.loadLibrary("imnetmsdk");
	}


	//单例模式保证，只产生一个实例
	private CtNativeImManager() {
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}
	
	public static CtNativeImManager getInstance() {
		return only;
	}

	void loadIMNET()
	{
		// The init JSON comes from IMSDKConfigJsonReader and is handed unchanged to the native
		// loader.
		String jsonInitMsg = getInitJson();
		loadIMNET(jsonInitMsg);
	}

	//回调函数
	public void OnResponse(final int nSeq, final int nType, final int nErr, byte[] data) {
		// The payload is decoded on the native caller's thread; everything else runs later on the
		// executor.
		final String sJson = getStringFromBytes(data);
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallBackObject obj;
				// Unread-session and session-message responses need no registered callback. Login
				// is handled first and then falls through to the lookup below, where its type
				// matches neither branch, so nothing more happens for it.
				if (nType == IM_GETNOREADSESSION) {
					doGetNoReadSession(sJson);
					return;
				} else if (nType == IM_GETSESSIONMSG) {
					doGetSessionMsg(sJson);
					return;
				} else if (nType == IM_LOGIN) {
					doLoginCompleted(nSeq, nErr);
				}
				// Only callbacks registered by sendMessage and msgAck are expected here; an
				// unknown sequence is dropped.
				obj = CallBackManager.getCallBackObject(nSeq);

				if (obj == null) {
					return;
				}

				if (nType == IM_MSGACK) {// 消息确认
					doAckCompleted(obj, nErr);
				} else if (nType == IM_SENDMSG) {// 发送消息完成
					doSendMsgCompleted(obj, nErr, sJson);
				}
			}
		});
	}
	public void OnLog(byte[] data) {
		final String sJson = getStringFromBytes(data);
		// Logs go through ThreadManager's own single-thread queue, independently of response and
		// notify handling.
		ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
			@Override
			public void run() {
				LogIM.logE(sJson);
			}
		});
	}

	public void OnNotify(final int nType, final byte[] ndata) {
		final String sJson = getStringFromBytes(ndata);
		// Pushes carry no sequence, so dispatch relies on the notify type alone; unknown types are
		// ignored.
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (nType == IM_NEW_MSG) {// 收到新消息
					doNewMessageReceived(sJson);
				} else if (nType == IM_STATUS) {// 好友上下线
					doStatusChange(sJson);
				} else if (nType == IM_RELATION_CHANGED) {// 好友关系变化
					doRelationChanged(sJson);
				} else if (nType == IM_FRIEND_REQUEST) {// 添加好友
					doAddFriend(sJson);
				} else if (nType == IM_KICK_OUT) {// 被踢掉线
					// The connection flag is cleared before listeners hear of the kick, so they
					// already see the disconnected state.
					BeldaRoManager.setIsConnect(false);
					doCmeMessage("imkickout");
					// 这次链接断开了
				} else if (nType == IMNET_RECONNECT_FAILD) {
					BeldaRoManager.setIsConnect(false);
					// 重连失败
					doCmeMessage("imreconnectfaild");
				} else if (nType == IMNET_RECONNECTED) {
					// After a reconnect, unread sessions are requested again so messages missed
					// while offline are fetched.
					BeldaRoManager.setIsConnect(true);
					reConnectSuccess();
				} else if (nType == IMNET_NOTIFY_GAMESTATUS_CHANGE) {
					// 游戏状态变化
					doGameStatusChange(sJson);
				} else if (nType == IMNET_NOTIFY_CUT) {
					doDisConnect();
				}
			}
		});
	}

	private void doDisConnect() {
		// Only raises the event; unlike kick-out and reconnect failure, the connection flag is
		// left unchanged.
		doCmeMessage("connectcut");
	}

	public void loginIMNet(String account) {
		// A sequence of 0 or below means the native call failed, and nothing is registered. The
		// account string is kept as modelObject so a timed-out login can be retried with it.
		int seq = signIn(account);
		if (seq <= 0) {
			doCmeMessage("loginerror");
			return;
		}
		CallBackObject obj = new CallBackObject();
		obj.operateId = seq;
		obj.operateType = IM_LOGIN;
		obj.modelObject = account;
		CallBackManager.addCallBackObject(obj);

	}

	void sendMessage(ChatMessage message) {
		CallBackObject obj = new CallBackObject();
		// Only a sequence of exactly 0 counts as an immediate failure. The message is then marked
		// FAIL, its callback removed and a failure result raised at once, without waiting for a
		// response.
		byte[] sendData = message.getSendContent().getBytes();
		int seq = sendMessage(sendData);
		obj.operateId = seq;
		obj.operateType = IM_SENDMSG;// 发送消息
		obj.modelObject = message;
		CallBackManager.addCallBackObject(obj);
		if (seq == 0) {// 根本就没发成功
			message.status = Status.FAIL;
			CallBackManager.removeCallBackObject(obj.operateId);
			JSONObject json = getSendMsgResult(message.msgId, false);
			doCmeMessage("sendmessageresult", json);
			return;
		}
	}

	private JSONObject getSendMsgResult(String msgId, boolean isSuccess) {
		// Yields {"msgId":…,"isSuccess":true|false}, the payload of every sendmessageresult event.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("msgId", msgId);
		jsonMap.put("isSuccess", isSuccess);
		return new JSONObject(jsonMap);
	}

	private void doLoginCompleted(final int operateId, final int errCode) {
		// The callback is removed before the error is checked; the retry branch re-registers the
		// same object under its new sequence.
		CallBackObject callBackObject = CallBackManager.getCallBackObject(operateId);
		CallBackManager.removeCallBackObject(operateId);
		// A repeat-login error counts as success, as does 0.
		if (errCode == ERROR_IMNET_USERREPEAT || errCode == 0) {
			BeldaRoManager.setIsConnect(true);
			getNoReadSession();
			doCmeMessage("loginsuccess");
			ThreadManager.getInstance().addTask(new TaskBase() {

				@Override
				public void run() {
					// After login, pending acknowledgements from the database are resent on a
					// background task.
					HashMap<String, String> ackList = IMChatMessageOperator.qureyAckList();

					if (ackList == null) {
						return;
					}

					for (Map.Entry<String, String> entry : ackList.entrySet()) {
						// Keys hold two ids joined by the last underscore, and the one that is not
						// the current account becomes the peer. For example, key "100_200" with
						// account "100" gives peer "200", and with account "200" gives peer "100".
						String peerId = entry.getKey().substring(0, entry.getKey().lastIndexOf("_"));

						String secondId = entry.getKey().substring(entry.getKey().lastIndexOf("_") + 1);
						if (peerId.equals(BeldaRoManager.getCurrentAccount())) {
							peerId = secondId;
						}
						// { "sd"："2", "minseq"： "1", "maxseq"："3"} 把这个消息转发出去
						Map<String, String> jsonMap = new HashMap<String, String>();
						jsonMap.put("sd", entry.getKey());
						jsonMap.put("minseq", "0");
						jsonMap.put("maxseq", entry.getValue());
						JSONObject json = new JSONObject(jsonMap);

						String jsonStr = json.toString();
						if (jsonStr == null) {
							continue;
						}
						// Registering through msgAck lets doAckCompleted mark that peer's messages
						// as acknowledged once the server confirms.
						CtNativeImManager.getInstance().msgAck(peerId, jsonStr);
					}
				}
			});
		} else if (errCode == IMTOKEN_OVER) {
			// token过期
			doCmeMessage("loginerror");
		} else if (errCode == LOGIN_OVERTIME || errCode == LOGIN_CONNFAIL) {
			// Without the original callback there is no account to retry with, so the failure is
			// dropped without an event.
			if (callBackObject == null) {
				return;
			}
			// Retries once per timeout or connection failure with a new sequence. A failed signIn
			// (seq <= 0) raises loginerror instead of being stored.
			int newSeq = signIn(callBackObject.modelObject.toString());
			if (newSeq <= 0) {
				doCmeMessage("loginerror");
				return;
			}
			// The same object is reused, keeping the account; only its sequence changes.
			callBackObject.operateId = newSeq;
			CallBackManager.addCallBackObject(callBackObject);
		} else {
			doCmeMessage("loginerror");
		}
	}

	private void reConnectSuccess() {
		getNoReadSession();
		doCmeMessage("imreconnectsuccess", null);
	}

	private void doSendMsgCompleted(CallBackObject object, int errCode, String responseJson) {
		// The callback stays registered when its model is not a ChatMessage.
		if (object == null || object.modelObject == null || !(object.modelObject instanceof ChatMessage)) {
			return;
		}

		ChatMessage chatMessage = (ChatMessage) object.modelObject;
		CallBackManager.removeCallBackObject(object.operateId);
		String conversationName = chatMessage.getConversationId();
		BeldaRoConversation chatConversation = BeldaRoManager.cacheConversation.getConversation(conversationName);
		// Without a cached conversation nothing is persisted and no result event is raised,
		// although the callback is already removed.
		if (chatConversation == null) {
			return;
		}

		JSONObject serverTimeJson = null;
		try {
			serverTimeJson = new JSONObject(responseJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (serverTimeJson != null) {
			// The server time "tm" is in seconds and becomes milliseconds, while the local time's
			// millisecond remainder is kept. For example, tm 50 and msgTime 7123 give serverTime
			// 50000 and msgTime 50123. A response without "tm" yields serverTime 0.
			chatMessage.serverTime = serverTimeJson.optLong("tm") * 1000;
			chatMessage.msgTime = chatMessage.serverTime + chatMessage.msgTime % 1000;
		}

		if (errCode == 0) {
			chatMessage.status = Status.SUCCESS;
		} else {
			chatMessage.status = Status.FAIL;
		}

		// The message row is saved before the conversation's last time and status are copied and
		// saved.
		IMChatMessageOperator.updateMessageTable(chatMessage);
		chatConversation.lastMessageTime = chatMessage.msgTime;
		chatConversation.lastMessageStatus = chatMessage.status;
		IMConversationOperator.updateConversationTable(chatConversation);

		if (errCode == 0) {// {"msgId":"","isSuccess":true}
			JSONObject json = getSendMsgResult(chatMessage.msgId, true);
			doCmeMessage("sendmessageresult", json);
		} else {
			JSONObject json = getSendMsgResult(chatMessage.msgId, false);
			doCmeMessage("sendmessageresult", json);
		}
	}

	private void doNewMessageReceived(String msgJson) {

		ChatMessage chatMessage = getChatMessageFromJson(msgJson, ChatType.Chat);
		// Messages without a parsed body, including those filtered out or malformed, are dropped.
		if (chatMessage == null || chatMessage.chatMessageBody == null) {
			return;
		}

		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		msgList.add(chatMessage);
		ChatEventListener.onMessageReceived(msgList);
	}
	private ChatMessage getChatMessageFromJson(String msgJson, ChatType chatType) {
		// An unparsable string yields null; the overload below then throws inside its try block
		// and returns null.
		JSONObject json = getJSONObject(msgJson);
		return getChatMessageFromJson(json, chatType);
	}
	private JSONObject getJSONObject(String msgJson) {
		JSONObject json;
		try {
			json = new JSONObject(msgJson);
		} catch (JSONException e2) {
			e2.printStackTrace();
			return null;
		}
		return json;
	}

	@SuppressWarnings("deprecation")
	private ChatMessage getChatMessageFromJson(final JSONObject json, ChatType chatType) {
		try {
			// Voice and image messages are discarded when the tcysdk config disables them, and any
			// chat type other than Chat is rejected.
			int msgType = json.optInt("ty");

			if (TcysdkconfigJsonReader.getInstance().isChatVoice() == false && msgType == ChatMessage.VOICE) {
				return null;// 没有开语音
			}

			if (TcysdkconfigJsonReader.getInstance().isChatImage() == false && msgType == ChatMessage.IMAGE) {
				return null;// 没有开图片
			}

			if (chatType != ChatType.Chat) {
				return null;
			}

			String from = json.optString("fd");
			ChatMessage msg;
			//判断是不是管理员的消息，是的话重新生成message
			if (from.equals("11")) {
				msg = new EaseMobAdminMessage();
			} else {
				msg = ChatMessage.getInstance(false, msgType);
			}
			msg.from = from;
			String seq = json.optString("sq");// 1011
			// The id joins sender and sequence, for example sender "3" with sequence "1011" gives
			// "3_1011".
			msg.msgId = (from + "_" + seq);
			msg.to = BeldaRoManager.getCurrentAccount();
			msg.msgTime = getMsgTime(json.optLong("tm"), seq);
			msg.operatingSystem = json.optInt("os");
			msg.setConversationId(from);
			msg.read = false;
			msg.isAck = false;
			msg.direct = Direct.RECEIVE;
			msg.isListened = false;
			if (msg.from != null && msg.from.equals("11")) {
				// 发送消息ack
				String ackId = json.optString("sd");// "1_11"
				adminMessageAck(ackId, seq);

			}

			String content = json.optString("ex");
			JSONObject exJson;
			// If "ex" is not valid JSON, typeId and attributeJson stay unset but the message is
			// still returned.
			try {
				exJson = new JSONObject(content);
				msg.typeId = exJson.optInt("TypeId");
				msg.attributeJson = exJson;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			msg.chatType = chatType;
			msg.snsMsgId = json.optString("hd");
			msg.parseRecivedContent(json.optString("mg"));

			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// 序号超过三位时取其末三位拼在秒级时间后，否则换算成毫秒
	private long getMsgTime(long msgTime, String seq) {
		// For example, tm 50 with seq "1011" gives "50"+"011", that is 50011, while seq "12" gives
		// 50000. A non-numeric seq makes parseLong throw, and the caller's catch then drops the
		// message.
		if (seq.length() > 3) {
			return Long.parseLong(msgTime + seq.substring(seq.length() - 3));
		}
		return Long.parseLong("" + msgTime * 1000);
	}

	private void adminMessageAck(String sendStr, String maxSeq) {
		// { "sd"："2", "minseq"： "1", "maxseq"："3"} 把这个消息转发出去
		JSONObject json = new JSONObject();
		try {
			json.put("sd", sendStr);
			json.put("minseq", "0");
			json.put("maxseq", maxSeq);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// 发送消息ack
		messageAcknowledged(json.toString());
	}

	private void doGetNoReadSession(final String arrayString) {

		try {
			// Each unread session's "sd" triggers a separate getSessionMsg request, whose reply
			// arrives as an IM_GETSESSIONMSG response. A non-object element throws and ends the
			// loop, and the exception is caught below.
			JSONObject jsonObject = new JSONObject(arrayString);
			JSONArray jsonArray = jsonObject.optJSONArray("array");

			if (jsonArray == null || jsonArray.length() == 0) {
				return;
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				getSessionMsg(json.optString("sd"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void doGetSessionMsg(final String arrayString) {

		try {
			JSONObject jsonObject = new JSONObject(arrayString);
			JSONArray jsonArray = jsonObject.optJSONArray("array");

			if (jsonArray == null || jsonArray.length() == 0) {
				return;
			}

			List<ChatMessage> msgList = new ArrayList<ChatMessage>();
			// The array is walked from the last element to the first, so [a,b,c] is delivered as
			// [c,b,a]. Null elements fail to parse and are skipped.
			int i = jsonArray.length() - 1;
			while (i + 1 > 0) {
				JSONObject json = jsonArray.optJSONObject(i);
				ChatMessage message = getChatMessageFromJson(json, ChatType.Chat);
				if (message != null) {
					msgList.add(message);
				}
				i--;
			}

			if (msgList.isEmpty()) {
				return;
			}

			ChatEventListener.onMessageReceived(msgList);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private ChatMessage getCmdChatMessage(JSONObject json, final String cmdString) {
		// The event name travels in the command body and the optional JSON, which may be null, as
		// attributeJson.
		ChatMessage cmdMsg = ChatMessage.getInstance(true, Type.TXT);
		cmdMsg.attributeJson = json;
		cmdMsg.chatMessageBody = new ChatCmdMessageBody(cmdString);
		return cmdMsg;
	}

	private void doStatusChange(final String jsonString) {
		JSONObject json;
		try {
			// The whole push JSON is forwarded unchanged as friendstatuschange.
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ChatEventListener.onCmdMessageReceived(getCmdChatMessage(json, "friendstatuschange"));
	}

	private void doAddFriend(final String jsonString) {
		JSONObject friendJson;
		try {
			friendJson = new JSONObject(jsonString);
			// "fo" holds a nested JSON string; if it is missing the push is ignored, and invalid
			// nested JSON is caught below.
			String foJson = friendJson.optString("fo", null);

			if (foJson == null) {
				return;
			}

			JSONObject json = new JSONObject(foJson);
			doCmeMessage("addfriend", json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void doRelationChanged(final String jsonString) {
		// {"ty":1，"fd","3"} 删除好友不用做其他处理 {"ty":11 "fd" "3","fo":json}添加好友 {"card":
		// "ty":12, "fd","3"}改用这个
		try {
			JSONObject json = new JSONObject(jsonString);
			// Only relation types 1, 11 and 12 raise events; other types are ignored.
			int relationType = json.optInt("ty");
			if (relationType == DELETE_FRIEND) {

				// "fd" is read as an int, so "3" gives UserId 3 and a non-numeric value gives 0.
				int userId = json.optInt("fd");
				Map<String, Object> friendJson = new HashMap<String, Object>();
				friendJson.put("UserId", userId);
				JSONObject deleteJson = new JSONObject(friendJson);
				doCmeMessage("deletefriend", deleteJson);

			} else if (relationType == ADDFRIENDONLY) {

				int userId = json.optInt("fd");
				Map<String, Object> friendJson = new HashMap<String, Object>();
				friendJson.put("UserId", userId);
				JSONObject agreeJson = new JSONObject(friendJson);
				doCmeMessage("addfriendAgreeonly", agreeJson);

			} else if (relationType == ADDFRIENDSUCCESS) {
				try {
					// Parsed the same way as doAddFriend, but raised as addfriendAgree.
					JSONObject friendJson = new JSONObject(jsonString);
					String foJson = friendJson.optString("fo", null);

					if (foJson == null) {
						return;
					}

					JSONObject addjson = new JSONObject(foJson);
					doCmeMessage("addfriendAgree", addjson);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void doCmeMessage(final String cmdMessageString, JSONObject json) {
		// Every connection, login and friend event reaches listeners through this one path.
		ChatMessage cmdMsg = getCmdChatMessage(json, cmdMessageString);
		ChatEventListener.onCmdMessageReceived(cmdMsg);
	}

	private void doCmeMessage(final String cmdMessageString) {
		doCmeMessage(cmdMessageString, null);
	}

	public void msgAck(String conversationId, final String ackJson) {
		// The conversation id is stored so that a successful ack can mark that conversation's
		// messages as acknowledged.
		CallBackObject obj = new CallBackObject();
		obj.modelObject = conversationId;
		obj.operateId = messageAcknowledged(ackJson);
		CallBackManager.addCallBackObject(obj);
	}

	private void doAckCompleted(CallBackObject obj, int errCode) {
		// On a nonzero error the callback is kept registered and nothing is marked.
		if (errCode != 0) {
			return;
		}
		if (obj.modelObject == null) {
			return;
		}
		CallBackManager.removeCallBackObject(obj.operateId);
		IMChatMessageOperator.markAllMessagesAsAck((String) obj.modelObject);
	}

	private String getInitJson() {
		return new IMSDKConfigJsonReader().getConfigString();
	}

	private String getStringFromBytes(byte[] data) {
		// Null data yields "", which the JSON handlers then fail to parse and handle through their
		// catch blocks.
		String sJson = "";
		if (data == null) {
			return sJson;
		}
		try {
			sJson = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sJson;
	}
	

	//好友游戏状态变化
	private void doGameStatusChange(final String jsonString) {
		// A missing "fo" gives an empty string, whose parse fails and is caught, so no event is
		// raised.
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(jsonString);
			String foJson = jsonObject.optString("fo");
			JSONObject json = new JSONObject(foJson);
			
			ChatMessage msg = getCmdChatMessage(json, "friendgamestatuschange");
			ChatEventListener.onCmdMessageReceived(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
