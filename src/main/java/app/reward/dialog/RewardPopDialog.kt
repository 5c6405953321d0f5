/*
 * Builds a bottom-anchored reward popup and fills it from a reward bean, a work detail entity and
 * an optional protocol entity. The constructor inflates the layout, wires the click listeners and
 * fixes the tracking positions. setValues fills the upper reward section and the lower work
 * section, then restyles the action button. show() displays the dialog, starts the button
 * animation and logs an exposure. The action button and the agreement flow's confirm path both end
 * in mClickCoinListener, so the caller should set that listener before the user can click.
 */
package app.reward.dialog

import analytics.click.EventTracker
import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ad.feed2.WorkDetailHelper
import app.router.ArouterNavigator
import app.trace.util.TrackingHelper
import app.util.DensityUtil
import app.util.StringUtil2
import app.anim.TextButtonAnimator
import com.noober.background.drawable.DrawableCreator
import com.obdatix.common.component.dialog.CommonNormalDialog
import com.obdatix.common.component.dialog.ConfirmDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity

class RewardPopDialog(val activity: Activity) {
    /**
     * The layout is inflated without a parent, and every view is looked up by id from contentView
     * each time it is needed.
     */
    val contentView: View = LayoutInflater.from(activity)
        .inflate(R.layout.reward_pop_new, null)
    val dialog: Dialog
    private var buttonAnimator: TextButtonAnimator? = null

    /**
     * Holds fixed position values, and the same object is passed to both the exposure event in
     * show() and the click event in CoinClickListener.
     */
    private var traceData = TraceData()

    init {
        traceData.apply {
            positionFir = 1481L
            positionSec = 1007L
            positionThi = 2L
        }

        dialog = Dialog(activity, R.style.bottomInDialog)
        dialog.setContentView(contentView)
        // The listener gets both the dialog and this instance, so it can dismiss the popup and
        // still reach mClickCoinListener and traceData.
        contentView.findViewById<TextView>(R.id.coin_bt_content).setOnClickListener(
                CoinClickListener(dialog, this)
        )
        contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_money_tv)
                .setOnClickListener(DismissClickListener(dialog))

        // Fills the whole display width at content height; together with bottom gravity and the
        // bottomInDialog style, this makes the popup sit as a bottom sheet.
        dialog.window?.setLayout(DensityUtil.getDisplayWidth(dialog.context), LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)

