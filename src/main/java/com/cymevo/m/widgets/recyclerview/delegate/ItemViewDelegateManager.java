package com.cymevo.m.widgets.recyclerview.delegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The item types of one data list, asked in the order they were added.
 */
public class ItemViewDelegateManager<T> {

    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Null is skipped, so chained calls can pass optional delegates.
        if (delegate != null) {
            mDelegates.add(delegate);
        }
        return this;
    }

    /**
     * The first delegate whose isViewTypeMatch accepts the item; an item no delegate accepts is an
     * error of the adapter's setup.
     */
    public ItemViewDelegate<T> getItemViewDelegate(T item, int position) {
        // The order of adding matters: a delegate that matches broadly hides every delegate added
        // after it.
        for (ItemViewDelegate<T> delegate : mDelegates) {
            if (delegate.isViewTypeMatch(item, position)) {
                return delegate;
            }
        }
        // This is also thrown when no delegate was added at all.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
