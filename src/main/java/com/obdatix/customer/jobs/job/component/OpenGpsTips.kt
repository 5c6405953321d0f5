/*
 * A banner view that inflates its layout, pushes the layout down by the status bar height, and
 * shows a two-colored prompt about turning on system GPS. Taps on the close area call close on the
 * listener, and taps on the text row call jumpOpenGps. Every tap is logged with EventTracker
 * before it is passed on.
 */
package com.obdatix.customer.jobs.job.component

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.util.SpanUtils
import com.obdatix.customer.jobs.R
import app.util.ScreenUtil2
import analytics.click.EventTracker

class OpenGpsTips(context: Context) : FrameLayout(context) {

    interface OnClickListener {
        fun jumpOpenGps()
        fun close()
    }

    private var mOnClickListener: OnClickListener? = null

    init {
        FrameLayout.inflate(context, R.layout.open_gps_tips, this)
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, so the banner sits just below the status
        // bar.
        params.setMargins(0, ScreenUtil2.getStatusBarHeight(context), 0, 0)

        val root: ConstraintLayout = findViewById(R.id.tips_root)
        // These params go on the inflated root, not on this FrameLayout.
        root.layoutParams = params

        // The first segment is orange and underlined as the tappable hint, and the rest is dark
        // text.
        val content = SpanUtils()
            .append("开启系统GPS定位")
            .setForegroundColor(Color.parseColor("#FFFF8000"))
            .setUnderline()
            .append("，推荐更精准哦")
            .setForegroundColor(Color.parseColor("#FF172238"))
            .create()
        val tipsTv: TextView  = findViewById(R.id.tips_tv)
        tipsTv.text = content


        val closeFl: FrameLayout = findViewById(R.id.close_fl)
        closeFl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventTracker.onClick(v)
                // If no listener has been set yet, the tap is only tracked.
                mOnClickListener?.close()
            }
        })

        val tipsLl: LinearLayout = findViewById(R.id.tips_ll)
        tipsLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventTracker.onClick(v)
                mOnClickListener?.jumpOpenGps()
            }
        })

    }

    /**
     * This takes a different parameter type from View's setOnClickListener, so it is an overload.
     * Each call replaces the previous listener.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.mOnClickListener = onClickListener
    }

}