        // Outside taps do not cancel the popup, so it closes only through the X, the money text,
        // the action button or the disagree flow.
        dialog.setCanceledOnTouchOutside(false)
        // Xボタン
        contentView.findViewById<IconFontTextView>(R.id.coin_dialog_newer_welfare_close_coin)
                .setOnClickListener(CloseClickListener(dialog))
    }

    /**
     * Does nothing when the dialog is not showing, so the animator is destroyed only on this path
     * and not when a listener dismisses the dialog directly.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
            buttonAnimator?.destroy()
        }
    }

    fun setValues(data: NewerWelfareRewardBean, pay: String, questId: Long, workDetail: WorkDetailEntity, entity: SignInProtocolEntity?) {
        // 上段
        val moneyText = "太棒了，你这次赚了 ${data.money}元"
        contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_money_tv).text = StringUtil2.changeKeywordColor(dialog.context.resources.getColor(R.color.c_fe381c),
                moneyText, "${data.money}元")
        contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_reward_bag_tv).text = "${data.targetMoney}元"
        // A null remainMoney is treated as "0" and picks the first message; a string that is not
        // numeric makes toFloat throw.
        val tipText = if ((data.remainMoney ?: "0").toFloat() == 0f) "现在可提现${data.targetMoney ?: 0}元啦~" else "再赚${data.remainMoney ?: 0}元可提现"
        contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_reward_money_tips_tv).text = tipText

        // Progress is the share of targetMoney already earned; for example, target "10" and remain
        // "4" give firstMoney 6, so the progress is 6 / 10 * 100 = 60.
        val firstMoney = (data.targetMoney ?: "0").toFloat() - (data.remainMoney ?: "0").toFloat()
        contentView.findViewById<ProgressBar>(R.id.coin_dialog_newer_welfare_reward_prb).progress = (firstMoney / (data.targetMoney ?: "1").toFloat() * 100).toInt()

        // 下段
        contentView.findViewById<TextView>(R.id.coin_dialog_course_name_tv).text = workDetail.title
        // The wording depends on whether WorkDetailHelper.isEdu accepts the work's classification.
        contentView.findViewById<TextView>(R.id.coin_dialog_tip_tv).text = "对此${if (WorkDetailHelper.isEdu(workDetail.classification)) "课程" else "岗位"}感兴趣?"
        updatePriceVisibility(pay, workDetail)
        updateButtonStatus(workDetail)

        // The agreement views only change when entity.result is 2; in every other case they keep
        // whatever the layout declares.
        bindAgreement(entity)
        // 确认按钮
        val drawable = DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2pxs(dialog.context, 12f))
                .setSolidColor(dialog.context.resources.getColor(R.color.c_fa5555))
                .build()
        // This runs after updateButtonStatus, so the rounded red background and the white text are
        // what the button finally shows.
        contentView.findViewById<TextView>(R.id.coin_bt_content).background = drawable
        contentView.findViewById<TextView>(R.id.coin_bt_content).setTextColor(dialog.context.resources.getColor(R.color.white))
    }

    private fun startButtonAnimation() {
        // The animator is created once and reused; setTarget is called again on every show.
        if (buttonAnimator == null) {
            buttonAnimator = TextButtonAnimator(contentView.findViewById(R.id.coin_bt_content))
        }
        buttonAnimator?.setTarget(contentView.findViewById(R.id.coin_bt_content))
        buttonAnimator?.startBtnAnimate()
    }

    /**
     * The exposure event is sent even if dialog.show() throws, because the tracking call sits
     * outside the try block.
     */
    fun show() {
        try {
            dialog.show()
            startButtonAnimation()
        } catch (e: Exception) {

        }
        TrackingHelper.traceExposureEvent(traceData)
    }

    private fun updatePriceVisibility(price: String, workDetail: WorkDetailEntity) {
        // For template 13 or 16, both the commission and origin-price views are hidden and no text
        // is set.
        if ((workDetail.template.templateId == 13 || (workDetail.template.templateId == 16)))  {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.coin_dialog_course_commission_tv).visibility = View.GONE
            return
        }

        // Only the commission is passed, so priceStr falls back to its empty default and the
        // origin-price view is hidden.
        setCommissionAndPrice(price)
    }

    private fun updateButtonStatus(workDetail: WorkDetailEntity) {
        val view = contentView.findViewById<TextView>(R.id.coin_bt_content)
        //根据workdetail的模板来更新状态
        when (workDetail.template.templateId) {
            16 ->  WorkDetailHelper.eduTrainWorkButtonStatus(workDetail, view)
            1 -> WorkDetailHelper.volunteerButtonStatus(workDetail, view)
            2 -> WorkDetailHelper.perfectWorkButtonStatus(workDetail, view)
            3 -> WorkDetailHelper.famousWorkButtonStatus(workDetail, view)
            13 -> WorkDetailHelper.classOnLineWorkButtonStatus(workDetail, view)
            else -> WorkDetailHelper.commonWorkButtonStatus(workDetail, view)
        }
    }

    private fun bindAgreement(entity: SignInProtocolEntity?) {
        val result = entity?.result

        if (entity != null && result == 2) {
            contentView.findViewById<TextView>(R.id.job_dialog_agreement).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.job_dialog_disagree).visibility = View.VISIBLE

            // Only the bracketed title becomes coloured and clickable, through
            // ProtocolClickListener; the movement method below lets the span receive taps.
            val spannableString = StringUtil2.changeKeywordColor(ContextCompat.getColor(activity, R.color.c_00cf8a), "我已经阅读并了解《${entity.title}》", "《${entity.title}》", ProtocolClickListener(entity))
            contentView.findViewById<TextView>(R.id.job_dialog_agreement).text = spannableString
            contentView.findViewById<TextView>(R.id.job_dialog_agreement).movementMethod = LinkMovementMethod.getInstance()
            contentView.findViewById<TextView>(R.id.job_dialog_disagree).setOnClickListener {
                EventTracker.onClick(it)
                // This dismisses the popup before the confirmation opens; the positive button of
                // that confirmation calls the same onSignClick as the action button.
                dialog.dismiss()
                val confirmDialog = ConfirmDialog(activity)
                confirmDialog.initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名", object : CommonNormalDialog.PositiveBtnListener {
                    override fun onPositiveBtnClick(tipsDialog: CommonNormalDialog) {
                        tipsDialog.dismiss()
                        mClickCoinListener?.onSignClick()
                    }

                    override fun onPositiveBtnShow(dialog: CommonNormalDialog) {

                    }
                })
                confirmDialog.show()
            }
        }
    }

    /**
     * 変更値段与展示
     */
    private fun setCommissionAndPrice(commissionStr: String?, priceStr: String? = "") {
        contentView.findViewById<TextView>(R.id.coin_dialog_course_commission_tv).text = commissionStr ?: ""
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the origin
        // price.
        if (TextUtils.isEmpty(priceStr)) {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).visibility = View.VISIBLE
            // Replaces the paint flags with strike-through plus anti-alias, so the text shows as a
            // crossed-out original price.
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).text = priceStr
        }
    }

    class ProtocolClickListener(val entity: SignInProtocolEntity) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onClick(v)
            // Opens the web route, passing the protocol link and title as extras.
            ArouterNavigator.newInstance("/common/baseweb")
                    .withString("prdUrl", entity.protocolLink)
                    .withString("title", entity.title)
                    .navigation()
        }
    }

    class CloseClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onClick(v)
            dialog.dismiss()
        }
    }

    /**
     * Same behaviour as CloseClickListener, but attached to the money text in the upper section.
     */
    class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onClick(v)
            dialog.dismiss()
        }
    }

    class CoinClickListener(private val dialog: Dialog, private val dialog2: RewardPopDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onClick(v)
            // The dialog is dismissed before the callback runs, then the click is traced with the
            // same traceData used for the exposure event.
            dialog.dismiss()
            dialog2.mClickCoinListener?.onSignClick()
            TrackingHelper.traceClickEvent(dialog2.traceData)
        }
    }

    /**
     * When this is null, the action button and the confirmation's positive button only dismiss
     * their dialogs.
     */
    var mClickCoinListener: OnSignClickListener? = null

    interface OnSignClickListener {
        fun onSignClick()
    }
}
