package com.cymevo.m.widgets.recyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a MultiSectionAdapter and the mapping between adapter positions and
 * (section, header / item / footer) rows. Every header holder, footer holder and delegate gets its
 * own view type, so holders of sections that were replaced are never reused for new ones.
 */
public class SectionManager {

    private final List<Section> mSectionList = new ArrayList<>();
    /**
     * Starts at 1 and only grows, so no two owners in any section share a type, even after
     * clearSectionList.
     */
    private int mNextViewType = 1;

    public void addSection(Section section) {
        mSectionList.add(section);
    }

    public void clearSectionList() {
        // Types already handed out stay used; sections added later get new ones.
        mSectionList.clear();
    }

    /**
     * Recomputed on each call, so changes to a data list count once the adapter is notified.
     */
    public int getItemCount() {
        int count = 0;
        for (Section section : mSectionList) {
            count += section.getItemCount();
        }
        return count;
    }

    /**
     * The section that holds the adapter position.
     */
    public Section getSection(int position) {
        int start = 0;
        // Example: sections of 3 and 5 rows; position 4 is past the first (start 0, count 3) and
        // falls in the second at local row 1.
        for (Section section : mSectionList) {
            int count = section.getItemCount();
            if (position < start + count) {
                return section;
            }
            start += count;
        }
        // Thrown for a position at or past the total row count.
        throw new IndexOutOfBoundsException("position " + position + " is out of the sections, item count " + start);
    }

    /**
     * Adapter position of the section's first row (its first header, or first item without
     * headers); -1 for a section that is not added.
     */
    public int getSectionStartPosition(Section section) {
        int start = 0;
        for (Section added : mSectionList) {
            // Compared by identity; the section must be the same object that was added.
            if (added == section) {
                return start;
            }
            start += added.getItemCount();
        }
        return -1;
    }

    /**
     * Adapter position of the item at the given index of the section's data list; -1 for a
     * section that is not added.
     */
    public int getAdapterPosition(Section section, int index) {
        int start = getSectionStartPosition(section);
        // Example: section starting at 10 with 2 headers; item index 3 sits at 10 + 2 + 3 = 15.
        // The index is not checked against the data size.
        return start < 0 ? -1 : start + section.getHeaderCount() + index;
    }

    /**
     * Index in its section's data list of the item at the adapter position; -1 for a header or a
     * footer row.
     */
    public int getItemIndex(int position) {
        Section section = getSection(position);
        // Negative for header rows and >= getDataCount() for footers; both give -1.
        int index = position - getSectionStartPosition(section) - section.getHeaderCount();
        return index >= 0 && index < section.getDataCount() ? index : -1;
    }

    public int getItemViewType(int position) {
        Section section = getSection(position);
        int local = position - getSectionStartPosition(section);
        if (local < section.getHeaderCount()) {
            return viewTypeOf(section, section.mHeaderViewHolders.get(local));
        }
        local -= section.getHeaderCount();
        if (local < section.getDataCount()) {
            return viewTypeOf(section, section.getItemViewDelegate(local));
        }
        return viewTypeOf(section, section.mFootViewHolders.get(local - section.getDataCount()));
    }

    private int viewTypeOf(Section section, Object owner) {
        Integer viewType = section.getViewType(owner);
        if (viewType == null) {
            // The first time an owner is seen it takes the next free type; later calls return the
            // same one.
            viewType = mNextViewType++;
            section.putViewType(owner, viewType);
        }
        return viewType;
    }

    /**
     * Header and footer types give back their holder; item types get a new holder from their
     * delegate, with the section's item click listener on its view when one is set.
     */
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        for (Section section : mSectionList) {
            // Each type belongs to one owner in one section, so the first match is the only one.
            Object owner = section.getViewTypeOwner(viewType);
            if (owner == null) {
                continue;
            }
            if (owner instanceof BaseViewHolder) {
                // The same holder object comes back every time, which is why each header and
                // footer needs its own type.
                return (BaseViewHolder) owner;
            }
            BaseViewHolder holder = ((ItemViewDelegate) owner).createHolderView(parent);
            // Checked when the holder is made; a listener set on the section later does not reach
            // holders already created.
            if (section.getOnItemClickListener() != null) {
                setItemClickListener(holder);
            }
            return holder;
        }
        throw new IllegalArgumentException("no section has view type " + viewType);
    }

    private void setItemClickListener(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the row's current place counts after inserts or removals;
                // NO_POSITION gives no callback.
                int position = holder.getAdapterPosition();
                int index = position == RecyclerView.NO_POSITION ? -1 : getItemIndex(position);
                if (index < 0) {
                    return;
                }
                // The listener is looked up again, so a listener cleared since creation gets no
                // call.
                Section section = getSection(position);
                Section.OnItemClickListener listener = section.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(v, holder, section.getDataList().get(index), index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                int index = position == RecyclerView.NO_POSITION ? -1 : getItemIndex(position);
                if (index < 0) {
                    return false;
                }
                Section section = getSection(position);
                Section.OnItemClickListener listener = section.getOnItemClickListener();
                // False when there is no listener, so the long click is not consumed.
                return listener != null && listener.onItemLongClick(v, holder, section.getDataList().get(index), index);
            }
        });
    }

    /**
     * Binds an item row with its data and index; header and footer rows are shown unbound.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        int index = getItemIndex(position);
        if (index < 0) {
            return;
        }
        // Set before onBindViewHolder so the holder can read its index while binding.
        holder.position = index;
        holder.onBindViewHolder(getSection(position).getDataList().get(index));
    }
}
