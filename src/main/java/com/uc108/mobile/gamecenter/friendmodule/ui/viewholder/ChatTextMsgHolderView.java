/*
 * Shows a text chat message in a recycler row through a ChatTextMsgItem, which each holder builds
 * once on its first bind and keeps for reuse.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatTextMsgItem;

/**
 * 聊天信息文字列表项
 */
public class ChatTextMsgHolderView extends BaseViewHolder<ChatMessage> {

    /**
     * This is null until the first bind. Once it is set, every later bind goes to refreshUI
     * instead of creating a new item.
     */
    private ChatTextMsgItem chatTextMsgItem;
    private BeldaRoConversation beldaRoConversation;
    private FriendData friendData;
    Activity activity;

    public ChatTextMsgHolderView(Activity activity, View view, BeldaRoConversation beldaRoConversation, FriendData friendData) {
        super(view);
        this.beldaRoConversation = beldaRoConversation;
        this.friendData = friendData;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ChatMessage chatMessage) {
        // Construction receives the first message directly and refreshUI is not called on that
        // path. Rebinding a recycled row passes the new message and this holder's position.
        if (chatTextMsgItem == null) {
            loadChatItem(chatMessage);
        } else {
            chatTextMsgItem.refreshUI(chatMessage, this.position);
        }
    }

    private void loadChatItem(ChatMessage chatMessage) {
        chatTextMsgItem = new ChatTextMsgItem(this, beldaRoConversation, chatMessage, friendData, activity);
    }
}
