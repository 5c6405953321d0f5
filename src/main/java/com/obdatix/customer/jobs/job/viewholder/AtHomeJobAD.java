/*
 * RecyclerView view holder for a feed ad slot in a job list. ComplianceUtil.isNeedComplianceSkip()
 * decides which host is used: an express ad goes in `container`, a GroMore ad goes in
 * `groMoreAdView`. render first asks FeedAdManager for a view already stored for the position and
 * re-attaches it. If there is none, render starts a load, and its callbacks attach the rendered
 * view, store it with putView and report impressions and clicks through StatisticUtil. For express
 * ads, the callback classes reach the holder's fields through the static getters.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;

import app.AppConfig;
import app.util.DensityUtil;
import app.core.common.util.NumberUtil;
import app.util.ComplianceUtil;
import app.base.common.util.StatisticUtil;
import app.ad.listener.FeedAdListener;
import ad.callback.ItemRemovalListener;
import ad.callback.NativeAdLoader;
import app.ad.feed2.FeedAdManager;

public class AtHomeJobAD extends RecyclerView.ViewHolder {
    /**
     * Host for express ads; it stays GONE until an ad view is attached, so an empty slot takes no
     * space.
     */
    public ViewGroup container;
    public TTNativeAdView groMoreView;
    public FrameLayout groMoreAdView;//穿山甲广告容器
    /**
     * Set on each render call and null before the first one; the close and dislike handlers use it
     * to remove the item from the list.
     */
    public ItemRemovalListener adListener;
    public Activity activity;
    /**
     * Tracking pair passed with every impression and click event; it is fixed in the constructor
     * from isMain.
     */
    public TrackPositionIdEntity trackPosition;

    public AtHomeJobAD(Activity activity, View itemView, boolean isMain) {
        super(itemView);
        // With UI style "3" each item gets an 8dp bottom margin; this casts the item's layout
        // params to RecyclerView.LayoutParams.
        if (AppConfig.UI_STYLE.equals("3")) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dp2px(itemView.getContext(), 8);
        }
        this.activity = activity;
        container = itemView.findViewById(R.id.content);
        container.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        // With main ad source 2 the ratio is cleared, so the container's own size rules apply;
        // otherwise the height follows the width at 375:300, e.g. 375px wide gives 300px high.
        if (DBUtil.getMainStreamAdSource(activity) == 2) {
            layoutParams.dimensionRatio = null;
        } else {
            layoutParams.dimensionRatio = "h,375:300";
        }
        // Both choices share the first id 1008; only the second id differs (1003 or 1004).
        if (isMain) {
            trackPosition = new TrackPositionIdEntity(1008L, 1003L);
        } else {
            trackPosition = new TrackPositionIdEntity(1008L, 1004L);
        }

        groMoreView = itemView.findViewById(R.id.gro_more_content);
        groMoreAdView = itemView.findViewById(R.id.gro_more_ad_view);

        // In compliance mode the GroMore views are shown up front and the express container stays
        // hidden, because render will use only the GroMore path.
        if (ComplianceUtil.isNeedComplianceSkip()) {
            groMoreView.setVisibility(View.VISIBLE);
            groMoreAdView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors for the callback classes in this package, which hold a holder reference but
     * act on its fields.
     */
    public static TrackPositionIdEntity getTrackPosition(AtHomeJobAD holder) {
        return holder.trackPosition;
    }

    public static ItemRemovalListener getAdListener(AtHomeJobAD holder) {
        return holder.adListener;
    }

    public static FrameLayout getGroMoreAdView(AtHomeJobAD holder) {
        return holder.groMoreAdView;
    }

    public static TTNativeAdView getGroMoreView(AtHomeJobAD holder) {
        return holder.groMoreView;
    }

    public static ViewGroup getContainer(AtHomeJobAD holder) {
        return holder.container;
    }

    public static Activity getActivity(AtHomeJobAD holder) {
        return holder.activity;
    }

    public void render(int position, int slot, final FeedAdManager feedAdManager, final ItemRemovalListener adListener) {
        this.adListener = adListener;
        // A non-null view from the manager is re-attached without a new load; a null view triggers
        // a load for this position and slot.
        View adView = feedAdManager.getView(position);
        if (adView != null) {
            if (!ComplianceUtil.isNeedComplianceSkip()) {//合规限制跳过
                bindExpressView(adView, position, feedAdManager);
            } else {
                bindGroMoreView(adView, position, feedAdManager);
            }
        } else {
            if (!ComplianceUtil.isNeedComplianceSkip()) {//合规限制跳过
                loadExpressAd(position, slot, feedAdManager);
            } else {
                loadGroMoreAd(position, slot, feedAdManager);
            }
        }
    }

    /**
     * There are three cases: the view has no parent, the view has another parent (such as a
     * recycled holder), or the view is already in this container. An impression is reported in
     * every case, so each bind counts as a view. The ad code id falls back to 0 when it is not a
     * number.
     */
    private void bindExpressView(View express, int position, FeedAdManager feedAdManager) {
        container.setVisibility(View.VISIBLE);
        // An unparented view can be attached directly after clearing whatever ad this container
        // held before.
        if (express.getParent() == null) {
            container.removeAllViews();
            container.addView(express);
            StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.getAdCodeId(position), 0));
        } else {
            if (express.getParent() != container) {
                container.removeAllViews();
                if (express.getParent() != null) {
                    ((ViewGroup) express.getParent()).removeAllViews();
                }
                container.addView(express);
                StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.getAdCodeId(position), 0));
            } else {
                StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.getAdCodeId(position), 0));
            }
        }
    }

    /**
     * ExpressAdLoadCallback handles the load result; this listener handles clicks, close and the
     * render of a NativeExpressADView.
     */
    private void loadExpressAd(int position, int slot, final FeedAdManager feedAdManager) {
        feedAdManager.getExpressAd(position, container.getContext(), slot, new ExpressAdLoadCallback(this, feedAdManager, position), new NativeAdLoader.AdInteractionListener() {
            @Override
            public void onADClicked() {
                // Unlike the impression path, this parse has no fallback, so it expects a numeric
                // ad code id.
                StatisticUtil.statisticPangolinEventActionC(trackPosition, feedAdManager.getTrackerId(position), Long.parseLong(feedAdManager.getAdCodeId(position)));
            }

            @Override
            public void onADClosed() {
                // The manager's entry is removed before the adapter is notified, using the
                // adListener stored by the latest render.
                feedAdManager.removeFormPosition(position);
                adListener.notifyItemRemoved(position);
                // Close events report the tracker id plus 4, e.g. tracker id 10 is sent as 14.
                StatisticUtil.statisticPangolinEventActionC(trackPosition, feedAdManager.getTrackerId(position) + 4, Long.parseLong(feedAdManager.getAdCodeId(position)));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                container.removeAllViews();
                container.addView(view);
                container.setVisibility(View.VISIBLE);
                // Storing the view at this position lets the next render of the position bind it
                // through bindExpressView instead of loading again.
                feedAdManager.putView(position, view);
            }
        });
    }


    /**
     * Mirrors bindExpressView for groMoreAdView, including the impression on every bind, but takes
     * the ad id from groMorExpressAdId(adIsHomePage(), position); it does not change visibility.
     */
    private void bindGroMoreView(View adView, int position, FeedAdManager feedAdManager) {
        if (adView.getParent() == null) {
            groMoreAdView.removeAllViews();
            groMoreAdView.addView(adView);
            StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position), 0));
        } else {
            if (adView.getParent() != groMoreAdView) {
                groMoreAdView.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                groMoreAdView.addView(adView);
                StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position), 0));
            } else {
                StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position), 0));
            }
        }
    }

    /**
     * A GroMore ad is loaded through the listener below; only render success and dislike change
     * the holder.
     */
    private void loadGroMoreAd(int position, int slot, final FeedAdManager feedAdManager) {
        feedAdManager.getGroMoreExpressAd(position, container.getContext(), slot, new FeedAdListener() {
            @Override
            public void onAdClick() {//广告点击后调用
                StatisticUtil.statisticPangolinEventActionC(trackPosition, feedAdManager.getTrackerId(position), Long.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position)));
            }


            @Override
            public void onRenderSuccess(float width, float height, @NonNull GMNativeAd mTTAd) {
                if (mTTAd == null) {
                    return;
                }
                String TAG = "onRenderSuccess" + position;
                groMoreAdView.removeAllViews();
                // The express view is attached, groMoreView is made visible and the view is stored
                // so a later render binds it with bindGroMoreView.
                groMoreAdView.addView(mTTAd.getExpressView());
                groMoreView.setVisibility(View.VISIBLE);
                feedAdManager.putView(position, mTTAd.getExpressView());
                // The impression is reported only after rendering succeeds, with the id parsed
                // without fallback.
                StatisticUtil.statisticPangolinEventActionP(trackPosition, feedAdManager.getTrackerId(position), Long.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position)));
            }

            @Override
            public void onSelected(int index, @Nullable String why) {//广告dislike弹窗点击后调用
                feedAdManager.removeFormPosition(position);
                // The entry is removed first, and the adapter is then given the index that
                // getRemoveAdPos returns for this position, not the raw position used on the
                // express path.
                adListener.notifyItemRemoved(feedAdManager.getRemoveAdPos(position));
                // As with express close, the dislike event reports the tracker id plus 4.
                StatisticUtil.statisticPangolinEventActionC(trackPosition, feedAdManager.getTrackerId(position) + 4, Long.parseLong(feedAdManager.groMorExpressAdId(feedAdManager.adIsHomePage(), position)));
            }

            @Override
            public void onAdShow() {//广告被展示时调用
            }

            // Nothing happens on load failure, so groMoreAdView keeps whatever it already held.
            @Override
            public void onAdLoadedFail() {//广告加载失败时调用
            }

            @Override
            public void onAdLoaded(final @NonNull GMNativeAd mTtNativeAd) {//广告加载成功后调用
            }
        });
    }
}
