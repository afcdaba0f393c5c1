/*
 * Wraps a friend-list header view whose bind is a no-op, so the row keeps exactly the layout it
 * was given.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.view.View;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

public class FriendListMyHeaderViewHolder extends BaseViewHolder {
    public FriendListMyHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Object data) {

    }
}
