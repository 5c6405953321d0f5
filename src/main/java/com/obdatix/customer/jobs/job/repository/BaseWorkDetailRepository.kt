/*
 * Wraps the job-detail network calls (applying, confirming delivery, apply checks, favorites, hot
 * search words, module lists, related jobs, company chat account and member chat checks) as RxJava
 * requests. Each method builds a string map or argument, calls a lazily created Retrofit service,
 * runs the result through DefaultTransformer bound to the application, and subscribes the caller's
 * HttpResultObserver. The subscription is handed to addDisposable from BaseRepository. The three
 * apply-related calls also copy an eventId from the shared ApplyTracker singleton into the
 * request.
 */
package com.obdatix.customer.jobs.job.repository

import android.app.Application
import android.text.TextUtils
import android.util.SparseArray
import app.api2.ApplyApi
import app.jobs.net.api.JobApiService
import app.net.ApiFactory
import app.base.net.observer.HttpResultObserver
import com.obdatix.lib.base.core.BaseRepository
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.ApplySuccessEntity
import com.obdatix.common.entity.ApplyVerifyEntity
import com.obdatix.common.entity.HintDefaultEntity
import com.obdatix.common.entity.IMAccount
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry
import com.obdatix.customer.jobs.job.entity.MemberChatEntity
import com.obdatix.customer.jobs.job.entity.PartJobRecommend
import com.obdatix.disciplehttp.response.BaseResponse
import tracker.ApplyTracker
import retrofit2.Response

/**
 * The application is kept only to build each DefaultTransformer.
 */
class BaseWorkDetailRepository(val application: Application) : BaseRepository() {

    /**
     * Built by ApiFactory on first access; only startP2PSession uses it.
     */
    private val commonService: ApplyApi by lazy {
        ApiFactory.create(ApplyApi::class.java)
    }

    private val service: JobApiService by lazy {
        ApiFactory.create(JobApiService::class.java)
    }

