/*
 * Popup that shows how far the user is from a money target and asks them to continue or give up.
 * initView binds the lateinit views and makes the popup their click listener, so it must run
 * before render. render fills the texts and progress bar from a NewerWelfareDetailBean and stores
 * nextTaskType. showAtLocation reports exposure events, and each click dismisses the popup,
 * reports a click event and may invoke a callback. A single TraceData instance is shared by every
 * tracking call, so positionThi holds whichever value was set most recently.
 */
package com.galrarel.customer.signin.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.trace.util.TrackingHelper
import app.util.MoneyUtils
import app.util.StringUtil2
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.galrarel.signin.R
import com.obdatix.common.component.BaseQtsPopupWindow
import com.obdatix.common.dataengine.bean.TraceData

class KeepStayPop(context: Context) : BaseQtsPopupWindow(context), View.OnClickListener {
    private lateinit var closeIm: ImageView
    private lateinit var moneyTipTv: TextView
    private lateinit var remindMoneyTipTv: TextView
    private lateinit var prb: ProgressBar
    private lateinit var bagMoneyTv: TextView
    private lateinit var withdrawTipTv: TextView
    private lateinit var giveUpTv: TextView
    private lateinit var confirmIm: ImageView
    /**
     * Stays "0" if render is never called, and that value is what commitCallBack receives.
     */
    var nextTaskType: String = "0"
    var commitCallBack: ((type: String) -> Unit)? = null
    var giveUpCallBack: (() -> Unit)? = null
    /**
     * positionFir and positionSec are fixed in init, and positionThi is overwritten before every
     * event to identify the button or element.
     */
    private var trackData = TraceData()

    init {
        trackData.positionFir = 1481L
        trackData.positionSec = 1023L
    }

    override fun getLayoutId(): Int {
        return R.layout.newer_welfare_keep_stay
    }

    override fun initView(root: View?) {
        // root must be non-null, because the !! throws otherwise.
        closeIm = root!!.findViewById(R.id.back_remind_close_im)
        moneyTipTv = root.findViewById(R.id.keep_stay_money_tips_tv)
        remindMoneyTipTv = root.findViewById(R.id.keep_stay_remind_money_tips_tv)
        bagMoneyTv = root.findViewById<TextView>(R.id.keep_stay_bag_money_tv)
        withdrawTipTv = root.findViewById<TextView>(R.id.keep_stay_withdraw_tips_tv)
        giveUpTv = root.findViewById<TextView>(R.id.keep_stay_give_up_tv)
        confirmIm = root.findViewById<ImageView>(R.id.keep_stay_confirm_im)
        prb = root.findViewById<ProgressBar>(R.id.keep_stay_prb)
        closeIm.setOnClickListener(this)
        giveUpTv.setOnClickListener(this)
        confirmIm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.apply {
            when (id) {
                // Closing only dismisses the popup and tracks position 4, with no callback.
                R.id.back_remind_close_im -> {
                    dismiss()
                    trackData.positionThi = 4L
                    TrackingHelper.traceClickEvent(trackData)
                }
                R.id.keep_stay_give_up_tv -> {
                    dismiss()
                    trackData.positionThi = 2L
                    TrackingHelper.traceClickEvent(trackData)
                    giveUpCallBack?.invoke()
                }
                R.id.keep_stay_confirm_im -> {
                    dismiss()
                    trackData.positionThi = 3L
                    // isStart is set here and not cleared by this class, so any later event from
                    // this popup instance also carries it.
                    trackData.isStart = true
                    TrackingHelper.traceClickEvent(trackData)
                    commitCallBack?.invoke(nextTaskType)
                }
                else -> {
                }
            }
        }
    }

    fun render(data: NewerWelfareDetailBean) {
        nextTaskType = data.nextTaskType
        // targetMoney and myMoney are parsed as Double, so non-numeric text throws here or on the
        // later parses.
        val targetMoneyDLY = data.targetMoney.toDouble()
        // 剩余多少钱可提现
        val remindAmountDouble = MoneyUtils.reduceDouble(targetMoneyDLY, data.myMoney.toDouble())
        moneyTipTv.text = context.getString(R.string.point_newer_welfare_keep_stay_money_tips, data.targetMoney)
        remindMoneyTipTv.text = context.getString(R.string.point_newer_welfare_keep_stay_remind_money, remindAmountDouble.toString())
        bagMoneyTv.text = StringUtil2.changeKeywordSize(data.targetMoney + "元", "元", 10)
        // Percentage of the target reached, truncated. For example, myMoney 3 and targetMoney 10
        // give 30.0, which becomes 30.
        prb.progress = (data.myMoney.toDouble() / data.targetMoney.toDouble() * 100).toInt()
        withdrawTipTv.text = context.resources.getString(R.string.point_newer_welfare_continue_tip, data.targetMoney)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The window is shown first, and then one exposure event is sent for each of positions 1
        // to 4, in order, on every show.
        super.showAtLocation(parent, gravity, x, y)
        trackData.positionThi = 1L
        TrackingHelper.traceExposureEvent(trackData)
        trackData.positionThi = 2L
        TrackingHelper.traceExposureEvent(trackData)
        trackData.positionThi = 3L
        TrackingHelper.traceExposureEvent(trackData)
        trackData.positionThi = 4L
        TrackingHelper.traceExposureEvent(trackData)
    }
}
