/*
 * Connects friend-invitation requests from Tcysdk to TcyFriendSDK and routes the later replies
 * back to the callback that asked. initSDK installs a TcysdkGameMethod whose three handlers each
 * store the caller's callback under a string key taken from a per-kind counter, forward the
 * request with that key, then advance the counter. Each matching on...Back method looks up the
 * key, calls the callback and removes it. The maps are created lazily in getInstance, so it must
 * run before any handler or reply method; onDestroy clears everything.
 */
package org.cocos2dx.plugin;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkGameMethod;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

import java.util.HashMap;

public class FriendWrapper {
	protected static String TAG = "FriendWrapper";

	private static FriendWrapper sInstance;

	/**
	 * Pending callbacks keyed by session string, one map per request kind, so equal keys from
	 * different counters never clash.
	 */
	private static HashMap<String, IInviteFriendCallback> sMapInviteFriend;
	private static HashMap<String, IAgreeToBeInvitedCallback> sMapAgreeToBeInvited;
	private static HashMap<String, IAgreeToBeInvitedCallback> sMapReceiveInvitation;
	/**
	 * Next session number for each request kind; starts at 0 and is reset to 0 by onDestroy.
	 */
	private static long sInviteFriendSession;
	private static long sAgreeToBeInvitedSession;
	private static long sReceiveInvitationSession;

	/**
	 * Each map is checked on its own, so a call after onDestroy rebuilds the instance and all
	 * three maps.
	 */
	public static FriendWrapper getInstance() {
		if (sInstance == null) {
			sInstance = new FriendWrapper();
		}
		if (sMapInviteFriend == null) {
			sMapInviteFriend = new HashMap<String, IInviteFriendCallback>();
		}

		if (sMapAgreeToBeInvited == null) {
			sMapAgreeToBeInvited = new HashMap<String, IAgreeToBeInvitedCallback>();
		}

		if (sMapReceiveInvitation == null) {
			sMapReceiveInvitation = new HashMap<String, IAgreeToBeInvitedCallback>();
		}
		return sInstance;
	}

	/**
	 * Pending callbacks are dropped without being called, and keys restart from "0" afterwards.
	 */
	public void onDestroy() {
		sInstance = null;
		sMapInviteFriend = null;
		sMapAgreeToBeInvited = null;
		sMapReceiveInvitation = null;
		sInviteFriendSession = 0;
		sAgreeToBeInvitedSession = 0;
		sReceiveInvitationSession = 0;
	}

	public void initSDK()
	{
		Tcysdk.getInstance().tcysdkGameMethod = new TcysdkGameMethod() {
			@Override
			public void getMyRoomInfo(int friendId, IInviteFriendCallback callback) {
				// The key is the counter before the increment: the first invite uses "0", the next
				// "1". The callback is stored before forwarding so a reply that arrives during the
				// call can still find it.
				String sessionKey = String.valueOf(sInviteFriendSession);
				sMapInviteFriend.put(sessionKey, callback);
				TcyFriendSDK.sdkInviteFriend(sessionKey, friendId);
				sInviteFriendSession++;
			}

			@Override
			public void enterRoomToPlay(PlayerInfo pinfo, IAgreeToBeInvitedCallback callback) {
				String sessionKey = String.valueOf(sAgreeToBeInvitedSession);
				sMapAgreeToBeInvited.put(sessionKey, callback);
				TcyFriendSDK.sdkAgreeToBeInvited(sessionKey, pinfo);
				sAgreeToBeInvitedSession++;
			}

			@Override
			public void isHallExcuteInviteMessage(PlayerInfo pinfo, IAgreeToBeInvitedCallback callback) {
				String sessionKey = String.valueOf(sReceiveInvitationSession);
				sMapReceiveInvitation.put(sessionKey, callback);
				TcyFriendSDK.sdkReceiveInvitation(sessionKey, pinfo);
				sReceiveInvitationSession++;
			}
		};
	}


	/**
	 * Removing the entry after the call means a repeated or unknown key does nothing.
	 */
	public void onInviteFriendBack(String sessionKey, PlayerInfo pinfo) {
		IInviteFriendCallback callback = sMapInviteFriend.get(sessionKey);
		if (callback != null) {
			callback.onInviteFriend(pinfo);
			sMapInviteFriend.remove(sessionKey);
		}
	}

	public void onAgreeToBeInvitedBack(String sessionKey, int status, String errorMsg) {
		IAgreeToBeInvitedCallback callback = sMapAgreeToBeInvited.get(sessionKey);
		if (callback != null) {
			callback.onAgreeToBeInvited(status, errorMsg);
			sMapAgreeToBeInvited.remove(sessionKey);
		}
	}

	/**
	 * Received invitations reply through the same onAgreeToBeInvited method as agree requests, but
	 * from their own map and counter.
	 */
	public void onReceiveInvitationBack(String sessionKey, int status, String errorMsg) {
		IAgreeToBeInvitedCallback callback = sMapReceiveInvitation.get(sessionKey);
		if (callback != null) {
			callback.onAgreeToBeInvited(status, errorMsg);
			sMapReceiveInvitation.remove(sessionKey);
		}
	}

}
