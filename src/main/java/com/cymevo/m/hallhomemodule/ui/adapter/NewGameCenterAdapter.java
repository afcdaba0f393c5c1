/*
 * Lists AppBean games through a multi-type adapter that has a single ClassicGameDelegate, and
 * refreshes single rows by package name. The adapter keeps the same list reference it passes to
 * its superclass, both when constructed and in setDataList. That way the search in updateItem runs
 * over the rows actually shown.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;

import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.ui.ClassicGameDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏大厅游戏列表adapter
 */
public class NewGameCenterAdapter extends MultiItemTypeAdapter<AppBean> {
    private Activity mContext;
    private List<AppBean> mAppBeans = new ArrayList<>();

    public NewGameCenterAdapter(List<AppBean> data, Activity context) {
        super(data);
        // The two-argument constructor passes an empty page tag to the delegate.
        initAdapter(data, context, "");
    }

    public NewGameCenterAdapter(List<AppBean> data, Activity context, String propertyPageTag) {
        super(data);
        initAdapter(data, context, propertyPageTag);
    }

    private void initAdapter(List<AppBean> data, Activity context, String propertyPageTag) {
        mAppBeans = data;
        mContext = context;
        LogUtil.d("updateItem size1 = " + mAppBeans.size());
        //普通游戏
        getItemViewDelegateManager().addDelegate(new ClassicGameDelegate(mContext, propertyPageTag));
    }

    @Override
    public void setDataList(List<AppBean> data) {
        super.setDataList(data);
        // mAppBeans must track the list given to super; otherwise updateItem would compute
        // positions against old data.
        mAppBeans = data;
        notifyDataSetChanged();
    }

    /**
     * 更新adapter中的某个item,在cardview轮播的场景中，adapter中有header和两个footer
     *
     * @param packageName 游戏包名
     */
    public void updateItem(String packageName, boolean withCardview) {
        try {
            // Starts at size as a not-found marker. A match at index i overwrites it, so any value
            // at or past size means there is no row to refresh.
            int pos = mAppBeans.size();
            for (int i = 0; i < mAppBeans.size(); i++) {
                AppBean app = mAppBeans.get(i);
                if (app.gamePackageName.equals(packageName)) {
                    pos = i;
                    break;
                }
            }
            if (pos >= mAppBeans.size()) {
                return;
            }
            //cardview轮播的场景中，adapter中有header和两个footer
            if (withCardview) {
                // Converts the list index into an adapter position. For example, a match at index
                // 3 refreshes position 5 in the card-view layout and position 4 otherwise.
                notifyItemChanged(pos + 2);
            } else {
                //只有header，一个footer
                notifyItemChanged(pos + 1);
            }
        } catch (Exception e) {
            // An item with a null gamePackageName throws in the equals call. The exception lands
            // here, and no row is refreshed.
            e.printStackTrace();
        }
    }


    public void updateItem(String packageName) {
        updateItem(packageName, false);
    }

}
