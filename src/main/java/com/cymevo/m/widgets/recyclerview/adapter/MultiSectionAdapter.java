package com.cymevo.m.widgets.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.section.SectionManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

/**
 * RecyclerView adapter made of sections, each with its own headers, items, item types and footers
 * (see Section). Subclasses fill the SectionManager and notify.
 */
public class MultiSectionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The manager maps positions to sections and view types, and it also turns those view types
     * back into holders.
     */
    private final SectionManager mSectionManager = new SectionManager();

    public MultiSectionAdapter() {
    }

    public SectionManager getSectionManager() {
        return mSectionManager;
    }

    @Override
    public int getItemCount() {
        return mSectionManager.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mSectionManager.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a value the same SectionManager returned from getItemViewType, so only it
        // can map the value back to a holder type.
        return mSectionManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        mSectionManager.bindViewHolder(holder, position);
    }

    /**
     * Rebinds the item at the given index of the section's data list; a section that is not
     * shown has nothing to rebind.
     */
    public void ctNotifyItemChanged(Section section, int index) {
        int position = mSectionManager.getAdapterPosition(section, index);
        // A negative position means the section is not in the adapter; notifying it would address
        // a row that does not exist.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
