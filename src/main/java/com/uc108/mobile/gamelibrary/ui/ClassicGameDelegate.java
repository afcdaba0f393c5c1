/*
 * Supplies the classic game row to a multi-type recycler list. It inflates item_classic_game and
 * builds a ClassicGameViewHolder, handing it the source tag, display type and background image
 * given at construction. It matches every AppBean at any position.
 */
package com.uc108.mobile.gamelibrary.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.R;

public class ClassicGameDelegate implements ItemViewDelegate<AppBean> {

    private Activity activity;
    private String fromStr;
    private String itemBg;
    private int type;

    public ClassicGameDelegate(Activity activity) {
        // Defaults to an empty source tag, type 0 (TYPE_CLASSIC in the holder) and an empty
        // background image.
        this(activity, "",0,"");
    }

    public ClassicGameDelegate(Activity activity, String fromStr) {
        this(activity, fromStr,0,"");
    }

    public ClassicGameDelegate(Activity activity, String fromStr,int type,String itemBg) {
        this.activity = activity;
        this.fromStr = fromStr;
        this.type = type;
        this.itemBg = itemBg;
    }

    @Override
    public BaseViewHolder createHolderView(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_classic_game, parent, false);
        ClassicGameViewHolder viewHolder=new ClassicGameViewHolder(activity, view,fromStr,type,itemBg);
        // The holder is also stored as the view's tag so it can be recovered from the view itself.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public boolean isViewTypeMatch(AppBean item, int position) {
        return true;
    }
}
