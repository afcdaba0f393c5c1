/*
 * Binds a conversation to a message-list row. The first bind builds a MessageItem from the holder,
 * the conversation and the stored dialog, and later binds after recycling refresh that item with
 * the new conversation.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.MessageItem;
import com.beldaro.chat.BeldaRoConversation;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 消息列表的ViewHolder
 *
 */
public class MessageListViewHolder extends BaseViewHolder<BeldaRoConversation> {

    private MessageItem messageItem;
    private DialogBase dialogBase;

    public MessageListViewHolder(View itemView, DialogBase dialogBase) {
        super(itemView);
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(BeldaRoConversation model) {
        // One MessageItem per holder; it is null only before the first bind.
        if (messageItem == null)
            messageItem = new MessageItem(this, model, dialogBase);
        else
            messageItem.refreshUI(model);
    }
}
