/*
 * Lists games in a ListView, each row showing an icon, name, version, size and one action button.
 * Rows are filled from the game cache, looked up by each entry's appId, not from the entry itself.
 * A row whose game is not cached is left as it was. The updateItem methods refresh a single row in
 * place: they find the entry by package name, skip it when it is scrolled out of view, and rebind
 * the on-screen child view directly instead of notifying the whole list.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendGameListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity mContext;
    private List<AppBean> mAppBeans = new ArrayList<>();
    /**
     * Needed by updateItem to map a list position to its visible child view.
     */
    private ListView mListView;

    public FriendGameListAdapter(Activity context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
    }

    /**
     * The list reference is kept as given. getCount reads it directly, so it must not be null.
     */
    public void setAppBeans(List<AppBean> appBeans){
        this.mAppBeans = appBeans;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mAppBeans.size();
    }

    @Override
    public AppBean getItem(int position) {
        return mAppBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 替换包名匹配的条目并刷新其可见视图
     * @param classicAppBean
     */
    public void updateItem(AppBean classicAppBean) {
        // Does nothing when the list is null or empty.
        if(!CollectionUtils.isNotEmpty(mAppBeans)){
            return;
        }
        // size serves as the not-found index, since no real entry can have it.
        int position = mAppBeans.size();
        for (int i = 0; i < mAppBeans.size(); i++) {
            if (mAppBeans.get(i).gamePackageName.equals(classicAppBean.gamePackageName)) {
                position = i;
                break;
            }
        }
        //如果当前item不可见，并没有对应的convertView,则不用去修改
        if(position < mListView.getFirstVisiblePosition() || position > mListView.getLastVisiblePosition()){
            return;
        }
        mAppBeans.set(position,classicAppBean);
        // Rebinds through the String overload, which repeats the search and finds the entry just
        // stored.
        updateItem(classicAppBean.gamePackageName);
    }

    /**
     * 刷新包名匹配的条目的可见视图
     */
    public void updateItem(String gamePackageName) {
        int position = mAppBeans.size();
        for (int i = 0; i < mAppBeans.size(); i++) {
            if (mAppBeans.get(i).gamePackageName.equals(gamePackageName)) {
                position = i;
                break;
            }
        }
        // For example, with rows 3 to 7 on screen and a match at 5, the row is rebound from child
        // 5 - 3 = 2, because ListView children are indexed from the first visible row.
        if(position < mListView.getFirstVisiblePosition() || position > mListView.getLastVisiblePosition()){
            return;
        }
        // A size-valued position means no match, so nothing is rebound.
        if(position < mAppBeans.size()) {
            // A fresh holder wraps the existing child's views. The holder stored as the tag is not
            // used here, but it points at the same views.
            FriendGameListAdapter.ViewHolder holder = new FriendGameListAdapter.ViewHolder();
            View convertView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.gameVersionTV = convertView.findViewById(R.id.game_version_tv);
            holder.gameSizeTV = convertView.findViewById(R.id.game_size_tv);
            holder.btnTry = convertView.findViewById(R.id.btn_try);

            AppBean appBean = mAppBeans.get(position);
            setViewHolder(holder, appBean);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // tag so recycled views skip the view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_friend_game_list,parent,false);
            viewHolder.ivIcon = view.findViewById(R.id.iv_icon);
            viewHolder.tvName = view.findViewById(R.id.tv_name);
            viewHolder.gameVersionTV = view.findViewById(R.id.game_version_tv);
            viewHolder.gameSizeTV = view.findViewById(R.id.game_size_tv);
            viewHolder.btnTry = view.findViewById(R.id.btn_try);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        setViewHolder(viewHolder, getItem(position));
        return view;
    }

    public void setViewHolder(ViewHolder viewHolder, AppBean appBean){
        // The cached bean, not the list entry, supplies everything shown and acted on. With no
        // cache hit, or a null holder, the row keeps its previous contents.
        final AppBean appBeanFromCache = GameCacheManager.getInstance().getAppCacheById(appBean.appId);
        if (viewHolder == null || appBeanFromCache == null) {
            return;
        }
        // Computed once per bind and captured by the click listener, so the action follows the
        // state at bind time until the row is rebound.
        final boolean isGameInstalled = GameUtils.isGameInstalled(appBeanFromCache);
        final boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(appBeanFromCache);
        viewHolder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button launches the game when it is installed and up to date, and otherwise
                // updates or downloads it, as its label says.
                if (isGameInstalled && !isGameNeedUpdate) {
                    // Even an installed, current game is not opened when the host app needs
                    // updating first; a dialog shows instead.
                    if (GameUtils.isTcyAppNeedUpdate(mContext, appBeanFromCache)) {
                        TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                    } else {
                        GameUtils.openGame(mContext, appBeanFromCache);
                    }
                } else if (isGameInstalled) {
                    GameUtils.updateGame(mContext, appBeanFromCache);
                } else {
                    GameUtils.downloadGame(mContext, appBeanFromCache);
                }
            }
        });
        // Three labels cover three states: installed and current, installed but outdated, and not
        // installed. Only the first state gets the other background.
        viewHolder.btnTry.setText(isGameInstalled ? (isGameNeedUpdate ? "更新" : "开始玩") : "玩玩看");
        viewHolder.btnTry.setBackgroundResource(isGameInstalled && !isGameNeedUpdate ? R.drawable.bg_btn_kaishiwan : R.drawable.bg_btn_wanwankan);
        String gameName = appBeanFromCache.getGameAreaName(GameMode.MODE_CLASSIC, true);
        viewHolder.tvName.setText(modify(gameName));
        viewHolder.gameVersionTV.setText(mContext.getString(R.string.version) + "  " + appBeanFromCache.gameVersion);
        viewHolder.gameSizeTV.setText(appBeanFromCache.gameSize);
        HallFrescoImageLoader.loadImage(viewHolder.ivIcon, appBeanFromCache.getClassicInfo().appIcon);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end are ignored.
        if (position >= getCount()) {
            return;
        }
        getItem(position);
    }

    private boolean canPlay(AppBean appBean) {
        boolean isTcyGameInstalled = GameUtils.isGameInstalled(appBean);
        boolean isTcyGameNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        return isTcyGameInstalled && !isTcyGameNeedUpdate;
    }

    /**
     * Removes the string R.string.tcy from the name and cuts it at the first full-width "（",
     * dropping that bracket and what follows. name must be non-null.
     */
    private String modify(String name) {
        String shortName = name.replace(mContext.getResources().getString(R.string.tcy), "");
        if (shortName.indexOf("（") != -1) {
            shortName = shortName.substring(0, shortName.indexOf("（"));
        }
        return shortName;
    }


    class ViewHolder {
        CtSimpleDraweView ivIcon;
        TextView tvName;
        TextView gameVersionTV;
        TextView gameSizeTV;
        TextView btnTry;
    }
}
