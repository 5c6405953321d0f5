/*
 * Declares the contract between a sign-in presenter and its view. Presenter lists the requests and
 * lifecycle steps the screen can trigger. View2 lists the display callbacks through which results
 * come back, and BaseView types it to this Presenter. Both are nested in a holder class that has
 * no members of its own.
 */
package app.signin.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import com.galrarel.customer.signin.entity.HMTaskDetailBean
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity
import com.obdatix.customer.task.entity.TaskBean
import com.obdatix.common.entity.BaseList

class SignInContract{
    /**
     * 描述:所有逻辑实现
     */
    interface Presenter : IPresenter {
        fun isPageInit(): Boolean

        fun reset()

        /**
         * 请求签到
         */
        fun doSign()

        fun doThirdDaySign()

        /**
         * 获取推荐列表
         * @param refreshType 刷新类型
         */
        fun reqRecommendList(refreshType: String)

        /**
         * 获取模块list
         */
        fun reqModuleList()

        fun getHmTaskList(tradeNos: String)
        /**
         * 订阅签到通知
         */
        fun doSubscribeNotice()

        /**
         * 获取当前用户的余额信息
         */
        fun requestAccountInfo()

        fun toWatchTaskAd()

        /**
         * The return type is nullable, so every caller must handle the case where no detail is
         * present.
         */
        fun getDetail(): NewerWelfareDetailBean?
        fun isHasSmallTask(): Boolean
        fun onDestroy()
    }

    interface View2 : BaseView<SignInContract.Presenter> {
        /**
         * 显示获取到的当前账户余额
         * @param money
         */
        fun showMoney(money: String)

        /**
         * 展示签到成功弹框
         */
        fun showSignSuccessPop(tips: String)

        /**
         * 展示奖励弹框
         */
        fun showRewardPop(reward: NewerWelfareRewardBean)

        /**
         * All three parameters are nullable, so an implementation must still render when any of
         * them is missing.
         */
        fun showModuleData(data: BaseList<RecommendViewWorkEntity>?, detail: NewerWelfareDetailBean?, type: Int?)

        fun showRecommendList(data: BaseList<RecommendViewWorkEntity>?)

        fun showLastDayModuleData(detail: NewerWelfareDetailBean?, list: BaseList<HMTaskDetailBean>?)

        /**
         * 展示加载框
         */
        fun showAdLoading()
        /**
         * 关闭加载框
         */
        fun dismissAdLoading()

        /**
         * Unlike showLastDayModuleData, detail is non-null here; only the task list may be null.
         */
        fun showHmTaskList(detail: NewerWelfareDetailBean, list: BaseList<HMTaskDetailBean>?)

        fun showHotRecommendTaskList(list: List<TaskBean>)

        fun showWatchSchedulePop(reward: NewerWelfareRewardBean)


    }
}
