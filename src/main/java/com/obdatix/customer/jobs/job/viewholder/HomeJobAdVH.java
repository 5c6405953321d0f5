/*
 * Shows a feed ad in a home list row, using FeedAdManager both as the ad source and as a
 * per-position cache of rendered ad views. On bind it picks tracking ids by whether the manager
 * serves the home page. It then reuses the cached view for the position, or requests a new ad if
 * none is cached. ComplianceUtil.isNeedComplianceSkip selects the display path: one path fills
 * groFrameLayout within groAdView, the other fills contentGroup. Rendered views are cached with
 * putView, and impressions and clicks go to PangolinTracker. A dislike or close removes the ad
 * from the manager and notifies the host through the ItemRemovalListener.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;

import app.AppConfig;
import app.ad.listener.FeedAdListener;
import app.ad.feed2.FeedAdManager;
import app.util.ComplianceUtil;
import app.util.DensityUtil;
import app.core.common.util.NumberUtil;
import app.core.common.util.PangolinTracker;
import ad.callback.ItemRemovalListener;
import ad.callback.NativeAdLoader;

import app.core.common.adapter.callback.HolderCallback;

import org.jetbrains.annotations.NotNull;

public class HomeJobAdVH extends DataEngineSimpleHolder<FeedAdManager> {
    public Activity activity;
    /**
     * Container for the express-ad path. It starts hidden and becomes visible once an ad view is
     * placed in it.
     */
    public ViewGroup contentGroup;
    public FeedAdManager adData;
    /**
     * Chosen again on every bind from adData.adIsHomePage() and used by every tracking call.
     */
    public TrackPositionIdEntity trackPosition;
    /**
     * Taken from an AdHolderCallback on bind. The dislike and close handlers use it to tell the
     * adapter which row to remove.
     */
    public ItemRemovalListener listener;
    /**
     * Stays at its previous value, initially 0, unless an AdHolderCallback supplies a width on a
     * fresh load.
     */
    public int adWidth;
    public TTNativeAdView groAdView;
    public FrameLayout groFrameLayout;

    public HomeJobAdVH(@NotNull Context context, @org.jetbrains.annotations.Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_ad_type_b);
        contentGroup = itemView.findViewById(R.id.content);
        contentGroup.setVisibility(View.GONE);
        // The holder must be created with an Activity context. The activity is passed to the
        // dislike callback.
        activity = (Activity) context;
        groAdView = itemView.findViewById(R.id.gro_more_content);
        groFrameLayout = itemView.findViewById(R.id.gro_more_ad_view);
        // In compliance mode, both containers for the GroMore path are shown up front and
        // contentGroup stays hidden. Otherwise they keep the visibility set in the layout.
        if (ComplianceUtil.isNeedComplianceSkip()) {
            groAdView.setVisibility(View.VISIBLE);
            groFrameLayout.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
        }

        // Adds an 8dp top margin only for this one home style value.
        if(AppConfig.homeStyle.equals("5")){
            ((RecyclerView.LayoutParams)itemView.getLayoutParams()).topMargin = DensityUtil.dp2px(activity, 8);
        }


    }

    /**
     * Host contract that supplies the listener used to remove an ad row and the width used to
     * request ads.
     */
    public interface AdHolderCallback extends HolderCallback {
        ItemRemovalListener getNotifyListener();

        int getAdWidth();
    }

    @Override
    public void onBindViewHolder(@NotNull FeedAdManager data, final int position) {
        adData = data;
        // The two tracking id pairs differ only in their second value, depending on whether the
        // ads are for the home page.
        if (data.adIsHomePage()) {
            trackPosition = new TrackPositionIdEntity(1008L, 1003L);
        } else {
            trackPosition = new TrackPositionIdEntity(1008L, 1004L);
        }

        // If the callback is not an AdHolderCallback, listener keeps whatever it held from an
        // earlier bind.
        if (getHolderCallback() instanceof HomeJobAdVH.AdHolderCallback) {
            listener = ((AdHolderCallback) getHolderCallback()).getNotifyListener();
        }

        // A cached view for this position is re-attached without a new ad request. Only a cache
        // miss leads to a load.
        View view = adData.getView(position);
        if (view != null) {
            if (!ComplianceUtil.isNeedComplianceSkip()) {
                attachContentView(view, position);
            } else {
                String value = "load cache" + position;
                attachGroMoreView(view, position);
            }
        } else {
            // The width is fetched only on the load path, because a cached view already has its
            // size.
            if (getHolderCallback() instanceof HomeJobAdVH.AdHolderCallback) {
                adWidth = ((AdHolderCallback) getHolderCallback()).getAdWidth();
            }
            if (!ComplianceUtil.isNeedComplianceSkip()) {
                loadExpressAd(position, adWidth);
            } else {
                String value = "load newer" + position;
                loadGroMoreAd(position, adWidth);
            }

        }
    }

    /**
     * Requests a GroMore express ad for the position. On render success the view goes into
     * groFrameLayout, is cached under the position, and an impression is recorded with the ad id
     * parsed by Long.parseLong.
     */
    private void loadGroMoreAd(final int position, int width) {
        adData.getGroMoreExpressAd(position, contentGroup.getContext(), width, new FeedAdListener() {
            @Override
            public void onRenderSuccess(float width, float height, @NonNull GMNativeAd view) {
                if (view == null) {
                    return;
                }
                String value = "onRenderSuccess" + position;
                // Clears the container first so that a recycled holder shows only this ad.
                groFrameLayout.removeAllViews();
                groFrameLayout.addView(view.getExpressView());
                groAdView.setVisibility(View.VISIBLE);
                adData.putView(position, view.getExpressView());
                PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                        Long.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position)));
            }

            @Override
            public void onSelected(int index, @Nullable String value) {
                // The ad is removed from the manager first. The listener then receives the removal
                // position that the manager reports for this slot.
                adData.removeFormPosition(position);

                listener.notifyItemRemoved(adData.getRemoveAdPos(position));

                // A dislike is recorded as a click action with the tracker id plus 4.
                PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position) + 4,
                        Long.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position)));
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position),
                        Long.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position)));
            }

            @Override
            public void onAdLoaded(@NonNull GMNativeAd view) {
            }

            @Override
            public void onAdLoadedFail() {
            }
        });
    }

    /**
     * Places a cached view into groFrameLayout in one of three cases. If the view has no parent it
     * is added. If it sits in another container, both containers are cleared and then it is added,
     * since a view can have only one parent. If it is already here it stays. Every case records an
     * impression, with the ad id parsed by NumberUtil and defaulting to 0.
     */
    private void attachGroMoreView(View item, int position) {
        if (item.getParent() == null) {
            groFrameLayout.removeAllViews();
            groFrameLayout.addView(item);
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position), 0));
        } else if (item.getParent() != groFrameLayout) {
            groFrameLayout.removeAllViews();
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeAllViews();
            }
            groFrameLayout.addView(item);
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position), 0));
        } else {
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.groMorExpressAdId(adData.adIsHomePage(), position), 0));
        }
    }

    /**
     * Follows the same three-case attach as attachGroMoreView, but for contentGroup. It makes the
     * container visible first and takes the ad id from getAdCodeId.
     */
    private void attachContentView(View item, int position) {
        contentGroup.setVisibility(View.VISIBLE);
        if (item.getParent() == null) {
            contentGroup.removeAllViews();
            contentGroup.addView(item);
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.getAdCodeId(position), 0));
        } else if (item.getParent() != contentGroup) {
            contentGroup.removeAllViews();
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeAllViews();
            }
            contentGroup.addView(item);
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.getAdCodeId(position), 0));
        } else {
            PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                    NumberUtil.parseLong(adData.getAdCodeId(position), 0));
        }
    }

    /**
     * Loads an express ad through one of two callback types. A TTNativeExpressAd gets its own
     * interaction and dislike handlers. A NativeExpressADView relies on the second listener
     * argument for clicks, close and render success.
     */
    private void loadExpressAd(final int position, int width) {
        adData.getExpressAd(position, contentGroup.getContext(), width, new NativeAdLoader.AdLoadCallback() {
            @Override
            public void onNativeExpressAdLoad(TTNativeExpressAd ad) {
                if (ad == null) {
                    return;
                }
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position),
                                Long.parseLong(adData.getAdCodeId(position)));
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any earlier ad in the container, then caches the rendered view
                        // so later binds at this position reuse it.
                        contentGroup.removeAllViews();
                        contentGroup.addView(view);
                        contentGroup.setVisibility(View.VISIBLE);
                        adData.putView(position, view);
                    }
                });
                // The impression is recorded right after render() is requested, not when
                // onRenderSuccess arrives.
                ad.render();
                PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                        Long.parseLong(adData.getAdCodeId(position)));
                // The dislike flow removes the row and records an action in the same order as the
                // GroMore onSelected handler.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        adData.removeFormPosition(position);

                        listener.notifyItemRemoved(adData.getRemoveAdPos(position));

                        PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position) + 4,
                                Long.parseLong(adData.getAdCodeId(position)));
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消
                    }

                    @Override
                    public void onShow() {

                    }
                });
            }


            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onYlhNativeExpressAdLoad(NativeExpressADView ad) {
                if (ad == null) {
                    return;
                }
                // For this ad type the impression is also recorded at render request. Caching
                // happens later, in the listener's onRenderSuccess.
                ad.render();
                PangolinTracker.statisticPangolinEventActionP(trackPosition, adData.getTrackerId(position),
                        NumberUtil.parseLong(adData.getAdCodeId(position), 0));
            }

        }, new NativeAdLoader.AdInteractionListener() {
            @Override
            public void onADClicked() {
                PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position),
                        Long.parseLong(adData.getAdCodeId(position)));
            }

            @Override
            public void onADClosed() {
                // Closing follows the same order as dislike: remove from the manager, notify the
                // adapter, then record the plus-4 click action.
                adData.removeFormPosition(position);

                listener.notifyItemRemoved(adData.getRemoveAdPos(position));

                PangolinTracker.statisticPangolinEventActionC(trackPosition, adData.getTrackerId(position) + 4,
                        Long.parseLong(adData.getAdCodeId(position)));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                contentGroup.removeAllViews();
                contentGroup.addView(view);
                contentGroup.setVisibility(View.VISIBLE);
                adData.putView(position, view);
            }
        });
    }

}
