/*
 * Wraps a friend-list footer view; binding ignores its data, so the row shows only the layout it
 * was created with.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.view.View;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

public class FriendListMyFooterViewHolder extends BaseViewHolder {
    public FriendListMyFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Object data) {

    }
}
