/*
 * Shows a popup with a money amount, a commit button and a close icon, and reports exposure and
 * click tracking events. initView binds the views, and it must run before render or any click,
 * because the fields are lateinit. render then fills in the amount and starts the button
 * animation. Clicks and showing the popup share one mutable TraceData, whose positionThi is set
 * just before each report. dismiss also tears down the animator.
 */
package com.obdatix.customer.jobs.job.popupwindow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.click.EventTracker
import app.anim.TextButtonAnimator
import app.trace.util.TrackingHelper
import app.util.LoginUtil
import app.util.StringUtil2
import com.obdatix.common.component.BaseQtsPopupWindow
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.jobs.R

class NewerWelfareTipsPop(context: Context) : BaseQtsPopupWindow(context), View.OnClickListener {
    private lateinit var moneyTv : TextView
    private lateinit var commitTv : TextView
    private lateinit var closeIm : ImageView

    private var animHelp: TextButtonAnimator? = null
    var commitClick: (() -> Unit)? = null
    /**
     * Positions used below: 1 means logged out, 2 means logged in, and 3 is the close icon.
     */
    private var trackData = TraceData(1009, 1101, 1)
    override fun getLayoutId(): Int {
        return R.layout.newer_welfare_tips_pop
    }

    override fun initView(root: View?) {
        moneyTv = root!!.findViewById(R.id.newer_welfare_tips_money_tv)
        commitTv = root.findViewById(R.id.newer_welfare_tips_commit_tv)
        closeIm = root.findViewById(R.id.newer_welfare_tips_close_im)
        closeIm.setOnClickListener(this)
        commitTv.setOnClickListener(this  )
    }

    private fun animateCommitBtn(){
        // The animator is built once, on the first render, and later renders reuse it.
        if (animHelp == null){
            animHelp = TextButtonAnimator(commitTv)
        }
        animHelp?.setTarget(commitTv)
        animHelp?.startBtnAnimate()
    }

    override fun onClick(v: View?) {
        EventTracker.onClick(v)
        when (v?.id) {
            R.id.newer_welfare_tips_commit_tv -> {
                // The callback runs before dismiss. The click is then tracked as position 1 or 2,
                // depending on the login state.
                commitClick?.invoke()
                dismiss()
                if (LoginUtil.isLogout(context)) {
                    trackData.positionThi = 1
                    TrackingHelper.traceClickEvent(trackData)
                } else {
                    trackData.positionThi = 2
                    TrackingHelper.traceClickEvent(trackData)
                }
            }
            R.id.newer_welfare_tips_close_im -> {
                dismiss()
                trackData.positionThi = 3
                TrackingHelper.traceClickEvent(trackData)
            }
        }
    }

    fun render(targetMoney: String){
        animateCommitBtn()
        val money = "${targetMoney}元"
        // For example, "100" becomes "100元", and only "元" is passed to changeKeywordSize with size
        // 12.
        moneyTv.text = StringUtil2.changeKeywordSize(money,"元",12)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Each show sends two exposure events: one for position 1 or 2, depending on login state,
        // and then one for position 3.
        if (LoginUtil.isLogout(context)) {
            trackData.positionThi = 1
            TrackingHelper.traceExposureEvent(trackData)
        } else {
            trackData.positionThi = 2
            TrackingHelper.traceExposureEvent(trackData)
        }
        trackData.positionThi = 3
        TrackingHelper.traceExposureEvent(trackData)
    }

    override fun dismiss() {
        super.dismiss()
        animHelp?.destroy()
    }
}
