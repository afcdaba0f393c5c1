/*
 * A BaseAdapter for a grid of games (AppBean). Each cell shows a trimmed game name and an icon,
 * and a tap logs an event and opens the game's detail screen. setApps replaces the whole list and
 * redraws, while updateItem rebinds one visible cell found by package name without a full refresh.
 * getView and updateItem bind through the same setAppView.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendGvGameAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<AppBean> mApps = new ArrayList<>();

    private Activity mContext;

    public FriendGvGameAdapter(Activity context) {
        this.mContext = context;
    }

    public void setApps(List<AppBean> apps) {
        this.mApps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public AppBean getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent. The holder is stored as the tag so recycled views skip
            // the findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_gv_item_game, null);
            holder.ivIcon = (CtSimpleDraweView) convertView.findViewById(R.id.iv_icon);
            holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
            setAppView(position, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            setAppView(position, holder);
        }
        return convertView;
    }

    /**
     * Rebinds only the visible child for the package. When calPosition finds no match it returns
     * mApps.size(), so the range or size check stops the update. The child index is counted from
     * the first visible position, and the view's holder is rebuilt and re-tagged.
     */
    public void updateItem(String packageName, AdapterView listView) {
        int position = calPosition(packageName);
        if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition())
            return;
        if (position >= mApps.size())
            return;
        ViewHolder holder;
        holder = new ViewHolder();
        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (convertView == null)
            return;
        holder.ivIcon = (CtSimpleDraweView) convertView.findViewById(R.id.iv_icon);
        holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setTag(holder);
        setAppView(position, holder);
    }

    /**
     * Skips null entries and returns the first index whose package matches, or mApps.size() when
     * none match.
     */
    private int calPosition(String packageName) {
        int position = 0;
        for (; position < mApps.size(); position++) {
            AppBean data = mApps.get(position);
            if (data != null) {
                if (data.gamePackageName.equals(packageName)) {
                    return position;
                }
            }
        }
        return position;
    }

    private void setAppView(int position, ViewHolder holder) {
        try {
            AppBean item = getItem(position);
            if (item == null)
                return;
            // The name is the classic-mode area name. The R.string.tcy text is removed, and
            // everything from the first full-width "（" onward is cut, so "X（Y）" shows as "X".
            String gameName = item.getGameAreaName(GameMode.MODE_CLASSIC, false);
            if (!TextUtils.isEmpty(gameName)) {
                gameName = gameName.replace(mContext.getResources().getString(R.string.tcy), "");
            }
            int n = gameName.indexOf("（");
            if (n != -1) {
                gameName = gameName.substring(0, gameName.indexOf("（"));
            }
            holder.nameTV.setText(gameName);
            // Uses the classic info icon URL when present, and otherwise the hall API icon URL for
            // the game abbreviation.
            if (!TextUtils.isEmpty(item.getClassicInfo().appIcon)) {
                HallFrescoImageLoader.loadImage(holder.ivIcon, item.getClassicInfo().appIcon);
            } else {
                HallFrescoImageLoader.loadImage(holder.ivIcon, ApiManager.getHallApi().getIconUrl(item.gameAbbreviation));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the list, and the event is logged only for valid positions.
        if (position >= getCount())
            return;
        EventUtil.onEvent("user_homepage_recent_play_item");
        AppBean app = getItem(position);
        if (app != null) {
            UIHelper.showGameDetailActivity(mContext, app);
        }
    }

    class ViewHolder {
        CtSimpleDraweView ivIcon;
        TextView nameTV;
    }
}
