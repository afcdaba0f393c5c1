/*
 * Binds keypad labels from a list of InputNum items to a RecyclerView, inflating one
 * item_input_num view for each item.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.hallhome.bean.InputNum;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 输入界面键盘的adapter
 */

public class InputNumAdapter extends RecyclerView.Adapter<InputNumAdapter.InputNumViewHolder> {

    private List<InputNum> mNumList = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;

    public InputNumAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public InputNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_input_num, parent, false);
        return new InputNumViewHolder(view);
    }

    /**
     * Stores the caller's list itself rather than a copy. The list must not be null, because
     * getItemCount calls size on it.
     */
    public void setDatas(List<InputNum> numList) {
        this.mNumList = numList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InputNumViewHolder holder, int position) {
        InputNum numBean = mNumList.get(position);
        // An empty or null label hides the text with INVISIBLE rather than GONE, so the key keeps
        // its space and the grid does not shift.
        if (TextUtils.isEmpty(numBean.getNum())) {
            holder.numTv.setVisibility(View.INVISIBLE);
        } else {
            // VISIBLE is set again because a reused holder may have been hidden by an earlier
            // empty key.
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText(numBean.getNum());
        }

    }

    @Override
    public int getItemCount() {
        return mNumList.size();
    }

    public class InputNumViewHolder extends RecyclerView.ViewHolder {

        TextView numTv;

        public InputNumViewHolder(View itemView) {
            super(itemView);
            numTv = (TextView) itemView.findViewById(R.id.tv_input_num);
        }
    }
}
