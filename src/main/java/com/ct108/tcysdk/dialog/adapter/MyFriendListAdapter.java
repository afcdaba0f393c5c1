/*
 * Adapts the user's friend list for a RecyclerView. Each row inflates the shared friend item
 * layout and gets a FriendViewHolder that holds the owning dialog, so a row can act through that
 * dialog.
 */
package com.ct108.tcysdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.adapter.viewholder.FriendViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 我的好友列表的adapter
 */

public class MyFriendListAdapter extends CommonAdapter<FriendData> {

    private DialogBase dialogBase;

    public MyFriendListAdapter(ArrayList<FriendData> list, DialogBase dialogBase) {
        super(list);
        this.dialogBase = dialogBase;
    }

    /**
     * Shares tcy_friend_item with the search and request lists; FriendViewHolder decides how a
     * friend row binds.
     */
    @Override
    protected BaseViewHolder createHolderView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tcy_friend_item, viewGroup, false);
        return new FriendViewHolder(view,dialogBase);
    }

}
