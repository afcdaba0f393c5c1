package com.ct108.tcysdk.data;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.database.FriendlistOperator;
import com.ct108.tcysdk.database.InvitelistOperator;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.ct108.tcysdk.tools.Tools;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalDataOperator {

	public static List<InviteFriendData> getAllInviteFriendDataList()
	{
		return InvitelistOperator.getAllInviteFriendDataList();
	}
	
	public static HashMap<String, InviteFriendData> getAllInviteFriendDataMap()
	{
		return InvitelistOperator.getAllInviteFriendDataMap();
	}

	public static void insertInviteData(InviteFriendData invitedata)
	{
		// A result of zero or less is taken to mean the invite row exists, so only its timestamp
		// and info are refreshed. Only a new invite sets the unread flag and the last invite name.
		if(InvitelistOperator.insertInviteFriendData(invitedata)<=0){
			InvitelistOperator.updateInviteDataTimesapn(invitedata.FriendId, invitedata.TimeSpan, invitedata.ExtInfo, invitedata.InviteInfo);
		}else{
			// Preference keys are prefixed with the user id so each account keeps its own unread
			// state.
			TcySharedPreferences.setStringValue(GlobalData.UserBasicInfo.getUserID()+"last_invite_name", invitedata.FriendName);
			TcySharedPreferences.setIntValue(GlobalData.UserBasicInfo.getUserID()+"unread_invitelist_size_key", 1);
		}
	}
	
	public static void deleteInviteData(final String friendid){
		ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				InvitelistOperator.delete(friendid);
			}
		});
	}
	
	public static void updateInviteData(final String friendid,final String inviteinfo){
		ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				 InvitelistOperator.updateInviteData(friendid, inviteinfo); 
			}
		});
	}
	
	public static synchronized void deleteFriend(final String friendid)
	{
		if (null == GlobalData.friendlist)
		{
			return;
		}
		for (int i = 0; i < GlobalData.friendlist.size(); i++)
		{
			if (GlobalData.friendlist.get(i).FriendId.equals(friendid))
			{
				// Only the first matching entry is removed. The in-memory list changes at once,
				// while the database delete is queued on a background thread.
				GlobalData.friendlist.remove(i);
				break;
			}
		}
		
		ThreadManager.getInstance().addTask(new TaskBase() {
			@Override
			public void run() {
				FriendlistOperator.delete(friendid);
			}
		  });
	}
	
	public static void deleteFriendByOtherPeople(String FriendId)
	{
		if(null == GlobalData.friendlist)
		{
			return;
		}
		FriendData data = null;
		synchronized(GlobalData.friendlist)
		{
			for(int i=0;i<GlobalData.friendlist.size();i++)
			{
				if(GlobalData.friendlist.get(i).FriendId.equals(FriendId))
				{
					data = GlobalData.friendlist.get(i);
					break;
				}
			}
		}
		
		if(null !=data)
		{
			// The entry is marked deleted and persisted, but it stays in the in-memory list.
			data.isDeleted = true;
			FriendlistOperator.addFriendData(data);
		}
	}
	
	public static void updateFriendState(int friendid,int state,String onAPPName,String gameCode)
	{
		FriendData friendData = getFriendData(friendid);
		if (friendData != null)
		{
			friendData.State = state;
			friendData.setOnAppName(onAPPName);
			friendData.GameCode = gameCode;
		}
	}
	
	private static FriendData getFriendData(int friendid)
	{
		// The search runs over a copy, but the returned object is the shared one, so callers'
		// field edits reach the live list.
		ArrayList<FriendData> friends = GlobalData.getCopyFriendList();
		
		for(FriendData friendData :friends)
		{
			if (friendData.FriendId.equals(""+friendid))
			{
				return friendData;
			}
		}
		
		return null;
	}
	
	public static void updateGameFriendState(int friendid,String onAPPName,String gameCode)
	{
		FriendData friendData = getFriendData(friendid);
		
		if (friendData == null)
		{
			return;
		}
		
		friendData.setOnAppName(onAPPName);
		friendData.GameCode = gameCode;
	}
	
	public static boolean updateFriendState(int friendid,int state)
	{
		if(null == GlobalData.friendlist)
		{
			return false;
		}
		FriendData friendData = getFriendData(friendid);
		
		if (friendData == null)
		{
			return false;
		}
		
		// An unchanged state returns false so callers can skip a refresh.
		if (friendData.State == state)
		{
			return false;
		}
		
		synchronized (GlobalData.friendlist)
		{
			// The entry is taken out and reinserted so that Tools.insertFriendData can place it
			// for its new state. State 0 also clears the app name and game code.
			GlobalData.friendlist.remove(friendData);
			if (state == FriendData.STATE_OFFLINE)
			{
				friendData.setOnAppName("");
				friendData.GameCode = "";
			}
			friendData.State = state;
			Tools.insertFriendData(friendData, GlobalData.friendlist);
		}
		return true;
	}
	
	public static void updateFriendRemark(int friendid,String Remark)
	{
		if(null == GlobalData.friendlist)
		{
			return;
		}
		FriendData friendData = null;
		for(int i=0;i<GlobalData.friendlist.size();i++)
		{
			if(GlobalData.friendlist.get(i).FriendId.equals(""+friendid))
			{
				friendData = GlobalData.friendlist.get(i);
				break;
			}
		}
		
		if(null !=friendData)
		{
			friendData.Remark = Remark;
			
			final FriendData friendDataTemp = friendData;
			
			ThreadManager.getInstance().addTask(new TaskBase() {
				@Override
				public void run() {
					FriendlistOperator.addFriendData(friendDataTemp);
				}
			  });
			
		}
	}
	
	public static void addFriendData(final FriendData data)
	{
		if(null == GlobalData.friendlist)
		{
			GlobalData.friendlist = new ArrayList<FriendData>();
		}
		
		synchronized(GlobalData.friendlist)
		{
			for(int i=0;i<GlobalData.friendlist.size();i++)
			{
				// Any existing entry with the same id is removed first, so the list never holds
				// two entries for one friend.
				if(GlobalData.friendlist.get(i).FriendId.equals(data.FriendId))
				{
					GlobalData.friendlist.remove(i);
					break;
				}
			}
		
			Tools.insertFriendData(data, GlobalData.friendlist);
		}
		
		// Persistence is queued after the in-memory update, so readers of the list see the new
		// data before the database does.
		ThreadManager.getInstance().addTask(new TaskBase() {
			@Override
			public void run() {
				FriendlistOperator.addFriendData(data);
			}
		  });
	}
	
	private static void refreshInviteListData(FriendData data)
	{
		if(null == data)
		{
			return;
		}
		InvitelistOperator.updateInviteData(data.FriendId, data.FriendName, data.Sex, data.PortraitUrl, data.PortraitStatus);
	}

	public static void makeInviteListRead()
	{
		TcySharedPreferences.setIntValue(GlobalData.UserBasicInfo.getUserID()+"unread_invitelist_size_key", 0);
		TcySharedPreferences.setStringValue(GlobalData.UserBasicInfo.getUserID()+"last_invite_name", "");
	}

	public static InviteFriendData getInviteFriendData(String friendid){
		return InvitelistOperator.getInviteFriendData(friendid);
	}
	
	public static void restoreFriendsList(ArrayList<FriendData> value)
	{
		// The list reference is replaced and the database wiped before the new data is written.
		// Matching invite rows are refreshed with the friends' names, sex and portraits.
		GlobalData.friendlist = new ArrayList<FriendData>();
		FriendlistOperator.deleteFriendDatabase();
		for(int i = 0;i<value.size();i++)
		{
			refreshInviteListData(value.get(i));
		}
		FriendlistOperator.addFriendData(value);
		GlobalData.friendlist.addAll(value);
		Tools.sortFriendList(GlobalData.friendlist);
	}
	
	/**
	 * 记录一个新打开的dialog
	 */
	public static void openNewDialog(DialogBase dialog){
		
		// Dialogs opened before initData are not tracked.
		if(GlobalData.dialogBaseList == null){
			return;
		}
		
		GlobalData.dialogBaseList.add(dialog);
	}
	
	/**
	 * 从列表中移除一个dialog
	 */
	public static void closeDialog(DialogBase dialog){
		
		GlobalData.dialogBaseList.remove(dialog);
	}
	
	/**
	 * 清空dialog列表
	 */
	public static void closeAllDialog(){
		
		GlobalData.dialogBaseList.clear();
	}
	
	public static String getLastInviteDataName()
	{
		// This reads the name written by insertInviteData; makeInviteListRead resets it to an
		// empty string.
		return TcySharedPreferences.getStringValue(GlobalData.UserBasicInfo.getUserID() + "last_invite_name");
	}
	
}
