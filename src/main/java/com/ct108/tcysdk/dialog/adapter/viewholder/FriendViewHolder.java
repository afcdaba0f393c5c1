/*
 * Binds a friend to a friend-list row. The first bind creates a DialogMainTabFriendItem from the
 * holder, the FriendData and the stored dialog; later binds after recycling hand the new friend to
 * that item's refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogMainTabFriendItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 好友列表的ViewHolder
 *
 */
public class FriendViewHolder extends BaseViewHolder<FriendData> {

    public DialogMainTabFriendItem dialogMainTabFriendItem;
    private DialogBase dialogBase;

    public FriendViewHolder(View itemView, DialogBase dialogBase) {
        super(itemView);
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(FriendData model) {
        // Only a holder that has never been bound builds the item; every later bind reuses it.
        if (dialogMainTabFriendItem == null)
            dialogMainTabFriendItem = new DialogMainTabFriendItem(this, model, dialogBase);
        else
            dialogMainTabFriendItem.refreshUI(model);
    }
}
