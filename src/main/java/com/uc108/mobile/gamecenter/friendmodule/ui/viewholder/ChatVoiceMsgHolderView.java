/*
 * Shows a voice chat message in a recycler row through a ChatVoiceMsgItem, which is created on the
 * holder's first bind and reused for every later bind.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatVoiceMsgItem;

/**
 * 聊天信息语音列表项
 */
public class ChatVoiceMsgHolderView extends BaseViewHolder<ChatMessage> {

    /**
     * This is null until the first bind. The null check below relies on it to choose between
     * creating and refreshing.
     */
    private ChatVoiceMsgItem chatVoiceMsgItem;
    private BeldaRoConversation beldaRoConversation;
    private FriendData friendData;
    Activity activity;

    public ChatVoiceMsgHolderView(Activity activity, View view, BeldaRoConversation beldaRoConversation, FriendData friendData) {
        super(view);
        this.beldaRoConversation = beldaRoConversation;
        this.friendData = friendData;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ChatMessage chatMessage) {
        // The first bind creates the item with its message and does not call refreshUI. A recycled
        // row refreshes the existing item with the new message and the current position.
        if (chatVoiceMsgItem == null) {
            loadChatItem(chatMessage);
        } else {
            chatVoiceMsgItem.refreshUI(chatMessage, this.position);
        }
    }

    private void loadChatItem(ChatMessage chatMessage) {
        chatVoiceMsgItem = new ChatVoiceMsgItem(this, beldaRoConversation, chatMessage, friendData, activity);
    }
}
