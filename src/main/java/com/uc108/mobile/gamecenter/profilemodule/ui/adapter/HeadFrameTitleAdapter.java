/*
 * Single-type RecyclerView adapter over HeadFrameListBean items, passing the list straight to
 * CommonAdapter; each row is inflated from item_headframe_title and bound by
 * HeadFrameTitleViewHolder.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameListBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.viewholder.HeadFrameTitleViewHolder;

import java.util.List;

public class HeadFrameTitleAdapter extends CommonAdapter<HeadFrameListBean>{
    public HeadFrameTitleAdapter(List<HeadFrameListBean> mDatas) {
        super(mDatas);
    }

    @Override
    protected BaseViewHolder createHolderView(ViewGroup viewGroup) {
        // The row is inflated against the parent without attaching it, leaving the attach to the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_headframe_title, viewGroup, false);
        return new HeadFrameTitleViewHolder(view);
    }
}
