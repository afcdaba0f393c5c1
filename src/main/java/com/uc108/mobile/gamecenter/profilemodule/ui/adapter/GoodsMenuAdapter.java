/*
 * Shows up to four wealth entries in a RecyclerView, each with a name, a formatted number and a
 * red dot that appears while the entry's red-dot stamp is newer than its last-click stamp.
 * Clicking a row looks up the matching FoundModule by code. If the dot was showing, it copies the
 * module's red-dot stamp into its last-click stamp, passes it to ProfileMenuManager.replaceMenu
 * under "type_goods" and hides the dot, then hands the module to onMenuClick. Data arrives only
 * through setData; nothing is shown until it is called.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserWealth;
import com.uc108.mobile.gamecenter.profilemodule.db.ProfileDBManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.List;

public class GoodsMenuAdapter extends RecyclerView.Adapter<GoodsMenuAdapter.MyViewHolder> {

    /**
     * Null until setData; getItemCount treats null and empty alike and returns 0.
     */
    private List<UserWealth> mDatas = null;

    private LayoutInflater inflater;
    private Activity mContext;

    public GoodsMenuAdapter(Activity mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
    }

    public void setData(List<UserWealth> datas) {
        // Null input is ignored and the previous data stays.
        if (datas == null) {
            return;
        }
        if (datas.size() > 4) {
            // subList returns a view backed by the caller's list; six entries become the first
            // four.
            datas = datas.subList(0, 4);
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_goods_menu_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (position >= getItemCount()) {
            return;
        }

        // The last row hides its divider line.
        if(position == getItemCount()-1){
            holder.mLine.setVisibility(View.GONE);
        }else{
            holder.mLine.setVisibility(View.VISIBLE);
        }

        final UserWealth item = mDatas.get(position);
        holder.mTvName.setText(item.name);
        holder.mTvNum.setText(StringUtils.getShowText(item.number));
        // A red-dot stamp of 200 with a last click at 150 shows the dot; equal stamps hide it.
        if (item.redDotStamp > item.lastClickTimestamp) {
            holder.mRedPoint.setVisibility(View.VISIBLE);
        } else {
            holder.mRedPoint.setVisibility(View.GONE);
        }
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored module for this code the click does nothing, not even
                // navigation.
                FoundModule module = ProfileDBManager.getFoundModule(item.code);
                if (module == null) {
                    return;
                }
                // The dot's current visibility, not the item's stamps, decides whether the click
                // is recorded, so a dot hidden by an earlier click is not recorded again.
                if (holder.mRedPoint.getVisibility() == View.VISIBLE) {
                    module.redDotLastClickStamp = module.redDotStamp;
                    ProfileMenuManager.getInstance().replaceMenu(module, "type_goods");
                    holder.mRedPoint.setVisibility(View.GONE);
                }
                ProfileMenuManager.getInstance().onMenuClick(module,mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return 0;
        }
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvNum;
        ImageView mRedPoint;
        RelativeLayout mParent;
        View mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mRedPoint = (ImageView) itemView.findViewById(R.id.iv_redpoint);
            mParent = (RelativeLayout) itemView.findViewById(R.id.parent);
            mLine = itemView.findViewById(R.id.spilt_line);
        }
    }

}
