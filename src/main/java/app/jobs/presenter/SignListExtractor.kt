/*
 * Mapper that gives getSignJobList the SignListBean held in a BaseResponse's data field, null
 * included.
 */
package app.jobs.presenter

import com.obdatix.customer.jobs.job.entity.SignListBean
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.functions.Function

/**
 * 提取器
 */
object SignListExtractor : Function<BaseResponse<SignListBean>, SignListBean?> {
    override fun apply(response: BaseResponse<SignListBean>): SignListBean? {
        return response.data
    }
}
