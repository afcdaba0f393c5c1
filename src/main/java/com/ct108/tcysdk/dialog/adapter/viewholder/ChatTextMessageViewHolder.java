/*
 * Binds a chat message to a text row. The friend, conversation and dialog passed in are stored;
 * the first bind builds a ChatTextItem from them and the message, and every later bind reuses that
 * item through refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.ChatTextItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 文本消息的ViewHolder
 *
 */
public class ChatTextMessageViewHolder extends BaseViewHolder<ChatMessage> {

    private FriendData friendData;
    private DialogBase dialogBase;
    private ChatTextItem chatTextItem;
    private BeldaRoConversation beldaRoConversation;

    public ChatTextMessageViewHolder(View itemView, FriendData friendData, BeldaRoConversation beldaRoConversation, DialogBase dialogBase) {
        super(itemView);
        this.friendData = friendData;
        this.beldaRoConversation = beldaRoConversation;
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(ChatMessage model) {
        // Recycled holders keep their item, so only a fresh holder constructs one; later messages
        // only refresh the existing ChatTextItem.
        if(chatTextItem == null)
            chatTextItem = new ChatTextItem(this, model, friendData, dialogBase, beldaRoConversation);
        else
            chatTextItem.refreshUI(model);
    }
}
