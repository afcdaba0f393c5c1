/*
 * Builds the friend tab of the main dialog: a recycler view whose adapter starts empty, with a
 * header that wraps a DialogMainTabFriendTopbar. Loading goes through FriendsListPresenter on a
 * ThreadManager task. The presenter reports back through the FriendsListView callback
 * onFriendListLoaded. That callback stores the list and posts to the UI thread to rebind the
 * header and push the list into the adapter. refreshUI and setHeader both just queue the same load
 * again, so callers can use either.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.adapter.MyFriendListAdapter;
import com.ct108.tcysdk.dialog.adapter.viewholder.DialogMainTabFriendHeaderViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.presenter.FriendsListPresenter;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendsListView;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;

import java.util.ArrayList;

public class DialogMainTabFriend extends DialogBase implements View.OnClickListener,FriendsListView {
	private DialogMain dialogmain;
	private CustomRecyclerView recycleView;
    private MyFriendListAdapter myFriendListAdapter;
    private LinearLayout layout;
    private DialogMainTabFriendHeaderViewHolder dialogMainTabFriendHeaderViewHolder; 
    private ArrayList<FriendData> currentShowFriendList;
    /**
     * Field initializers run before the constructor body, so the presenter already exists when
     * init queues the first load; passing this makes onFriendListLoaded the receiver of results.
     */
    private FriendsListPresenter friendsListPresenter=new FriendsListPresenter(this);
	public DialogMainTabFriend(DialogMain dialogmain) {
		this.dialogmain = dialogmain;
		init();
	}
	
	private void init() {
        layout = (LinearLayout) findLayoutById(R.layout.tcy_main_dialog_friend);
        // The adapter starts with an empty list; the real friends arrive later through
        // setDataList.
        myFriendListAdapter = new MyFriendListAdapter(new ArrayList<FriendData>(), dialogmain);
        recycleView = (CustomRecyclerView) findViewById(layout,R.id.recycleView);
        recycleView.setAdapter(myFriendListAdapter);
        // The recycler view serves as the topbar's inflation parent. hasfriend starts false, so
        // the "nothing" placeholder shows until the header is rebound.
        DialogMainTabFriendTopbar dialogMainTabFriendTopbarView = new DialogMainTabFriendTopbar(dialogmain, false,recycleView);
        dialogMainTabFriendHeaderViewHolder = new DialogMainTabFriendHeaderViewHolder(dialogMainTabFriendTopbarView);
        myFriendListAdapter.addHeaderViewHolder(dialogMainTabFriendHeaderViewHolder);
        myFriendListAdapter.notifyDataSetChanged();
        currentShowFriendList = new ArrayList<>();
        // The first load runs on a worker task, which is why onFriendListLoaded posts its view
        // work to the UI thread.
        ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				friendsListPresenter.loadFriendListFromMemory();
			}
		});
	}
	
	public LinearLayout getLayout() {
		return layout;
	}

	@Override
	public void onClick(View view) {
		onExcuteClick(this, view.getId());
	}
	
	@Override
	public void refreshUI(){
		ThreadManager.getInstance().addTask(new TaskBase() {
			@Override
			public void run() {
				friendsListPresenter.loadFriendListFromMemory();
			}
		});
	}
	
    /**
     * The header is rebound as part of the reload, so this only delegates to refreshUI.
     */
    public void setHeader() {
        refreshUI();
    }

	@Override
	public void onFriendListLoaded(final ArrayList<FriendData> friendList) {
		if(currentShowFriendList != null&&currentShowFriendList.size()==friendList.size()) {
			int i=0;
			for(;i<friendList.size()&&currentShowFriendList.get(i).equals(friendList.get(i));i++){
				
			}
		}
		// The runnable below reads this field when it runs, not the parameter. If a second load
		// lands before the first runnable executes, both runnables show the newer list.
		currentShowFriendList = friendList;
		
		Tcysdk.getInstance().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				// The header's boolean is true for a non-empty list and false when
				// Tools.isListEmpty judges it empty.
				if(!Tools.isListEmpty(currentShowFriendList)) {
					dialogMainTabFriendHeaderViewHolder.onBindViewHolder(true);
				}else{
					dialogMainTabFriendHeaderViewHolder.onBindViewHolder(false);
				}
				myFriendListAdapter.setDataList(currentShowFriendList);
                myFriendListAdapter.notifyDataSetChanged();  
			}
		});
		
	}

}
