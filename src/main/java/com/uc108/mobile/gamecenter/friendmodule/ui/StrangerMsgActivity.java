/*
 * Shows the messages of the stranger conversation obtained from MsgUtils and marks them read each
 * time the list is loaded. Pull-to-refresh prepends older messages from the database. Stranger
 * messages delivered through the Tcysdk listener trigger a full reload. Before marking messages
 * read, the newest unread flower message starts a flower animation chosen by its flower count, and
 * each unread flower message that arrives live does the same. Callbacks and refresh results go
 * through handler, while delayed animation starts go through mHandler, whose pending work
 * onDestroy clears along with the animator listener and the Tcysdk listener.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.StrangerMsgAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;
import com.uc108.mobile.gamecenter.friendmodule.widget.FlowerAnimatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 陌生消息
 */
public class StrangerMsgActivity extends BaseActivity implements SwipeRefreshRecyclerView.OnRefreshListener {

    //陌生人会话
    private BeldaRoConversation conversation;
    private SwipeRefreshRecyclerView ptrLv;
    private LinearLayout nullLL;
    private StrangerMsgAdapter strangerMsgAdapter;
    /**
     * Either the list returned by conversation.getMessages or a new empty list; initDatas replaces
     * it on every call.
     */
    private List<ChatMessage> chatMessageList;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread.
     */
    private Handler handler = new Handler();
    private FlowerAnimatorView flowerAnimatorView;

