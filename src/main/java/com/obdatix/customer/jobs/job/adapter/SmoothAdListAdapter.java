/*
 * Shows the job list of SmoothNoAdListAdapter with feed ad rows from a FeedAdManager built over
 * the same dataList. adsHidden is asked on every call. When it is true, positions map straight to
 * dataList and the count is dataList.size(). Otherwise FeedAdManager gives the count, the ad slots
 * and the mapping from list position to data position. Ad rows are AtHomeJobAD holders, and
 * destroy hands teardown to the manager.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.AtHomeJobAD;

import ad.callback.ItemRemovalListener;
import ad.callback.JobClickListener;
import app.ad.feed2.FeedAdManager;
import app.core.common.config.ActivityTypes;
import app.util.DensityUtil;

/**
 * The job list of the online-job pages, with feed ads at the slots FeedAdManager keeps; job cards
 * carry the sign button when signing is open.
 */
public class SmoothAdListAdapter extends SmoothNoAdListAdapter {

    public static final int TYPE_AD = 50;

    private final FeedAdManager feedManager;
    private final TrackPositionIdEntity adTrackPosition;
    private final int screenWidthDp;
    /**
     * The removed position is ignored and the whole list rebinds, because every row after an ad
     * removal shifts by one.
     */
    private final ItemRemovalListener removalListener = pos -> notifyDataSetChanged();

    public SmoothAdListAdapter(Activity activity, boolean signOpen, TrackPositionIdEntity listTrackPosition, TrackPositionIdEntity adTrackPosition) {
        super(activity, null, listTrackPosition);
        this.signOpen = signOpen;
        this.adTrackPosition = adTrackPosition;
        // Built after super returns, so that dataList is already set. The manager reads the same
        // list the job rows use.
        feedManager = new FeedAdManager(dataList, false);
        // The screen width in dp is worked out once and passed to each ad render.
        screenWidthDp = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity));
    }

    public void setOnSignClickListener(JobClickListener signClickListener) {
        this.signClickListener = signClickListener;
    }

    public void addAdDataSet() {
        // Ad state is refreshed before notifying, so the count, types and positions rebind with
        // the new slots.
        feedManager.refreshAdStatus();
        notifyDataSetChanged();
    }

    /** The switch feedManager reads for a list other than home, so that both agree on the rows. */
    private boolean adsHidden() {
        // Read on each call rather than cached, so the count, types and position mapping always
        // switch together.
        return ActivityTypes.isHiddenAd(activity, 30);
    }

    @Override
    protected int toDataPosition(int position) {
        // Job rows resolve their item through this mapping. With ads hidden it is the identity.
        return adsHidden() ? position : feedManager.toDataSetPosition(position, activity);
    }

    @Override
    public int getItemCount() {
        return adsHidden() ? dataList.size() : feedManager.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        // An ad type is only returned while ads are shown. Every other row takes the type of the
        // superclass.
        if (!adsHidden() && feedManager.getType(position, activity) == TYPE_AD) {
            return TYPE_AD;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_ad_type_b, parent, false);
            return new AtHomeJobAD(activity, v, false);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class, not by asking the type again.
        if (holder instanceof AtHomeJobAD) {
            ((AtHomeJobAD) holder).render(position, screenWidthDp, feedManager, removalListener);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    public void destroy() {
        feedManager.destroy();
    }
}
