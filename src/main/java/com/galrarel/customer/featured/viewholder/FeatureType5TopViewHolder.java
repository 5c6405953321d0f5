/*
 * Binds a WorkListEntity as a horizontal strip of FeatureType3TopJobListItemViewHolder cards. The
 * strip is shown inside the type 5 page's list. The constructor builds the inner adapter once. Its
 * apply callback forwards each tap to this holder's own callback, but only if that callback is a
 * FeatureType5TopViewHolderCallBack. Each bind then only swaps the inner data.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;

import java.util.List;

import qts.common.adapter.holder.callback.HolderCallBack;

/**
 * Top strip of featured page type 5: up to three jobs with apply buttons, handed to the page's
 * callback.
 */
public class FeatureType5TopViewHolder extends DataEngineSimpleHolder<WorkListEntity> {

    public interface FeatureType5TopViewHolderCallBack extends HolderCallBack {
        void applyClick(WorkEntity workEntity, int pos);
    }

    /**
     * Created once for each holder instance and reused across binds.
     */
    private final CommonSimpleAdapter<WorkEntity> adapter;

    public FeatureType5TopViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.featured_type_3_top_job_list_layout);
        RecyclerView list = getView(R.id.to_job_list_rv);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommonSimpleAdapter<>(FeatureType3TopJobListItemViewHolder.class, context);
        list.setAdapter(adapter);
        // getHolderCallback() is read when the tap happens, not when the holder is built. A
        // callback registered after construction still receives the taps.
        adapter.registerHolderCallBack(new FeatureType3TopJobListItemViewHolder.FeatureType3TopJobListItemViewHolderCallBack() {
            @Override
            public void applyClick(WorkEntity workEntity, int position) {
                if (getHolderCallback() instanceof FeatureType5TopViewHolderCallBack) {
                    ((FeatureType5TopViewHolderCallBack) getHolderCallback()).applyClick(workEntity, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull WorkListEntity data, int position) {
        List<WorkEntity> jobs = data.getResults();
        // The strip counts as empty for both a null and an empty result list.
        boolean empty = jobs == null || jobs.isEmpty();
        // When the strip is empty, both the list and its background are hidden, so no blank strip
        // is left.
        getView(R.id.to_job_list_rv).setVisibility(empty ? View.GONE : View.VISIBLE);
        getView(R.id.to_job_bg).setVisibility(empty ? View.GONE : View.VISIBLE);
        // The strip shows at most three jobs. Five jobs become subList(0, 3), the first three, and
        // two jobs pass through whole. An empty strip passes jobs itself, which may be null.
        adapter.setDatas(empty || jobs.size() <= 3 ? jobs : jobs.subList(0, 3));
    }
}
