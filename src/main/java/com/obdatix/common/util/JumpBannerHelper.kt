/*
 * Drives a ConvenientBanner of JumpEntity pages. The constructor sets up the indicators and a
 * page-change listener, and setDatas copies entries into the jumps list that backs both the pages
 * and the tracing. Selecting a page reports an exposure. Clicking an item navigates through
 * JumpHelper and then reports a click, and both events carry trac and a 1-based position in the
 * shared traceData. exposureEvent() and setBannerVisiable let the host report the current page and
 * start or stop auto turning.
 */
package com.obdatix.common.util

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.view.convenientbanner.listener.OnItemClickListener
import com.obdatix.common.view.convenientbanner.listener.PageChangeListener
import app.imageloader.core.ImageLoader
import route.util.JumpHelper
import app.trace.util.TrackingHelper
import app.util.ListUtil
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.view.convenientbanner.ConvenientBanner
import com.obdatix.common.view.convenientbanner.holder.Holder

/**
 * 跳转banner helper
 */
class JumpBannerHelper(
    var banner: ConvenientBanner<JumpEntity>?,
    val trac: TrackPositionIdEntity?
) {

    /**
     * Holds the current entries. The banner pages, the click lookups and the exposure lookups all
     * index into this same list, which setDatas refills in place.
     */
    private var jumps = mutableListOf<JumpEntity>()
    /**
     * Reused for every exposure and click, so each event overwrites its position and jump before
     * it is sent.
     */
    private val traceData = TraceData()

    init {
        if (banner != null) {
            banner?.setBannerNestScrollEnable(false)
            val indicators = intArrayOf(
                R.drawable.bg_banner_unselect_indicator,
                R.drawable.bg_banner_select_indicator
            )
            banner?.setPageIndicator(indicators)
            banner?.setOnPageChangeListener(object : PageChangeListener {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                }

                override fun onPageSelected(position: Int) {
                    exposureEvent(position)
                }
            })
        }
    }

    private fun exposureEvent(position: Int) {
        // An empty list or an out-of-range position sends nothing, and page index 0 is traced as
        // position 1.
        if (!ListUtil.isEmpty(jumps) && position in jumps.indices) {
            val jump = jumps[position]
            traceData.setTracePositon(trac, position + 1L)
            traceData.setJumpTrace(jump)
            TrackingHelper.traceExposureEvent(traceData)
        }
    }

    fun exposureEvent() {
        if (banner != null) {
            // Reports the page now shown, then resumes auto turning if it had stopped.
            exposureEvent(banner!!.getCurrentItem())
            setBannerVisiable(true)
        }
    }

    private fun clickEvent(position: Int) {
        if (!ListUtil.isEmpty(jumps) && position in jumps.indices) {
            val jump = jumps[position]
            traceData.setTracePositon(trac, position + 1L)
            traceData.setJumpTrace(jump)
            TrackingHelper.traceClickEvent(traceData)
        }
    }

    fun setBannerVisiable(visiable: Boolean) {
        if (banner == null) {
            return
        }
        val turning = banner!!.isTurning
        // Acts only when the requested state differs from the current one, so repeated calls with
        // the same value do nothing.
        if (visiable && !turning) {
            banner?.startTurning()
        }
        if (!visiable && turning) {
            banner?.stopTurning()
        }
    }

    fun setDatas(datas: List<JumpEntity>?) {
        // A null or empty list leaves the previous pages and click listener as they were.
        if (ListUtil.isNotEmpty(datas)) {
            jumps.clear()
            jumps.addAll(datas!!)
            banner?.setPages(BannerHolderFactory(), jumps)
            banner?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Skips a position past the end of the list, and navigation runs before the
                    // click is traced.
                    if (position < jumps.size) {
                        val jump = jumps[position]
                        JumpHelper.jump(banner?.context, jump)
                        clickEvent(position)
                    }
                }
            })
        }
    }

    class JumpBannerItemHolder(itemView: View?) : Holder<JumpEntity>(itemView) {
        private var ivBannerItem: ImageView? = null

        override fun initView(itemView: View) {
            ivBannerItem = itemView.findViewById(R.id.ivBannerItem)
        }

        override fun updateUI(entity: JumpEntity?) {
            // An entry without an image leaves the view unchanged, and the load is sized to the
            // view's current width and height.
            if (entity != null && !TextUtils.isEmpty(entity.image)) {
                ImageLoader.with(ivBannerItem!!).load(entity.image)
                    .override(ivBannerItem!!.width, ivBannerItem!!.height)
                    .placeholder(R.drawable.common_bg_radius_8).into(ivBannerItem!!)
            }
        }
    }
}
