/*
 * Shows a bottom dialog that lists a job's requirements before the user applies. The user can
 * confirm the application, open an edit dialog to fill in missing details, or close. Callers call
 * build first: it stores the job, sets tracking ids, fills the header, tips and requirement rows,
 * and captures the age, diploma and sex values. Then setTrackInfo, buildRouterLine and show can
 * follow. Every click and exposure event reuses one TraceData, and positionThi tells them apart: 1
 * apply, 2 complete, 3 close, 4 exposure.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.click.EventTracker
import app.common.ext.dp2px
import app.imageloader.ImageLoaderProvider
import app.trace.util.TrackingHelper
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.util.AppUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView

class ApplyResumeRequireConfirmDialog(
    context: Context,
    val onApplyEditListener: ((eduType: String?, userSex: String?, age: String?) -> Unit)?,
    val onApplyConfirmListener: ((ageRange: String?, diplomaRange: String?, sex: String?) -> Unit)?
) : BottomShowDialog(context) {
    /**
     * Pixel sizes from dp, used for the row margins (8 and 12) and the dot size (4).
     */
    val space8 by lazy {
        context.dp2px(8)
    }
    val space12 by lazy {
        context.dp2px(12)
    }
    val space4 by lazy {
        context.dp2px(4)
    }

    /**
     * Debounces the apply button with a 500 ms window, so repeated taps don't send several
     * confirmations.
     */
    private val applyAntiShake by lazy {
        AntiShakeUtil(500L)
    }
    /**
     * Holds the tracking fields filled by build and setTrackInfo; every event sends this same
     * object with the current values.
     */
    private val traceData by lazy {
        TraceData()
    }

    /**
     * Only registers click handlers, which run later and read the fields declared below. So those
     * fields must not be needed during construction.
     */
    init {
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            EventTracker.onClick(it)
            dismiss()
            traceData.positionThi = 3
            TrackingHelper.traceClickEvent(traceData)
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            EventTracker.onClick(it)
            // The edit dialog is created once and reused. Each click rebuilds it with the current
            // job and completeRequires, so it reflects the latest build call.
            if (userInfoEditDialog == null) {
                userInfoEditDialog = ApplyUserInfoEditDialog(context, onApplyEditListener)
            }
            userInfoEditDialog?.setPositionSec(1023L)
            userInfoEditDialog?.build(workDetailEntity, completeRequires, false)
            userInfoEditDialog?.setTrackInfo(traceData.positionFir)
            userInfoEditDialog?.show()
            // This dialog closes when the edit dialog opens; dismissAllDialog can close both.
            dismiss()
            traceData.positionThi = 2
            TrackingHelper.traceClickEvent(traceData)
        }
        findViewById<TextView>(R.id.to_apply).setOnClickListener {
            EventTracker.onClick(it)
            // Clicks that fall within the debounce window are dropped. onClick then marks the
            // accepted click as the start of a new window.
            if (applyAntiShake.inThreshold()) {
                return@setOnClickListener
            }
            applyAntiShake.onClick()
            // Passes the values captured by buildRequireInfo; each is null if no requirement had
            // that key. The dialog stays open, so closing it is up to the listener.
            onApplyConfirmListener?.invoke(ageRange, diplomaRange, sex)
            traceData.positionThi = 1
            TrackingHelper.traceClickEvent(traceData)
        }
    }

    var workDetailEntity: WorkDetailEntity? = null
    var diplomaRange: String? = null
    var ageRange: String? = null
    var sex: String? = null
    private var userInfoEditDialog: ApplyUserInfoEditDialog? = null

    /**
     * Clears the container and adds one row per requirement. A null list leaves it empty. The
     * captured values are never reset, so a key missing from a later build keeps the earlier
     * value. A repeated key overwrites the earlier one.
     */
    private fun buildRequireInfo(infos: List<JobRequire>?) {
        val contentWrapper = findViewById<LinearLayout>(R.id.ll_require_info)
        contentWrapper.removeAllViews()
        val lpSpace = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpSpace.topMargin = space12
        infos?.forEachIndexed { index, it ->
            when (it.key) {
                "age" -> {
                    ageRange = it.value
                }
                "diploma" -> {
                    diplomaRange = it.value
                }
                "sex" -> {
                    sex = it.value
                }
            }
            // A null desc or title shows as empty text instead of failing.
            val contentStr = it.desc ?: ""
            val titleStr = it.title ?: ""
            // Only rows after the first get the 12dp top margin. With three items, the second and
            // third are spaced and the first sits flush at the top.
            if (index > 0) {
                findViewById<LinearLayout>(R.id.ll_require_info)
                    .addView(buildRequireInfoItem(titleStr, contentStr), lpSpace)
            } else {
                findViewById<LinearLayout>(R.id.ll_require_info)
                    .addView(buildRequireInfoItem(titleStr, contentStr))
            }
        }
    }

    /**
     * Builds a horizontal row: a 4dp dot, then the title 12dp after it, then the content 8dp after
     * the title, all vertically centred.
     */
    private fun buildRequireInfoItem(title: String, content: String): View {
        val itemWrapper = LinearLayout(context)
        itemWrapper.gravity = Gravity.CENTER_VERTICAL

        //点
        val circle = View(context)
        circle.setBackgroundResource(R.drawable.bg_circle_00c583)
        circle.layoutParams = LinearLayout.LayoutParams(space4, space4)
        itemWrapper.addView(circle)

        //前置标题
        val titleText = TextView(context)
        titleText.text = title
        titleText.setTextColor(Color.parseColor("#FF808999"))
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val lpTitle = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpTitle.marginStart = space12
        itemWrapper.addView(titleText, lpTitle)

        //内容
        val contentText = TextView(context)
        contentText.text = content
        contentText.setTextColor(Color.parseColor("#FF172238"))
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val lpContent = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpContent.marginStart = space8
        itemWrapper.addView(contentText, lpContent)
        return itemWrapper
    }

    /**
     * The list of fields the user still has to fill in, set by build and handed to the edit
     * dialog.
     */
    private var completeRequires: List<JobRequire>? = null

    private fun buildTipsView(workDetail: WorkDetailEntity?, showTips: Boolean) {
        // Hides the tips view when tips are off or the confirmation list is null or empty.
        if (!showTips || workDetail?.secondConfirmList == null || workDetail.secondConfirmList.size == 0) {
            findViewById<JobApplyTipsView>(R.id.apply_tips_view).visibility = View.GONE
            return
        }
        findViewById<JobApplyTipsView>(R.id.apply_tips_view).visibility = View.VISIBLE
        // A jobLineType of 1 adds no tip text; any other type adds a notice that the work is done
        // on site.
        val tips = if (workDetail.jobLineType == 1)  {
            ""
        } else {
            "*需线下前往工作地点上班"
        }
        // Distance is passed unless isOnlineJob is true; a null flag counts as not online.
        val distance = if (workDetail?.isOnlineJob != true) workDetail?.distance?.distance else null
        findViewById<JobApplyTipsView>(R.id.apply_tips_view).initView("团团提醒", workDetail.secondConfirmList, tips, distance)


    }

    /**
     * @param editRequires 需要填写的信息
     * @param requires 展示必须信息
     */
    fun build(
        workDetail: WorkDetailEntity?,
        requires: List<JobRequire>?,
        editRequires: List<JobRequire>?,
        showTips: Boolean
    ) {
        this.workDetailEntity = workDetail
        // For specialJobType 1, tracking uses the virtual job id and puts the part job id into a
        // JSON remark. Other jobs use partJobId directly.
        if (workDetail?.specialJobType == 1) {
            traceData.businessId = workDetail.client_p_virtualJobId
            traceData.remark = "{\"businessId\":${workDetail.getPartJobId()}, \"specialJobType\":1}"
        } else {
            traceData.businessId = workDetail?.partJobId
        }
        traceData.businessType = 1
        workDetail?.let {
            // The avatar loads only when a logo exists; otherwise the image view keeps its current
            // content.
            if (workDetail.company?.logo != null) {
                ImageLoaderProvider.getLoader().displayCircleImage(
                    findViewById<ImageView>(R.id.iv_avatar),
                    workDetail.company.logo
                )
            }
        }
        // Education or online-class jobs get a teacher-worded title and show tv_class; all other
        // jobs get a merchant-worded title.
        if (workDetail?.isEducation == true || workDetail?.isClassOnline == true) {
            findViewById<TextView>(R.id.tv_title).text = "老师需要你确认信息"
            findViewById<TextView>(R.id.tv_class).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_title).text = "商家需要你确认信息"
            findViewById<TextView>(R.id.tv_class).visibility = View.GONE
        }
        // Stored before the rows are built, so the complete button opens the edit dialog with this
        // build's list.
        this.completeRequires = editRequires
        buildTipsView(workDetail, showTips)
        buildRequireInfo(requires)
    }

    fun buildRouterLine(routerLine: String?) {
        // A null route is ignored and leaves the tips view unchanged.
        routerLine?.let{
            findViewById<JobApplyTipsView>(R.id.apply_tips_view).buildDistanceRouterInfo(routerLine)
        }
    }

    fun dismissAllDialog() {
        userInfoEditDialog?.dismiss()
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_confirm
    }

    fun setTrackInfo(positionFir: Long, positionSec: Long) {
        traceData.positionFir = positionFir
        traceData.positionSec = positionSec
        // If a job is already set, this overwrites the businessId chosen in build with partJobId,
        // including for specialJobType 1. Before build, only the positions are set.
        this.workDetailEntity?.let {
            traceData.partJobId = it.partJobId
            traceData.businessId = it.partJobId
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show, so isShowing is true and the exposure event is sent.
        traceExpose()
        // The location hint appears only for jobLineType 2 when location services or location
        // permission are off.
        if (workDetailEntity?.jobLineType == 2
            && (!AppUtil.isLocationAble(context) || !AppUtil.isOpenLocationPermission(context))) {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
        } else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }
    }

    /**
     * Public so callers can re-send exposure events. This dialog reports only while showing, and
     * the call is forwarded to the edit dialog when that one is visible.
     */
    fun traceExpose() {
        if (isShowing) {
            traceData.positionThi = 4
            TrackingHelper.traceExposureEvent(traceData)
        }
        if (userInfoEditDialog?.isShowing == true) {
            userInfoEditDialog?.traceExpose()
        }
    }
}
