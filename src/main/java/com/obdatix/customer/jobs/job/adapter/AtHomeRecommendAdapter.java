/*
 * Renders a linear feed of WorkEntity jobs mixed with ad, banner, newcomer and daily-bag rows,
 * with FeedAdManager deciding where each extra row falls. getItemViewType, getItemCount and
 * onBindViewHolder all ask the manager to map adapter positions to row kinds and to dataSet
 * indexes. onCreateViewHolder turns each view type into its holder. The attach and detach
 * callbacks let job, banner, newcomer and daily-bag holders run their display logic, and let
 * banners start and stop. New jobs enter through addDataSet, and destroy releases the manager.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.viewholder.AtHomeDailyBagItemVH;
import com.obdatix.customer.jobs.job.viewholder.AtHomeJobAD;
import com.obdatix.customer.jobs.job.viewholder.AtHomeNewerItemVH;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.FpBannerHolder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.core.common.config.ActivityTypes;
import app.util.DensityUtil;
import app.util.ListUtil;
import ad.callback.ItemRemovalListener;
import ad.callback.JobClickListener;
import app.ad.feed2.FeedAdManager;

import java.util.List;

/**
 * 兼职推荐
 */

public class AtHomeRecommendAdapter extends RecyclerViewBaseDelegateAdapter<WorkEntity> {
    /**
     * Fixed track ids, passed as the first TraceData of every job row.
     */
    public static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1030L, 1001L);
    /**
     * Static and mutable; no longer read: addDataSet announces the rows getItemCount gains.
     */
    public static int extraCount = 2;
    /**
     * Read once in the constructor from ActivityTypes; each job holder receives the value at the
     * moment it is created.
     */
    public boolean adVisible;
    public FeedAdManager feedManager;
    public int screenWidthDp;
    public Activity activity;

    /**
     * Handles a removal reported by an ad row by refreshing the whole list rather than one
     * position, so every position the manager maps is read again.
     */
    public ItemRemovalListener dataChangeListener;
    /**
     * Set through setOnSignClickListener before job rows are created, because each holder keeps
     * the value current at its creation.
     */
    public JobClickListener signClickListener;

    public AtHomeRecommendAdapter(Activity activity, LocationResources locationEntity,NewerInfoResp newerInfoResp) {
        this.activity = activity;
        adVisible = !ActivityTypes.isHidden(activity, 63);
        dataChangeListener = new ItemRemovalListener() {
            @Override
            public void notifyItemRemoved(int pos) {
                AtHomeRecommendAdapter.this.notifyDataSetChanged();
            }
        };
        // Screen width in dp, computed once and handed to each ad row when it binds.
        screenWidthDp = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity));
        // Built over dataSet together with the location and newcomer data; every position mapping
        // below comes from this manager.
        feedManager = new FeedAdManager(dataSet, locationEntity,true,activity,newerInfoResp);
    }

    /**
     * Only asks the manager to refresh ad status; no list-change notification is sent from here.
     */
    public void addAdDataSet() {
        if (feedManager != null) {
            feedManager.refreshAdStatus();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper staggeredGridLayoutHelper = new LinearLayoutHelper();
        return staggeredGridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes entirely from the manager and is turned into a holder by
        // onCreateViewHolder.
        return   feedManager.getType(position,activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the four listed cases falls through to a job row.
        switch (viewType){
            case 50:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_ad_type_b, parent, false);
                holder = new AtHomeJobAD(this.activity,v1, true);
                break;
            case 41:
                holder = new FpBannerHolder(activity, parent);
                break;
            case 51:
                holder = new AtHomeNewerItemVH(activity, parent);
                break;
            case 52:
                holder = new AtHomeDailyBagItemVH(activity, parent);
                break;
            default:
                // Job rows get two TraceData values: the first built from trackPosition, the
                // second from fixed ids. The last argument labels the row as "common".
                holder = new CommonJobVH(parent,adVisible,signClickListener, new TraceData(
                        trackPosition.positionFir,
                        trackPosition.positionSec,
                        0L),new TraceData(
                        1030L,
                        1003L,
                        0L),"common");
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // When the ad flag is hidden, the count is the jobs plus the banners only; for example, 10
        // jobs and 1 banner give 11. Otherwise the count is the manager's own size. A null dataSet
        // gives 0 only on the hidden branch.
        if (ActivityTypes.isHiddenAd(activity, 29)) {
            return dataSet != null ? (dataSet.size() + feedManager.bannerSize()) : 0;
        } else {
            return feedManager.getSize();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // Job rows translate the adapter position into a dataSet index through the manager, then
        // read the job and pass that index along.
        if (holder instanceof CommonJobVH){
            ((CommonJobVH) holder).render(dataSet.get(feedManager.toDataSetPosition(position, activity)),feedManager.toDataSetPosition(position, activity));
        } else if (holder instanceof FpBannerHolder){
            ((FpBannerHolder) holder).onBindViewHolder(feedManager.getBannerList(), position);
        } else if (holder instanceof AtHomeJobAD){
            ((AtHomeJobAD) holder).render(position, screenWidthDp, feedManager, dataChangeListener);
        } else if (holder instanceof AtHomeNewerItemVH){
            ((AtHomeNewerItemVH) holder).render(feedManager.getNewerInfoResp().getNewImage());
        } else if (holder instanceof AtHomeDailyBagItemVH){
            ((AtHomeDailyBagItemVH) holder).render(feedManager.getNewerInfoResp().getRedPackageImage());
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Job rows receive the whole dataSet when they attach, not just their own entry.
        if (holder instanceof CommonJobVH) {
            ((CommonJobVH) holder).show(dataSet);
        }
        else if (holder instanceof FpBannerHolder) {
            FpBannerHolder bViewHolder = (FpBannerHolder) holder;
            bViewHolder.attachWindow();
            // Runs on every attach, so an exposure is recorded each time the banner comes back on
            // screen; attachWindow pairs with detachWindow below.
            bViewHolder.exposureEvent();
        }
        else if (holder instanceof AtHomeNewerItemVH) {
            ((AtHomeNewerItemVH) holder).show();
        } else if (holder instanceof AtHomeDailyBagItemVH){
            ((AtHomeDailyBagItemVH) holder).show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only banners need a detach hook, matching the attachWindow call made on attach.
        if (holder instanceof FpBannerHolder) {
            ((FpBannerHolder) holder).detachWindow();
        }
    }

    @Override
    public void addDataSet(List<WorkEntity> data) {
        // Empty data appends nothing and sends no notification.
        if (!ListUtil.isEmpty(data)) {
            int prevCount = getItemCount();
            dataSet.addAll(data);
            // The inserted range is the growth of getItemCount, which counts the ad, welfare and
            // banner rows that the new data brings in as well.
            notifyItemRangeInserted(prevCount, getItemCount() - prevCount);
        }
    }

    public void setOnSignClickListener(JobClickListener signClickListener) {
        this.signClickListener = signClickListener;
    }

    /**
     * Releases the feed manager built in the constructor; the only check is for a null manager.
     */
    public void destroy() {
        if (feedManager != null) {
            feedManager.destroy();
        }
    }

}
