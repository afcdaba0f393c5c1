/*
 * Feeds a RecyclerView with a list of AppBean entries, one row per entry, and gives a single
 * DoubleGameSize object to every view holder it creates. Edit mode and the entry count live in
 * that shared object. Changing either and then calling a full refresh makes each rebound row read
 * the new values. Callers can check whether a package name is present, or refresh only the rows
 * whose package name matches.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.viewholder.NewGameManagementClassicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassicGameManagementAdapter extends RecyclerView.Adapter<NewGameManagementClassicViewHolder> {
    private List<AppBean> allAppBeans = new ArrayList<>();
    private Context context;
    /**
     * One instance for the adapter's whole life. Each holder gets the same reference, so a write
     * here is seen by all rows on their next bind.
     */
    private GameManagementAdapter.DoubleGameSize doubleGameSize  = new GameManagementAdapter.DoubleGameSize();

    public ClassicGameManagementAdapter(Context context) {
        this.context = context;
    }

    public void changeEditMode(boolean isEdit){
        if (doubleGameSize == null) return;
        doubleGameSize.isEditMode = isEdit;
        notifyDataSetChanged();
    }


    public void setData(List<AppBean> classicAppBeans) {
        // A null list is ignored and the previous entries stay. Otherwise the list reference
        // itself is kept, not copied, and its size is recorded in the shared object.
        if (classicAppBeans == null) return;
        this.allAppBeans = classicAppBeans;
        doubleGameSize.classicAppBeanCounts = classicAppBeans.size();
        notifyDataSetChanged();
    }


    @Override
    public NewGameManagementClassicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_game_management_new, parent,false);
        return new NewGameManagementClassicViewHolder(context, itemView,doubleGameSize,false);
    }


    @Override
    public void onBindViewHolder(NewGameManagementClassicViewHolder holder, int position) {
        // Out-of-range positions bind nothing.
        if(position >= 0 && position < allAppBeans.size()) {
            holder.onBindViewHolder(allAppBeans.get(position),position);
        }
    }



    @Override
    public int getItemCount() {
        if(CollectionUtils.isEmpty(allAppBeans)) {
            return 0;
        }
        return allAppBeans.size();
    }

    public boolean contains(String gamePackageName) {
        for (AppBean classicAbb : allAppBeans) {
            if(classicAbb==null){
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a null name matches an entry whose
            // package name is also null.
            if (TextUtils.equals(gamePackageName, classicAbb.gamePackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新包名匹配的条目
     */
    public void updateItem(String gamePackageName) {
        if (allAppBeans == null) return;
        // Every matching index is refreshed, not just the first, so duplicated package names all
        // redraw.
        for (int i = 0; i < allAppBeans.size(); i++) {
            if (allAppBeans.get(i)!=null && TextUtils.equals(allAppBeans.get(i).gamePackageName, gamePackageName)) {
                notifyItemChanged(i);
            }
        }
    }

}
