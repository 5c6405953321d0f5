/*
 * Fills a list row with one express ad from the ad SDK. onBindViewHolder asks AdProvider for a
 * list ad at the width given by an AdItemCallback and keeps the first ad returned. show wires
 * click and show tracking, rendering and the dislike popup, then calls render. The rendered view
 * enters the container only on render success. Picking a dislike reason empties the container and
 * asks the callback to remove the row at its current adapter position.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

import ad.callback.AdLoadListener;
import app.ad.feed2.AdProvider;
import app.base.common.util.StatisticUtil;
import app.core.common.adapter.callback.HolderCallback;

/**
 * A feed-ad row of a tag list: loads one express ad at the width the list gives and shows it;
 * "not interested" removes the row through the callback.
 */
public class ADItemVH extends DataEngineSimpleHolder<String> {

    public interface AdItemCallback extends HolderCallback {
        int getAdWidth();

        void diskLikeClick(int pos);
    }

    /**
     * Track position reported, together with the ad code, on every click and show of this row's
     * ad.
     */
    private static final TrackPositionIdEntity TRACK = new TrackPositionIdEntity(1085L, 1006L);

    private final FrameLayout container;
    /**
     * Set only when a load returns at least one ad. Until then, each bind may start a new request;
     * afterwards, binds do nothing.
     */
    private TTNativeExpressAd ad;

    public ADItemVH(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_item_ad_row);
        container = getView(R.id.jl_ad_container);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // An Activity is needed both for the ad manager and for the dislike callback. With any
        // other context the row stays empty.
        if (ad != null || !(getContext() instanceof Activity)) {
            return;
        }
        // Width falls back to 0 when the holder callback is not an AdItemCallback.
        int width = getHolderCallback() instanceof AdItemCallback ? ((AdItemCallback) getHolderCallback()).getAdWidth() : 0;
        final Activity activity = (Activity) getContext();
        AdProvider.getAdManager(activity, false).loadListAd(activity, width, AdProvider.firstAdCode, new AdLoadListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves ad null and the row empty, so the next bind tries
                // again.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                ad = ads.get(0);
                show(activity, ad);
            }

            @Override
            public void onYlhNativeExpressAdLoad(List<NativeExpressADView> ads) {
            }
        }, null);
    }

    private void show(Activity activity, TTNativeExpressAd expressAd) {
        // The ad code string is parsed as a long for the tracking calls. A non-numeric code would
        // throw NumberFormatException here, before any listener is set.
        final long codeId = Long.parseLong(AdProvider.firstAdCode);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                StatisticUtil.statisticPangolinEventActionC(TRACK, 1L, codeId);
            }

            @Override
            public void onAdShow(View view, int type) {
                StatisticUtil.statisticPangolinEventActionP(TRACK, 1L, codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // removeAllViews keeps a single ad view in the container. The rendered view is
                // detached from any previous parent first, because ViewGroup.addView throws
                // IllegalStateException for a child that still has a parent.
                container.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }
        });
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int index, String value, boolean enforce) {
                // getAdapterPosition returns -1 once the holder is no longer bound, so the removal
                // request is skipped then and only the container is cleared.
                container.removeAllViews();
                if (getHolderCallback() instanceof AdItemCallback && getAdapterPosition() >= 0) {
                    ((AdItemCallback) getHolderCallback()).diskLikeClick(getAdapterPosition());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // Nothing appears until render finishes. onRenderSuccess adds the view, and a render
        // failure leaves the container as it was.
        expressAd.render();
    }
}
