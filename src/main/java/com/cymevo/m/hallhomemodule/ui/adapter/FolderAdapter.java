/*
 * Shows up to nine game icons, each drawn as an icon image over a background image. The icon comes
 * from appIconV2, else appIcon, else a URL the hall API builds from the game abbreviation. The
 * background comes from the game's own iconBg, else the global game icon background held by
 * HomePageBgManager.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.download.util.StringUtil;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ItemHolder> {
    private LayoutInflater inflater;
    private List<AppBean> mDatas;
    private int width;
    private int height;


    public FolderAdapter(Context context, List<AppBean> datas) {
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.layout_gameaggregation_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final AppBean appBean = mDatas.get(position);

        // getClassicInfo() must not return null, since its fields are read directly.
        if (!StringUtil.isEmpty(appBean.getClassicInfo().appIconV2)) {
            HallFrescoImageLoader.loadImage(false, holder.ivIcon, appBean.getClassicInfo().appIconV2);
        } else if (!StringUtil.isEmpty(appBean.getClassicInfo().appIcon)) {
            HallFrescoImageLoader.loadImage(false, holder.ivIcon, appBean.getClassicInfo().appIcon);
        } else {
            //加载游戏icon
            String gameIconUrl = ApiManager.getHallApi().getIconUrl(appBean.gameAbbreviation);
            HallFrescoImageLoader.loadImage(false, holder.ivIcon, gameIconUrl);
        }

        //加载图标背景
        if (appBean.iconBg.length() != 0) {
            HallFrescoImageLoader.loadImage(false, holder.ivIconBg, appBean.iconBg);
        } else {
            // With no global background URL the view is left as it is, so a recycled holder keeps
            // the image it last showed.
            if (HomePageBgManager.getInstance().getGameIconBgUrl() != null && HomePageBgManager.getInstance().getGameIconBgUrl().length() > 0) {
                HallFrescoImageLoader.loadImage(false, holder.ivIconBg, HomePageBgManager.getInstance().getGameIconBgUrl());
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count is capped at nine: 12 items show 9, 4 show 4, and a null or empty list shows
        // none, which keeps onBindViewHolder within range.
        return CollectionUtils.isEmpty(mDatas) ? 0 : (mDatas.size() > 9) ? 9 : mDatas.size();


    }

    /**
     * Holds the two image layers of one cell, found by id in the folder item layout.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private CtSimpleDraweView ivIcon;
        private CtSimpleDraweView ivIconBg;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (CtSimpleDraweView) itemView.findViewById(R.id.iv_item);
            ivIconBg = (CtSimpleDraweView) itemView.findViewById(R.id.igv_iconbg);
        }
    }

}
