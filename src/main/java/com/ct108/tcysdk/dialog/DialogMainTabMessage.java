/*
 * Shows the message tab of the main dialog. Conversations come from SnsBase, are filtered with
 * Tools.deleteIsNotFriendConversation and are sorted by last chat time. The result drives one of
 * three views: loading, no messages, or the list. The constructor runs refreshUI directly, and the
 * view update is posted to the UI thread.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.adapter.MessageListAdapter;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DialogMainTabMessage extends DialogBase implements View.OnClickListener {

	private RelativeLayout layout;
	private CustomRecyclerView recyclerView;
    private MessageListAdapter adapter;
    private DialogMain dialogmain;
    private LinearLayout noMessage;
    private LinearLayout loadingMessage;
	public DialogMainTabMessage(DialogMain dialogmain) {
		this.dialogmain = dialogmain;
		init();
	}
	private void init() {
		layout = (RelativeLayout) findLayoutById(R.layout.tcy_main_dialog_message);
		recyclerView = (CustomRecyclerView) findViewById(layout,R.id.recyclerView);
        // The adapter starts empty and receives data only when a non-empty list arrives.
        adapter = new MessageListAdapter(new ArrayList<BeldaRoConversation>(), dialogmain);   
        recyclerView.setAdapter(adapter);
        noMessage = (LinearLayout) findViewById(layout, R.id.no_message);
        loadingMessage = (LinearLayout) findViewById(layout, R.id.loading_message);
        // All three views must be looked up before this call, because the posted runnable uses
        // them.
        refreshUI();
	}
	
	public RelativeLayout getLayout() {
		return layout;
	}

	@Override
	public void onClick(View view) {
		onExcuteClick(this, view.getId());
	}

	@Override
	public void refreshUI() {
		List<BeldaRoConversation> allconversation = SnsBase.getAllConversation();
		// The filtered list replaces the original; the sort that follows is applied to it in
		// place, as its result is not reassigned.
		allconversation = Tools.deleteIsNotFriendConversation(allconversation, 1);
        Tools.sortConversationByLastChatTime(allconversation);
		onFriendMessageListLoaded(allconversation);
	}
	
	/**
	 * Public so other code can push a list directly. null means still loading, an empty list shows
	 * the no-message view, and anything else fills the adapter.
	 */
	public void onFriendMessageListLoaded(final List<BeldaRoConversation> conversationList) {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	if (conversationList == null) {
                    noMessage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    loadingMessage.setVisibility(View.VISIBLE);
                }else if (conversationList.isEmpty()) {
                    noMessage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingMessage.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noMessage.setVisibility(View.GONE);
                    adapter.setDataList(conversationList);
                    adapter.notifyDataSetChanged();
                    loadingMessage.setVisibility(View.GONE);
                }
            }
        });
	}
}
