/*
 * Shows a list of AppBean in which the first classicAppBeanCounts positions are drawn as classic
 * game rows and every later position as an open-room row, so callers must put the classic items
 * first. One DoubleGameSize instance is created per adapter and handed to every view holder it
 * creates. Count or edit-mode changes made through setDatas and changeEditMode therefore reach
 * existing holders, and each change is followed by a full refresh. contains and updateItem look up
 * items by gamePackageName.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.viewholder.GameManagementOpenRoomViewHolder;
import com.uc108.mobile.gamecenter.ui.adapter.viewholder.NewGameManagementClassicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameManagementAdapter extends MultiItemTypeAdapter<AppBean> {

    private Context context;
    private CustomRecyclerView mListView;
    private List<AppBean> allAppBeans = new ArrayList<>();
    /**
     * Mutable state shared by reference between this adapter and all of its view holders, so
     * writing a field here changes what every holder sees on its next bind.
     */
    public static class DoubleGameSize {
        public int classicAppBeanCounts;
        public int openRoomAppBeanCounts;
        public boolean isEditMode;
    }

    private DoubleGameSize doubleGameSize = new DoubleGameSize();
    /**
     * The counts must describe the order of allAppBeans. The same list is handed to the
     * superclass, and view type is chosen only from the position compared with
     * classicAppBeanCounts.
     */
    public GameManagementAdapter(Context context, CustomRecyclerView mListView, List<AppBean> allAppBeans, int classicAppBeanCounts, int openRoomAppBeanCounts) {
        super(allAppBeans);
        this.context = context;
        this.mListView = mListView;
        this.allAppBeans = allAppBeans;
        this.doubleGameSize.classicAppBeanCounts = classicAppBeanCounts;
        this.doubleGameSize.openRoomAppBeanCounts = openRoomAppBeanCounts;
        initDelegate();
    }

    private void initDelegate() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<AppBean>() {
            @Override
            public boolean isViewTypeMatch(AppBean item, int position) {
                // Together with the second delegate, this gives each position exactly one type.
                // For example, with classicAppBeanCounts 3, positions 0 to 2 are classic and 3
                // onward are open room; with 0, every position is open room.
                if (0 == doubleGameSize.classicAppBeanCounts) {//传统游戏数量为0
                    return false;
                }
                if (position < doubleGameSize.classicAppBeanCounts) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_game_management_new, parent, false);
                return new NewGameManagementClassicViewHolder(context, view, doubleGameSize, true);
            }
        });

        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<AppBean>() {
            @Override
            public boolean isViewTypeMatch(AppBean item, int position) {
                if (0 == doubleGameSize.classicAppBeanCounts) {//传统游戏数量为0
                    return true;
                }
                if (position < doubleGameSize.classicAppBeanCounts) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_game_management_open_room, parent, false);
                return new GameManagementOpenRoomViewHolder(view, doubleGameSize);
            }
        });
    }


    public void setDataList(List<AppBean> datas) {
        super.setDataList(datas);
        notifyDataSetChanged();
    }

    /**
     * The counts are stored before setDataList because its notifyDataSetChanged rebinds rows, and
     * view types are then recomputed from the new classic count.
     */
    public void setDatas(List<AppBean> allAppBeans, int classicAppBeanCounts, int openRoomAppBeanCounts) {
        this.allAppBeans = allAppBeans;
        this.doubleGameSize.classicAppBeanCounts = classicAppBeanCounts;
        this.doubleGameSize.openRoomAppBeanCounts = openRoomAppBeanCounts;
        setDataList(this.allAppBeans);
    }

    /**
     * Null entries are skipped. Because TextUtils.equals treats two nulls as equal, a null
     * packageName matches a bean whose gamePackageName is null.
     */
    public boolean contains(String packageName) {
        for (AppBean appBean : allAppBeans) {
            if (appBean != null && TextUtils.equals(packageName, appBean.gamePackageName)) {
                return true;
            }
        }
        return false;
    }

    public void updateItem(String packageName) {
        if (allAppBeans == null) {
            return;
        }
        // The loop does not stop at the first match, so every position holding the same package
        // name is passed to ctNotifyItemChanged.
        for (int i = 0; i < allAppBeans.size(); i++) {
            if (allAppBeans.get(i) != null && TextUtils.equals(allAppBeans.get(i).gamePackageName, packageName)) {
                ctNotifyItemChanged(i);
            }
        }
    }


    /**
     * The flag lives in the object that every holder received, and notifyDataSetChanged rebinds
     * all visible rows so they pick up the new mode.
     */
    public void changeEditMode(boolean isEditMode) {
        doubleGameSize.isEditMode = isEditMode;
        notifyDataSetChanged();

    }

}
