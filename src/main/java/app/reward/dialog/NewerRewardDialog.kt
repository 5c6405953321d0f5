/*
 * Shows a centered, transparent, undimmed reward popup that closes itself two seconds after it
 * appears. The constructor inflates the layout and configures the dialog once. Callers then fill
 * the icon and amount with setValues and call show, which posts a timed Runnable on the content
 * view and records an exposure event with fixed trace positions.
 */
package app.reward.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.trace.util.TrackingHelper
import app.util.StringUtil2
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean

class NewerRewardDialog(val activity: Activity) {
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.jobs_dialog_normal_reward_tips_layout, null)
    val dialog: Dialog = Dialog(activity, R.style.basedialog)
    private var traceData: TraceData = TraceData()

    init {
        traceData.positionFir = 1481
        traceData.positionSec = 1042
        traceData.positionThi = 1
        dialog.setContentView(contentView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        // Outside taps are ignored, so only the timer or a dismiss() call closes the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0f)
        // The listener reads dismissRunnable only when it fires, which is after construction has
        // set that property below.
        dialog.setOnDismissListener {
            contentView.removeCallbacks(dismissRunnable)
        }
    }

    // 通用的红包icon
    private fun bindRewardIcon() {
        val rewardImg = contentView.findViewById<ImageView>(R.id.reward_tips_im)
        rewardImg.setImageDrawable(activity.resources.getDrawable(R.drawable.icon_normal_reward_tips_bag))
    }

    fun setValues(rewardInfo: NewerWelfareRewardBean) {
        bindRewardIcon()
        // For money 5 the text is "+5元", which is passed with the keyword 元 and 12 to
        // StringUtil2.changeKeywordSize.
        val money = "+${rewardInfo.money}元"
        val spanStrTip = StringUtil2.changeKeywordSize(money, "元", 12)
        val moneyTv = contentView.findViewById<TextView>(R.id.reward_tv)
        moneyTv.text = spanStrTip
    }


    fun show() {
        try {
            dialog.show()
            // 2000 ms after showing, dismissRunnable closes the dialog if it is still showing.
            contentView.postDelayed(dismissRunnable, 2000)
        } catch (e: Exception) {
        }
        TrackingHelper.traceExposureEvent(traceData)
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private val dismissRunnable = Runnable {
        dismiss()
    }

}
