/*
 * Binds a chat message to an image row. The holder keeps the friend, conversation and dialog given
 * at construction; the first bind wraps the holder and message in a ChatImageItem, and later
 * binds, after the row is recycled, pass the new message to that item's refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.ChatImageItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * RecycleView的图片项ViewHolder
 *
 */
public class ChatImageMessageViewHolder extends BaseViewHolder<ChatMessage>{

    private FriendData friendData;
    private DialogBase dialogBase;
    private ChatImageItem chatImageItem;
    private BeldaRoConversation beldaRoConversation;

    public ChatImageMessageViewHolder(View itemView, FriendData friendData, BeldaRoConversation beldaRoConversation, DialogBase dialogBase) {
        super(itemView);
        this.friendData = friendData;
        this.beldaRoConversation = beldaRoConversation;
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(ChatMessage model) {
        // The item is null only before the first bind, so one ChatImageItem is built per holder
        // and then reused.
        if(chatImageItem == null)
            chatImageItem = new ChatImageItem(this, model, friendData, dialogBase, beldaRoConversation);
        else
            chatImageItem.refreshUI(model);
    }
}
