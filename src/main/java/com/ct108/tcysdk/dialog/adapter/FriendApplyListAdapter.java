/*
 * Adapts friend requests for a RecyclerView. It starts with an empty list, since the constructor
 * takes no data, so rows appear only after items are added through CommonAdapter. Each row uses
 * the shared friend item layout with a FriendApplyViewHolder that holds the owning dialog.
 */
package com.ct108.tcysdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.adapter.viewholder.FriendApplyViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 好友申请列表的adapter
 */

public class FriendApplyListAdapter extends CommonAdapter<InviteFriendData> {

    private DialogBase dialogBase;

    public FriendApplyListAdapter(DialogBase dialogBase) {
        super(new ArrayList<InviteFriendData>());
        this.dialogBase = dialogBase;
    }

    /**
     * Reuses tcy_friend_item, the same layout as the friend and search lists; only the holder
     * class makes request rows behave differently.
     */
    @Override
    protected BaseViewHolder createHolderView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tcy_friend_item, viewGroup, false);
        return new FriendApplyViewHolder(view,dialogBase);
    }
}
