/*
 * Loads invite data on a ThreadManager worker and posts the result back through
 * Tcysdk.runOnUiThread. In both methods the view is called only from the posted runnable.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.view.InviteListView;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.List;

public class InviteListPresenter {
	private InviteListView inviteListView;

	public InviteListPresenter(InviteListView inviteListView){
		this.inviteListView = inviteListView;
	}
	
	public void loadLastInviteName(){
		ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				// The name is read on the worker and captured as a final local so the UI runnable
				// can use it.
				final String inviteFriendDataName = GlobalData.getLastInviteDataName();
				Tcysdk.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						inviteListView.onLastInviteNameLoaded(inviteFriendDataName);
					}
				});
			}
		});
		
	}
	
	public void loadInviteList(){
		ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				// The raw List is passed on unchecked, so the view must expect the element type
				// that GlobalDataOperator returns.
				final List inviteFriendDatas = GlobalDataOperator.getAllInviteFriendDataList();
				Tcysdk.getInstance().runOnUiThread(new Runnable() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						inviteListView.onInviteListLoaded(inviteFriendDatas);
					}
				});
			}
		});
	}
}
