/*
 * Shows the similar-labels block as a nested three-column grid. The constructor builds the grid
 * once: the first cell spans all columns, and a CommonMuliteAdapter is registered with a head
 * holder and a label holder. Each bind rebuilds the item list from scratch. The list is the head
 * item, then every LabelInfo of the raw list, and it is handed to the adapter with setDatas.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;

import java.util.ArrayList;
import java.util.List;

import app.adapter.entity.DataItem;

/**
 * The similar-labels block of a tag list: a heading row and a three-column grid of label tiles
 * (LabelInfo), each jumping by its jumpKey.
 */
public class SimilarWorkListHolder extends DataEngineSimpleHolder<ArrayList> {

    /**
     * View-type keys; they tie each DataItem built in onBindViewHolder to the holder registered
     * for that type.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_LABEL = 1;

    private final CommonMuliteAdapter adapter;

    public SimilarWorkListHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_item_similar_work);
        RecyclerView recyclerView = getView(R.id.jl_similar_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is always the head, since onBindViewHolder puts it first, so it takes
                // all 3 spans. Labels take 1 each, so 7 labels lay out as rows of 3, 3 and 1 under
                // the heading.
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The inner grid does not scroll on its own; the outer list scrolls it as part of this
        // row.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommonMuliteAdapter(context);
        adapter.registerItemHolder(TYPE_HEAD, EmptySimilarWorkHeadHolder.class, String.class);
        adapter.registerItemHolder(TYPE_LABEL, EmptySimilarWorkListHolder.class, LabelInfo.class);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList data, int position) {
        List<DataItem> items = new ArrayList<>();
        // The head item carries an empty string as its data.
        items.add(new DataItem(TYPE_HEAD, ""));
        for (Object label : data) {
            // The list is raw, so elements that are not LabelInfo are skipped rather than cast.
            if (label instanceof LabelInfo) {
                items.add(new DataItem(TYPE_LABEL, label));
            }
        }
        adapter.setDatas(items);
    }
}
