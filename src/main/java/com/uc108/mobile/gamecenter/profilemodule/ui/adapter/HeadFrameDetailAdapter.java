/*
 * Feeds a multi-type RecyclerView of head-frame entries through two delegates: title rows showing
 * headFrameTypeName, and detail rows built from HeadFrameDetail views wrapped in
 * HeadFrameDetailViewHolder. The delegate for a position is chosen from headFrameDetailDataList at
 * the same index, not from the item the base adapter passes in, so the two lists must line up by
 * index. Position 0 is always a detail row.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.base.HeadFrameDetail;
import com.uc108.mobile.gamecenter.profilemodule.ui.viewholder.HeadFrameDetailViewHolder;

import java.util.List;

public class HeadFrameDetailAdapter extends MultiItemTypeAdapter<HeadFrameBean> {
    public SparseArray<HeadFrameDetailViewHolder>  headFrameDetailAdapterSparseArray = new SparseArray<>();
    private List<HeadFrameBean> headFrameDetailDataList;
    private Context context;


    /**
     * mDatas goes to the base adapter for binding, while headFrameDetailDataList is only read to
     * pick row types; the delegates are registered once, here.
     */
    public HeadFrameDetailAdapter(List<HeadFrameBean> mDatas,List<HeadFrameBean> headFrameDetailDataList,Context context) {
        super(mDatas);
        this.context = context;
        this.headFrameDetailDataList = headFrameDetailDataList;
        initDelegate();
    }

    private void initDelegate(){
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HeadFrameBean>() {
            @Override
            public boolean isViewTypeMatch(HeadFrameBean item, int position) {
                // Position 0 is a detail row whatever its isOnlyShowTitle flag says.
                if (position == 0) {
                    return true;
                }

                // Positions past the second list's size match neither delegate.
                if (position >= headFrameDetailDataList.size()) {
                    return false;
                }
                if (headFrameDetailDataList.get(position).isOnlyShowTitle == false) {
                    return true;
                }
                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                // Each detail row gets a new HeadFrameDetail view and a reference to this adapter;
                // viewGroup is not used.
                return new HeadFrameDetailViewHolder(new HeadFrameDetail(context),HeadFrameDetailAdapter.this);
            }
        });

        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HeadFrameBean>() {
            @Override
            public boolean isViewTypeMatch(HeadFrameBean item, int position) {
                // Position 0 is never a title row, which keeps the two delegates from both
                // matching it.
                if(position == 0){
                    return false;
                }

                if (position >= headFrameDetailDataList.size()){
                    return false;
                }
                if (headFrameDetailDataList.get(position).isOnlyShowTitle == true) {
                    return true;
                }
                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                // Inflated against the parent without attaching, so the RecyclerView adds the row
                // itself with the parent's layout params.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_headframe_typename_row, viewGroup, false);
                return new BaseViewHolder<HeadFrameBean>(view) {
                    @Override
                    public void onBindViewHolder(HeadFrameBean t) {
                        // The title view is looked up again on every bind rather than cached.
                        TextView textView = (TextView) getConvertView().findViewById(R.id.headFrameTitleTextView);
                        textView.setText(t.headFrameTypeName);
                    }
                };
            }
        });
    }
}
