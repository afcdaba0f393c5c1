/*
 * Wraps a footer view whose bind does nothing, so the row always shows only the layout passed in.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.view.View;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

public class FriendMsgFooterViewHolder extends BaseViewHolder {
    public FriendMsgFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Object data) {

    }
}
