/*
 * Adapts the list of chat conversations for a RecyclerView. Each row inflates the message item
 * layout and gets a MessageListViewHolder that holds the owning dialog, so a row can act through
 * that dialog.
 */
package com.ct108.tcysdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.dialog.adapter.viewholder.MessageListViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.beldaro.chat.BeldaRoConversation;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 会话消息列表的adapter
 */

public class MessageListAdapter extends CommonAdapter<BeldaRoConversation> {

    private DialogBase dialogBase;

    public MessageListAdapter(ArrayList<BeldaRoConversation> list, DialogBase dialogBase) {
        super(list);
        this.dialogBase = dialogBase;
    }

    /**
     * Unlike the friend lists, rows here use tcy_message_item, inflated with the parent for layout
     * params and not attached to it.
     */
    @Override
    protected BaseViewHolder createHolderView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tcy_message_item, viewGroup, false);
        return new MessageListViewHolder(view,dialogBase);
    }
}
