/*
 * RxJava mapper used by getComplainStatus; returns the ComplainInfoResp held in a BaseResponse's
 * data, null included.
 */
package app.jobs.presenter

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.functions.Function

/**
 * 提取器
 */
object ComplainInfoExtractor : Function<BaseResponse<ComplainInfoResp>, ComplainInfoResp?> {
    override fun apply(response: BaseResponse<ComplainInfoResp>): ComplainInfoResp? {
        return response.data
    }
}
