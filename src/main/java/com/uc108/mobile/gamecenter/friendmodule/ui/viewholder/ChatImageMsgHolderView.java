/*
 * Shows an image chat message in a recycler row by handing the display work to a ChatImageMsgItem,
 * which each holder creates once and then reuses.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatImageMsgItem;

/**
 * 聊天信息位图列表项
 */
public class ChatImageMsgHolderView extends BaseViewHolder<ChatMessage> {
    /**
     * This stays null until the first bind. Its non-null state is what turns later binds into
     * refreshes.
     */
    private ChatImageMsgItem chatImageMsgItem;
    private BeldaRoConversation beldaRoConversation;
    private FriendData friendData;
    Activity activity;

    public ChatImageMsgHolderView(Activity activity, View view, BeldaRoConversation beldaRoConversation, FriendData friendData) {
        super(view);
        this.beldaRoConversation = beldaRoConversation;
        this.friendData = friendData;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ChatMessage chatMessage) {
        // The first bind only constructs the item with the message. Later binds of the recycled
        // row call refreshUI with the new message and this holder's position.
        if (chatImageMsgItem == null) {
            loadChatItem(chatMessage);
        } else {
            chatImageMsgItem.refreshUI(chatMessage, this.position);
        }
    }

    private void loadChatItem(ChatMessage chatMessage) {
        chatImageMsgItem = new ChatImageMsgItem(this, beldaRoConversation, chatMessage, friendData, activity);
    }
}
