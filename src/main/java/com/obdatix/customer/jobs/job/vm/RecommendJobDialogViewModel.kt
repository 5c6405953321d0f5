/*
 * Holds the recommended-job dialog's state and runs its sign-up as a chain of repository calls.
 * setRecommendList resets the cursor and publishes the first job, and nextWork then walks the same
 * list in a loop, republishing each job on recommendJobLiveData. getApplyValidateState starts the
 * chain: it validates, then calls confirmDelivery, then startIM. Each step runs only when the
 * previous reply reports success, and the step that ends the chain dismisses the loading
 * indicator. The final IM reply is published on startIMLiveData.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Activity
import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.net.observer.HttpResultObserver
import app.eventbus.QEventBus
import app.util.ToastUtil
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.IMAccount
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

/**
 * The recommended-job dialog's state: the jobs offered one at a time (nextWork), and a sign-up
 * that validates, applies and then asks for the employer's IM account so the user can chat.
 */
class RecommendJobDialogViewModel(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    /**
     * The value is set with setValue, so setRecommendList and nextWork have to be called on the
     * main thread.
     */
    private val recommendJobLiveData = MutableLiveData<WorkEntity>()
    /**
     * Receives the whole startP2PSession reply, whether or not it succeeded, and is reached only
     * after validation and delivery have both succeeded.
     */
    private val startIMLiveData = MutableLiveData<BaseResponse<IMAccount>>()
    private var recommendList: List<WorkEntity>? = null
    /**
     * Position in recommendList of the job now shown. Setting a new list resets it to 0.
     */
    private var index = 0
    /**
     * A plain flag the dialog sets and reads back. Nothing in this class changes it.
     */
    private var showChangeWork = false

    override fun initRepository(): BaseWorkDetailRepository {
        return BaseWorkDetailRepository(getApplication())
    }

    fun getRecommendJobLiveData(): LiveData<WorkEntity> = recommendJobLiveData

    fun getStartIMLiveData(): LiveData<BaseResponse<IMAccount>> = startIMLiveData

    fun setRecommendList(list: List<WorkEntity>?) {
        recommendList = list
        index = 0
        // A null or empty list publishes nothing, so the job already shown stays in the LiveData
        // even though nextWork will now return null.
        list?.firstOrNull()?.let { recommendJobLiveData.value = it }
    }

    fun getShowChangeWork(): Boolean = showChangeWork

    fun setShowChangeWork(show: Boolean) {
        showChangeWork = show
    }

    /**
     * Moves to the next job, starting over after the last one; null when there is no job.
     */
    fun nextWork(): WorkEntity? {
        val list = recommendList
        if (list.isNullOrEmpty()) return null
        // With 3 jobs and index 2, (2 + 1) % 3 gives 0, so the first job follows the last. The
        // first call after setRecommendList yields the second job, because the first was published
        // when the list was set.
        index = (index + 1) % list.size
        val job = list[index]
        recommendJobLiveData.value = job
        return job
    }

    /**
     * Validates and applies for workDetailEntity; jobList holds the job ids applied for and
     * recommendIds other recommended jobs applied for with it.
     */
    fun getApplyValidateState(activity: Activity, jobList: SparseArray<Any>?, recommendIds: String?, workDetailEntity: WorkDetailEntity,
                              applySourceType: String, applyTypeId: String, showLoading: Boolean) {
        // Only the start of loading depends on showLoading. Every end of the chain calls
        // dismissLoading either way.
        if (showLoading) showLoading()
        repository.getApplyValidateState(jobList, object : HttpResultObserver<BaseResponse<ApplyResponseParam>>() {
            override fun onNext(t: BaseResponse<ApplyResponseParam>) {
                // Comparing with true makes a null success flag count as a failure, so the
                // server's msg is shown and the chain stops here.
                if (t.success == true) {
                    confirmDelivery(jobList, recommendIds, workDetailEntity, applySourceType, applyTypeId)
                } else {
                    dismissLoading()
                    ToastUtil.showShortStr(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // super.onError runs first. The loading is then dismissed because no later step of
                // the chain will run.
                super.onError(e)
                dismissLoading()
            }
        })
    }

    private fun confirmDelivery(jobList: SparseArray<Any>?, recommendIds: String?, workDetailEntity: WorkDetailEntity,
                                applySourceType: String, applyTypeId: String) {
        repository.confirmDelivery(jobList, recommendIds, null, workDetailEntity, applySourceType, applyTypeId,
            object : HttpResultObserver<BaseResponse<ApplyResponseEntity>>() {
                override fun onNext(t: BaseResponse<ApplyResponseEntity>) {
                    if (t.success == true) {
                        // The success event is posted before the IM session is requested, so
                        // listeners hear of the sign-up even if startIM then fails.
                        QEventBus.getInstance().post(SignSuccessEvent(workDetailEntity.partJobId))
                        startIM(workDetailEntity.partJobId)
                    } else {
                        dismissLoading()
                        ToastUtil.showShortStr(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }

    private fun startIM(partJobId: Long) {
        repository.startP2PSession(partJobId, object : HttpResultObserver<BaseResponse<IMAccount>>() {
            override fun onNext(t: BaseResponse<IMAccount>) {
                // The loading indicator is dismissed whatever the reply says. The observer gets
                // the reply unchanged and must check its success flag itself.
                dismissLoading()
                startIMLiveData.value = t
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissLoading()
            }
        })
    }
}
