/*
 * Gets a chat token for the current user and logs in to the chat network with it. A token cached
 * in shared preferences under a per-user key is reused; if there is none, a new one is fetched and
 * cached. The network login runs as a background task and reports back later through loginSuccess
 * or loginError, which SnsEventCallBack in the same package calls. Any failure reports callback
 * code 2, and some also show a toast on the UI thread. Error 1004 clears the cached token and
 * retries, up to a per-user count.
 */
package com.ct108.tcysdk.sns;

import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetImToken;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.beldaro.chat.CtNativeImManager;
import com.beldaro.chat.BeldaRoManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BeldaRoUser
{
	/**
	 * Retry cap for loginError: once BeldaRoManager's stored login count for the user is above
	 * this value, it reports failure instead of retrying.
	 */
	private static final int MAX_LOGIN_IMTOKEN_OVER_COUNT = 10;
	/**
	 * Prefix of the shared-preferences key; the user id is appended so each user has a separate
	 * cached token, and an empty value means no token is cached.
	 */
	public static final String TCYSDK_IMTOKEN = "tcysdk_imtoken_";
	/**
	 * Stays "0" until login(String) sets it from the profile; it must be numeric because
	 * getLoginJson parses it, and SnsBase.snsLogin compares it with the global user id.
	 */
	private static String currentUserid = "0";

	public static String getCurrentUserId()
	{
		return currentUserid;
	}

	public static void login()
	{
		String imToken = TcySharedPreferences.getStringValue(TCYSDK_IMTOKEN + GlobalData.UserBasicInfo.getUserID());
		// An empty value is the "no token" marker, which loginError and the reconnect-failure
		// handler both write.
		if (!imToken.equals(""))
		{
			login(imToken);
		}
		else
		{
			ActionGetImToken action = new ActionGetImToken(new OnActionGetListener()
			{
				@Override
				public void onActionGetCompleted(boolean success, String message, HashMap<String, Object> data)
				{
					if (success)
					{
						Object token = data.get("imtoken");
						// A successful response without an "imtoken" entry is handled like a
						// failed fetch.
						if (token == null)
						{
							TcysdkListenerWrapper.onCallback(2, null, null);
							Tcysdk.getInstance().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									ToastUtils.showToast("聊天服务器连接失败", Toast.LENGTH_SHORT);
								}
							});
							return;
						}
						String imToken = data.get("imtoken").toString();
						// Caching the token lets later logins skip the fetch until an error clears
						// it.
						TcySharedPreferences.setStringValue(TCYSDK_IMTOKEN
								+ GlobalData.UserBasicInfo.getUserID(), imToken);
						BeldaRoUser.login(imToken);
					}
					else
					{
						TcysdkListenerWrapper.onCallback(2, null, null);
						Tcysdk.getInstance().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								ToastUtils.showToast("聊天服务器连接失败", Toast.LENGTH_SHORT);
							}
						});
					}
				}
			});
			action.getImToken();
		}
	}

	private static void login(final String imtoken)
	{
		currentUserid = "" + ProfileManager.getInstance().getUserProfile().getUserId();
		BeldaRoManager.loadAllConversations();
		// The connect call runs on the thread manager's queue, not on the caller's thread; its
		// outcome arrives later as a loginsuccess or loginerror command.
		ThreadManager.getInstance().addTask(new TaskBase()
		{
			public void run()
			{
				String json = getLoginJson(imtoken);
				CtNativeImManager.getInstance().loginIMNet(json);
			}
		});
	}

	/**
	 * Builds the login payload from the token, profile name, a fixed os value of 6, the numeric
	 * user id and the numeric game app id; either parse throws NumberFormatException on
	 * non-numeric text. Example: token "t", id "12" gives hk "t", id 12, os 6.
	 */
	private static String getLoginJson(String imToken)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("hk", imToken);
		map.put("name", ProfileManager.getInstance().getUserProfile().getUsername());
		map.put("os", 6);
		map.put("id", Integer.parseInt(currentUserid));
		map.put("fa", Integer.parseInt(CT108SDKManager.getInstance().getAppInfo().getGameAppID()));
		return new JSONObject(map).toString();
	}

	static void loginError(int errorcode)
	{
		// Only 1004 retries. Example: a stored count of 11 (>10) reports code 2; a count of 10 is
		// raised to 11 and login() runs again without a cached token, so a fresh one is fetched.
		if (errorcode == 1004)
		{
			TcySharedPreferences.setStringValue(TCYSDK_IMTOKEN + GlobalData.UserBasicInfo.getUserID(), "");
			if (BeldaRoManager.getUserLoginCount(GlobalData.UserBasicInfo.getUserID()) > MAX_LOGIN_IMTOKEN_OVER_COUNT)
			{
				TcysdkListenerWrapper.onCallback(2, null, null);
			}
			else
			{
				BeldaRoManager.addLoginCount(GlobalData.UserBasicInfo.getUserID());
				BeldaRoUser.login();
			}
		}
		else
		{
			TcysdkListenerWrapper.onCallback(2, null, null);
		}
	}

	static void loginSuccess()
	{

		// Setting this flag lets snsLogin reuse the session instead of logging in again.
		GlobalData.issnslogined = true;
		TcysdkListenerWrapper.onCallback(1, null, null);
	}
}
