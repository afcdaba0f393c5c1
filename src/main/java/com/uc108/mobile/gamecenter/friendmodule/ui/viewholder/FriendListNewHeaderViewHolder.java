/*
 * Wraps another friend-list header view; its bind ignores the data, leaving the supplied layout
 * unchanged on every rebind.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.view.View;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

public class FriendListNewHeaderViewHolder extends BaseViewHolder {
    public FriendListNewHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Object data) {

    }
}
