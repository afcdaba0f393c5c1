/*
 * Turns a friend-list top bar into a header row, using the top bar's layout as the item view and
 * passing each bound Boolean to its refreshUI.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import com.ct108.tcysdk.dialog.DialogMainTabFriendTopbar;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 好友列表界面Header的ViewHolder
 *
 */
public class DialogMainTabFriendHeaderViewHolder extends BaseViewHolder<Boolean>{

    public DialogMainTabFriendTopbar dialogMainTabFriendTopbar;

    public DialogMainTabFriendHeaderViewHolder(DialogMainTabFriendTopbar dialogMainTabFriendTopbar) {
        // The top bar must already be built, since its layout becomes this holder's item view.
        super(dialogMainTabFriendTopbar.getLayout());
        this.dialogMainTabFriendTopbar =  dialogMainTabFriendTopbar;
    }

    @Override
    public void onBindViewHolder(Boolean hasFriend) {
        // The bound Boolean tells the top bar whether the list holds any friend.
        dialogMainTabFriendTopbar.refreshUI(hasFriend);
    }
}
