package com.ct108.tcysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beldaro.chat.BeldaRoConversation;
import com.ct108.tcysdk.action.ActionGetFriendsList;
import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.action.ActionStartLocation;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.dialog.WindowDialogAddFriend;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友SDK入口：初始化、登录、打开好友/聊天界面，以及给宿主查询好友和未读消息
 */
public class Tcysdk {

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static Tcysdk instance = new Tcysdk();

	/**
	 * 游戏注册的方法，为空时CallFriendWrapper通过反射调用游戏
	 */
	public TcysdkGameMethod tcysdkGameMethod;

	/**
	 * Activity currently in front; BaseGameLoadingActivity clears this field by reflection under
	 * the name "topContext".
	 */
	private Context topContext;

	private boolean needUI = true;
	private boolean needFloatingWindow = false;

	private Tcysdk() {
	}

	public static Tcysdk getInstance() {
		return instance;
	}

	/**
	 * 加载聊天底层
	 */
	public void init() {
		SnsBase.initSns();
	}

	/**
	 * 游戏中登录：记录当前Activity，显示SDK界面，needFloatingWindow为true时显示悬浮窗
	 */
	public void login(Context context, TcysdkListener listener, boolean needFloatingWindow) {
		// needUI is reset on every login, so an earlier setAppWithoutUI() is undone here and has
		// to be called again after logging in.
		this.needFloatingWindow = needFloatingWindow;
		needUI = true;
		topContext = context;
		login(listener);
		// Shown only after login(listener) has set islogined, which matches the conditions
		// onResume checks.
		if (isNeedFloatingWindow()) {
			FloatingWindow.getInstance().showFloatingWindow();
		}
	}

	public void login(Context context, TcysdkListener listener) {
		login(context, listener, true);
	}

	/**
	 * 以当前用户登录：打开用户数据库，登录聊天，拉取好友列表、邀请列表、头像，并开始定位。
	 * listener收到登录结果(1成功，2失败)后不再收到回调
	 */
	public void login(final TcysdkListener listener) {
		if (listener != null) {
			// Each call wraps the listener in a new object, so addIfAbsent never merges two
			// wrappers. Passing the same listener to two logins before a result arrives makes it
			// receive that result twice.
			TcysdkListenerWrapper.addListener(new TcysdkListener() {
				@Override
				public void onCallback(int resultCode, String msg, HashMap<String, Object> data) {
					// Only codes 1 and 2 end the wait; other events pass without reaching
					// listener. Removing the wrapper during delivery works because the list is
					// copy-on-write.
					if (resultCode == 1 || resultCode == 2) {
						TcysdkListenerWrapper.removeListener(this);
						listener.onCallback(resultCode, msg, data);
					}
				}
			});
		}
		GlobalData.initData();
		GlobalData.islogined = true;
		new ActionGetFriendsList().getAllFriends();
		new ActionStartLocation().startLocation();
	}

	/**
	 * 宿主自己提供界面，SDK不再显示对话框和悬浮窗
	 */
	public void setAppWithoutUI() {
		needUI = false;
	}

	public boolean needUI() {
		return needUI;
	}

	public boolean isNeedFloatingWindow() {
		return needFloatingWindow;
	}

	/**
	 * SDK的对话框是否正在显示
	 */
	public boolean isTcysdkOpen() {
		return GlobalData.numSDKDialog > 0;
	}

	public boolean getDebug() {
		return AppDataCenter.getInstance().isDebug();
	}

	public Context getTopContext() {
		return topContext;
	}

	public Context getContext() {
		return CtGlobalDataCenter.applicationContext;
	}

	public void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable runs at once, before this method returns; on any other
		// thread it is posted and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			ThreadManager.getInstance().getMainThreadHandler().post(runnable);
		}
	}

	/**
	 * Activity回到前台：成为SDK界面的宿主，已登录且需要悬浮窗时显示悬浮窗
	 */
	public void onResume(Context context) {
		topContext = context;
		// No floating window is shown before login or while an SDK dialog is open.
		if (GlobalData.islogined && isNeedFloatingWindow() && !isTcysdkOpen()) {
			FloatingWindow.getInstance().showFloatingWindow();
		}
	}

	public void onDestroy(Context context) {
		FloatingWindow.onDestroy(context);
		// Only the current Activity is forgotten; destroying an older one leaves topContext
		// pointing at the newer one.
		if (topContext == context) {
			topContext = null;
		}
	}

	/**
	 * 转给打开的对话框(事件18)，如聊天界面选图、拍照的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("requestCode", requestCode);
		result.put("resultCode", resultCode);
		result.put("Intent", data);
		// The keys are requestCode, resultCode and Intent. data may be null, and msg is always
		// null for event 18.
		TcysdkListenerWrapper.onCallback(18, null, result);
	}

	public void showChatDialogMain() {
		new DialogMain(DialogMain.TAB_MESSAGE).show(true);
	}

	public void showFriendListDialog() {
		new DialogMain(DialogMain.TAB_FRIEND).show(true);
	}

	/**
	 * 弹出发送好友申请的对话框
	 */
	public void addFriend(int userid, String source) {
		new WindowDialogAddFriend(userid, source).show();
	}

	private FriendData getFriendData(int userid) {
		// FriendId is matched as the decimal string of userid, and the first match wins.
		String friendId = "" + userid;
		for (FriendData data : GlobalData.getCopyFriendList()) {
			if (friendId.equals(data.FriendId)) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 在好友列表中且没有被对方删除
	 */
	public boolean isFriend(int userid) {
		FriendData data = getFriendData(userid);
		// A userid that is not in the list makes both isFriend and isDeleteFriend return false.
		return data != null && !data.isDeleted;
	}

	/**
	 * 在好友列表中但已被对方删除
	 */
	public boolean isDeleteFriend(int userid) {
		FriendData data = getFriendData(userid);
		return data != null && data.isDeleted;
	}

	/**
	 * 好友的备注，不是好友时返回null
	 */
	public String getRemark(int userid) {
		FriendData data = getFriendData(userid);
		if (data == null) {
			return null;
		}
		return data.Remark;
	}

	public PositionData getPositionInfo() {
		return GlobalData.getMyPositionData();
	}

	public void getPortraitInfo(MCallBack callBack) {
		new ActionGetPortraitInfo().getPortraitInfo(callBack);
	}

	public void getPortraitInfoByUserID(int[] userids, MCallBack callBack) {
		new ActionGetPortraitInfo().getPortraitInfoByUserID(userids, callBack);
	}

	private List<BeldaRoConversation> getFriendConversations() {
		// Conversations with non-friends are dropped, so both unread counts below cover friends
		// only.
		return Tools.deleteIsNotFriendConversation(SnsBase.getAllConversation());
	}

	/**
	 * 所有好友会话的未读消息数之和
	 */
	public int getUnreadMsgCount() {
		int count = 0;
		for (BeldaRoConversation conversation : getFriendConversations()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * 未读消息的JSON：{"total":未读总数,"list":[{"userid":好友id,"count":未读数}]}，只列出有未读消息的好友
	 */
	public String getAllUnreadMsgInfo() {
		JSONObject info = new JSONObject();
		JSONArray list = new JSONArray();
		int total = 0;
		try {
			for (BeldaRoConversation conversation : getFriendConversations()) {
				int count = conversation.getUnreadMsgCount();
				if (count > 0) {
					JSONObject item = new JSONObject();
					item.put("userid", conversation.getConversationName());
					item.put("count", count);
					list.put(item);
					total += count;
				}
			}
			info.put("total", total);
			info.put("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}
}
