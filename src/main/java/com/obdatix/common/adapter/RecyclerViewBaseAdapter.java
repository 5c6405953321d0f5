package com.obdatix.common.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of simple list adapters: keeps the rows (one list, read as {@code dataList} or {@code a})
 * and an item click listener the subclass calls.
 */
public abstract class RecyclerViewBaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    /** An item was tapped. */
    public interface OnItemClickListener<T> {
        void onClick(T t, int position);
    }

    /** The rows. */
    public final List<T> dataList = new ArrayList<>();
    /** The same list as {@link #dataList}. */
    public final List<T> a = dataList;

    private OnItemClickListener<T> onItemClick;

    /** Replaces the rows and redraws. */
    public void updateDataSet(List<T> list) {
        // Copied first, so passing dataList itself (or a) is not emptied by the clear before it is
        // re-added. Null empties the rows.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        dataList.clear();
        dataList.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickListener<T> onItemClick) {
        // Only stored here. The subclass decides when to call it.
        this.onItemClick = onItemClick;
    }

    public OnItemClickListener<T> getOnItemClick() {
        return onItemClick;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
    }
}
