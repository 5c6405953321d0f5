/*
 * Drives the newer-welfare sign-in page by batching module requests through GeneralModule into one
 * getModuleList call and pushing the results to the view. It keeps detail, viewJobResp and
 * hasSmallTask in fields, so reqModuleList must succeed before getHmTaskList shows anything or
 * toWatchTaskAd sends a request. A watch-ad request goes from toWatchTaskAd to AdSourceObserver or
 * AdConfigObserver, then to requestWatchAdChance, playYlhAd or loadGroMoreRewardAd. The play
 * methods store adManager, whose listeners call tryShowAd and then reportWatchAdFinish or
 * reportYlhWatchAdFinish. reset makes the next reqModuleList ask again for the first-page lists,
 * and onDestroy releases the GroMore manager.
 */
package signin.presenter

import android.app.Activity
import android.util.SparseArray
import app.ad.feed.RewardAdManager
import app.ad.listener.RewardAdListener
import app.pay.presenter.RequestPresenter
import app.trace.util.TrackingHelper
import app.util.ComplianceUtil
import app.util.ToastUtil
import app.common.ext.toastShort
import app.net.ApiFactory
import signin.AdCodeConstants
import app.signin.contract.SignInContract
import signin.network.SignInApi
import signin.reward.ylh.AdManager
import signin.reward.ylh.AdManagerFactory
import sdk.analytics.util.DigestUtil
import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity
import com.galrarel.customer.signin.entity.HMTaskDetailBean
import com.galrarel.customer.signin.entity.NewerSignInBean
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity
import com.obdatix.customer.task.entity.TaskBean
import com.obdatix.customer.task.entity.TaskIncentiveResp
import com.galrarel.customer.signin.entity.TaskSubmitRecordEntity
import com.galrarel.customer.signin.entity.ViewJobGoldInfoResp
import com.galrarel.customer.signin.entity.WatchAdChangeEntity
import com.obdatix.ad.gromore.entity.AdConfigEntity
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.amodularization.observer.ResponseDataObserver
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.VideoAdCodeBean
import com.obdatix.common.http.ExtraCommonParamEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver

/**
 * 描述 ：签到领赚钱presenter类
 */
class SignInPresenter(view: SignInContract.View2) : RequestPresenter<SignInContract.View2>(view), SignInContract.Presenter {

    /**
     * Becomes true after the first non-null reqModuleList response. While it is false,
     * reqModuleList also requests page 1 of modules 1153 and 1166, and reset sets it back to
     * false.
     */
    private var pageInit = false
    private val signInService: SignInApi = ApiFactory.create(SignInApi::class.java)
    /**
     * Holds the welfare detail from module 1128. It stays null until reqModuleList returns that
     * module, and getHmTaskList, loadAdSource and loadGroMoreConfig do nothing while it is null.
     */
    private var detail: NewerWelfareDetailBean? = null
    /**
     * Holds the view-job info from module 1118, kept so that later reqRecommendList pages can mark
     * viewed jobs.
     */
    private var viewJobResp: ViewJobGoldInfoResp? = null
    /**
     * True when any task in detail.taskList has activityId "0". It chooses between the last-day
     * layout and the recommend layout in handleModuleData.
     */
    private var hasSmallTask = false
    /**
     * This exposure trace is shared with every ad listener and sent each time an ad loads or
     * shows.
     */
    internal var trackADShow = TraceData().apply {
        positionFir = 1481L
        positionSec = 1008L
        positionThi = 1L
    }
    /**
     * Created on the first GroMore load and reused afterwards; onDestroy destroys it and clears
     * it.
     */
    var groMoreRewardAdManager: RewardAdManager? = null

