package com.cymevo.m.widgets.recyclerview.adapter;

import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Adapter whose items all share one view holder type, built by createHolderView.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(List<T> dataList) {
        super(dataList);
        // This one delegate matches every item, so no lookup throws. Delegates added later through
        // getItemViewDelegateManager are never reached.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<T>() {
            @Override
            public boolean isViewTypeMatch(T item, int position) {
                return true;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                // CommonAdapter.this is needed: unqualified, the call would reach the anonymous
                // class's own createHolderView and recurse.
                return CommonAdapter.this.createHolderView(parent);
            }
        });
    }

    protected abstract BaseViewHolder createHolderView(ViewGroup parent);
}
