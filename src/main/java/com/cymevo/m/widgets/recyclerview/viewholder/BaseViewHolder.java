package com.cymevo.m.widgets.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * View holder of the widget adapters: binds one item of type T and caches the child views it
 * looks up by id.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Index of the bound item in its data list, set by the adapter before each bind (header and
     * footer holders keep -1).
     */
    public int position = -1;

    private final View mConvertView;
    /**
     * Keyed by view id; an id that is not found is stored as null and looked up again on the next
     * call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        // The same view as itemView, kept for getConvertView and child lookups.
        mConvertView = itemView;
    }

    public abstract void onBindViewHolder(T data);

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Finds a child of the item view once and returns the cached view afterwards.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