    /**
     * Loads one page of module 1153 with 10 items per page. The result reaches the view only when
     * detail is already set, and a missing module passes a null list to showHmTaskList.
     */
    override fun getHmTaskList(pageNum: String) {
        val generalModule = GeneralModule()
        val map = HashMap<String, String>()
        map["channelType"] = "1"
        map["pageNum"] = pageNum
        map["pageSize"] = "10"
        map["showToBeSubmitted"] = "true"
        generalModule.addModule(1153, map)
        val call = signInService.getModuleList(generalModule.getModuleJsonData())
        composeRequest(call).subscribe(object : ResponseDataObserver<SignInModuleEntity>(mView.viewActivity) {
            override fun onResult(listResponse: SparseArray<BaseResponse<*>>?) {
                listResponse?.run {
                    detail?.run {
                        var hmTaskList: BaseList<HMTaskDetailBean>? = null
                        get(1153)?.data?.run {
                            hmTaskList = this as BaseList<HMTaskDetailBean>
                        }
                        mView.showHmTaskList(this, hmTaskList)
                    }
                }
            }
        })
    }

    /**
     * Signs the user in. When the reply has data, it shows the money won and reloads every module
     * through reqModuleList; null data skips both steps.
     */
    override fun doSign() {
        composeRequest(signInService.doNewerSign(HashMap())).subscribe(object : BaseObserver<BaseResponse<NewerSignInBean>>(mView.viewActivity) {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResponse<NewerSignInBean>) {
                t.data?.run {
                    mView.showSignSuccessPop(money)
                    reqModuleList()
                }
            }
        })
    }

    /**
     * Any successful response clears the last-day pop flag, and the response body is not read.
     */
    override fun doThirdDaySign() {
        composeRequest(signInService.doThirdDaySign(HashMap())).subscribe(object : BaseObserver<BaseResponse<Any>>(mView.viewActivity) {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResponse<Any>) {
                SPUtil.setShowNewerWelfareLastDayPop(mView.viewActivity, false)
            }
        })
    }

    override fun isPageInit(): Boolean {
        return pageInit
    }

    /**
     * The toast appears only when the response carries a msg, and its text is fixed rather than
     * taken from msg.
     */
    override fun doSubscribeNotice() {
        composeRequest(signInService.doSubscribeNotice(HashMap())).subscribe(object : BaseObserver<BaseResponse<Any>>(mView.viewActivity) {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResponse<Any>) {
                t.msg?.run {
                    ToastUtil.showLongStr("明天一定来哦")
                }
            }
        })
    }

    override fun getDetail(): NewerWelfareDetailBean? {
        return detail
    }

    override fun isHasSmallTask(): Boolean {
        return hasSmallTask
    }

    /**
     * Fetches one page of recommended jobs from module 1166, 10 per page, using the same
     * parameters that reqModuleList sends on first load. It marks each item from the stored detail
     * and viewJobResp before showing the list.
     */
    override fun reqRecommendList(pageNum: String) {
        val generalModule = GeneralModule()
        val map = HashMap<String, String>()
        map["positionIdSec"] = 1006L.toString()
        map["labelIds"] = "10844"
        map["positionIdFir"] = 1481L.toString()
        // The location comes from three sources: the manually selected city, the IP town with its
        // type, and the located city.
        map["userManuallySelectTownId"] = DBUtil.getManualSelectCityId(mView.viewActivity).toString()
        map["userIpTownId"] = ExtraCommonParamEntity.sIpTownId
        map["userIpTownType"] = ExtraCommonParamEntity.sUserIpTownType
        map["actualTownId"] = SPUtil.getLocationCityId(mView.viewActivity).toString()
        map["pageSize"] = "10"
        map["strategyApi"] = "STRATEGY"
        map["pageNum"] = pageNum
        map["pageCode"] = "29"
        generalModule.addModule(1166, map)
        val call = signInService.getModuleList(generalModule.getModuleJsonData())
        composeRequest(call).subscribe(object : ResponseDataObserver<SignInModuleEntity>(mView.viewActivity) {
            override fun onResult(listResponse: SparseArray<BaseResponse<*>>?) {
                listResponse?.run {

                    var recommends: BaseList<RecommendViewWorkEntity>? = null
                    get(1166)?.data?.run {
                        recommends = this as BaseList<RecommendViewWorkEntity>
                    }
                    // This runs even when module 1166 is missing; applyViewJobState leaves null
                    // recommends alone, and the view then receives null.
                    applyViewJobState(recommends, detail, viewJobResp)
                    mView.showRecommendList(recommends)
                }
            }
        })
    }

    /**
     * Requests modules 1128 (detail), 1154, 1171 (submit record), 1118 (view-job info for actId
     * 1928) and 1112 (5 hot tasks) in one call. On first load it also adds page 1 of 1153 and
     * 1166.
     */
    override fun reqModuleList() {
        val generalModule = GeneralModule()
        generalModule.addModule(1128)
        generalModule.addModule(1154)
        generalModule.addModule(1171)
        val param = HashMap<String, String>()
        param["actId"] = "1928"
        generalModule.addModule(1118, param)

        val param2 = HashMap<String, String>()
        param2["configFlag"] = "true"
        param2["pageSize"] = "5"
        param2["showToBeSubmitted"] = "true"
        generalModule.addModule(1112, param2)
        // After first load these two lists come only from getHmTaskList and reqRecommendList,
        // which take a page number.
        if (!pageInit) {
            val map = HashMap<String, String>()
            map["channelType"] = "1"
            map["pageNum"] = "1"
            map["pageSize"] = "10"
            map["showToBeSubmitted"] = "true"
            generalModule.addModule(1153, map)

            val map2 = HashMap<String, String>()
            map2["positionIdSec"] = 1006L.toString()
            map2["labelIds"] = "10844"
            map2["positionIdFir"] = 1481L.toString()
            map2["userManuallySelectTownId"] = DBUtil.getManualSelectCityId(mView.viewActivity).toString()
            map2["userIpTownId"] = ExtraCommonParamEntity.sIpTownId
            map2["userIpTownType"] = ExtraCommonParamEntity.sUserIpTownType
            map2["actualTownId"] = SPUtil.getLocationCityId(mView.viewActivity).toString()
            map2["pageSize"] = "10"
            map2["strategyApi"] = "STRATEGY"
            map2["pageNum"] = "1"
            map2["pageCode"] = "29"
            generalModule.addModule(1166, map2)
        }
        val call = signInService.getModuleList(generalModule.getModuleJsonData())
        composeRequest(call).subscribe(object : ResponseDataObserver<SignInModuleEntity>(mView.viewActivity) {
            override fun onResult(listResponse: SparseArray<BaseResponse<*>>?) {
                listResponse?.run {
                    handleModuleData(this)
                    // pageInit is set only after a non-null response, so a first load that fails
                    // repeats the first-page requests next time.
                    pageInit = true
                }
            }
        })
    }

    /**
     * 处理新人福利页各模块返回的数据
     */
    private fun handleModuleData(datas: SparseArray<BaseResponse<*>>) {

        // Everything hangs on module 1128. detail is replaced whenever that module is present, but
        // with a null or empty taskList nothing is shown and hasSmallTask keeps its old value.
        datas[1128]?.data?.run {

            detail = this as NewerWelfareDetailBean
            detail?.run {
                if (taskList != null && taskList!!.size > 0) {
                    // Any task with activityId "0" sets smallTask. For example, activityIds "1928"
                    // and "0" give true, and "1928" alone gives false.
                    var smallTask = false
                    detail!!.taskList?.forEach {
                        if (it.activityId == "0") {
                            smallTask = true
                        }
                    }
                    hasSmallTask = smallTask
                    // A status of "0" together with a small task is raised to "1" on the local
                    // detail, and the last-day pop flag is set, so the hot-task check just below
                    // then passes.
                    if (detail!!.rewardStatus == "0" && hasSmallTask) {
                        detail!!.rewardStatus = "1"
                        SPUtil.setShowNewerWelfareLastDayPop(mView.viewActivity, true)
                    }
                    // Hot recommended tasks from module 1112 are shown for every status except
                    // "0".
                    if (detail!!.rewardStatus != "0") {
                        datas[1112]?.data?.run {
                            with(this as BaseList<TaskBean>) {
                                mView.showHotRecommendTaskList(results)
                            }
                        }
                    }
                    // The small-task case shows the last-day layout, with the hm list and the
                    // submit record attached to detail. The other case shows the recommend layout,
                    // with the count of viewed job ids, or null when there are none.
                    if (smallTask) {
                        var hmTaskList: BaseList<HMTaskDetailBean>? = null
                        datas[1153]?.data?.run {
                            hmTaskList = this as BaseList<HMTaskDetailBean>
                        }
                        datas[1171]?.data?.run {
                            detail!!.submitTaskRecord = this as TaskSubmitRecordEntity
                        }
                        mView.showLastDayModuleData(detail, hmTaskList)
                    } else {
                        // viewJobResp keeps its earlier value when module 1118 is absent.
                        datas[1118]?.data?.run {
                            viewJobResp = this as ViewJobGoldInfoResp
                        }
                        var recommends: BaseList<RecommendViewWorkEntity>? = null
                        datas[1166]?.data?.run {
                            recommends = this as BaseList<RecommendViewWorkEntity>
                            // Items are marked only when module 1166 returned data; otherwise
                            // recommends stays null.
                            applyViewJobState(recommends, detail, viewJobResp)
                        }
                        mView.showModuleData(recommends, detail, viewJobResp?.partJobIds?.size)
                    }
                }
            }
        }
    }

    /**
     * Only the GroMore manager is released here.
     */
    override fun onDestroy() {
        groMoreRewardAdManager?.destroy()
        groMoreRewardAdManager = null
    }

    /**
     * Makes the next reqModuleList request page 1 of modules 1153 and 1166 again.
     */
    override fun reset() {
        pageInit = false
    }

    /**
     * Uses the server's ad-source choice, or goes straight to the GroMore config when
     * ComplianceUtil.isNeedComplianceSkip returns true.
     */
    override fun toWatchTaskAd() {
        if (!ComplianceUtil.isNeedComplianceSkip()) {
            loadAdSource()
        } else {
            loadGroMoreConfig()
        }
    }

    /**
     * Needs detail with a non-null todayTaskFinishCnt. adNum is the ordinal of the next ad, so a
     * finished count of 2 sends adNum 3.
     */
    private fun loadAdSource() {
        if (detail != null && detail!!.todayTaskFinishCnt != null) {
            val map = HashMap<String, String>()
            map["businessType"] = "93"
            map["adNum"] = (detail!!.todayTaskFinishCnt!!.toInt() + 1).toString()
            val call = signInService.getAdSource(map)
            composeRequest(call).subscribe(AdSourceObserver(mView.viewActivity, this))
        }
    }

    /**
     * Uses the same detail check as loadAdSource, although todayTaskFinishCnt is not sent.
     */
    private fun loadGroMoreConfig() {
        if (detail != null && detail!!.todayTaskFinishCnt != null) {
            val map = HashMap<String, String>()
            map["businessType"] = "9"
            val call = signInService.getGroMoreConfig(map)
            composeRequest(call).subscribe(AdConfigObserver(mView.viewActivity, this))
        }
    }

    /**
     * Builds the type-2 manager into the shared adManager field and loads a VideoBean in which
     * only uid is set, to -999.
     */
    internal fun playYlhAd() {
        mView.viewActivity?.apply {
            adManager = createAdManager("2")
            val videoInfo = TaskIncentiveResp.VideoBean()
            videoInfo.uid = -999
            mView.showAdLoading()
            // Inside apply, this is the view's activity; the listener receives it as its context
            // and later casts it to Activity.
            adManager?.loadAd(1, videoInfo, YlhAdLoadListener(this, this@SignInPresenter))
        }
    }

    /**
     * Requests a watch-ad chance for businessType 9. It plays csj when adType is 1 and ks for any
     * other value; AdSourceObserver only passes 1 or 3. The loading view shown here is dismissed
     * when the request completes or fails.
     */
    internal fun requestWatchAdChance(adType: Int) {
        mView.showAdLoading()
        val param = HashMap<String, String>().apply {
            put("businessType", "9")
        }
        composeRequest(signInService.getWatchAdChance(param)).subscribe(object : BaseObserver<BaseResponse<WatchAdChangeEntity>>(mView.viewActivity) {
            override fun onComplete() {
                mView.dismissAdLoading()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                mView.dismissAdLoading()
            }

            override fun onNext(t: BaseResponse<WatchAdChangeEntity>) {
                t.data?.let {
                    if (adType == 1) {
                        playCsjAd(it)
                    } else {
                        playKsAd(it)
                    }
                }
            }
        })
    }

    /**
     * Maps "1" to csj (manager type 1), "2" to ylh (type 2) and any other string to ks (type 3).
     * Each case sets only that network's reward code on a fresh VideoAdCodeBean.
     */
    private fun createAdManager(byType: String): AdManager {
        val codeEntity: VideoAdCodeBean = VideoAdCodeBean()
        val gen = when (byType) {
            "1" -> {
                codeEntity.csjRewardCode = AdCodeConstants.CSJ_REWARD_CODE
                AdManagerFactory(codeEntity).getAdManager(mView.viewActivity, 1, false)
            }
            "2" -> {
                codeEntity.ylhRewardCode = AdCodeConstants.YLH_REWARD_CODE
                AdManagerFactory(codeEntity).getAdManager(mView.viewActivity, 2, false)
            }
            else -> {
                codeEntity.ksRewardCode = AdCodeConstants.KS_REWARD_CODE
                AdManagerFactory(codeEntity).getAdManager(mView.viewActivity, 3, false)
            }
        }
        return gen
    }

    /**
     * Reports a finished ylh watch for activityId 1927, signed with the SHA-256 digest of the sign
     * key, a colon and transId. The reply shows the schedule pop when detail's rewardStatus is "1"
     * and the reward pop otherwise.
     */
    internal fun reportYlhWatchAdFinish(transId: String) {
        val secretSign = DigestUtil.Encrypt(AdCodeConstants.YLH_SIGN_KEY + ":" + transId, "SHA-256")
        val param = HashMap<String, String>()
        param.put("secretSign", secretSign)
        param.put("transId", transId)
        param.put("activityId", "1927")
        composeRequest(signInService.doFinishWatchAdByYlh(param)).subscribe(object : BaseObserver<BaseResponse<NewerWelfareRewardBean>>(mView.viewActivity) {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResponse<NewerWelfareRewardBean>) {
                t.data?.let {
                    if (detail?.rewardStatus == "1") {
                        mView.showWatchSchedulePop(it)
                    } else {
                        mView.showRewardPop(it)
                    }
                }
            }
        })
    }

    /**
     * Handles the reward the same way as reportYlhWatchAdFinish but sends no parameters. The csj
     * and ks listeners and GroMore's onRewardComplete call it.
     */
    internal fun reportWatchAdFinish() {
        val param = HashMap<String, String>()
        composeRequest(signInService.doFinishWatchAdByCsjOrKs(param)).subscribe(object : BaseObserver<BaseResponse<NewerWelfareRewardBean>>(mView.viewActivity) {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResponse<NewerWelfareRewardBean>) {
                t.data?.let {
                    if (detail?.rewardStatus == "1") {
                        mView.showWatchSchedulePop(it)
                    } else {
                        mView.showRewardPop(it)
                    }
                }
            }
        })
    }

    /**
     * Shows whichever manager a play method stored last, and does nothing when adManager is null.
     * It also turns the loading view on, which a caller or a later close callback has to turn off.
     */
    fun tryShowAd(mContext: Activity) {
        adManager?.apply {
            showAd(mContext)
            mView.showAdLoading()
        }
    }

    internal fun dismissAdLoading() {
        mView.dismissAdLoading()
    }

    /**
     * Runs only when the view's activity is an Activity. The manager is created once and reused
     * for later loads with each new config.
     */
    internal fun loadGroMoreRewardAd(config: AdConfigEntity) {
        mView.viewActivity?.let {
            if (it is Activity) {
                mView.showAdLoading()
                if (groMoreRewardAdManager == null) {
                    groMoreRewardAdManager = RewardAdManager(it)
                }
                groMoreRewardAdManager!!.loadAdWithCallback(config, object : RewardAdListener {
                    override fun onAdClose() {
                        mView.dismissAdLoading()
                    }

                    override fun onVideoAdLoad() {
                    }

                    override fun onVideoAdLoadFailed() {
                        mView.dismissAdLoading()
                        toastShort("广告加载失败")
                    }

                    override fun onRewardedAdShowFail() {
                        mView.dismissAdLoading()
                        toastShort("广告加载失败")
                    }

                    // GroMore traces exposure when the ad shows, whereas the other listeners trace
                    // it when the ad loads.
                    override fun onAdShow() {
                        TrackingHelper.traceExposureEvent(trackADShow)
                    }

                    // The finish is reported only for a complete view; onAdClose hides the loading
                    // view.
                    override fun onRewardComplete(isComplete: Boolean) {
                        if (isComplete) {
                            reportWatchAdFinish()
                        }
                    }
                })
            }
        }
    }


    /**
     * Holds the manager built by playYlhAd, playCsjAd or playKsAd. Each call replaces it, and
     * tryShowAd shows it.
     */
    private var adManager: AdManager? = null

    /**
     * Copies uid, mediaExtra, transId and sign from the server's chance into the VideoBean for the
     * csj load.
     */
    private fun playCsjAd(csjInfo: WatchAdChangeEntity) {
        mView.viewActivity?.apply {
            adManager = createAdManager("1")
            val videoInfo = TaskIncentiveResp.VideoBean()
            videoInfo.uid = csjInfo.video.uid
            videoInfo.mediaExtra = csjInfo.video.mediaExtra
            videoInfo.transId = csjInfo.video.transId
            videoInfo.sign = csjInfo.video.sign
            mView.showAdLoading()
            adManager?.loadAd(1, videoInfo, TaskAdLoadListener(this, this@SignInPresenter, csjInfo))
        }
    }

    /**
     * Works like playCsjAd but copies only uid and mediaExtra.
     */
    private fun playKsAd(ksInfo: WatchAdChangeEntity) {
        mView.viewActivity?.apply {
            adManager = createAdManager("3")
            val videoInfo = TaskIncentiveResp.VideoBean()
            videoInfo.uid = ksInfo.video.uid
            videoInfo.mediaExtra = ksInfo.video.mediaExtra
            mView.showAdLoading()
            adManager?.loadAd(1, videoInfo, KsAdLoadListener(this, this@SignInPresenter, ksInfo))
        }
    }

    /**
     * Sets hasViewJob and jobBtnContent on each recommended job. todayDone comes from the task
     * with activityId "1928" and is true when its today count equals its finished count, for
     * example 3 of 3. If several such tasks exist, the last one decides.
     */
    private fun applyViewJobState(recommends: BaseList<RecommendViewWorkEntity>?, welfareDetail: NewerWelfareDetailBean?, viewJobInfo: ViewJobGoldInfoResp?) {

        // 今日浏览任务已做完时，所有推荐岗位都标记为已浏览
        var todayDone = false
        welfareDetail?.taskList?.takeIf { it.isNotEmpty() }?.run {
            forEach {
                if (it.activityId?.equals("1928") == true) {
                    todayDone = it.todayTaskCnt == it.todayTaskFinishCnt
                }
            }
        }

        recommends?.results?.takeIf { it.isNotEmpty() }?.run {
            // hasViewJob changes only when viewJobInfo has job ids. Then every job counts as
            // viewed once today's task is done, and otherwise only jobs whose partJobId is in the
            // list. With no ids, hasViewJob is left untouched even when the task is done.
            viewJobInfo?.partJobIds?.takeIf { it.isNotEmpty() }?.let { partJobIds ->
                forEach {
                    it.hasViewJob = if (todayDone) true else partJobIds.contains(it.partJobId)
                }
            }
            // jobBtnContent is set on every item, and becomes null when viewJobInfo is null.
            forEach {
                it.jobBtnContent = viewJobInfo?.jobBtnContent
            }
        }
    }

    /**
     * Fetches the user's money and passes it to showMoney; null data shows nothing.
     */
    override fun requestAccountInfo() {
        val map = HashMap<String, String>()
        val call = signInService.getOtherUserInfo(map)
        composeRequest(call).subscribe(object : BaseObserver<BaseResponse<OnlyMoneyUserInfo>>(mView.viewActivity) {
            override fun onNext(t: BaseResponse<OnlyMoneyUserInfo>) {
                t.data?.let {
                    mView.showMoney(it.money)
                }
            }

            override fun onComplete() {
            }
        })
    }
}
