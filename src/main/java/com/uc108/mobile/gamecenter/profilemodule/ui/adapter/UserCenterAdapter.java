/*
 * Shows the user-center menu as a list of icon-and-name cells, each opening its menu action
 * through ProfileMenuManager when tapped. setDatas takes the menu list and, on the Tcy channel,
 * puts a locally built "Fzhaq" entry first. It then reports the final count to the hosting
 * UserCenterActivity and refreshes. onBindViewHolder reads the same shared list by position. The
 * divider and click logic treat positions in pairs, with even positions on the left and odd
 * positions on the right.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.UserCenterActivity;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter<UserCenterAdapter.ViewHodler> {

    private LayoutInflater inflater;
    private UserCenterActivity mContext;
    private List<FoundModule> datas;

    public UserCenterAdapter(UserCenterActivity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * A null list becomes an empty list. A non-null list is used directly, so the removal and
     * insertion below change the caller's list itself.
     */
    public void setDatas(List<FoundModule> datas) {
        this.datas = datas == null ? new ArrayList<FoundModule>() : datas;

        if(ApiManager.getGameAggregationApi().isTcyChannel()){
            // Removes only the first existing entry with businessType 2 and code "Fzhaq", so the
            // inserted copy does not appear next to an entry from the server.
            for(Iterator<FoundModule> iterator = this.datas.iterator();iterator.hasNext();){
                FoundModule foundModule = iterator.next();
                if(foundModule.businessType == 2 && "Fzhaq".equals(foundModule.menuCode)){
                    iterator.remove();
                    break;
                }
            }
            this.datas.add(0,getFzhaq());
        }
        // Called after the insertion, so the activity gets the count that includes the added
        // entry.
        mContext.updateCenterDividerHeight(this.datas.size());
        notifyDataSetChanged();
    }

    private FoundModule getFzhaq(){
        FoundModule fzhaq = new FoundModule();
        fzhaq.menuCode = "Fzhaq";
        fzhaq.iconUrl = "res:///" + R.drawable.icon_zhaq;
        fzhaq.menuName = "账号安全";
        fzhaq.businessType = 2;
        return fzhaq;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_usercenter, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        // Guards against binding before setDatas has run, or against a position outside the
        // current list.
        if (datas == null || position >= datas.size()) {
            return;
        }
        // Hides the divider on the final pair. With 6 items, positions 4 and 5 are within 2 of the
        // end and hide it. With 5 items, only position 4 hides it, because the last cell has no
        // partner.
        if (datas.size() % 2 == 0) {
            if (datas.size() - position <= 2) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (datas.size() - position <= 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        final FoundModule menu = datas.get(position);
        HallFrescoImageLoader.loadImage(holder.ivIcon, menu.iconUrl);
        holder.tvName.setText(menu.menuName);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name uses a 1-based position, so position 0 logs
                // "..._position1_click".
                EventUtil.onEvent("gamecollection_personalcenter_position" + (position + 1) + "_click");
                FoundModule currMenu = datas.get(position);
                ProfileMenuManager.getInstance().onMenuClick(currMenu,mContext);
            }
        });
        // Even positions get the left divider drawable and odd positions the right one, matching
        // the pairing used for visibility above.
        if (position % 2 == 0) {
            holder.divider.setImageResource(R.drawable.shape_setting_divider_left);
        } else {
            holder.divider.setImageResource(R.drawable.shape_setting_divider_right);
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(datas)) {
            return 0;
        } else {
            return datas.size();
        }
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        public CtSimpleDraweView ivIcon;
        public TextView tvName;
        public ImageView divider;
        public View root;

        public ViewHodler(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.parent);
            ivIcon = (CtSimpleDraweView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            divider = (ImageView) itemView.findViewById(R.id.divider);
        }
    }


}
