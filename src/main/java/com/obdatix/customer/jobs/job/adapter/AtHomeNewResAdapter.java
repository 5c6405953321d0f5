/*
 * Supplies exactly one row to a vlayout delegate list: a horizontal RecyclerView whose adapter is
 * a LocationChecker built from this adapter's dataSet of JumpEntity entries. The row's layout
 * depends on AppConfig.categoryStyle, and each bind reuses one inner adapter instead of building a
 * new one. When the row attaches to the window again after its first attach, the entries visible
 * in the horizontal list are reported through TrackHelper under trackPosition.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.AppConfig;
import app.util.TrackHelper;
import app.core.feature.jobs.home.adapter.LocationChecker;

import java.util.List;

public class AtHomeNewResAdapter extends RecyclerViewBaseDelegateAdapter<JumpEntity> {

    /**
     * Created on the first bind while null and kept afterwards, so later binds hand the same inner
     * adapter back to the row.
     */
    public LocationChecker innerAdapter;
    public final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1009L);
    /**
     * Cleared by the row's first attach and never set back, so it is per adapter rather than per
     * holder.
     */
    public boolean firstAttach = true;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter only ever produces one kind of row, so the view type is a constant.
        return 15;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the size of dataSet; the entries themselves appear inside the
        // nested horizontal list.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeNewResViewHolder) {
            AtHomeNewResViewHolder viewHolder = (AtHomeNewResViewHolder) holder;
            if (innerAdapter == null) {
                innerAdapter = new LocationChecker(dataSet);
            }
            // Skips setAdapter when the inner list already has this adapter, because setting it
            // again would make the inner RecyclerView discard and rebuild its item views.
            if (viewHolder.recyclerView.getAdapter() != innerAdapter) {
                viewHolder.recyclerView.setAdapter(innerAdapter);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default layout. Style "1" inflates the same layout again, style "3" switches to the
        // type-3 layout, and any other value keeps this default.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category, parent, false);
        if (AppConfig.categoryStyle.equals("1")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category, parent, false);
        } else if (AppConfig.categoryStyle.equals("3")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_type3, parent, false);
        }

        return new AtHomeNewResViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            if (!(holder instanceof AtHomeNewResViewHolder)) {
                return;
            }

            // the first attach is not reported
            if (firstAttach) {
                firstAttach = false;
                return;
            }
            AtHomeNewResViewHolder viewHolder = (AtHomeNewResViewHolder) holder;
            // Uses the layout manager the holder created, which is the one driving the horizontal
            // list.
            reportVisibleItems(viewHolder.layoutManager);
        }catch (Exception e){

        }
    }

    /**
     * 上报当前可见的item
     */
    private void reportVisibleItems(LinearLayoutManager layoutManager){
        if (layoutManager != null){
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out, and this check turns that case into no reports.
            if (firstVisiblePosition >= 0) {
                for (int position = firstVisiblePosition; position < lastVisiblePosition + 1; position++) {
                    // The reported index is 1-based. For example, with first visible 2 and last
                    // visible 4, indexes 3, 4 and 5 are reported with dataSet entries 2, 3 and 4.
                    TrackHelper.statisticNewEventActionP(trackPosition,position + 1,dataSet.get(position));
                }
            }
        }
    }

    public static class  AtHomeNewResViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        /**
         * Builds the horizontal layout manager once per holder and keeps a reference to it, so
         * reportVisibleItems can ask which entries are visible.
         */
        public AtHomeNewResViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.rvCategory);
            layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

        }
    }

    /**
     * Returns the dataSet reference itself, so callers see the same list and can change it.
     */
    public List<JumpEntity> getData() {
        return dataSet;
    }
}
