/*
 * Shows the user's friends in a RecyclerView, one FriendListHolderView per row. A single click
 * listener, registered in the constructor, opens the tapped friend's profile page.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.data.struct.FriendData;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.FriendListHolderView;

import java.util.List;

/**
 * @description :我的好友
 */
public class MyFriendAdapter extends CommonAdapter<FriendData> {
    private Activity mContext;
    private Section.OnItemClickListener<FriendData> onItemClickListener = new Section.OnItemClickListener<FriendData>() {

        @Override
        public void onItemClick(View v, RecyclerView.ViewHolder holder, FriendData model, int pos) {
            // Taps that come in too quickly after the previous one are dropped, as are taps on
            // rows without a model.
            if(CommonUtils.isFastDouleClick()){
                return;
            }
            if(model==null){
                return;
            }
            // Logs a click event before opening the profile with the friend's id and an empty
            // second argument.
            EventUtil.onEvent("news_addresslist_friend_click");
            ApiManager.getProfileApi().openUserinfoActivity(mContext, model.FriendId, "");
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, FriendData model,int postion) {
            // Long presses are not consumed and trigger nothing.
            return false;
        }
    };

    public MyFriendAdapter(Activity mContext, List<FriendData> dataList) {
        super(dataList);
        this.mContext = mContext;
        setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected BaseViewHolder createHolderView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend, parent, false);
        // The holder also receives the activity, not only the inflated row.
        return new FriendListHolderView(mContext,v);
    }
}
