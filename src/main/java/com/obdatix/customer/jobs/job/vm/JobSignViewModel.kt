/*
 * Runs a job application in up to three network steps through the shared repository: check whether
 * the applicant must first complete extra information, then submit the application, then open
 * either an IM chat or the sign-success screen. getApplyValidateState hands off to
 * confirmDelivery, and confirmDelivery can call startP2PSession. The loading indicator is shared
 * across the chain: the first step shows it, and the step that ends the flow dismisses it.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import app.util.JumpRouter
import app.util.ToastUtil
import app.util.TrackUtil
import app.ad.feed2.ApplyDictUtil
import app.jobs.router.SignSuccessRouter
import app.base.net.observer.HttpResultObserver
import app.eventbus.QEventBus
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.ChooseDialogInfoEntity
import com.obdatix.common.entity.IMAccount
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

class JobSignViewModel(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    override fun initRepository(): BaseWorkDetailRepository {
        return BaseWorkDetailRepository(getApplication())
    }

    /**
     * Defaults: applySourceType "OTHER", applyTypeId "0". When showLoading is false, no indicator
     * is shown, but later steps still call dismissLoading.
     */
    fun getApplyValidateState(activity: Activity, jobList: SparseArray<Any>?, workDetailEntity: WorkDetailEntity, applySourceType: String = "OTHER", applyTypeId: String = "0", showLoading: Boolean = true) {
        if (showLoading) {
            showLoading()
        }
        repository.getApplyValidateState(jobList, object : HttpResultObserver<BaseResponse<ApplyResponseParam>>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                dismissLoading()
            }

            override fun onNext(t: BaseResponse<ApplyResponseParam>) {
                if (t.success) {
                    // A successful check with data.isShow true sends the user to the complete-info
                    // page instead of submitting. A null data or isShow false goes straight on to
                    // submission.
                    if (t.data != null && t.data.isShow) {
                        ApplyDictUtil.jump2CompleteInfo(activity, workDetailEntity, t.data, jobList, null, null, false)
                        dismissLoading()
                    } else {
                        // Loading is left showing here, because confirmDelivery dismisses it when
                        // it finishes or fails.
                        confirmDelivery(activity, jobList, workDetailEntity, applySourceType, applyTypeId)
                    }
                } else {
                    // The failure code 4064 with data can still lead to the complete-info page
                    // when isShow is set. Any other failure, or 4064 without data, only shows the
                    // server message.
                    if (t.code != null && t.code == 4064 && t.data != null) {
                        val applyParam: ApplyResponseParam = t.data as ApplyResponseParam
                        if (applyParam.isShow) {
                            ApplyDictUtil.jump2CompleteInfo(activity, workDetailEntity, t.data, jobList, null, null, false)
                        } else {
                            ToastUtil.showShortStr(t.msg)
                        }
                    } else {
                        ToastUtil.showShortStr(t.msg)
                    }
                    // Every failed check ends the flow here, so the indicator is closed on each
                    // failure branch.
                    dismissLoading()
                }
            }
        })
    }

    //确认投递
    fun confirmDelivery(activity: Activity, jobList: SparseArray<Any>?, workDetailEntity: WorkDetailEntity, applySourceType: String, applyTypeId: String) {
        // Submits the application. The two nulls fill the repository parameters that this flow
        // does not set.
        repository.confirmDelivery(jobList, null, null, workDetailEntity, applySourceType, applyTypeId, object : HttpResultObserver<BaseResponse<ApplyResponseEntity>>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                dismissLoading()
            }

            override fun onNext(t: BaseResponse<ApplyResponseEntity>) {
                if (t.success) {
                    // The success event goes out before any routing, so listeners learn of the
                    // application whichever screen opens next.
                    QEventBus.getInstance().post(SignSuccessEvent(workDetailEntity.partJobId))
                    val data = t.data
                    val dialogInfo = ChooseDialogInfoEntity().apply {
                        logo = workDetailEntity.company?.logo
                        dialogName = workDetailEntity.company?.name
                    }
                    var mainPartJobApplyId = 0L //主岗投递id
                    TrackUtil.uploadSignSuccessEvent(workDetailEntity)
                    // The main apply id comes from the first entry of partJobList. If the list is
                    // null or empty, it stays 0 and is passed on as 0.
                    if (data.partJobList != null && data.partJobList.size > 0) {
                        val partJobEntity = data.partJobList[0]
                        mainPartJobApplyId = partJobEntity.partJobApplyId
                    }
                    val buttonStatus = workDetailEntity.buttonStatus
                    // IM chat is chosen only when a customized process exists, contactWay is 0 and
                    // buttonStatus is not "7". For example, contactWay 1 falls through to the
                    // sign-success screen.
                    if (workDetailEntity.customizeApplyProcess != null && workDetailEntity.contactWay == 0 && "7" != buttonStatus) {
                        //定制投递流程直接进入IM会话
                        startP2PSession(activity, workDetailEntity.partJobId, mainPartJobApplyId)
                    } else {
                        var intent = Intent()
                        var bundle = Bundle()
                        // The sign-success screen reads these keys, so renaming one here means
                        // renaming it in that screen too.
                        bundle.putSerializable("applyResponse", data)
                        bundle.putSerializable("dialogInfo", dialogInfo)
                        bundle.putBoolean("isCustomized", workDetailEntity.customizeApplyProcess != null)
                        bundle.putLong("mainPartJobId", workDetailEntity.partJobId)
                        bundle.putLong("mainPartJobApplyId", mainPartJobApplyId)
                        bundle.putInt("jobLineType", workDetailEntity.jobLineType)
                        bundle.putInt("classId", workDetailEntity.getClassId())
                        // A missing template is sent as templateId 0.
                        bundle.putInt("templateId", workDetailEntity.template?.templateId ?: 0)
                        bundle.putBoolean("needLiveExper", workDetailEntity.needLiveExper == 1) //是否需要直播预约体验直播
                        // A missing company gives empty strings here, while dialogInfo above holds
                        // null in the same case.
                        bundle.putString("companyLogo", if (workDetailEntity.company == null) "" else workDetailEntity.company.logo)
                        bundle.putString("companyName", if (workDetailEntity.company == null) "" else workDetailEntity.company.name)
                        intent.putExtras(bundle)
                        SignSuccessRouter.instance.jumpToSignSuccessActivity(activity, intent)
                    }
                } else {
                    ToastUtil.showShortStr(t.msg)
                }
                // Runs after both the success and failure branches, so the indicator closes
                // however the submission turns out.
                dismissLoading()
            }
        })
    }

    /**
     * Fetches the IM account for the job and opens a chat with it. The apply id passed in is
     * forwarded to the chat screen unchanged.
     */
    fun startP2PSession(context: Context, partJobId: Long, mainPartJobApplyId: Long) {
        showLoading()
        repository.startP2PSession(partJobId, object : HttpResultObserver<BaseResponse<IMAccount>>() {
            override fun onNext(t: BaseResponse<IMAccount>) {
                dismissLoading()
                if (t.success) {
                    JumpRouter.jump2Cheat(context, t.data.tengxunId, partJobId, mainPartJobApplyId)
                } else {
                    // Any unsuccessful response shows a fixed retry message instead of the
                    // server's message.
                    ToastUtil.showShortStr("获取IM账号失败，请稍后重试")
                }
            }

            // onComplete dismisses again, so the indicator closes even if onNext was never
            // reached.
            override fun onComplete() {
                dismissLoading()
            }
        })
    }
}