    private TcysdkListener tcysdkListener = new TcysdkListener() {
        @Override
        public void onCallback(final int result, String message, final HashMap<String, Object> hashMap) {
            // The whole callback is posted to handler, so list edits and UI updates run on the
            // main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (result) {
                        // Only callback ID 6 carrying a ChatMessage under "NewMessage" is handled,
                        // and only when MsgUtils classes it as a stranger message.
                        case 6: {
                            if (hashMap != null && hashMap.get("NewMessage") instanceof ChatMessage) {
                                ChatMessage chatMessage = (ChatMessage) hashMap.get("NewMessage");
                                if (MsgUtils.isStrangerMsg(chatMessage)) {
                                    chatMessageList.add(chatMessage);
                                    // onGetNewMsg runs before refreshUI, whose initDatas marks the
                                    // whole conversation as read.
                                    onGetNewMsg(chatMessage);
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
     * Rebuilds everything through initDatas; runOnUiThread runs the code at once when the caller
     * is already on the UI thread.
     */
    public void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDatas();
            }
        });
    }

    /**
     * Deletes by msgId from the conversation and then reloads. It does nothing when no
     * conversation was found.
     */
    public void deleteMsg(ChatMessage chatMessage) {
        if (conversation != null) {
            String msgId = chatMessage.msgId;
            conversation.deleteMessage(msgId);
            refreshUI();
        }
    }

    @Override
    public void onRefresh() {
        if (conversation != null) {
            // Recorded before loading so that the scroll target can be computed after new items
            // are prepended.
            int showingCounts = chatMessageList.size() - 1;
            // The current list size is passed as the count already loaded, and the call returns
            // the next older batch.
            List<ChatMessage> list = conversation.loadMoreMsgFromDB(chatMessageList.size());
            if (!list.isEmpty()) {
                chatMessageList.addAll(0, list);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrLv.refreshComplete();
                        strangerMsgAdapter.setMsgList(chatMessageList);
                        strangerMsgAdapter.notifyDataSetChanged();
                        ptrLv.setAdapter(strangerMsgAdapter);
                        // Scrolls to about where the earlier top of the list now sits. With 20
                        // messages shown (showingCounts 19), 10 loaded and one item per message,
                        // the count is 30 and the target position is 11.
                        ptrLv.smoothScrollToPosition(strangerMsgAdapter.getItemCount() - showingCounts);
                    }
                });
                // Returns so the generic refreshComplete below is not posted a second time.
                return;

            } else {
                // An empty batch means nothing older exists, so pull-to-refresh is switched off;
                // initDatas turns it back on.
                ptrLv.setRefreshEnabled(false);
            }
        } else {
            ptrLv.setRefreshEnabled(false);
        }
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
        setContentView(R.layout.activity_stranger_msg);
        TcysdkListenerWrapper.addListener(tcysdkListener);
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flowerAnimatorView != null) {
            flowerAnimatorView.removeAnimatorListerer();
        }
        // Drops any pending delayed animation start so that it cannot run against the destroyed
        // view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        TcysdkListenerWrapper.removeListener(tcysdkListener);
    }

    private void initViews() {
        ptrLv = (SwipeRefreshRecyclerView) findViewById(R.id.listview);
        ptrLv.setOnRefreshListener(this);
        nullLL = (LinearLayout) findViewById(R.id.ll_none);
        flowerAnimatorView = (FlowerAnimatorView) findViewById(R.id.flower_animator_view);
    }

    private void initDatas() {
        conversation = MsgUtils.getStrangerConversation();
        if (conversation != null) {
            // Must come before markAllMessagesAsRead, because the scan skips messages that are
            // already read.
            beforeMarkMsgsAsRead();
            conversation.markAllMessagesAsRead();
            chatMessageList = conversation.getMessages();
        } else {
            chatMessageList = new ArrayList<>();
        }
        // A new adapter is created on every load, including the empty case, so ptrLv always has an
        // adapter.
        strangerMsgAdapter = new StrangerMsgAdapter(this, chatMessageList);
        if (conversation == null) {
            nullLL.setVisibility(View.VISIBLE);
        } else {
            strangerMsgAdapter.setMsgList(chatMessageList);
        }
        ptrLv.setAdapter(strangerMsgAdapter);
        ptrLv.setRefreshEnabled(true);
        // Math.max keeps the target at 0 when the list is empty.
        ptrLv.smoothScrollToPosition(Math.max(0, strangerMsgAdapter.getItemCount() - 1));
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    /**
     * 标记已读前，查找最新的未读送花消息并展示动画
     */
    private void beforeMarkMsgsAsRead() {
        List<ChatMessage> ms = conversation.getMessages();
        if (ms == null || ms.isEmpty()) {
            return;
        }
        //遍历，从最后的消息开始遍历
        for (int i = ms.size() - 1; i >= 0; i--) {

            ChatMessage chatMessage = ms.get(i);
            if (chatMessage.read) {
                continue;
            }
            if (MsgUtils.isFlowerMsg(chatMessage)) {
                //查找并开始展示动画

                parseFlowerMsgAndShowAnim(chatMessage, 500);
                return;
            }
        }

    }

    private void onGetNewMsg(ChatMessage cm) {
        if (cm == null) {
            return;
        }
        if (cm.read) {
            return;
        }
        if (MsgUtils.isFlowerMsg(cm)) {
            parseFlowerMsgAndShowAnim(cm, 0);
        }
    }

    public void parseFlowerMsgAndShowAnim(ChatMessage cm, long delay) {
        if (cm.attributeJson == null) {
            return;
        }
        // optInt gives 0 when "Number" is absent, which falls into the first band.
        int num = cm.attributeJson.optInt("Number");
        // 按送花数量选择动画类型
        int mType;
        // Counts up to 10 select type 1, 11 to 98 select type 11, and 99 or more select type 99;
        // 50 flowers gives 11.
        if (num <= 10) {
            mType = 1;
        } else if (num < 99) {
            mType = 11;
        } else {
            mType = 99;
        }
        startFlowertAnimDelay(ApiManager.getHallApi().getMyAvatar(), cm.attributeJson.optString("Portrait"), mType, delay);
    }

    /**
     * Kept apart from handler so that onDestroy can cancel pending animation starts.
     */
    private Handler mHandler = new Handler();

    private void startFlowertAnimDelay(final String myAvatarUrl, final String friendAvatarUrl, final int flowerType, long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFlowertAnim(myAvatarUrl, friendAvatarUrl, flowerType);
            }
        }, delay);
    }

    /**
     * 开始动画
     */
    private void startFlowertAnim(String myAvatarUrl, String friendAvatarUrl, int flowerType) {
        // While the animator view is already visible, a new request is ignored, so only one
        // animation plays at a time.
        if (flowerAnimatorView.getVisibility() == View.VISIBLE) {

            return;
        }
        flowerAnimatorView.setVisibility(View.VISIBLE);
        flowerAnimatorView.startGif(myAvatarUrl, friendAvatarUrl, flowerType);
    }
}
