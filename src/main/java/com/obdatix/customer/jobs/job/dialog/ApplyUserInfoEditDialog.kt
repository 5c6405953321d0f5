/*
 * A bottom dialog that gathers the sex, birth month and education fields a job asks for before
 * applying, then passes the chosen values to the caller's callback. build() stores the job detail,
 * fills the header and tips, hides all three fields and reveals only those whose keys appear in
 * the requirement list. Each revealed field wires its own picker, and every selection calls
 * refreshApplyUi, which enables the apply button once all visible fields hold a value. One shared
 * TraceData carries the tracking context: each event overwrites positionThi and usually remark
 * before sending, so anything not reset carries into the next event.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.imageloader.ImageLoaderProvider
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import app.trace.util.TrackingHelper
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.AppUtil
import app.common.ext.dp2px
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.LeftRightSelectView
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.SelectDegreePop
import com.obdatix.common.view.StyleTextView
import com.obdatix.common.view.UserInfoEditViewItem
import com.obdatix.customer.jobs.R
import app.ad.feed2.ApplyDictUtil
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView

/**
 * The callback receives the education type, a sex code and the birthday text, in that order.
 */
class ApplyUserInfoEditDialog(
    context: Context,
    val onApplyClickListener: ((String?, String?, String?) -> Unit)?
) : BottomShowDialog(context) {

    /**
     * Both pickers are created on the first tap of their row and then reused, so later taps reopen
     * the same instance.
     */
    private var selectDegreePop: SelectDegreePop? = null
    private var birthdayDialog: SelectDayPop? = null

    val space8 by lazy { context.dp2px(8) }
    val space12 by lazy { context.dp2px(12) }
    val space4 by lazy { context.dp2px(4) }

    /**
     * positionSec starts at 1020 and is replaced by setPositionSec; partJobId and businessId are
     * filled by build and setTrackInfo.
     */
    private val traceData by lazy {
        TraceData().apply {
            positionSec = 1020L
        }
    }

    /**
     * Taps within 500 ms of the last accepted tap are dropped; the threshold check must come
     * before onClick records the new tap time.
     */
    private val applyAntiShake by lazy { AntiShakeUtil(500L) }
    private var workDetail: WorkDetailEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_user_info_edit
    }

    /**
     * Stays null until a non-empty degree is picked, and is then derived from the degree name
     * rather than taken from the picker directly.
     */
    private var educationType: String? = null

    init {
        findViewById<StyleTextView>(R.id.to_apply).setOnClickListener {
            if (applyAntiShake.inThreshold()) return@setOnClickListener
            applyAntiShake.onClick()
            // The sex code is "1" when selectValue is 1 and "2" for any other value, or an empty
            // string when the sex row is hidden; the birthday is the row's displayed text.
            onApplyClickListener?.invoke(
                educationType,
                if (isSexShow()) {
                    if (findViewById<LeftRightSelectView>(R.id.view_sex).selectValue == 1) {
                        "1"
                    } else {
                        "2"
                    }
                } else {
                    ""
                },
                findViewById<UserInfoEditViewItem>(R.id.user_birthday).content
            )
            // Clears the remark so this click does not report the value left by the last selection
            // event.
            traceData.remark = null
            traceData.positionThi = 1
            TrackingHelper.traceClickEvent(traceData)
        }

        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            dismiss()
            traceData.positionThi = 5
            TrackingHelper.traceClickEvent(traceData)
        }
    }

    private fun buildAgeUI() {
        findViewById<UserInfoEditViewItem>(R.id.user_birthday).visibility = View.VISIBLE
        findViewById<UserInfoEditViewItem>(R.id.user_birthday)
            .initView("出生年月", "确认后暂无法修改哦", "请选择出生年月")
        findViewById<UserInfoEditViewItem>(R.id.user_birthday).setOnClickListener {
            // The picker's starting date is the row's content at first open; later opens reuse
            // this picker and do not re-read the row.
            if (birthdayDialog == null) {
                birthdayDialog =
                    SelectDayPop(context, findViewById<UserInfoEditViewItem>(R.id.user_birthday).content)
                birthdayDialog?.setTitleContent("请选择生日")
                birthdayDialog?.setClickListener({
                    birthdayDialog?.dismiss()
                }, {
                    // On confirm, a null date string becomes an empty row, which keeps
                    // refreshApplyUi from enabling the button.
                    findViewById<UserInfoEditViewItem>(R.id.user_birthday).content =
                        birthdayDialog?.dateString ?: ""
                    birthdayDialog?.dismiss()
                    refreshApplyUi()

                    traceData.positionThi = 3
                    traceData.remark = "birthday:" + birthdayDialog?.dateString
                    TrackingHelper.traceClickEvent(traceData)
                })
            }
            birthdayDialog?.showAtLocation(findViewById<UserInfoEditViewItem>(R.id.user_birthday), Gravity.BOTTOM, 0, 0)
        }
        // The exposure for position 3 fires when the row is built in build(), not when the dialog
        // is shown.
        traceData.positionThi = 3
        traceData.remark = null
        TrackingHelper.traceExposureEvent(traceData)
    }

    private fun buildDegreeUI() {
        findViewById<UserInfoEditViewItem>(R.id.user_edu).visibility = View.VISIBLE
        findViewById<UserInfoEditViewItem>(R.id.user_edu)
            .initView("学历", null, "请选择学历")
        findViewById<UserInfoEditViewItem>(R.id.user_edu).setOnClickListener {
            if (selectDegreePop == null) {
                selectDegreePop = SelectDegreePop(context, null)
                // Empty names are ignored, so the popup stays open and educationType keeps its
                // previous value.
                selectDegreePop?.setListener { degreeName ->
                    if (!TextUtils.isEmpty(degreeName)) {
                        findViewById<UserInfoEditViewItem>(R.id.user_edu).content = degreeName
                        educationType = ApplyDictUtil.getEduTypeByName(context, degreeName)
                        refreshApplyUi()
                        selectDegreePop?.dismiss()
                        traceData.positionThi = 4
                        traceData.remark = "educationType:$educationType"
                        TrackingHelper.traceClickEvent(traceData)
                    }
                }
            }
            selectDegreePop?.showAtLocation(findViewById<UserInfoEditViewItem>(R.id.user_edu), Gravity.BOTTOM, 0, 0)

        }

        traceData.positionThi = 4
        traceData.remark = null
        TrackingHelper.traceExposureEvent(traceData)
    }

    private fun buildSexUI() {
        findViewById<LeftRightSelectView>(R.id.view_sex).visibility = View.VISIBLE
        findViewById<LeftRightSelectView>(R.id.view_sex).initView("你的性别")
        traceData.remark = null
        traceData.positionThi = 2
        TrackingHelper.traceExposureEvent(traceData)
        // Each toggle reports the current selectValue and rechecks whether the apply button can be
        // enabled.
        findViewById<LeftRightSelectView>(R.id.view_sex).onClickListener = {
            traceData.positionThi = 2
            traceData.remark = "sex:${findViewById<LeftRightSelectView>(R.id.view_sex).selectValue}"
            TrackingHelper.traceClickEvent(traceData)
            refreshApplyUi()
        }
    }

    private fun buildTipsView(showTips: Boolean) {
        // With a null list, size != 0 compares null with 0 and is true, so the explicit null check
        // is what hides the view; an empty list fails the first check.
        if (showTips && workDetail?.secondConfirmList?.size != 0 && workDetail?.secondConfirmList != null) {
            findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.VISIBLE
            findViewById<JobApplyTipsView>(R.id.apply_tips).initView(
                "团团提醒",
                workDetail?.secondConfirmList,
                if (workDetail?.jobLineType == 1 ) "" else "*需线下前往工作地点上班",
                workDetail?.distance?.distance
            )

        } else {
            findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.GONE
        }
    }

    /**
     * When build has already run, this copies partJobId into businessId as well, replacing the
     * virtual job id that build stores for specialJobType 1.
     */
    fun setTrackInfo(positionFir: Long) {
        traceData.positionFir = positionFir
        workDetail?.let {
            traceData.partJobId = it.partJobId
            traceData.businessId = it.partJobId
        }
    }

    fun setPositionSec(positionSec: Long) {
        traceData.positionSec = positionSec
    }

    /**
     * Visibility is the only record of which fields the job requires; refreshApplyUi and the apply
     * click both rely on it.
     */
    private fun isSexShow(): Boolean {
        return findViewById<LeftRightSelectView>(R.id.view_sex).visibility == View.VISIBLE
    }

    private fun isAgeShow(): Boolean {
        return findViewById<UserInfoEditViewItem>(R.id.user_birthday).visibility == View.VISIBLE
    }

    private fun isDegreeShow(): Boolean {
        return findViewById<UserInfoEditViewItem>(R.id.user_edu).visibility == View.VISIBLE
    }

    /**
     * Each visible field must be filled. For example, with sex and birthday shown, sex chosen and
     * birthday empty, it returns at the second check and leaves the button unchanged. No path here
     * disables the button again.
     */
    private fun refreshApplyUi() {
        if (isSexShow() && !findViewById<LeftRightSelectView>(R.id.view_sex).hasSelected()) {
            return
        }
        if (isAgeShow() && findViewById<UserInfoEditViewItem>(R.id.user_birthday).content.isEmpty()) {
            return
        }

        if (isDegreeShow() && findViewById<UserInfoEditViewItem>(R.id.user_edu).content.isEmpty()) {
            return
        }

        findViewById<StyleTextView>(R.id.to_apply).isEnabled = true
        findViewById<StyleTextView>(R.id.to_apply).setSolidColor(ContextCompat.getColor(context, R.color.qts_ui_theme_color))
            findViewById<StyleTextView>(R.id.to_apply).setTextColor(ContextCompat.getColor(context, R.color.qts_ui_theme_button_text))
    }

    fun build(workDetail: WorkDetailEntity?, requires: List<JobRequire>?, showTips: Boolean) {
        this.workDetail = workDetail
        traceData.remark = null
        // For specialJobType 1, businessId is the virtual job id and the real partJobId moves into
        // a JSON remark; the remark is cleared on the next event that resets it.
        if (workDetail?.specialJobType == 1) {
            traceData.businessId = workDetail.client_p_virtualJobId
            traceData.remark = "{\"businessId\":${workDetail.partJobId}, \"specialJobType\":1}"
        } else {
            traceData.businessId = workDetail?.partJobId
        }
        traceData.businessType = 1
        workDetail?.company?.logo?.let {
            ImageLoaderProvider.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), it)
        }
        // Education or online-class jobs show the class label and the teacher-facing title; all
        // others hide it and use the merchant-facing title.
        if (workDetail?.isEducation == true || workDetail?.isClassOnline() == true) {
            findViewById<TextView>(R.id.tv_class).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = "老师需要更了解你"
        } else {
            findViewById<TextView>(R.id.tv_class).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).text = "商家需要更了解你"
        }
        // The tips are rebuilt on every build, and they read the workDetail stored just above.
        buildTipsView(showTips)
        // All three rows are hidden before the loop so that a second build call only shows the
        // fields from its own list.
        findViewById<LeftRightSelectView>(R.id.view_sex).visibility = View.GONE
        findViewById<UserInfoEditViewItem>(R.id.user_birthday).visibility = View.GONE
        findViewById<UserInfoEditViewItem>(R.id.user_edu).visibility = View.GONE
        // Keys are handled in list order; unknown keys are skipped, and a repeated key rewires its
        // row and sends its exposure again.
        requires?.map { it.key }?.forEach {
            when(it) {
                "sex" -> {
                    buildSexUI()
                }
                "birth" -> {
                    buildAgeUI()
                }
                "diploma" -> {
                    buildDegreeUI()
                }
            }
        }
    }

    fun buildRouterLine(routerLine: String?) {
        // A null route leaves the tips view as it is.
        routerLine?.let {
            findViewById<JobApplyTipsView>(R.id.apply_tips).buildDistanceRouterInfo(it)
        }
    }

    override fun show() {
        super.show()
        traceExpose()
        // The location hint appears only for jobLineType 2, when location services are off or the
        // permission is missing.
        if (workDetail?.jobLineType == 2 && (!AppUtil.isLocationAble(context) || !AppUtil.isOpenLocationPermission(context))) {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
        } else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }
    }

    /**
     * Only positionThi is set here, so the exposure carries whatever remark the last event left,
     * such as the special-job JSON from build.
     */
    fun traceExpose() {
        traceData.positionThi = 6
        TrackingHelper.traceExposureEvent(traceData)
    }
}
