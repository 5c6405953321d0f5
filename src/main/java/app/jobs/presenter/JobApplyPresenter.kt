/*
 * Runs the job sign-up flow for a view and loads recommended jobs. getApplyValidateState checks
 * whether the user may apply, and on success calls confirmDelivery, which submits the application.
 * That step then either asks the view for a pay dialog or calls jumpToSuccess, which opens the
 * success screen through SignSuccessRouter. The progress indicator shown when validation starts
 * stays up through the submit request until a step that ends the flow hides it. workDetail is set
 * by both request methods and read by jumpToSuccess, so one of them must run first;
 * getRecommendJob is a separate module-list request.
 */
package app.jobs.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import app.AppConfig
import app.eventbus.QEventBus
import app.job.contract.RecommendApplyContract.RecommendApplyPresenter
import app.job.contract.RecommendApplyContract.RecommendApplyView
import app.jobs.net.api.JobApiService
import app.jobs.router.SignSuccessRouter
import app.modular.ModularUtil
import app.net.ApiFactory
import tracker.ApplyTracker
import app.util.ListUtil
import app.util.ToastUtil
import app.util.TrackUtil
import app.util2.mvp.BasePresenter
import app.router.ArouterNavigator
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.amodularization.observer.ResponseDataObserver
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry
import com.obdatix.disciplehttp.exception.BlackListException
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import retrofit2.Response

class JobApplyPresenter(view: RecommendApplyView) : BasePresenter<RecommendApplyView>(view), RecommendApplyPresenter {

    /**
     * Kept as a public property, while the methods below call the view through mView.
     */
    var view: RecommendApplyView = view
    /**
     * Result of the last successful submit, with the server message copied into tips; passed to
     * the pay dialog or success screen.
     */
    private var applyResponse: ApplyResponseEntity? = null
    /**
     * Job being applied for; jumpToSuccess dereferences it with !!, so it must be set before that
     * method runs.
     */
    private var workDetail: WorkDetailEntity? = null

    override fun getApplyValidateState(position: Int, workDetailEntity: WorkDetailEntity) {
        workDetail = workDetailEntity
        val partJobId: Long = workDetailEntity.partJobId
        // Validation request; both id keys carry the same job id.
        ApiFactory.create(JobApiService::class.java)
                .applyJobAppValidate(
                        HashMap<String, String>().apply {
                            put("partJobId", "" + partJobId)
                            put("partJobIds", "" + partJobId)
                        }
                )
                .compose(
                        object : DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.viewActivity) {
                            // Counts a response as an error only when it has no code, so coded
                            // failures such as 4064 still reach onNext and are handled there.
                            override fun isErrorResponse(code: Int?, msg: String?, cacheFlag: Boolean?): Boolean {
                                return code == null
                            }

                        }
                )
                .compose(mView.bindToLifecycle())
                .doOnSubscribe { mView.showProgress() }
                .subscribe(object : ToastObserver<BaseResponse<ApplyResponseParam>>(mView.viewActivity) {
                    // Left empty so progress stays visible while confirmDelivery runs; that
                    // request hides it when it ends.
                    override fun onComplete() {
                    }

                    override fun onNext(result: BaseResponse<ApplyResponseParam>) {
                        val success = result.success
                        if (success) {
                            //走报名
                            confirmDelivery(position, workDetailEntity)
                        } else {
                            val code = result.code
                            // For code 4064 the user is told to complete basic information and is
                            // sent to the register edit page, which gets the job, the returned
                            // data and a flag to go on to the success page.
                            if (code != null && code == 4064) {
                                ToastUtil.showShortStr("请先完善基本信息")
                                val data = result.data
                                val bundle = Bundle().apply {
                                    putSerializable("detail", workDetailEntity)
                                    putSerializable("info", data)
                                    putBoolean("isJumpToSuccessPage", true)
                                }
                                // The list position is used as the request code, so the caller can
                                // tell which item the edit result belongs to.
                                ArouterNavigator.newInstance("/jobs/register_edit")
                                        .withBundle(bundle)
                                        .navigation(mView.viewActivity as Activity, position)
                            } else {
                                val msg1 = result.msg
                                ToastUtil.showShortStr(msg1)
                            }

                            // Reached only on the failure branches; a successful check keeps the
                            // progress up for the submit step.
                            mView.hideProgress()
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.hideProgress()
                    }
                })


    }

    /**
     * Submits the application for the job, then reports success to the view, the event bus and
     * tracking before choosing the next screen.
     */
    override fun confirmDelivery(position: Int, workDetailEntity: WorkDetailEntity) {
        this.workDetail = workDetailEntity
        val map = HashMap<String, String>()
        map.put("partJobId", "" + workDetailEntity.partJobId)
        map["virtualPartJobId"] = "" + workDetailEntity.client_p_virtualJobId


        // The event id is sent only when the tracker, its builder and start position all exist and
        // the id is not empty; otherwise the key is left out.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().builder != null && ApplyTracker.getInstance().builder.startPosition != null
                && !TextUtils.isEmpty(ApplyTracker.getInstance().builder.startPosition.getEventId())) {
            val eventId = ApplyTracker.getInstance().builder.startPosition.getEventId()
            map.put("eventId", eventId)
        }
        map.put("partJobIds", "" + workDetailEntity.partJobId)

