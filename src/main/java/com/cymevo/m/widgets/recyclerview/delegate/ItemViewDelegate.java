package com.cymevo.m.widgets.recyclerview.delegate;

import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * One item type of a list: which items it shows and how its view holder is built.
 */
public interface ItemViewDelegate<T> {

    /**
     * Called for the item at the given index of its data list; the first delegate that matches
     * shows the item.
     */
    boolean isViewTypeMatch(T item, int position);

    /**
     * Called right after a match when the list needs a new holder of this type.
     */
    BaseViewHolder createHolderView(ViewGroup parent);
}
