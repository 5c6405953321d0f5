/*
 * Builds and sends click and exposure tracking events for a job detail screen through
 * TrackingHelper. A single lazily created TraceData is shared and changed in place: setting
 * workDetailEntity resets its first-level position, setting remark copies into qtsRemark, and each
 * event writes the job's partJobId and the second- and third-level positions before sending. The
 * feature methods only pick a position pair and whether it is a click or an exposure, then hand
 * off to onViewClick or onViewShow. No event is sent while workDetailEntity is null, so it has to
 * be set before any trace call.
 */
package com.obdatix.customer.jobs.job.util

import app.trace.util.TrackingHelper
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkDetailEntity

class WorkDetailTraceDataUtil {
    var workDetailEntity: WorkDetailEntity? = null
        set(value) {
            field = value
            traceData.positionFir = getTraceDataPositionFir(value)
        }

    var remark: String = ""
        set(value) {
            field = value
            traceData.qtsRemark = field
        }


    /**
     * Created on first use, which may be inside either setter, starting with first-level position
     * 1062 and business type 1.
     */
    val traceData: TraceData by lazy {
        TraceData().apply {
            positionFir = 1062L
            businessType = 1
        }
    }

    /**
     * 用于打印聊天的点击和曝光事件
     * @param isClick 点击事件，默认是曝光事件
     * @param isMember 是不是品牌会员
     */
    fun chatTrace(isClick: Boolean = false, isMember: Boolean) {
        when {
            isMember -> {
                // Members get third-level 3 and non-members 2, both under second-level 1001.
                if (isClick) onViewClick(1001L, 3L) else onViewShow(1001L, 3L)
            }
            else -> {
                if (isClick) onViewClick(1001L, 2L) else onViewShow(1001L, 2L)
            }
        }

    }

    /**
     * 收藏的点击和曝光事件
     * @param isClick 点击事件，默认是曝光事件
     * @param isHasFavorite 是否已收藏
     */
    fun collectTrace(isClick: Boolean = false, isHasFavorite: Boolean = false) {
        when {
            // A click flips the favorite state, so it sends a click for the current state and then
            // an exposure for the new one: already favorited and clicked gives click (1003, 1)
            // then exposure (1003, 2).
            isHasFavorite -> {
                if (isClick){
                    onViewClick(1003L, 1L)
                    onViewShow(1003L, 2L)
                }else onViewShow(1003L, 1L)
            }
            else -> {
                if (isClick){
                    onViewClick(1003L, 2L)
                    onViewShow(1003L, 1L)
                }else onViewShow(1003L, 2L)
            }
        }

    }

    /**
     * False when there is no entity or buttonStatus is "7"; otherwise true only when
     * customizeApplyProcess is non-null.
     */
    fun isCustomized() = if (null == workDetailEntity || "7" == workDetailEntity?.buttonStatus) {
        false
    } else {
        workDetailEntity?.customizeApplyProcess != null
    }


    /**
     * 定位标识的点击和曝光事件
     * @param isClick 点击事件，默认是曝光事件
     */
    fun locationableTrace(isClick: Boolean = false) {
        when {
            isClick -> onViewClick(1001L, 7L)
            else -> onViewShow(1001L, 7L)
        }

    }

    /**
     * 设置页面的一级埋点值
     */
    fun setTraceDataFirstPosition(positionFir: Int) {
        // Holds only until workDetailEntity is next assigned, whose setter replaces it.
        traceData.positionFir = positionFir.toLong()
    }

    /**
     * 界面的点击事件
     */
    fun onViewClick(positionSec: Long, positionThi: Long) {
        workDetailEntity?.run {
            // partJobId fills both businessId and partJobId, and these values stay on the shared
            // object after the event is sent.
            traceData.businessId = this.partJobId
            traceData.partJobId = this.partJobId
            traceData.positionSec = positionSec
            traceData.positionThi = positionThi
            TrackingHelper.traceClickEvent(traceData)
        }
    }

    /**
     * 界面的曝光事件
     */
    fun onViewShow(positionSec: Long, positionThi: Long) {
        workDetailEntity?.run {
            traceData.businessId = this.partJobId
            traceData.partJobId = this.partJobId
            traceData.positionSec = positionSec
            traceData.positionThi = positionThi
            TrackingHelper.traceExposureEvent(traceData)
        }
    }


    /**
     * 安全标识的点击和曝光事件
     * @param isClick 点击事件，默认是曝光事件
     */
    fun qtSecurityTrace(isClick: Boolean = false) {
        when {
            isClick -> onViewClick(1001L, 6L)
            else -> onViewShow(1001L, 6L)
        }

    }

    /**
     * 分享的点击和曝光事件
     * @param isChat 点击事件，默认是曝光事件
     */
    fun shareTrace(isChat: Boolean = false) {
        when {
            // A true isChat sends a click rather than a separate chat event.
            isChat -> onViewClick(1003L, 3L)
            else -> onViewShow(1003L, 3L)
        }

    }



    /**
     * 打印立即报名的点击和曝光事件
     * @param isClick 点击事件
     * @param isMember 是不是品牌会员
     */
    fun signInTrace(isClick: Boolean = false, isMember: Boolean) {
        // Checks run in order: member gives 2, customized gives 4, then buttonStatus "6" or "7"
        // gives 1, "9" gives 30, anything else 10. For example a non-member, not customized, with
        // buttonStatus "9" and a click sends click (1001, 30).
        when {
            isMember -> {
                when {
                    isClick -> onViewClick(1001L, 2L)

                    else -> onViewShow(1001L, 2L)
                }
            }

            else -> {
                when {
                    isCustomized() -> {
                        when {
                            isClick -> onViewClick(1001L, 4L)

                            else -> onViewShow(1001L, 4L)
                        }
                    }

                    else -> {
                        when {
                            isClick -> when {
                                // Status "7" always reaches this branch for non-members, because
                                // isCustomized returns false for it.
                                workDetailEntity?.buttonStatus == "6" || workDetailEntity?.buttonStatus == "7" -> {
                                    onViewClick(1001L, 1L)
                                }

                                workDetailEntity?.buttonStatus == "9" -> {
                                    onViewClick(1001L, 30L)
                                }

                                else -> {
                                    onViewClick(1001L, 10L)
                                }
                            }

                            else -> when {
                                workDetailEntity?.buttonStatus == "6" || workDetailEntity?.buttonStatus == "7" -> {
                                    onViewShow(1001L, 1L)
                                }

                                workDetailEntity?.buttonStatus == "9" -> {
                                    onViewShow(1001L, 30L)
                                }

                                else -> {
                                    onViewShow(1001L, 10L)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Template id 13 maps to 1089; a null entity, a null template or any other id falls back
         * to 1062.
         */
        fun getTraceDataPositionFir(entity: WorkDetailEntity?) = entity?.let {
            if (it.template != null && it.template.templateId == 13) {
                1089L
            } else 1062L

        } ?: 1062L
    }
}
