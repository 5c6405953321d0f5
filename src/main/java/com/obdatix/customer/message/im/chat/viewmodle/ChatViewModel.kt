/*
 * Runs the chat screen's contact-exchange flow and page status by calling the message and common
 * HTTP services and publishing each outcome through LiveData fields that the screen observes. Each
 * public method builds a request map and passes the call through DefaultTransformer. It then
 * subscribes an observer whose callbacks set LiveData values and usually pair showLoading with
 * dismissLoading. When agreeContact or rejectContact succeeds, it calls fetchPageStatus, which
 * replaces sessionMessageInfoList and, only on completion, chains getRecentThirtyDay, so page
 * status and thirty-day status arrive in that order. The four methods that override
 * onBusinessError turn code 100001 into an ExchangeInfoBean on lackContactLD and show a toast for
 * other codes.
 */
package com.obdatix.customer.message.im.chat.viewmodle

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obdatix.common.service.CommonService
import app.net.ApiFactory
import app.util.StringUtil2
import app.util.ToastUtil
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.customer.message.entity.ExchangeInfoBean
import com.obdatix.customer.message.entity.JobInfoWithDesMessage
import com.obdatix.customer.message.entity.RecentThirtyDaysBean
import com.obdatix.customer.message.entity.SessionMessageInfoBean
import com.obdatix.customer.message.entity.SessionMessageInfosResp
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.lib.base.mvvm.BaseViewModel
import lib.core.tim.chat.LoginManager
import io.reactivex.disposables.Disposable
import com.obdatix.customer.message.service.MessageService

/**
 * Holds no request state besides sessionMessageInfoList, so overlapping calls each post their own
 * results to the shared LiveData fields, and the last one to finish wins.
 */
class ChatViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Both services are created on first use through ApiFactory: service serves every chat and
     * contact endpoint here, and commonService is used only by setupUserContacted.
     */
    private val service: MessageService by lazy { ApiFactory.create(MessageService::class.java) }
    private val commonService: CommonService by lazy { ApiFactory.create(CommonService::class.java) }

    /**
     * Receives the contact way from addContactNo before its request is sent when messageId is null
     * or empty, and from exchangeContactReally after a successful swap.
     */
    val exchangeContactLD: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Set by exchangeContact when the existence check succeeds, with the company account id stored
     * in the bean's messageId field.
     */
    val exchangeContactDialogLD: MutableLiveData<ExchangeInfoBean> by lazy { MutableLiveData<ExchangeInfoBean>()}
    /**
     * Receives the contact way type after rejectContact's request succeeds.
     */
    val rejectContactLD: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Receives type from a successful agreeContact, or contactWay from a successful addContactNo
     * that was given a non-null messageId.
     */
    val agreeContactLD: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Set to true whenever addContactNo's request reaches onNext, whether or not a messageId was
     * given.
     */
    val editDialogLD: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val contactConfirmStateLD: MutableLiveData<List<Boolean>> by lazy { MutableLiveData<List<Boolean>>() }
    // 服务端返回 100001 时通知界面缺少联系方式
    val lackContactLD: MutableLiveData<ExchangeInfoBean> by lazy { MutableLiveData<ExchangeInfoBean>() }
    /**
     * Receives the messageId that addContactNo was called with once its save succeeds.
     */
    val saveMessageInfoLD = MutableLiveData<String>()
    /**
     * Receives the msgId passed to fetchPageStatus after the list is replaced, which is an empty
     * string when the caller passed none.
     */
    val updateMessageStatusLD = MutableLiveData<String>()
    // 聊天窗口状态
    val sessionMessageInfoList: MutableList<SessionMessageInfoBean> = mutableListOf()
    // 近30天求职状态
    val recentThirtyDayLD = MutableLiveData<Boolean>()
    /**
     * Assigned the response data from getPartJobInfo as it comes.
     */
    val jobInfo: MutableLiveData<JobInfoWithDesMessage> by lazy { MutableLiveData<JobInfoWithDesMessage>() }
    /**
     * Set to true after a successful addContactNo or exchangeContactReally, never to false in this
     * class.
     */
    val exchangeResultLD: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Passed to doOnSubscribe in fetchPageStatus, so subscribing there triggers nothing, unlike
     * the other calls that show loading on subscribe.
     */
    private object NoOpConsumer : io.reactivex.functions.Consumer<Disposable> {
        override fun accept(t: Disposable) {}
    }

    /**
     * 获取聊天窗口状态
     */
    fun fetchPageStatus(fromAccount: String, msgId: String = "") {
        // Only fromAccount is sent. msgId never goes to the server and is handed back through
        // updateMessageStatusLD, so agreeContact and rejectContact can tell the screen which
        // message the refresh belongs to.
        val map: MutableMap<String, String> = mutableMapOf()
        map["fromAccount"] = fromAccount

        service.getImSessionMessageInfo(map)
                .compose(DefaultTransformer(getApplication()))
                .doOnSubscribe(NoOpConsumer)
                .subscribe(object : ToastObserver<BaseResponse<SessionMessageInfosResp>>(getApplication()) {
                    override fun onNext(t: BaseResponse<SessionMessageInfosResp>) {
                        // When success is false, the list keeps its previous contents and
                        // updateMessageStatusLD is not posted.
                        if (t.success) {
                            // Clear followed by addAll replaces the whole snapshot. The non-null
                            // assertion throws if success is true but data is null.
                            sessionMessageInfoList.clear()
                            sessionMessageInfoList.addAll(t.data!!.list)
                            updateMessageStatusLD.value = msgId
                        }
                    }

                    // Runs only on completion. After an error, RxJava does not call onComplete, so
                    // the thirty-day status is not fetched.
                    override fun onComplete() {
                        getRecentThirtyDay(fromAccount)
                    }
                })
    }

    /**
     * Saves a contact number and reports the result. A null or empty messageId marks a fresh
     * exchange, while a non-null messageId marks a reply to an exchange message.
     */
    fun addContactNo(
        contactWay: Int,
        accountId: String,
        contactNo: String,
        messageId: String?,
        partJobId: Long,
        isSwapped: Boolean,
        isTop: Boolean
    ) {
        showLoading()
        // This post happens before the request, so the screen sees contactWay even if the save
        // later fails.
        if (messageId.isNullOrEmpty()) {
            exchangeContactLD.value = contactWay
        }
        // 除 5 以外的联系方式统一按 2 提交
        val requestWay = if (contactWay == 5) 5 else 2
        service.addContactNo(
            mutableMapOf<String, String>().apply {
                this["contactWay"] = requestWay.toString()
                // The tag carries the original way only when isTop is false. For example,
                // contactWay 3 with isTop false sends contactWay=2 and contactWayTag=3, while
                // isTop true sends only contactWay=2.
                if (!isTop) this["contactWayTag"] = contactWay.toString()
                this["companyAccountId"] = accountId
                this["contactNo"] = contactNo
                this["partJobId"] = partJobId.toString()
                this["isSwapped"] = isSwapped.toString()
                // An empty but non-null messageId is still sent and later posted to
                // saveMessageInfoLD, even though exchangeContactLD was already set above.
                messageId?.let { this["messageId"] = it }
            }
        ).compose(DefaultTransformer(getApplication()))
            .subscribe(
                object : ToastObserver<BaseResponse<Any?>>(getApplication()) {
                    override fun onNext(t: BaseResponse<Any?>) {
                        messageId?.let {
                            saveMessageInfoLD.value = it
                            agreeContactLD.value = contactWay
                        }
                        editDialogLD.value = true
                        exchangeResultLD.value = true
                    }

                    override fun onComplete() {
                        // Loading is dismissed in onComplete or onError, after showLoading was called
                        // at the start of this method.
                        dismissLoading()
                    }

                    // super runs first so ToastObserver handles the error, and then the loading
                    // started in this method is cleared.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoading()
                    }
                }
            )
    }

    /**
     * 同意或拒绝交换联系方式
     */
    fun agreeContact(
        type: Int,
        companyAccountId: String,
        agree: Boolean,
        messageId: String,
        partJobId: Long
    ) {
        // Loading is shown before the request is built, and it is cleared in onComplete or
        // onError.
        showLoading()

        // Uses the same endpoint as rejectContact, and the agree flag chooses the outcome.
        service.confirmSwapnumber(
            mutableMapOf<String, String>().apply {
                this["contactWay"] = type.toString()
                this["companyAccountId"] = companyAccountId
                this["agree"] = agree.toString()
                this["messageId"] = messageId
                this["partJobId"] = partJobId.toString()
            })
            .compose(DefaultTransformer(getApplication()))
            .subscribe(object : BaseObserver<Any>(getApplication()) {

                // The typed response is ignored. The type is posted first, and then a new
                // page-status request is subscribed to refresh the message state.
                override fun onNext(t: Any) {
                    agreeContactLD.value = type
                    fetchPageStatus(fromAccount = companyAccountId, msgId = messageId)
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }

                // For code 100001 the bean keeps this messageId, with isSwapped false and isTop
                // true, so the screen can ask for the missing contact and retry through
                // addContactNo.
                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    e?.let {
                        if (it.code == 100001) {
                            lackContactLD.value = ExchangeInfoBean().apply {
                                this.type = type
                                this.messageId = messageId
                                this.isSwapped = false
                                this.isTop = true
                                this.partJobId = partJobId
                            }
                        } else ToastUtil.showShortStr(it.msg)
                    }
                }
            })
    }

    /**
     * 检查联系方式是否存在 存在则弹出交换确认框
     */
    fun exchangeContact(type: Int, id: String, isTop: Boolean, partJobId: Long) {
        // This map holds Any, so isTop and partJobId go as Boolean and Long rather than the
        // strings used by the other maps.
        service.checkContactNoExists(
            mutableMapOf<String, Any>().apply {
                this["contactWay"] = type.toString()
                this["companyAccountId"] = id
                this["isTop"] = isTop
                this["partJobId"] = partJobId
            })
            .compose(DefaultTransformer(getApplication()))
            .doOnSubscribe { showLoading() }
            .subscribe(object : BaseObserver<BaseResponse<Any>>(getApplication()) {
                override fun onNext(t: BaseResponse<Any>) {
                    // The bean's messageId holds the company account id, which the screen reads
                    // back when it calls exchangeContactReally.
                    exchangeContactDialogLD.value = ExchangeInfoBean().apply {
                        this.type = type
                        this.messageId = id
                        this.isTop = isTop
                        this.partJobId = partJobId
                    }
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }

                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    e?.let {
                        // For code 100001 the bean has messageId null, isSwapped true and the
                        // caller's isTop, which leads addContactNo to post exchangeContactLD
                        // before saving.
                        if (it.code == 100001) {
                            lackContactLD.value = ExchangeInfoBean().apply {
                                this.type = type
                                this.messageId = null
                                this.isSwapped = true
                                this.isTop = isTop
                                this.partJobId = partJobId
                            }
                        } else ToastUtil.showShortStr(it.msg)
                    }
                }
            })
    }

    /**
     * Performs the swap after the user confirms the dialog from exchangeContact, sending the same
     * four fields with the same types.
     */
    fun exchangeContactReally(type: Int, id: String, isTop: Boolean, partJobId: Long) {
        // Posted only after the swap succeeds.
        service.swapContactNo(
            mutableMapOf<String, Any>().apply {
                this["contactWay"] = type.toString()
                this["companyAccountId"] = id
                this["isTop"] = isTop
                this["partJobId"] = partJobId
            })
            .compose(DefaultTransformer(getApplication()))
            .doOnSubscribe { showLoading() }
            .subscribe(object : BaseObserver<BaseResponse<Any>>(getApplication()) {

                override fun onNext(t: BaseResponse<Any>) {
                    exchangeContactLD.value = type
                    exchangeResultLD.value = true
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }

                // Code 100001 is mapped exactly as in exchangeContact, so a missing contact found
                // at swap time leads to the same prompt.
                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    e?.let {
                        if (it.code == 100001) {
                            lackContactLD.value = ExchangeInfoBean().apply {
                                this.type = type
                                this.messageId = null
                                this.isSwapped = true
                                this.isTop = isTop
                                this.partJobId = partJobId
                            }
                        } else ToastUtil.showShortStr(it.msg)
                    }
                }
            })
    }


    /**
     *  查询交换的联系方式
     */
    fun fetchContact(type: Int, id: String, partJobId: Long) {
        // partJobId is sent as a string here, while the exchange endpoints receive it as a Long.
        service.getContactNo(
            mutableMapOf<String, String>().apply {
                this["contactWay"] = type.toString()
                this["companyAccountId"] = id
                this["partJobId"] = partJobId.toString()
            }).compose(DefaultTransformer(getApplication()))
            .doOnSubscribe { showLoading() }
            .subscribe(object : ToastObserver<BaseResponse<Any>>(getApplication()) {
                // The response body is not used. Only the loading state is cleared, in onComplete
                // or onError.
                override fun onNext(t: BaseResponse<Any>) {

                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }


    /**
     * partJobId goes to the service directly rather than in a map.
     */
    fun getPartJobInfo(partJobId: Long) {
        service.getImPartJobId(partJobId)
            .compose(DefaultTransformer(getApplication()))
            .doOnSubscribe { showLoading() }
            .subscribe(object : BaseObserver<BaseResponse<JobInfoWithDesMessage>>(getApplication()) {

                override fun onNext(t: BaseResponse<JobInfoWithDesMessage>) {
                    jobInfo.value = t.data
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }

    /**
     * 近30日求职状态
     */
    fun getRecentThirtyDay(id: String) {
        // The pair of IM ids identifies the conversation: the company id comes from the caller and
        // the student id from the logged-in user.
        val map = mutableMapOf<String, String>().apply {
            this["companyTxImId"] = id
            this["studentTxImId"] = LoginManager.getLoginUser()
        }
        service.getRecentThirtyDaysJobApplyStatus(map)
            .compose(DefaultTransformer(getApplication()))
            .subscribe(object : BaseObserver<BaseResponse<RecentThirtyDaysBean>>(getApplication()) {

                override fun onNext(t: BaseResponse<RecentThirtyDaysBean>) {
                    // Any unsuccessful response or missing data falls back to true, so observers
                    // always receive a value.
                    if (t.success && t.data != null) {
                        recentThirtyDayLD.value = t.data!!.isJobApplyStatus
                    } else recentThirtyDayLD.value = true
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    // The fallback is posted before super handles the error, so the screen gets a
                    // status even when the request fails.
                    recentThirtyDayLD.value = true
                    super.onError(e)
                }
            })
    }

    /**
     * 拒绝交换联系方式
     */
    fun rejectContact(type: Int, companyAccountId: String, messageId: String, partJobId: Long) {
        // Sends the same request shape as agreeContact, with agree fixed to false.
        showLoading()
        service.confirmSwapnumber(
            mutableMapOf<String, String>().apply {
                this["contactWay"] = type.toString()
                this["companyAccountId"] = companyAccountId
                this["agree"] = false.toString()
                this["messageId"] = messageId
                this["partJobId"] = partJobId.toString()
            })
            .compose(DefaultTransformer(getApplication()))
            .subscribe(object : BaseObserver<Any>(getApplication()) {
                override fun onNext(t: Any) {
                    // The type is posted before the page refresh, so observers see the rejection
                    // before updateMessageStatusLD fires.
                    rejectContactLD.value = type
                    fetchPageStatus(fromAccount = companyAccountId, msgId = messageId)
                }

                override fun onComplete() {
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }

                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    e?.let {
                        // Unlike agreeContact, the bean here has messageId null, so a later
                        // addContactNo is treated as a fresh exchange rather than a reply.
                        if (it.code == 100001) {
                            lackContactLD.value = ExchangeInfoBean().apply {
                                this.type = type
                                this.messageId = null
                                this.isSwapped = false
                                this.isTop = true
                                this.partJobId = partJobId
                            }
                        } else ToastUtil.showShortStr(it.msg)
                    }
                }
            })
    }

    fun setupUserContacted(partJobApplyId: String) {
        // An empty id skips the call entirely, and no LiveData is posted either way.
        if (StringUtil2.isEmpty(partJobApplyId)) return
        // The result is ignored, and errors go only to BaseObserver's own onError handling.
        commonService.uploadUserContacted(partJobApplyId)
            .compose(DefaultTransformer(getApplication()))
            .subscribe(object : BaseObserver<Any>(getApplication()) {

                override fun onNext(t: Any) {}

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
