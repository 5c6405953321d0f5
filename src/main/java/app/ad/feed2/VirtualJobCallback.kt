/*
 * Handles the reply to the real-job lookup for a virtual job by rewriting the entity it was given
 * in place. On a successful reply with data, it keeps the virtual id, switches partJobId to the
 * real id and copies the location, pricing and process fields before calling onSuccess. Any other
 * reply or error ends in onFail. A rewritten entity has client_p_realJobId set, and
 * VirtualJobHandler checks that field to decide whether another lookup is needed.
 */
package app.ad.feed2

import app.base.net.observer.HttpResultObserver
import app.util.ToastUtil
import com.obdatix.common.entity.JobDetail
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse

/** 虚拟岗位回调 */
class VirtualJobCallback(
    val entity: WorkDetailEntity,
    val onSuccess: (() -> Unit)?,
    val onFail: (() -> Unit)?
) : HttpResultObserver<BaseResponse<JobDetail>>() {

    override fun onError(t: Throwable) {
        super.onError(t)
        // Only business errors with code 6000 show the server's message; every error still calls
        // onFail.
        if (t is BusinessException) {
            if (t.code == 6000) {
                ToastUtil.showShortStr(t.msg)
            }
        }
        onFail?.invoke()
    }

    override fun onNext(response: BaseResponse<JobDetail>) {
        if (response.success && response.data != null) {
            val data = response.data as JobDetail
            // 记录虚拟岗位id, 之后使用真实岗位id
            entity.client_p_virtualJobId = entity.partJobId
            entity.client_p_realJobId = data.partJobId
            entity.partJobId = entity.client_p_realJobId
            entity.extInfo = data.extInfo
            entity.distance = data.distance
            entity.publishTown = data.publishTown
            entity.company = data.company
            entity.activityId = data.activityId
            entity.latitude = data.latitude
            entity.longitude = data.longitude
            entity.jobFeeVO = data.jobFeeVO
            entity.jobLineType = data.jobLineType
            // A missing c1 becomes class id 0.
            entity.classId = data.c1?.toInt() ?: 0
            entity.customizeApplyProcess = data.customizeApplyProcess
            onSuccess?.invoke()
        } else {
            // A failed reply or one without data is shown to the user as a full job.
            ToastUtil.showShortStr("当前岗位名额已满，您可尝试报名其他岗位")
            onFail?.invoke()
        }
    }
}
