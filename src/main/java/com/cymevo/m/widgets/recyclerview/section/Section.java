package com.cymevo.m.widgets.recyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegateManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A block of rows in a MultiSectionAdapter: its header holders, one row per item of its data list
 * (shown by the matching ItemViewDelegate) and its footer holders, in that order.
 */
public class Section<T> {

    private List<T> mDataList;
    private final ItemViewDelegateManager<T> mItemViewDelegateManager = new ItemViewDelegateManager<>();
    /**
     * Package-private so SectionManager can fetch a holder by row index; list order is screen
     * order.
     */
    final List<BaseViewHolder> mHeaderViewHolders = new ArrayList<>();
    final List<BaseViewHolder> mFootViewHolders = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * View types handed out by the SectionManager for this section's headers, footers and
     * delegates, keyed by the holder or delegate object.
     */
    private final Map<Object, Integer> mViewTypes = new IdentityHashMap<>();

    /**
     * The list is kept, not copied, so later changes to it show after a notify.
     */
    public Section(List<T> dataList) {
        mDataList = dataList;
    }

    public ItemViewDelegateManager<T> getItemViewDelegateManager() {
        return mItemViewDelegateManager;
    }

    /**
     * The holder is shown as it is, above the items; it is never bound.
     */
    public void addHeaderViewHolder(BaseViewHolder holder) {
        mHeaderViewHolders.add(holder);
    }

    public void removeHeaderViewHolder(BaseViewHolder holder) {
        // The holder's view type stays recorded, so adding the same holder again gives it the same
        // type.
        mHeaderViewHolders.remove(holder);
    }

    /**
     * The holder is shown as it is, below the items; it is never bound.
     */
    public void addFootViewHolder(BaseViewHolder holder) {
        mFootViewHolders.add(holder);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public int getHeaderCount() {
        return mHeaderViewHolders.size();
    }

    /**
     * A null list counts as empty.
     */
    public int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    int getItemCount() {
        // Rows this section takes in the adapter: headers first, then items, then footers.
        return getHeaderCount() + getDataCount() + mFootViewHolders.size();
    }

    /**
     * Null until SectionManager hands out a type; keys are compared by identity, so two equal
     * holders still get separate types.
     */
    Integer getViewType(Object owner) {
        return mViewTypes.get(owner);
    }

    void putViewType(Object owner, int viewType) {
        mViewTypes.put(owner, viewType);
    }

    /**
     * The header holder, footer holder or delegate that has the view type, or null.
     */
    Object getViewTypeOwner(int viewType) {
        // Linear scan, one entry per header, footer and delegate already given a type.
        for (Map.Entry<Object, Integer> entry : mViewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        return null;
    }

    ItemViewDelegate<T> getItemViewDelegate(int index) {
        // Needs a non-null list and 0 <= index < getDataCount(); the delegate is chosen from the
        // item and its index.
        return mItemViewDelegateManager.getItemViewDelegate(mDataList.get(index), index);
    }

    /**
     * Clicks on an item row; the position is the item's index in the section's data list.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T model, int position);

        /**
         * Return true to consume the long click; false leaves it to the view's default handling.
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T model, int position);
    }
}
