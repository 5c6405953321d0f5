/*
 * Unwraps the data of any BaseResponse; used after deleting an application.
 */
package app.jobs.presenter

import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.functions.Function

/**
 * 提取器
 */
object DataExtractor : Function<BaseResponse<Any?>, Any?> {
    override fun apply(response: BaseResponse<Any?>): Any? {
        return response.data
    }
}
