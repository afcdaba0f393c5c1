/*
 * Shows the messages of the conversation returned by MsgUtils.getHuodongConversation in a
 * pull-to-refresh list. onCreate registers an SDK listener, removed in onDestroy, and loads the
 * stored messages. New messages accepted by MsgUtils.isHuodongMsg are either appended to
 * chatMessageList or, if it was never loaded, trigger a full reload. Pulling down prepends older
 * messages from the database. Each redraw marks the conversation read.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.HuodongMsgAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.HashMap;
import java.util.List;

public class HuodongMsgActivity extends BaseActivity implements
		SwipeRefreshRecyclerView.OnRefreshListener {
	private Handler handler = new Handler();
	private BeldaRoConversation conversation;
	private SwipeRefreshRecyclerView ptrLv;
	private HuodongMsgAdapter msgAdapter;
	private List<ChatMessage> chatMessageList;

	/**
	 * Acts only on callback code 6 carrying a ChatMessage under "NewMessage" that
	 * MsgUtils.isHuodongMsg accepts.
	 */
	private TcysdkListener tcysdkListener = new TcysdkListener() {
		@Override
		public void onCallback(int what, String msg, HashMap<String, Object> data) {
			if (what == 6) {
				if (data != null
						&& data.get("NewMessage") instanceof ChatMessage) {
					ChatMessage message = (ChatMessage) data
							.get("NewMessage");
					// A null list means initDatas found no conversation, so the whole load is
					// retried instead of appending.
					if (MsgUtils.isHuodongMsg(message) && chatMessageList == null) {
						// handler was created along with the activity on the main thread, so the
						// posted work runs there.
						handler.post(new Runnable() {
							@Override
							public void run() {
								initDatas();
							}
						});
					} else if (MsgUtils.isHuodongMsg(message)) {
						chatMessageList.add(message);
						handler.post(new Runnable() {
							@Override
							public void run() {
								refreshUI();
							}
						});
					}
				}
			}
		}
	};

	/**
	 * Marks the conversation read, rebinds the adapter to chatMessageList and scrolls to the last
	 * item.
	 */
	public void refreshUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (conversation != null) {
					conversation.markAllMessagesAsRead();
					msgAdapter.setMsgList(chatMessageList);
					ptrLv.setAdapter(msgAdapter);
					ptrLv.smoothScrollToPosition(msgAdapter.getItemCount() - 1);
				} else {
					msgAdapter.setMsgList(null);
					ptrLv.setAdapter(msgAdapter);
				}
			}
		});
	}

	/**
	 * Deletes the message from the conversation by msgId and from the in-memory list, then
	 * redraws. Without a conversation nothing happens.
	 */
	public void deleteMsg(ChatMessage msg) {
		if (conversation != null) {
			conversation.deleteMessage(msg.msgId);
			chatMessageList.remove(msg);
			refreshUI();
		}
	}

	@Override
	public void onRefresh() {
		if (conversation != null) {
			// Keeps the reading position after older messages are prepended. For example, with 10
			// shown and 5 loaded, showingCounts is 9 and the target is getItemCount() minus 9,
			// which is 6 if the adapter has one item per message.
			final int showingCounts = chatMessageList.size() - 1;
			List<ChatMessage> moreMsgFromDBList = conversation
					.loadMoreMsgFromDB(chatMessageList.size());
			// Older messages go to the front of the list. When none remain, pulling is turned off.
			if (!moreMsgFromDBList.isEmpty()) {
				chatMessageList.addAll(0, moreMsgFromDBList);
				handler.post(new Runnable() {

					@Override
					public void run() {
						ptrLv.refreshComplete();
						msgAdapter.setMsgList(chatMessageList);
						msgAdapter.notifyDataSetChanged();
						ptrLv.setAdapter(msgAdapter);
						ptrLv.smoothScrollToPosition((msgAdapter
								.getItemCount() - showingCounts));
					}
				});
				return;
			} else {
				ptrLv.setRefreshEnabled(false);
			}
		} else {
			ptrLv.setRefreshEnabled(false);
		}
		// Stops the refresh indicator on both paths that load nothing.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ptrLv.refreshComplete();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_msg);
		TcysdkListenerWrapper.addListener(tcysdkListener);
		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TcysdkListenerWrapper.removeListener(tcysdkListener);
	}

	private void initViews() {
		ptrLv = (SwipeRefreshRecyclerView) findViewById(R.id.listview);
		ptrLv.setOnRefreshListener(this);

	}

	private void initDatas() {
		// Returns early when there is no conversation, leaving chatMessageList null; the SDK
		// listener checks for that null.
		conversation = MsgUtils.getHuodongConversation();
		if (conversation == null) {
			return;
		}
		conversation.markAllMessagesAsRead();
		chatMessageList = conversation.getMessages();
		msgAdapter = new HuodongMsgAdapter(this, chatMessageList);

		if (conversation != null) {
			msgAdapter.setMsgList(chatMessageList);
		}
		ptrLv.setAdapter(msgAdapter);
		ptrLv.setRefreshEnabled(true);
		ptrLv.smoothScrollToPosition(msgAdapter.getItemCount() - 1);
	}

	public void onViewClick(View v) {
		if (v.getId() == R.id.ibtn_back) {
			finish();
		}
	}

}
