/*
 * Renders the single head row: the city name, the search entry, an optional home icon and one
 * banner image at a time. dataSet holds the banners. Binding the row renders it and starts a
 * main-thread Handler that moves to the next banner every TURN_INTERVAL. The Handler keeps
 * reposting itself while the head holder exists and there are at least two banners. Every banner
 * that is shown, whether on render or on a turn, reports an exposure, and a tap on the banner
 * reports a click. Both use the banner's position counted from 1.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.customer.jobs.job.ui.CommonAtHomeJobFragment;

import app.core.common.route.city.CityRouter;
import app.imageloader.ImageLoaderProvider;
import app.router.ArouterNavigator;
import app.util.TrackHelper;
import route.util.JumpHelper;

/**
 * The head of the default home page: the city, the search entry, the home icon and the banners,
 * which turn every three seconds until cancelTimer(). dataSet holds the banners; the head is one
 * row.
 */
public class AtHomeHeadAdapter extends RecyclerViewBaseDelegateAdapter<JumpEntity> {

    /**
     * The delay in milliseconds before each turn to the next banner.
     */
    private static final long TURN_INTERVAL = 3000L;

    private final RecyclerView.RecycledViewPool viewPool;
    private final CommonAtHomeJobFragment fragment;
    private final TrackPositionIdEntity trackPosition;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JumpEntity homeIcon;
    /**
     * Kept across rebinds, so a rebound head shows the banner it had reached instead of going back
     * to the first one.
     */
    private int bannerIndex;
    /**
     * Set both when the holder is created and when it is bound; the timer uses it to show the next
     * banner.
     */
    public AtHomeHeadVH headHolder;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With three banners, index 2 turns to (2 + 1) % 3 = 0. If the list has dropped to one
            // banner or none, the runnable stops without reposting.
            if (headHolder != null && dataSet.size() > 1) {
                bannerIndex = (bannerIndex + 1) % dataSet.size();
                headHolder.showBanner(bannerIndex);
                handler.postDelayed(this, TURN_INTERVAL);
            }
        }
    };

    public AtHomeHeadAdapter(RecyclerView.RecycledViewPool viewPool, CommonAtHomeJobFragment fragment, TrackPositionIdEntity trackPosition) {
        this.viewPool = viewPool;
        this.fragment = fragment;
        this.trackPosition = trackPosition;
    }

    public void setHomeIcon(JumpEntity homeIcon) {
        this.homeIcon = homeIcon;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.VIEW_TYPE_10;
    }

    @Override
    public int getItemCount() {
        // The head is always exactly one row, however many banners there are.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_item_at_home_head, parent, false);
        headHolder = new AtHomeHeadVH(v);
        return headHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeHeadVH) {
            headHolder = (AtHomeHeadVH) holder;
            headHolder.render();
            // Every bind restarts the turning, so the next turn comes a full interval after this
            // render.
            startTimer();
        }
    }

    private void startTimer() {
        // Removing the pending turn first keeps repeated binds from queuing several turns at once,
        // which would speed the banners up.
        handler.removeCallbacks(turn);
        if (dataSet.size() > 1) {
            handler.postDelayed(turn, TURN_INTERVAL);
        }
    }

    /**
     * Removes only the pending turn; a later bind starts the timer again.
     */
    public void cancelTimer() {
        handler.removeCallbacks(turn);
    }

    public class AtHomeHeadVH extends RecyclerView.ViewHolder {
        public TextView cityText;
        public View searchView;
        public ImageView bannerView;
        public ImageView homeIconView;

        public AtHomeHeadVH(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.jl_head_city);
            searchView = itemView.findViewById(R.id.jl_head_search);
            bannerView = itemView.findViewById(R.id.jl_head_banner);
            homeIconView = itemView.findViewById(R.id.jl_head_icon);
            cityText.setOnClickListener(v -> CityRouter.routeToSelectCity(fragment.getActivity(), 1010));
            searchView.setOnClickListener(v -> ArouterNavigator.newInstance("/jobs/search").navigation(v.getContext()));
        }

        public void render() {
            String city = DBUtil.getCityName(itemView.getContext());
            // A null or empty stored city shows the select-city text instead.
            cityText.setText(city == null || city.isEmpty() ? itemView.getContext().getString(R.string.jl_select_city) : city);
            if (homeIcon != null && homeIcon.image != null) {
                homeIconView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImage(homeIconView, homeIcon.image);
                // The listener reads the homeIcon field when it is tapped, so a later setHomeIcon
                // changes where the tap goes.
                homeIconView.setOnClickListener(v -> JumpHelper.jump(v.getContext(), homeIcon));
            } else {
                homeIconView.setVisibility(View.GONE);
            }
            if (dataSet.isEmpty()) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                // If the list shrank below the saved index, for example index 4 with 3 banners,
                // the display goes back to banner 0 instead of reading past the end of the list.
                if (bannerIndex >= dataSet.size()) {
                    bannerIndex = 0;
                }
                showBanner(bannerIndex);
            }
        }

        public void showBanner(int index) {
            final JumpEntity banner = dataSet.get(index);
            // Without an image the view keeps its previous picture, but it still gets this
            // banner's click and exposure.
            if (banner.image != null) {
                ImageLoaderProvider.getLoader().displayImage(bannerView, banner.image);
            }
            // The listener is replaced on every turn, so a tap always opens the banner that is
            // currently shown.
            bannerView.setOnClickListener(v -> {
                JumpHelper.jump(v.getContext(), banner);
                TrackHelper.statisticNewEventActionC(trackPosition, index + 1, banner);
            });
            // An exposure is reported on every show, so one banner is traced again each time the
            // turning comes back to it.
            TrackHelper.statisticNewEventActionP(trackPosition, index + 1, banner);
        }
    }
}
