/*
 * Binds a search result to a find-friend row. The first bind builds a DialogFindFriendItem from
 * the holder, the SearchUserData and the stored dialog; later binds after recycling call refreshUI
 * on that same item.
 */
package com.ct108.tcysdk.dialog.adapter.viewholder;

import android.view.View;

import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.DialogFindFriendItem;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * 查找添加好友列表的ViewHolder
 *
 */
public class FindFriendListViewHolder extends BaseViewHolder<SearchUserData> {

    public DialogFindFriendItem dialogFindFriendItem;
    private DialogBase dialogBase;

    public FindFriendListViewHolder(View itemView, DialogBase dialogBase) {
        super(itemView);
        this.dialogBase = dialogBase;
    }

    @Override
    public void onBindViewHolder(SearchUserData model) {
        // Created once per holder; each later SearchUserData only refreshes the existing item.
        if(dialogFindFriendItem == null)
            dialogFindFriendItem = new DialogFindFriendItem(this, model, dialogBase);
        else
            dialogFindFriendItem.refreshUI(model);
    }
}
