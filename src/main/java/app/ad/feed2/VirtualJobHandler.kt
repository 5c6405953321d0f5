/*
 * Resolves a virtual job to its real job before applying, and calls onSuccess straight away for
 * every other job. The request carries the location and IP town ids read from SPUtil, DBUtil and
 * ExtraCommonParamEntity, and its reply goes to VirtualJobCallback.
 */
package app.ad.feed2

import android.content.Context
import android.text.TextUtils
import app.jobs.net.api.JobApiService
import app.net.ApiFactory
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.http.ExtraCommonParamEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import java.util.HashMap

/** 虚拟岗位处理 */
object VirtualJobHandler {

    fun handleVirtualWork(
        context: Context,
        workDetailEntity: WorkDetailEntity,
        onSuccess: (() -> Unit)?,
        onFail: (() -> Unit)?
    ) {
        // A realJobId of 0 means not yet resolved. After a successful lookup it holds the real id,
        // so later calls skip the request unless the server returned 0.
        if (workDetailEntity.specialJobType == 1 &&
            workDetailEntity.client_p_realJobId == 0L
        ) {
            val map = HashMap<String, String>()
            map["virtualJobId"] = workDetailEntity.partJobId.toString()
            map["actualTownId"] = SPUtil.getLocationCityId(context).toString()
            // Empty IP town id and type are left out of the request rather than sent as empty
            // values.
            if (!TextUtils.isEmpty(ExtraCommonParamEntity.sIpTownId)) {
                map["userIpTownId"] = ExtraCommonParamEntity.sIpTownId
            }
            map["userManuallySelectTownId"] = DBUtil.getManualSelectCityId(context).toString()
            if (!TextUtils.isEmpty(ExtraCommonParamEntity.sUserIpTownType)) {
                map["userIpTownType"] = ExtraCommonParamEntity.sUserIpTownType
            }
            ApiFactory.create(JobApiService::class.java).getRealPartJobId(map)
                .compose(DefaultTransformer(context))
                .subscribe(VirtualJobCallback(workDetailEntity, onSuccess, onFail))
        } else {
            onSuccess?.invoke()
        }
    }
}
