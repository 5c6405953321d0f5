package com.obdatix.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items with an optional header row (position 0) and an
 * optional footer row (the last position). The footer shows only while the list has not reached
 * its end ({@link #setReachEnd(boolean)}, true until set).
 * <p>
 * Subclasses write the item rows through the "2" methods, which receive adapter positions (the
 * header counts as row 0); {@link #getItemAt(int)} maps such a position to its item.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Extreme values, so they stay clear of subclass types. getItemViewType2 must never return
     * either of them.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<T> items = new ArrayList<>();
    private HeaderViewProvider header;
    private FooterViewProvider footer;
    private boolean reachEnd = true;

    public abstract int getItemViewType2(int position);

    public abstract void onBindViewHolder2(VH holder, int position);

    public abstract VH onCreateViewHolder2(ViewGroup parent, int viewType);

    public void setHeader(HeaderViewProvider header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setFooter(FooterViewProvider footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    /**
     * true hides the footer, false shows it.
     */
    public void setReachEnd(boolean reachEnd) {
        this.reachEnd = reachEnd;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and redraws the whole list; null empties it.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and redraws only the row at this adapter position.
     */
    public void setItems(List<T> list, int position) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Only this row is redrawn even though all items were replaced. Use this only when the
        // count and the other rows are unchanged.
        notifyItemChanged(position);
    }

    /**
     * The item at an adapter position, or null for the header, the footer or a position out of range.
     */
    public T getItemAt(int position) {
        int index = position - headerCount();
        // With a header, position 1 is the first item. Without a header, position 0 is.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    private int footerCount() {
        // The footer counts only while a provider is set and reachEnd is false.
        return footer != null && !reachEnd ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 items and a shown footer give 12 rows, with the footer at position
        // 11.
        return headerCount() + items.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCount() == 1 && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header. With no items, a shown footer therefore sits at position 1,
        // right behind the header.
        if (footerCount() == 1 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Item positions are passed unshifted, so subclasses map them with getItemAt.
        return getItemViewType2(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header and footer types are returned only while their provider is set.
            return header.onCreateHeaderViewHolder(parent);
        }
        if (viewType == TYPE_FOOTER) {
            return footer.onCreateFooterViewHolder(parent);
        }
        return onCreateViewHolder2(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            header.onBindHeaderViewHolder(holder);
        } else if (type == TYPE_FOOTER) {
            footer.onBindFooterViewHolder(holder);
        } else {
            // The cast holds only if onCreateViewHolder2 returns a VH for every item type.
            onBindViewHolder2((VH) holder, position);
        }
    }

    public interface HeaderViewProvider {
        RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
    }

    public interface FooterViewProvider {
        RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

        void onBindFooterViewHolder(RecyclerView.ViewHolder holder);
    }
}
