/*
 * Shows a list of jump entries as an auto-turning banner inside a recycler list, opening an entry
 * when it is clicked and reporting exposure and click traces. Binding stores the list in jumps,
 * and the page-change listener, click listener and lifecycle hooks all read that same list. They
 * also share one traceData object, which is filled in again before each report. Turning starts and
 * an exposure trace is sent when the holder is attached or the page resumes, and turning stops on
 * detach or pause.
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
import app.util.DensityUtil
import com.obdatix.common.route.entity.JumpEntity
import app.trace.util.TrackingHelper
import com.obdatix.common.util.JumpBannerHelper
import com.galrarel.customer.featured.viewholder.JumpConvenientBanner as ConvenientBanner
import com.obdatix.common.view.convenientbanner.ConvenientBanner.PageIndicatorAlign
import com.obdatix.common.view.convenientbanner.creator.HolderCreator
import com.obdatix.common.view.convenientbanner.holder.Holder
import com.obdatix.common.view.convenientbanner.listener.OnItemClickListener
import com.obdatix.common.view.convenientbanner.listener.PageChangeListener
import route.util.JumpHelper

/**
 * Also a LifecycleObserver, but its page pause and resume come through the overridden onPagePause
 * and onPageResume hooks.
 */
class FeatureBannerViewHolder(context: Context, parent: ViewGroup)
    : DataEngineSimpleHolder<List<JumpEntity>>(context, parent, R.layout.feature_banner_layout), LifecycleObserver {

    private val dp3 by lazy { DensityUtil.dp2px(this.context,3) }
    /**
     * Width minus 32dp, scaled to a 343:70 aspect; e.g. 1080px wide at 3x density gives
     * (1080−96)*70/343 = 200px after integer division.
     */
    private val viewpagerHeight by lazy { (DensityUtil.getScreenWidths(this.context)- DensityUtil.dp2px(this.context,32))*70/343 }
    /**
     * Null until the first bind; the trace and click paths do nothing while it is null.
     */
    var jumps: List<JumpEntity>? =null
    /**
     * One instance is reused for every trace; uploadTrace overwrites all its fields before each
     * report, so these initial values are only defaults.
     */
    private val traceData by lazy {
        TraceData().apply {
            positionFir = 1601L
            positionSec = 1002L
            positionThi = 1L
        }
    }
    private val onBannerItemClickListener  by lazy {
        OnItemClickListener { position ->
            jumps?.let {
                // Guards against a click position that is past the end of the current list.
                if (it.size> position){
                    JumpHelper.jump(itemView.context,it[position])
                    uploadTrace(position,true)
                }
            }
        }
    }

    init {
        // Every step repeats the view lookup; each setting is applied once, before any data is
        // bound.
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setBannerNestScrollEnable(false)
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPageIndicatorPadding(dp3,0,dp3,0)
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPageIndicatorMargin(0,0,0,0)
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setViewpagerWH(ViewGroup.LayoutParams.MATCH_PARENT,viewpagerHeight)
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPageIndicator(intArrayOf(R.drawable.feature_banner_unselect_indicator_type4, R.drawable.feature_banner_select_indicator_type4))
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).setOnPageChangeListener(object :
            PageChangeListener {
            // Reports an exposure for each newly shown page; any exception from tracing is caught
            // and dropped so paging keeps going.
            override fun onPageSelected(position: Int) {
                if (jumps != null) {
                    try {
                        uploadTrace(position)
                    } catch (e: Exception) {
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            }
        })
    }


    private fun startTurning2() {
        // Skips the call if the banner is already turning, so repeated attach and resume events do
        // not restart it.
        if (itemView.findViewById<ConvenientBanner>(R.id.banner_view).isTurning)
            return
        itemView.findViewById<ConvenientBanner>(R.id.banner_view).startTurning()
    }

    private fun stopTurning2() {
        if (itemView.findViewById<ConvenientBanner>(R.id.banner_view).isTurning)
            itemView.findViewById<ConvenientBanner>(R.id.banner_view).stopTurning()
    }

    /**
     * Position is zero-based, but positionThi is one-based, so page 0 is reported as 1; positions
     * outside the list send nothing.
     */
    private fun uploadTrace(position:Int,isClick:Boolean=false){
        jumps?.let {
            if (position in 0 until it.size){
                val item = it[position]
                traceData.positionFir = 1601L
                traceData.positionSec = 1002L
                traceData.positionThi = position+1L
                traceData.jumpTrace = item
                if (isClick){
                    TrackingHelper.traceClickEvent(traceData)
                }else{
                    TrackingHelper.traceExposureEvent(traceData)
                }
            }
        }
    }
    /**
     * Turning starts after the base attach, and the page visible at that moment gets an exposure
     * trace, because no page-selected event fires for it.
     */
    override fun attachWindow() {
        super.attachWindow()
        startTurning2()
        val currentPosition=itemView.findViewById<ConvenientBanner>(R.id.banner_view).currentItem
        uploadTrace(currentPosition)
    }

    /**
     * Turning stops before the base detach runs.
     */
    override fun detachWindow() {
        stopTurning2()
        super.detachWindow()
    }

    override fun onPagePause() {
        super.onPagePause()
        stopTurning2()
    }

    override fun onPageResume() {
        super.onPageResume()
        startTurning2()
        val currentPosition=itemView.findViewById<ConvenientBanner>(R.id.banner_view).currentItem
        uploadTrace(currentPosition)
    }

    override fun onBindViewHolder(data: List<JumpEntity>, position: Int) {
        data.let {
            // Kotlin != compares lists by their elements, so binding an equal list does not reset
            // the pages or the listener.
            if (jumps != it){
                jumps= it
                // A single page hides the indicator dots.
                if (it.size == 1){
                    itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPointViewVisible(false)
                }else{
                    itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPointViewVisible(true)
                }
                itemView.findViewById<ConvenientBanner>(R.id.banner_view).setPages(BannerPageFactory(),it)
                itemView.findViewById<ConvenientBanner>(R.id.banner_view).setOnItemClickListener(onBannerItemClickListener)
            }
        }
    }
    class BannerPageFactory : HolderCreator {
        override fun createHolder(itemView: View): Holder<*> {
            return JumpBannerHelper.JumpBannerItemHolder(itemView)
        }

        override fun getLayoutId(): Int {
            return R.layout.holder_banner_item
        }
    }


}
