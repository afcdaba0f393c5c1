/*
 * Binds a friend request to a request row. On the first bind a DialogFriendApplyItem is built from
 * the holder, the InviteFriendData and the stored dialog; each later bind passes the new request
 * to that item's refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.DialogFriendApplyItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 好友申请列表的ViewHolder
 *
 */
public class FriendApplyViewHolder extends BaseViewHolder<InviteFriendData>{

    public DialogFriendApplyItem dialogFriendApplyItem;
    private DialogBase dialogBase;

    public FriendApplyViewHolder(View itemView, DialogBase dialogBase) {
        super(itemView);
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(InviteFriendData model) {
        // The item exists after the first bind, so recycled holders refresh rather than rebuild.
        if(dialogFriendApplyItem == null)
            dialogFriendApplyItem = new DialogFriendApplyItem(this, model, dialogBase);
        else
            dialogFriendApplyItem.refreshUI(model);
    }
}
