/*
 * Binds one recommended job to a list row: title, salary, company, a prompt that hides once the
 * job has been viewed, a row of description tags and an optional certification badge. During
 * binding, the first recommendation entry may become a ranking label that is inserted into the
 * entity's own description list, which bindTags then shows, so the bound data changes in place and
 * keeps that label on later binds. Each bind also re-registers tracking data and the click on the
 * content area. A click opens the job detail page for the last bound id and notifies a callback
 * that implements the nested interface.
 */
package com.galrarel.customer.signin.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.common.adapter.callback.HolderCallback
import app.util.DensityUtil
import app.util.ListUtil
import app.router.ArouterNavigator
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity
import com.galrarel.signin.R
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder
import com.obdatix.common.commonwidget.tag.TagSingleLayout
import com.obdatix.common.component.tag.entity.LabelStyle
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.BusinessTagBean
import com.obdatix.common.entity.LabelRecommend
import com.obdatix.common.entity.SchoolTagBean
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.view.StyleTextView

class NewerWelfareJobItemHolder(context: Context, group: ViewGroup?) : DataEngineMuliteHolder<RecommendViewWorkEntity>(context, group,
        R.layout.newer_welfare_job_item) {
    private val nameTv : TextView = itemView.findViewById(R.id.newer_welfare_task_item_name_tv)
    private val moneyTv : TextView = itemView.findViewById(R.id.newer_welfare_task_item_money_tv)
    private val companyTv : TextView = itemView.findViewById(R.id.newer_welfare_task_item_company_tv)
    private val tipsTv : TextView = itemView.findViewById(R.id.newer_welfare_task_item_commit_tv)
    private val tagLayout : TagSingleLayout = itemView.findViewById(R.id.newer_welfare_task_item_education_label)
    private val certificationTv : StyleTextView = itemView.findViewById(R.id.newer_welfare_task_item_certification_label)
    /**
     * Width limit for the tag row, applied only when a ranking label was added; it is converted
     * from 250dp once, on first use.
     */
    private val itemTagMaxWidth by lazy { DensityUtil.dp2px(context, 250) }
    /**
     * Set on every bind and read by the click handler, so a click opens the job bound most
     * recently.
     */
    private var partJobId: Long = 0
    private val showSchoolInfo = true
    private val showBusinessInfo = true
    /**
     * There is one tracking object per holder: the first two positions are fixed, while
     * positionThi and traceData are overwritten on each bind.
     */
    private var trackItem : TraceData = TraceData().apply {
        positionFir = 1481
        positionSec  = 1006
    }


    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        when (viewId) {
            R.id.newer_welfare_task_item_content_ll -> {
                ArouterNavigator.newInstance("/jobs/workdetail")
                        .withLong("partJobId", partJobId)
                        .withString("newBrowserJob", "1")
                        .navigation()
                // The click is reported only when the holder callback implements the nested
                // interface, and only after navigation has already started.
                if (holderCallback as? NewerWelfareJobItemHolderCallBack != null){
                    (holderCallback as NewerWelfareJobItemHolderCallBack).itemClick(adapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(data: RecommendViewWorkEntity, postion: Int) {
        data.listTag = 1
        nameTv.text = data.title
        moneyTv.text = data.salary
        companyTv.text = data.companyName
        partJobId = data.partJobId
        // Only true hides the prompt; any other value shows it, and INVISIBLE keeps its space in
        // the layout.
        tipsTv.visibility = when(data.hasViewJob){
            true ->  View.INVISIBLE
            else -> View.VISIBLE
        }
        // An empty button text leaves whatever text this holder showed for its previous item.
        if (!TextUtils.isEmpty(data.jobBtnContent)) {
            tipsTv.text = data.jobBtnContent
        }

        var isShowSchoolTags = false

        // Only the first recommendation entry is used. School-type items try the school label and
        // all others try the business label. The flag records whether the tag row gets the width
        // cap.
        if ((showSchoolInfo || showBusinessInfo) && data.labelRecommend != null && data.labelRecommend.size > 0) {
            when {
                showSchoolInfo && data.isSchoolType -> {
                    val entity: LabelRecommend = data.labelRecommend[0]
                    val schoolTagEntity: SchoolTagBean? = entity.schoolTagBean
                    if (schoolTagEntity != null && schoolTagEntity.labelStyleObject != null) {
                        assembleSchoolTag(showSchoolInfo, data)
                        isShowSchoolTags = true
                    } else {
                        isShowSchoolTags = false
                    }
                }
                // A business label is built only for tag type 3; any other type gives no width
                // cap.
                showBusinessInfo -> {
                    val labelRecommend: LabelRecommend = data.labelRecommend[0]
                    if (labelRecommend.tagType != 3) {
                        isShowSchoolTags = false
                    } else {
                        val entity: BusinessTagBean? = labelRecommend.businessTagBean
                        if (entity != null && entity.labelStyleObject != null) {
                            // The name is built only when empty and is written back to the entity,
                            // so it is built once per entity. For example, area A with job_rnk 5
                            // gives A热推榜·第5名, while job_rnk 31 drops the rank part.
                            if (TextUtils.isEmpty(entity.labelStyleObject.labelName)) {
                                val rankingLabel: String =
                                        if (entity.job_rnk > 30) "" else "·第" + entity.job_rnk + "名"
                                entity.labelStyleObject.labelName =
                                        entity.business_area + "热推榜" + rankingLabel
                            }
                            val labelStyle: LabelStyle = entity.labelStyleObject
                            insertCircleLabel(data, labelStyle)
                            isShowSchoolTags = true
                        } else {
                            isShowSchoolTags = false
                        }
                    }
                }
                else -> {
                    isShowSchoolTags = false
                }
            }

        }

        // This must run after the insert above, so the new label is already in descLabels.
        bindTags(data, isShowSchoolTags)

        // Only the first service label is shown, drawn with a 1dp stroke; a missing list hides the
        // badge.
        if (data.labelList != null && ListUtil.isNotEmpty(data.labelList.serviceLabels)) {
            val service = data.labelList.serviceLabels[0]
            certificationTv.setStrokeAndSolid(DensityUtil.dp2px(context, 1), service.solidColor, service.strokeColor, service.tagColor)
            certificationTv.text = service.labelName
            certificationTv.visibility = View.VISIBLE
        } else {
            certificationTv.visibility = View.GONE
        }


        // 注册埋点
        registerPartHolderView(R.id.newer_welfare_task_item_content_ll, trackItem.apply {
            // The bind position and data replace those of the previous bind on the shared tracking
            // object.
            positionThi = postion.toLong()
            traceData = data
        })
        setOnClick(R.id.newer_welfare_task_item_content_ll)
    }


    /**
     * 组装职业学校推荐标签数据
     */
    private fun assembleSchoolTag(showSchoolInfo: Boolean, entity: WorkEntity) {
        var labelStyle: LabelStyle
        if (entity.labelRecommend != null && entity.labelRecommend.size > 0) {
            val labelRecommend: LabelRecommend = entity.labelRecommend[0]
            // Only tag type 2 produces a school label.
            if (showSchoolInfo && labelRecommend.tagType == 2) {
                val schoolTag: SchoolTagBean? = labelRecommend.schoolTagBean
                if (schoolTag != null && schoolTag.labelStyleObject != null) {
                    if (TextUtils.isEmpty(schoolTag.labelStyleObject.labelName)) {
                        // Same rule as the business label: a ranking above 30 gets no rank suffix,
                        // and ranking 3 appends ·第3名.
                        var rankingLabel: String = if (schoolTag.ranking > 30) "" else "·第" + schoolTag.ranking + "名"
                        schoolTag.labelStyleObject.labelName = schoolTag.schoolName + "校友热推榜" + rankingLabel
                    }
                    labelStyle = schoolTag.labelStyleObject
                    insertCircleLabel(entity, labelStyle)
                }
            }
        }
    }

    private fun bindTags(entity: WorkEntity, isShowSchoolTags: Boolean) {
        // A null labelList clears the row.
        val muliteLabel: WorkEntity.MuliteLabel? = entity.labelList
        if (null != muliteLabel) {
            if (isShowSchoolTags) {
                tagLayout.setTagDatas(muliteLabel.descLabels, itemTagMaxWidth)
            } else {
                tagLayout.setTagDatas(muliteLabel.descLabels)
            }
        } else {
            tagLayout.setTagDatas(null)
        }
    }


    /**
     * 组装标签实体
     */
    private fun insertCircleLabel(entity: WorkEntity, labelStyle: LabelStyle) {
        // Missing containers are created and attached to the entity, so the inserted label stays
        // on the bound data.
        val muliteLabel: WorkEntity.MuliteLabel = entity.labelList ?: WorkEntity.MuliteLabel().also { entity.labelList = it }
        val descLabels: MutableList<LabelStyle> = muliteLabel.descLabels ?: ArrayList<LabelStyle>().also { muliteLabel.descLabels = it }
        if (descLabels.size == 0) {
            descLabels.add(labelStyle)
        } else {
            // A label whose name matches the first or second one is skipped, so rebinding the same
            // item does not duplicate it.
            if (labelStyle.labelName != descLabels[0].labelName &&
                    (descLabels.size < 2 || labelStyle.labelName != descLabels[1].labelName)) {
                // If the first label has priority above 0, the new label goes second; otherwise it
                // goes first. For example, [A(priority 1), B] becomes [A, new, B], and [A(priority
                // 0)] becomes [new, A].
                if (descLabels[0].priority > 0) {
                    if (descLabels.size == 1) {
                        descLabels.add(labelStyle)
                    } else {
                        descLabels.add(1, labelStyle)
                    }
                } else {
                    descLabels.add(0, labelStyle)
                }
            }
        }
    }
    /**
     * The holder callback implements this to receive the clicked row's adapter position.
     */
    interface NewerWelfareJobItemHolderCallBack : HolderCallback{
        fun itemClick(adapterPosition : Int)
    }
}
