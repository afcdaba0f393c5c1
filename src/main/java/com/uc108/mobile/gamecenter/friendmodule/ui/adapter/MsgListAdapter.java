/*
 * Binds a list of mixed objects, each row handled by MsgListViewHolder, and hides the bottom
 * divider on the last row.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.MsgListViewHolder;

import java.util.List;

public class MsgListAdapter extends CommonAdapter<Object> {
    public MsgListAdapter(Activity mContext, List<Object> dataList) {
        super(dataList);
    }

    @Override
    protected BaseViewHolder createHolderView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_item, parent, false);
        return new MsgListViewHolder(v);
    }

    @Override
    public void setDataList(List<Object> dataList) {
        super.setDataList(dataList);
        // Each new data list also clears the static friendDatas cache shared by every
        // MsgListViewHolder.
        MsgListViewHolder.friendDatas.clear();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        boolean isShowBottomLine = true;
        try {
            // Only the last position gets isShowBottomLine false.
            if (position == getDataList().size() - 1){//最后一条数据不显示下划线
                isShowBottomLine = false;
            }
            ((MsgListViewHolder)holder).onBindViewHolder(holder, isShowBottomLine);
        } catch (Exception e) {
            // If the holder is not a MsgListViewHolder or binding throws, the base class binding
            // is used instead.
            super.onBindViewHolder(holder,position);
        }
    }
}
