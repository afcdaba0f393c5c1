/*
 * Shows the messages of the system conversation. initDatas fetches the conversation, reads its
 * messages and marks them read on a ThreadManager task, then builds the adapter on the UI thread.
 * System messages arriving through Tcysdk callback ID 6 are appended to the list and redrawn.
 * Pull-to-refresh prepends older messages from the database, and deleteMsg removes a message from
 * both the conversation and the list. systemMsgAdapter and chatMessageList stay null until the
 * background load finishes, and they are never set when no conversation exists.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.SystemMsgAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgActivity extends BaseActivity implements SwipeRefreshRecyclerView.OnRefreshListener {
    private BeldaRoConversation conversation;
    private List<ChatMessage> chatMessageList;
    private SystemMsgAdapter systemMsgAdapter;
    private SwipeRefreshRecyclerView swipeRefreshRecyclerView;
    /**
     * Bound to the main looper, because the activity is constructed on the main thread.
     */
    private Handler handler = new Handler();
    private TcysdkListener tcysdkListener = new TcysdkListener() {
        @Override
        public void onCallback(final int result, String message, final HashMap<String, Object> map) {
            // Posted so that the list edit and the redraw happen on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (result) {
                        case 6: {
                            if (map != null && map.get("NewMessage") instanceof ChatMessage) {
                                ChatMessage chatMessage = (ChatMessage) map.get("NewMessage");
                                // The adapter check skips messages that arrive before the
                                // background load finishes, or when no conversation exists,
                                // because chatMessageList is still null then.
                                if (systemMsgAdapter != null && MsgUtils.isSystemMsg(chatMessage)) {
                                    chatMessageList.add(chatMessage);
                                    refreshUI();
                                }
                            }
                        }
                        break;
                    }
                }
            });

        }
    };

    /**
     * Unlike the stranger screen, this does not reload. It rebinds the current chatMessageList,
     * marks the conversation read, reattaches the adapter and scrolls to the last item.
     */
    public void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversation != null) {
                    systemMsgAdapter.setMsgList(chatMessageList);
                    conversation.markAllMessagesAsRead();
                    swipeRefreshRecyclerView.setAdapter(systemMsgAdapter);
                    swipeRefreshRecyclerView.smoothScrollToPosition(systemMsgAdapter.getItemCount() - 1);
                } else {
                    systemMsgAdapter.setMsgList(null);
                    swipeRefreshRecyclerView.setAdapter(systemMsgAdapter);
                }
            }
        });
    }

    public void deleteMsg(ChatMessage chatMessage) {
        if (conversation != null) {
            String msgId = chatMessage.msgId;
            conversation.deleteMessage(msgId);
            // The local list is edited as well, because refreshUI reuses chatMessageList instead
            // of reloading it.
            chatMessageList.remove(chatMessage);
            refreshUI();
        }
    }

    @Override
    public void onRefresh() {
        if (conversation != null) {
            // The current list size tells the database how many messages are already loaded, so
            // the next older batch comes back.
            List<ChatMessage> list = conversation.loadMoreMsgFromDB(chatMessageList.size());
            if (!list.isEmpty()) {
                chatMessageList.addAll(0, list);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshRecyclerView.refreshComplete();
                        systemMsgAdapter.setMsgList(chatMessageList);
                        systemMsgAdapter.notifyDataSetChanged();
                        swipeRefreshRecyclerView.setAdapter(systemMsgAdapter);
                        // After a page loads, the list jumps to the newest message, not to the
                        // earlier top.
                        swipeRefreshRecyclerView.smoothScrollToPosition(systemMsgAdapter.getItemCount() - 1);
                    }
                });
                // Returns so the generic refreshComplete below is not posted twice.
                return;

            } else {
                // An empty batch switches pull-to-refresh off for the rest of this activity.
                swipeRefreshRecyclerView.setRefreshEnabled(false);
            }
        } else {
            swipeRefreshRecyclerView.setRefreshEnabled(false);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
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
        swipeRefreshRecyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.listview);
        swipeRefreshRecyclerView.setOnRefreshListener(this);
    }

    private void initDatas() {
        // Fetching the conversation and its messages runs off the main thread; only adapter
        // creation is posted back.
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                conversation = MsgUtils.getSystemConversation();
                // With no conversation, the adapter is never created, so the list stays empty and
                // incoming messages are ignored.
                if (conversation == null) {

                    return;
                }
                chatMessageList = conversation.getMessages();
                // Marked read right after fetching, while still on the worker thread.
                conversation.markAllMessagesAsRead();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        systemMsgAdapter = new SystemMsgAdapter(SystemMsgActivity.this, chatMessageList);
                        systemMsgAdapter.setMsgList(chatMessageList);
                        swipeRefreshRecyclerView.setAdapter(systemMsgAdapter);
                        swipeRefreshRecyclerView.smoothScrollToPosition(systemMsgAdapter.getItemCount() - 1);
                    }
                });
            }
        });
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
        }
    }
}
