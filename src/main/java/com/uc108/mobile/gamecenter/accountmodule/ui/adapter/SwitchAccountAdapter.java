/*
 * Lays out the switch-account list with two item delegates. Every position except the last becomes
 * an account row built by SwitchAccountViewHolder, and the last position becomes the log-out row
 * built by SwitchAccountExitViewHolder. The data list therefore needs one trailing entry for the
 * log-out row, and that entry's isEdit flag still decides whether the button shows. The activity,
 * the delete listener and the adapter's data list are handed to each holder when it is created.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.model.UserInfoBean;
import com.uc108.mobile.gamecenter.accountmodule.ui.SwitchAccountActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.viewholder.SwitchAccountExitViewHolder;
import com.uc108.mobile.gamecenter.accountmodule.ui.viewholder.SwitchAccountViewHolder;

import java.util.List;

/**
 * 注释: 切换账号的Adapter
 */

public class SwitchAccountAdapter extends MultiItemTypeAdapter<UserInfoBean> {
    private Activity activity;

    private SwitchAccountActivity.OnDeleteAccountListener onDeleteAccountListener;

    public SwitchAccountAdapter(Activity activity, List<UserInfoBean> dataBeanList,
                                SwitchAccountActivity.OnDeleteAccountListener onDeleteAccountListener) {
        // initDelegate runs before activity and the listener are assigned. This works because the
        // delegates read those fields only when a holder is created, not when the delegate is
        // registered.
        super(dataBeanList);
        initDelegate();
        this.activity = activity;
        this.onDeleteAccountListener = onDeleteAccountListener;
    }

    private void initDelegate() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<UserInfoBean>() {
            @Override
            public boolean isViewTypeMatch(UserInfoBean dataBean, int position) {
                // With 4 items, positions 0 to 2 match here and position 3 falls to the second
                // delegate, so the two checks never overlap.
                if (position < getItemCount() - 1) {
                    return true;
                }
                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account_account, parent, false);
                return new SwitchAccountViewHolder(activity, view, onDeleteAccountListener, getDataList());
            }
        });
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<UserInfoBean>() {
            @Override
            public boolean isViewTypeMatch(UserInfoBean dataBean, int position) {
                if (position == getItemCount() - 1) {
                    return true;
                }
                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account_exit_button, parent, false);
                return new SwitchAccountExitViewHolder(view, activity);
            }
        });
    }
}
