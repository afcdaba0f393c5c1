package com.cymevo.m.widgets.recyclerview.adapter;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegateManager;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Adapter of one data list whose items may have several types (one ItemViewDelegate each), with
 * optional header rows above them. The ctNotify methods take indexes of the data list, move them
 * past the headers and keep the holders' position (the item index) up to date.
 */
public class MultiItemTypeAdapter<T> extends MultiSectionAdapter {

    private final Section<T> mSection;

    /**
     * The list is kept, not copied.
     */
    public MultiItemTypeAdapter(List<T> dataList) {
        // The adapter holds a single section, and every index below is an index of its data list.
        mSection = new Section<>(dataList);
        getSectionManager().addSection(mSection);
    }

    public ItemViewDelegateManager<T> getItemViewDelegateManager() {
        return mSection.getItemViewDelegateManager();
    }

    public List<T> getDataList() {
        return mSection.getDataList();
    }

    public void setDataList(List<T> dataList) {
        mSection.setDataList(dataList);
        // A new list replaces the old one as a whole, so every row is rebound.
        notifyDataSetChanged();
    }

    public void addHeaderViewHolder(BaseViewHolder holder) {
        mSection.addHeaderViewHolder(holder);
    }

    public void removeHeaderViewHolder(BaseViewHolder holder) {
        mSection.removeHeaderViewHolder(holder);
    }

    public void addFootViewHolder(BaseViewHolder holder) {
        mSection.addFootViewHolder(holder);
    }

    /**
     * Item holders created after this call report their clicks to the listener.
     */
    public void setOnItemClickListener(Section.OnItemClickListener<T> onItemClickListener) {
        mSection.setOnItemClickListener(onItemClickListener);
    }

    public void ctNotifyItemChanged(int index) {
        notifyItemChanged(toAdapterPosition(index));
    }

    /**
     * Also rebinds the rows after the new one, whose holders' position moved by one.
     */
    public void ctNotifyItemInserted(int index) {
        ctNotifyItemRangeInserted(index, 1);
    }

    public void ctNotifyItemRangeInserted(int index, int itemCount) {
        // The data index is turned into an adapter position past the headers. With two headers,
        // index 0 is position 2.
        int position = toAdapterPosition(index);
        notifyItemRangeInserted(position, itemCount);
        // Rows after the inserted ones are rebound so their holders pick up new positions. With 12
        // rows after inserting 2 at position 5, rows 7 to 11 are rebound.
        rebindFrom(position + itemCount);
    }

    /**
     * Also rebinds the rows after the removed one, whose holders' position moved by one.
     */
    public void ctNotifyItemRemoved(int index) {
        int position = toAdapterPosition(index);
        notifyItemRemoved(position);
        // After a removal the row that followed now sits at this position, so rebinding starts
        // here.
        rebindFrom(position);
    }

    private void rebindFrom(int position) {
        int count = getItemCount() - position;
        // A change at the end leaves no following rows, and count is 0.
        if (count > 0) {
            notifyItemRangeChanged(position, count);
        }
    }

    private int toAdapterPosition(int index) {
        return getSectionManager().getAdapterPosition(mSection, index);
    }
}
