/*
 * Base for one vlayout section whose rows live in the public dataSet. Rows can be replaced by a
 * list or a single item, or appended with a range notification. onBindViewHolder does nothing, so
 * subclasses bind their rows.
 */
package com.obdatix.common.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a vlayout page that holds its rows in dataSet; updateDataSet replaces them.
 */
public abstract class RecyclerViewBaseDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public List<T> dataSet = new ArrayList<>();

    public void updateDataSet(List<T> data) {
        // The input is copied before clearing, so passing dataSet itself, or getData(), does not
        // empty the section. A null list clears it.
        List<T> source = data != null ? new ArrayList<>(data) : null;
        dataSet.clear();
        if (source != null) {
            dataSet.addAll(source);
        }
        notifyDataSetChanged();
    }

    /**
     * A null item leaves the section empty.
     */
    public void updateDataSet(T data) {
        dataSet.clear();
        if (data != null) {
            dataSet.add(data);
        }
        notifyDataSetChanged();
    }

    public void addDataSet(List<T> data) {
        // Only the new range is announced. With 5 rows and 3 added, it reports an insert at
        // position 5 of 3 items. A null or empty list changes nothing and notifies nothing.
        if (data != null && !data.isEmpty()) {
            int start = dataSet.size();
            dataSet.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public List<T> getData() {
        // This returns the live list, so changes to it show only after a notify.
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
