/*
 * Binds a chat message to a voice row. The holder stores the friend, conversation and dialog; on
 * the first bind it creates a ChatVoiceItem around itself and the message, and later binds give
 * each new message to that item's refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.ChatVoiceItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 语音消息的ViewHolder
 *
 */
public class ChatVoiceMessageViewHolder extends BaseViewHolder<ChatMessage>{

    private FriendData friendData;
    private DialogBase dialogBase;
    private ChatVoiceItem chatVoiceItem;
    private BeldaRoConversation beldaRoConversation;

    public ChatVoiceMessageViewHolder(View itemView, FriendData friendData, BeldaRoConversation beldaRoConversation, DialogBase dialogBase) {
        super(itemView);
        this.friendData = friendData;
        this.beldaRoConversation = beldaRoConversation;
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(ChatMessage model) {
        // Null only until the first bind, so the ChatVoiceItem is created once and survives
        // recycling of this holder.
        if (chatVoiceItem == null)
            chatVoiceItem = new ChatVoiceItem(this, model, friendData, dialogBase, beldaRoConversation);
        else
            chatVoiceItem.refreshUI(model);
    }
}
