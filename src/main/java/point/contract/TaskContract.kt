/*
 * Pairs the task-center view and presenter: the presenter loads task detail and records, starts
 * the sign, reward, gold-egg, win-coin and video-ad actions, and reports coins back through
 * setAdDone.
 */
package point.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import com.obdatix.point.entity.TaskDetailResp
import com.obdatix.point.entity.TaskRecordBean

interface TaskContract {

  interface TaskView : BaseView<TaskPresenter> {
    fun showDetail(taskDetailResp: TaskDetailResp?)
    fun showList(records: List<TaskRecordBean>?)
    fun showTuiaTaskCenter()
    fun showTuiaAd()
    fun showAdDone()
    fun showVideoAd(codeId: String?, coin: String)
    fun setAdDone(coin: Int)
    fun showAdLoading()
    fun dismissAdLoading()
  }

  interface TaskPresenter : IPresenter {
    fun fetchPointListInfo()
    fun performSign()
    fun performSignReward() // 领取签到奖励
    fun performGoldEgg()
    fun performWinCoin()
    fun performVideoAD(coinText: String)
    fun performVideoDone(orderId: String)
    fun setUpCodeId(codeId: String)
  }

  companion object {
    /**
     * TYPE_SIGN and TYPE_AD_ORDER hold the same values as the "type" strings "3001" and "3003"
     * that the presenters send.
     */
    const val TYPE_SIGN = 3001
    const val TYPE_AD_ORDER = 3003
    const val TYPE_GOLD_EGG = 3004
    const val TYPE_VIDEO_DONE = 3005
  }
}
