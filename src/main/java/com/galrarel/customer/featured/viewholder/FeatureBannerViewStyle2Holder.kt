/*
 * Shows a list of jump entries as an auto-turning banner carousel inside a recycler list item, and
 * reports exposure and click traces for its pages. onBindViewHolder stores the list in jumps and
 * hands it to the banner. Page selection, window attach and page resume each report an exposure
 * for the current page through uploadTrace. A click opens the entry with JumpHelper and then
 * reports a click. Turning starts on attach and resume and stops on detach and pause, and tracing
 * reads jumps, so nothing is reported before the first bind.
 */
package com.galrarel.customer.featured.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.featured.R
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.route.entity.JumpEntity
import app.trace.util.TrackingHelper
import app.util.DensityUtil
import com.obdatix.common.util.JumpBannerHelper
import com.galrarel.customer.featured.viewholder.JumpConvenientBanner as ConvenientBanner
import com.obdatix.common.view.convenientbanner.creator.BannerHolderCreator
import com.obdatix.common.view.convenientbanner.holder.Holder
import com.obdatix.common.view.convenientbanner.listener.BannerPageChangeListener
import com.obdatix.common.view.convenientbanner.listener.OnItemClickListener
import route.util.JumpHelper

/**
 * Binds a List<JumpEntity> to the banner in the layout; the banner is looked up by id on each use
 * rather than kept in a field.
 */
class FeatureBannerViewStyle2Holder(context: Context, parent: ViewGroup) : DataEngineSimpleHolder<List<JumpEntity>>(context, parent, R.layout.feature_banner_layout_style2), LifecycleObserver {
    /**
     * Last list bound; it is null until the first bind, and the trace and click handlers do
     * nothing while it is null.
     */
    var jumps: List<JumpEntity>? = null

    init {
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setBannerNestScrollEnable(false)
        val indicators = intArrayOf(
            R.drawable.banner_unselect_indicator_99ffffff_circle,
            R.drawable.banner_selected_indicator_ffffff_circle
        )
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPageIndicator(indicators)
        // Only page selection is handled; the scroll callbacks are left empty.
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setOnPageChangeListener(object : BannerPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {}
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            }
            // Exceptions thrown while tracing are caught and dropped, so a failed report does not
            // interrupt paging.
            override fun onPageSelected(position: Int) {
                try {
                    jumps?.let {
                        uploadTrace(position)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private val dp3 by lazy {
        DensityUtil.dp2px(this.context, 3)
    }

    // Banner height: screen width minus 32dp of margins, at a 343:70 ratio
    private val viewpagerHeight by lazy {
        (DensityUtil.getScreenWidths(this.context) - DensityUtil.dp2px(this.context, 32)) * 70 / 343
    }

    /**
     * Checks isTurning first so that attach and resume do not call startTurning on a banner that
     * is already turning.
     */
    private fun startBannerTurning() {
        if (!itemView.findViewById<ConvenientBanner>(R.id.banner_view).isTurning) {
            itemView.findViewById<ConvenientBanner>(R.id.banner_view).startTurning()
        }
    }

    /**
     * A single TraceData is reused by every report; uploadTrace overwrites its fields on each
     * call, so it holds whatever page was reported last.
     */
    private val traceData by lazy {
        TraceData().also {
            it.positionFir = 1601L
            it.positionSec = 1002L
            it.positionThi = 1L
        }
    }

    private val onBannerItemClickListener by lazy {
        object : OnItemClickListener {
            /**
             * Opens the entry before reporting the click; positions at or beyond the list size are
             * ignored.
             */
            override fun onItemClick(position: Int) {
                jumps?.let { jumpEntities ->
                    if (position < jumpEntities.size) {
                        val jumpEntity = jumpEntities[position]
                        JumpHelper.jump(itemView.context, jumpEntity)
                        uploadTrace(position, true)
                    }
                }
            }

        }
    }

    /**
     * Indexes outside 0 until size are dropped without a report; isClick picks a click event over
     * an exposure event.
     */
    private fun uploadTrace(index: Int, isClick: Boolean = false) {
        jumps?.let { jumpEntities ->
            if (index >= 0 && index < jumpEntities.size) {
                val jumpEntity = jumpEntities[index]
                traceData.positionFir = 1601L
                traceData.positionSec = 1002L
                // The third position is one-based: the page at index 0 is reported as 1, and index
                // 2 as 3.
                traceData.positionThi = (index + 1).toLong()
                traceData.jumpTrace = jumpEntity
                if (isClick) {
                    TrackingHelper.traceClickEvent(traceData)
                } else {
                    TrackingHelper.traceExposureEvent(traceData)
                }
            }

        }

    }

    /**
     * Mirrors startBannerTurning, calling stopTurning only when the banner is turning.
     */
    private fun stopBannerTurning() {
        if (itemView.findViewById<ConvenientBanner>(R.id.banner_view).isTurning) {
            itemView.findViewById<ConvenientBanner>(R.id.banner_view).stopTurning()
        }
    }

    /**
     * Each attach reports an exposure for the page showing at that moment, on top of the reports
     * sent on page selection.
     */
    override fun attachWindow() {
        super.attachWindow()
        startBannerTurning()
        uploadTrace(itemView.findViewById<ConvenientBanner>(R.id.banner_view).currentItem)
    }

    override fun detachWindow() {
        stopBannerTurning()
        super.detachWindow()
    }

    override fun onPagePause() {
        super.onPagePause()
        stopBannerTurning()
    }

    /**
     * Resuming restarts turning and reports the visible page again, as attach does.
     */
    override fun onPageResume() {
        super.onPageResume()
        startBannerTurning()
        uploadTrace(itemView.findViewById<ConvenientBanner>(R.id.banner_view).currentItem)
    }

    override fun onBindViewHolder(data: List<JumpEntity>, postion: Int) {
        // Uses equals, so rebinding with a list equal to the current one leaves the pages,
        // indicators and listener untouched.
        if (jumps != data) {
            jumps = data
            // With one entry the indicator dots are hidden; with two or more they are shown.
            if (data.size == 1) {
                itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPointViewVisible(false)
            } else {
                itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPointViewVisible(true)
            }
            // Replaces the banner pages with data, then sets the click listener, which reads jumps
            // at click time.
            itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPages(JumpBannerHolderFactory(), data)
            itemView.findViewById<ConvenientBanner>(R.id.banner_view).setOnItemClickListener(onBannerItemClickListener)
        }
    }

    /**
     * Creates one JumpBannerHelper.JumpBannerItemHolder for each banner page from the
     * holder_banner_item layout.
     */
    class JumpBannerHolderFactory : BannerHolderCreator {
        override fun createHolder(itemView: View): Holder<*> {
            return JumpBannerHelper.JumpBannerItemHolder(itemView)
        }

        override fun getLayoutId(): Int
            = R.layout.holder_banner_item
    }

}
