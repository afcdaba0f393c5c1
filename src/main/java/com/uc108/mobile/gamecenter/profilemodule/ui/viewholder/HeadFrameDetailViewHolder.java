/*
 * Binds one head-frame item by handing layout, data loading, selection and wearing state to a
 * HeadFrameDetail object, and registers each bound holder with the adapter so the adapter can
 * later reach the holder shown at a given position.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.viewholder;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.HeadFrameDetailAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.base.HeadFrameDetail;

public class HeadFrameDetailViewHolder extends BaseViewHolder<HeadFrameBean> {

    private HeadFrameDetail headFrameDetail;
    public HeadFrameBean headFrameBean;
    private HeadFrameDetailAdapter headFrameDetailAdapter;

    public HeadFrameDetailViewHolder(HeadFrameDetail headFrameDetail, HeadFrameDetailAdapter headFrameDetailAdapter) {
        // The item view comes from headFrameDetail.getLayout(), so the HeadFrameDetail must have
        // its layout ready before this holder is constructed.
        super(headFrameDetail.getLayout());
        this.headFrameDetail = headFrameDetail;
        this.headFrameDetailAdapter=headFrameDetailAdapter;
    }

    @Override
    public void onBindViewHolder(HeadFrameBean headFrameBean) {
        // The bound bean is kept in a public field so code holding the holder, such as the
        // adapter, can read which item it currently shows.
        this.headFrameBean=headFrameBean;
        //记录所有viewHolder
        headFrameDetailAdapter.headFrameDetailAdapterSparseArray.put(position,this);
        headFrameDetail.loadData(headFrameBean);
    }

    //选中监听
    public void isSelectCurrentViewHolder(boolean isSelect){
        headFrameDetail.isSelectCurrentViewHolder(isSelect);
    }

    //用户是否佩戴头像框
    public void isWearingCurrentViewHolder(boolean isWearing){
        headFrameDetail.isWearingCurrentViewHolder(isWearing);
    }
}