        ApiFactory.create(JobApiService::class.java).jobApply(map)
                .compose(mView.bindToLifecycle())
                .compose(DefaultTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(mView.viewActivity))
                .subscribe(object : ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.viewActivity) {
                    // Hides the progress that getApplyValidateState showed, after onNext has
                    // already navigated or opened the dialog.
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onNext(response: BaseResponse<ApplyResponseEntity>) {
                        mView.onSignSuccess(position)

                        QEventBus.getInstance().post(SignSuccessEvent())
                        TrackUtil.uploadSignSuccessEvent(workDetailEntity)
                        val data = response.data
                        // Copies the server message onto the entity so later screens can show it.
                        data.tips = response.msg
                        applyResponse = data
                        // A missing fee object or rush status counts as 0, which always leads to
                        // jumpToSuccess.
                        val rushStatus = if (workDetailEntity.jobFeeVO?.rushStatus == null) {
                            0
                        } else {
                            workDetailEntity.jobFeeVO?.rushStatus!!
                        }
                        // The pay dialog needs all of rushStatus 1, feeApply true and the pay
                        // switch "1"; for example rushStatus 1 with feeApply false goes to the
                        // success page.
                        if (rushStatus == 1 && applyResponse != null && applyResponse!!.feeApply && AppConfig.rushPaySwitch == "1") {
                            //跳转冲刺付费
                            var partJobApplyId = ""
                            // The first entry's apply id is passed on; with an empty list the id
                            // stays an empty string.
                            if (ListUtil.isNotEmpty(applyResponse?.partJobList)) {
                                partJobApplyId = applyResponse?.partJobList?.get(0)?.partJobApplyId.toString()
                            }
                            mView.showPayDialog(workDetailEntity, partJobApplyId, applyResponse)
                        } else {
                            jumpToSuccess(applyResponse, workDetailEntity.partJobId)
                        }
                    }

                    // Only business and blacklist errors show their message here; for other errors
                    // t.message is only recorded in the failure trace.
                    override fun onError(t: Throwable) {
                        var msg: String? = t.message
                        if (t is BusinessException) {
                            msg = t.msg
                            ToastUtil.showShortStr(msg)
                        } else if (t is BlackListException) {
                            msg = t.msg
                            ToastUtil.showShortStr(msg)
                        }
                        TrackUtil.signInFailedTrace(workDetailEntity.partJobId, msg)
                        mView.hideProgress()
                    }
                })
    }

    /**
     * Requests module 1124 for this job; age -1 and null or empty gender or education leave those
     * filters out, so with age -1 and gender "" only partJobId and the fixed page fields are sent.
     */
    override fun getRecommendJob(partJobId: Long, userAge: Int, userGender: String?, userEducationType: String?) {
        val generalModule = GeneralModule()

        val map = HashMap<String, String>()
        map.put("partJobId", "$partJobId")

        if (userAge != -1) {
            map.put("userAge", "$userAge")
        }

        if (null != userGender && userGender.isNotEmpty()) {
            map.put("userGender", userGender)
        }

        if (null != userEducationType && userEducationType.isNotEmpty()) {
            map.put("userEducationType", userEducationType)
        }

        map.put("pageType", "15")
        map.put("positionIdFir", "2044")
        map.put("positionIdSec", "1001")
        generalModule.addModule(1124, map)

        ApiFactory.create(JobApiService::class.java).getModuleList(generalModule.moduleJsonData)
                .compose(DefaultTransformer<Response<BaseResponse<List<HomePageModleEntry>>>, BaseResponse<List<HomePageModleEntry>>>(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .subscribe(object : ResponseDataObserver<HomePageModleEntry>(mView.viewActivity) {
                    // Sends null so the view can handle the missing list after the default error
                    // handling.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.showRecommendJob(null)
                    }

                    override fun onResult(data: SparseArray<BaseResponse<*>>?) {
                        // The response is read back by the same module id 1124 that was registered
                        // with addModule.
                        val baseResponse1 = data?.get(1124)
                        val workListEntity = ModularUtil.getRespCast(baseResponse1) as WorkListEntity?
                        mView.showRecommendJob(workListEntity?.results)
                    }
                })
    }

    /**
     * Opens the success screen for the list entry whose id matches partJobId as a string; the
     * first match navigates and returns.
     */
    override fun jumpToSuccess(applyResponseEntity: ApplyResponseEntity?, partJobId: Long) {
        if (applyResponseEntity?.partJobList != null && applyResponseEntity.partJobList!!.size > 0) {
            for (mMainJob in applyResponseEntity.partJobList!!) {
                // A null entry ends the search without navigating.
                if (null == mMainJob) return
                if (("" + partJobId) == mMainJob.partJobId.toString()) {
                    val intent = Intent()
                    intent.putExtras(Bundle().apply {
                        putSerializable("applyResponse", applyResponseEntity)
                        putLong("mainPartJobId", mMainJob.partJobId)
                        putLong("mainPartJobApplyId", mMainJob.partJobApplyId.toLong())
                        putInt("jobLineType", workDetail!!.jobLineType)
                        putInt("classId", workDetail!!.classId)
                        // When the company is missing, logo and name are passed as empty strings.
                        putString("companyLogo", if (workDetail!!.company == null) "" else workDetail!!.company!!.logo)
                        putString("companyName", if (workDetail!!.company == null) "" else workDetail!!.company!!.name)
                    })
                    // The router picks the success activity from config and starts it for result.
                    SignSuccessRouter.jumpToSignSuccessActivity(mView.viewActivity as Activity, intent)
                    return
                }
            }
        }
    }
}