    fun apply(params: HashMap<String, String>, observer: HttpResultObserver<BaseResponse<ApplySuccessEntity>>) {
        // map is the same object as params, so an eventId added below also appears in the caller's
        // map.
        val map: HashMap<String, String> = params
        // The eventId is added only when the tracker, its builder and its start position all exist
        // and the eventId is non-empty; otherwise the request goes out without it.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().builder != null && ApplyTracker.getInstance().builder.startPosition != null && !TextUtils.isEmpty(ApplyTracker.getInstance().builder.startPosition.eventId)) {
            map["eventId"] = ApplyTracker.getInstance().builder.startPosition.eventId
        }
        addDisposable(service.apply(map)
            .compose(object : DefaultTransformer<Response<BaseResponse<ApplySuccessEntity>>, BaseResponse<ApplySuccessEntity>>(application) {
                // This override returns true only when errorCode is null, so any response that
                // carries a code is reported as false; apply, confirmDelivery,
                // getApplyValidateState and checkMemberChatCondition use it, while the other calls
                // keep the stock transformer.
                override fun isErrorResponse(errorCode: Int?, msg: String?, holdPage: Boolean?): Boolean {
                    return errorCode == null
                }
            })
            .subscribeWith(observer)
        )
    }

    fun confirmDelivery(partJobIdSet: SparseArray<Any>?, applyRecommendParttimeIds: String?, cancelRecommendParttimeIds: String?, workDetail: WorkDetailEntity,
                        applySourceType: String, applyTypeId: String, observer: HttpResultObserver<BaseResponse<ApplyResponseEntity>>) {
        var applyParttimeIds = ""
        // Joins the non-null values in key order, each followed by a comma; for example {3→"11",
        // 7→"12"} gives "11,12,". A null or empty set leaves the string empty.
        if (partJobIdSet != null && partJobIdSet.size() > 0) {
            val sb = StringBuilder()
            for (i in 0 until partJobIdSet.size()) {
                val key = partJobIdSet.keyAt(i)
                if (partJobIdSet.get(key) != null) {
                    sb.append("${partJobIdSet.get(key)},")
                }
            }
            applyParttimeIds = sb.toString()
        }
        // activityId, partJobId and virtualPartJobId go through string templates, so a null field
        // is sent as the text "null".
        val params = hashMapOf<String, String>().apply {
            this["activityId"] = "${workDetail.activityId}"
            this["partJobId"] = "${workDetail.partJobId}"
            this["virtualPartJobId"] = "${workDetail.client_p_virtualJobId}"
            // The recommend and cancel ID lists are put in the map only when they are non-null;
            // modifyUserInfo is always "false" and partJobIds may be empty.
            applyRecommendParttimeIds?.let {
                this["applyRecommendPartJobIds"] = it
            }
            cancelRecommendParttimeIds?.let {
                this["cancelRecommendPartJobIds"] = it
            }
            this["applySourceType"] = applySourceType
            this["applyTypeId"] = applyTypeId
            this["modifyUserInfo"] = "false"
            this["partJobIds"] = applyParttimeIds
        }
        // The same tracker check as in apply, so confirmDelivery requests carry the eventId under
        // the same conditions.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().builder != null && ApplyTracker.getInstance().builder.startPosition != null && !TextUtils.isEmpty(ApplyTracker.getInstance().builder.startPosition.eventId)) {
            params["eventId"] = ApplyTracker.getInstance().builder.startPosition.eventId
        }
        addDisposable(service.jobApply(params)
            .compose(object : DefaultTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(application) {
                override fun isErrorResponse(errorCode: Int?, msg: String?, holdPage: Boolean?): Boolean {
                    return errorCode == null
                }
            })
            .subscribeWith(observer)
        )
    }

    fun applyVerify(partJobId: String, observer: HttpResultObserver<BaseResponse<ApplyVerifyEntity>>) {
        // The single job ID is the whole request body for the pre-apply check.
        val params = hashMapOf("partJobId" to partJobId)
        addDisposable(service.applyVerify(params)
            .compose(DefaultTransformer<Response<BaseResponse<ApplyVerifyEntity>>, BaseResponse<ApplyVerifyEntity>>(application))
            .subscribeWith(observer)
        )
    }

    /**
     * 收藏
     */
    fun favoriteAdd(businessId: String, observer: HttpResultObserver<BaseResponse<String>>) {
        // The type is fixed to "PART_JOB", so this call only favorites part-time jobs, identified
        // by businessId.
        val params = hashMapOf<String, String>().apply {
            this["type"] = "PART_JOB"
            this["businessId"] = businessId
        }
        addDisposable(service.favoriteAdd(params)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer)
        )
    }

    /**
     * 取消收藏
     */
    fun favoriteDelete(partJobFavoriteId: String, observer: HttpResultObserver<BaseResponse<Any>>) {
        // Deletion uses the favorite record's own ID, not the job ID passed to favoriteAdd.
        val params = hashMapOf<String, String>().apply {
            this["partJobFavoriteId"] = partJobFavoriteId
        }
        addDisposable(service.favoriteDelete(params)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer)
        )
    }

    /**
     * Sends one job ID plus the comma-joined list of all IDs in the set for validation.
     */
    fun getApplyValidateState(partJobIdSet: SparseArray<Any>?, observer: HttpResultObserver<BaseResponse<ApplyResponseParam>>) {
        var partJobId = ""
        var applyParttimeIds = ""
        if (partJobIdSet != null && partJobIdSet.size() > 0) {
            // SparseArray indexing looks up key 0, not the first position; if key 0 is absent, get
            // returns null and Kotlin's toString on it gives "null".
            partJobId = partJobIdSet[0].toString()
            val sb = StringBuilder()
            for (i in 0 until partJobIdSet.size()) {
                val key = partJobIdSet.keyAt(i)
                if (partJobIdSet[key] != null) {
                    sb.append("${partJobIdSet[key]},")
                }
            }
            applyParttimeIds = sb.toString()
        }

        val params = hashMapOf<String, String>().apply {
            // The "null" text produced above is sent as an empty string instead; an empty or null
            // set also gives "".
            this["partJobId"] = if (TextUtils.equals(partJobId, "null")) "" else partJobId
            this["partJobIds"] = if (TextUtils.equals(applyParttimeIds, "null")) "" else applyParttimeIds
        }
        addDisposable(service.applyJobAppValidate(params)
            .compose(object : DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(application) {
                override fun isErrorResponse(errorCode: Int?, msg: String?, holdPage: Boolean?): Boolean {
                    return errorCode == null
                }
            })
            .subscribeWith(observer)
        )
    }

    /**
     * 热词
     * @param params Map
     */
    fun getHotSearch(params: Map<String, String>, observer: HttpResultObserver<BaseResponse<MutableList<HintDefaultEntity>>>) {
        // The caller's map is passed to requestHintHot unchanged.
        addDisposable(service.requestHintHot(params)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer)
        )
    }

    /**
     * The string argument is passed to getModuleList as is.
     */
    fun getModuleList(params: String, observer: HttpResultObserver<BaseResponse<MutableList<HomePageModleEntry>>>) {
        addDisposable(service.getModuleList(params)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer)
        )
    }

    /**
     * 查询关联岗位
     *
     * @param partJobId 兼职ID
     * @param observer 响应
     */
    fun getMultiJobItems(partJobId: String, observer: HttpResultObserver<BaseResponse<PartJobRecommend>>) {
        // The job ID is passed to getMultiJobItems directly, with no map.
        addDisposable(service.getMultiJobItems(partJobId)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer)
        )
    }

    /**
     * 获取公司IM账号以发起单聊
     */
    fun startP2PSession(partJobId: Long, observer: HttpResultObserver<BaseResponse<IMAccount>>) {
        // Uses the ApplyApi service with a numeric job ID, unlike the JobApiService calls, which
        // take string IDs or maps.
        addDisposable(commonService.getCompanyImInfoByPartJobId(partJobId)
            .compose(DefaultTransformer(application))
            .subscribeWith(observer))
    }

    /**
     * 检查会员聊天条件
     */
    fun checkMemberChatCondition(partJobId: String, observer: HttpResultObserver<BaseResponse<MemberChatEntity>>) {
        // Only the job ID is sent; the same errorCode override as in apply is used.
        addDisposable(service.checkMemberChat(partJobId)
            .compose(object : DefaultTransformer<Response<BaseResponse<MemberChatEntity>>, BaseResponse<MemberChatEntity>>(application) {
                override fun isErrorResponse(errorCode: Int?, msg: String?, holdPage: Boolean?): Boolean {
                    return errorCode == null
                }
            })
            .subscribeWith(observer)
        )
    }
}
