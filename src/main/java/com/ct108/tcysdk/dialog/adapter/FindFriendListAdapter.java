/*
 * Adapts a list of user search results for a RecyclerView. Each row inflates the shared friend
 * item layout and gets a FindFriendListViewHolder that holds the owning dialog, so a row can act
 * through that dialog.
 */
package com.ct108.tcysdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.adapter.viewholder.FindFriendListViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 查找好友结果列表的adapter
 */

public class FindFriendListAdapter extends CommonAdapter<SearchUserData> {

    private DialogBase dialogBase;

    public FindFriendListAdapter(ArrayList<SearchUserData> list, DialogBase dialogBase) {
        super(list);
        this.dialogBase = dialogBase;
    }

    /**
     * Inflates with the parent so the XML layout params apply, and with attachToRoot false because
     * the RecyclerView attaches the row itself.
     */
    @Override
    protected BaseViewHolder createHolderView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tcy_friend_item, viewGroup, false);
        return new FindFriendListViewHolder(view,dialogBase);
    }

}
