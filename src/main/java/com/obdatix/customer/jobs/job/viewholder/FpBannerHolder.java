/*
 * Shows a list of JumpEntity banners as a ConvenientBanner carousel inside a recycler row, and
 * reports clicks and exposures through TrackingHelper. onBindViewHolder sets up the banner view
 * once and stores the list in entities. It passes that same list to the carousel pages and reads
 * it in the click handler, so carousel positions index straight into entities. traceClick and
 * exposureEvent share one TraceData and overwrite its position and jump fields before each event.
 * An exposure is sent on each page change and on callbackExposure, and auto-turning runs only
 * between attachWindow and detachWindow.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.AppConfig;
import com.obdatix.common.view.convenientbanner.creator.HolderCreator;
import app.core.common.widget.banner.listener.ItemClickListener;
import com.obdatix.common.view.convenientbanner.listener.PageChangeListener;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.StringUtil2;

import com.obdatix.common.commonadapter.dataEngine.DataEngineCallbackHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.customer.jobs.R;

import app.core.common.adapter.callback.HolderCallback;
import app.router.ArouterNavigator;
import route.util.JumpHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: 首页banner图
 */
public class FpBannerHolder extends DataEngineCallbackHolder<List<JumpEntity>> {
    /**
     * Found and configured on the first non-skipped bind, then reused. It is null before that,
     * which is why exposureEvent, attachWindow and detachWindow check it.
     */
    public ConvenientBanner<JumpEntity> bannerView;
    /**
     * One mutable trace record shared by click and exposure reporting. Each event resets its
     * position and jump data before sending it.
     */
    public TraceData trace = new TraceData();
    /**
     * Fallback position ids, used when the holder callback is not a TrackBannerCallback and the
     * jump key is not a download key.
     */
    public TrackPositionIdEntity defaultTrackPosition = new TrackPositionIdEntity(1001L, 1016L);
    /**
     * The last bound list. onBindViewHolder compares it by reference to skip rebinding the same
     * list object.
     */
    public List<JumpEntity> entities;

    public FpBannerHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.home_fp_holder_banner);

    }
    /**
     * Lets the host supply its own tracking position ids for non-download banners.
     */
    public interface TrackBannerCallback extends HolderCallback{
        TrackPositionIdEntity getTrackBanner();
    }
    @Override
    public void onBindViewHolder(@NotNull List<JumpEntity> data, int position) {

        // Returns early for empty data, and for the very same list instance that is already bound,
        // so the pages are not rebuilt. A different list with equal contents still goes through a
        // full rebind.
        if (ListUtil.isEmpty(data) || data == entities) {
            return;
        }

        // Adds an 8dp bottom margin only for this one home style value. The cast requires the row
        // to be laid out by a RecyclerView.
        if(AppConfig.homeStyle.equals("3")){
            ((RecyclerView.LayoutParams)itemView.getLayoutParams()).bottomMargin = DensityUtil.dp2px(itemView.getContext(), 8);
        }

        // Setup runs once per holder. The indicator array lists the unselected drawable first and
        // the selected drawable second.
        if (bannerView == null) {
            bannerView = getView(R.id.bannerHolder);
            bannerView.setBannerNestScrollEnable(false);
            int[] pageIndicatorArray = new int[]{R.drawable.bg_banner_unselect_indicator,R.drawable.bg_banner_select_indicator};
            bannerView.setPageIndicator(pageIndicatorArray);
            bannerView.setOnPageChangeListener(new PageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each time a page is selected, an exposure is reported for the item the
                    // carousel now shows.
                    exposureEvent();
                }
            });

        }

        // Must be assigned before setPages and before any tap, because the click listener and
        // exposureEvent read entities when they run, not when they are created.
        entities = data;

        bannerView.setPages(new HolderCreator() {

            @Override
            public Holder createHolder(View itemView) {
                return new FpBannerItemHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.home_fp_holder_banner_item;
            }
        }, entities);


        // The listener is replaced on every bind. The size check keeps a stale carousel position
        // from indexing past the current list.
        bannerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position < entities.size()) {
                    JumpEntity jumpEntity = entities.get(position);

                    // For example, a logged-out user taps a banner with this key: the login route
                    // opens with fromNewPeople=true, the click is traced, and the normal jump is
                    // skipped. A logged-in user falls through to JumpHelper.jump.
                    if("USER_NEW_PERSON_PAGE".equals(jumpEntity.jumpKey)){
                        if(LoginUtil.isLogout(itemView.getContext())){
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("fromNewPeople",true);
                            ArouterNavigator.newInstance("/login/login").withBundle(bundle).navigation(itemView.getContext());
                            traceClick(position);
                            return;
                        }
                    }

                    JumpHelper.jump(itemView.getContext(), jumpEntity);
                    traceClick(position);
                }
            }
        });

    }
    /**
     * Reports a click for the banner at position and ignores indices outside entities. The tracked
     * position is one-based, so index 2 is reported as 3.
     */
    private void traceClick(int position) {
        if (ListUtil.isEmpty(entities) || position < 0 || position >= entities.size()) {
            return;
        }
        JumpEntity jumpEntity = entities.get(position);
        //如果是下载key
        if(StringUtil2.isDownLoadJumpKey(jumpEntity.jumpKey)){
            // Download jump keys always use this fixed id pair, whatever the holder callback is.
            trace.setTracePositon(new TrackPositionIdEntity(1802L, 1001L), position + 1);
        }else{
            if(getHolderCallback() instanceof TrackBannerCallback){
                trace.setTracePositon(((TrackBannerCallback) getHolderCallback()).getTrackBanner(), position + 1);
            }else{
                trace.setTracePositon(defaultTrackPosition, position + 1);
            }
        }
        trace.setJumpTrace(jumpEntity);
        TrackingHelper.instance.traceClickEvent(trace);


    }
    /**
     * Reports an exposure for the carousel's current page. It picks position ids by the same rules
     * as traceClick and sends them through traceExposureEvent.
     */
    public void exposureEvent(){
        if (bannerView == null || ListUtil.isEmpty(entities)) {
            return;
        }
        int position = bannerView.getCurrentItem();
        if (ListUtil.isEmpty(entities) || position < 0 || position >= entities.size()) {
            return;
        }

        JumpEntity jumpEntity = entities.get(position);

        if(StringUtil2.isDownLoadJumpKey(jumpEntity.jumpKey)){
            trace.setTracePositon(new TrackPositionIdEntity(1802L, 1001L), position + 1);
        }else{
            if(getHolderCallback() instanceof TrackBannerCallback){
                trace.setTracePositon(((TrackBannerCallback) getHolderCallback()).getTrackBanner(), position + 1);
            }else{
                trace.setTracePositon(defaultTrackPosition, position + 1);
            }
        }

        trace.setJumpTrace(jumpEntity);
        TrackingHelper.instance.traceExposureEvent(trace);
    }
    /**
     * Lets the host trigger an exposure for the page that is currently visible.
     */
    @Override
    public void callbackExposure() {
        super.callbackExposure();
        exposureEvent();
    }

    /**
     * Auto-turning starts only after a bind has created bannerView, so attaching before the first
     * bind does nothing.
     */
    @Override
    public void attachWindow() {
        super.attachWindow();
        if (bannerView == null) {
            return;
        }
        bannerView.startTurning();
    }

    /**
     * Stops auto-turning whenever the row leaves the window, so an off-screen carousel does not
     * keep paging.
     */
    @Override
    public void detachWindow() {
        super.detachWindow();
        if (bannerView == null) {
            return;
        }
        bannerView.stopTurning();
    }
}
