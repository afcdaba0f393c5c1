/*
 * Shows new friend entries in a RecyclerView, one NewFriendViewHolder per row. A click listener
 * set in the constructor opens the profile of the tapped entry. setDialogReturnListener stores its
 * callback in a static field of NewFriendViewHolder, so it is shared by all its holders.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.CustomInviteFriendData;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.NewFriendViewHolder;

import java.util.List;

/**
 * @description :新加的好友
 */
public class NewFriendAdapter extends CommonAdapter<CustomInviteFriendData> {
    private Activity mContext;
    private Section.OnItemClickListener<CustomInviteFriendData> onItemClickListener = new Section.OnItemClickListener<CustomInviteFriendData>() {

        @Override
        public void onItemClick(View v, RecyclerView.ViewHolder holder, CustomInviteFriendData model, int pos) {
            // Taps that come in too quickly after the previous one are ignored.
            if(CommonUtils.isFastDouleClick()){
                return;
            }
            // Reads the item from the data list by position, not from the model argument, so pos
            // must still be in range for the current list.
            CustomInviteFriendData item= getDataList().get(pos);
            ApiManager.getProfileApi().openUserinfoActivity(mContext, item.getFriendId(), "");
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, CustomInviteFriendData model,int postion) {
            // Long presses are not consumed.
            return false;
        }
    };

    public NewFriendAdapter(Activity mContext, List<CustomInviteFriendData> dataList) {
        super(dataList);
        this.mContext = mContext;
        setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected BaseViewHolder createHolderView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendViewHolder(mContext,v);
    }

    public void setDialogReturnListener(NewFriendViewHolder.DialogReturn listener) {
        // The static field is overwritten on each call, so the most recent listener set from any
        // adapter is the one every holder uses.
        NewFriendViewHolder.mDialogReturnListener = listener;
    }
}
