/*
 * Runs the gold-coin sign screen with SignPresenterImpl. onViewCreated fetches the week into
 * showDetail, the sign button asks the presenter to sign, and showSuccessDialog keeps the returned
 * order id. When there is an order id, the popup offers a doubling video, which leads to showAd.
 * showAd loads a rewarded video tagged with that id and hands SignAdCallback this fragment, and
 * showRewardAd plays the video once adLoaded is set. setAdDone and showAdDone report the doubled
 * coins and close the popup, and onDestroy releases the popup and loader.
 */
package com.obdatix.point.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdLoader
import app.util.ToastUtil
import com.galrarel.customer.signin.widget.SignGridItemDecoration
import com.obdatix.customer.task.entity.TaskIncentiveResp
import com.obdatix.lib.base.mvp.AbsFragment
import com.obdatix.point.R
import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.entity.SignResultResp
import point.contract.SignContract
import point.presenter.SignPresenterImpl
import signin.AdCodeConstants
import kotlin.jvm.internal.Ref

/**
 * 金币签到: the week of gold-coin signs, today's sign, and after signing a rewarded video that
 * doubles the coins (its completion is reported with the sign's order id, see SignAdCallback).
 */
class PointSignFragment : AbsFragment<SignContract.SignPresenter>(), SignContract.SignView {

    /** Set when the loaded video may be shown (SignAdCallback). */
    var adLoaded = false
    /** A doubling video is playing whose reward is not reported yet. */
    var rewardPending = false
    /** The popup after signing, closed once the video is watched. */
    var signSuccessPop: AlertDialog? = null

    private var rootView: View? = null
    private lateinit var coinText: TextView
    private lateinit var daysText: TextView
    private lateinit var signButton: TextView
    /**
     * One adapter lives as long as the fragment; showDetail replaces its list.
     */
    private val dayAdapter = SignDayAdapter()
    /**
     * At most one loader is held. showAd destroys the previous one before making a new one, and
     * onDestroy destroys the last.
     */
    private var adLoader: AdLoader? = null
    /**
     * Set by each showSuccessDialog and null when there was no result or no order. showAd reads it
     * both as the video's mediaExtra and for SignAdCallback.
     */
    private var orderId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.point_fragment_sign, container, false)
        rootView = view
        coinText = view.findViewById(R.id.point_sign_coin_tv)
        daysText = view.findViewById(R.id.point_sign_days_tv)
        signButton = view.findViewById(R.id.point_sign_button_tv)
        val list = view.findViewById<RecyclerView>(R.id.point_sign_day_rv)
        // The grid has two columns, so for example seven days fill four rows, the last with one
        // cell.
        list.layoutManager = GridLayoutManager(context, 2)
        list.addItemDecoration(SignGridItemDecoration(requireContext()))
        list.adapter = dayAdapter
        // A tap only asks the presenter to sign; the result comes back through showSuccessDialog.
        signButton.setOnClickListener { presenter?.performSign() }
        view.findViewById<View>(R.id.point_sign_back_iv).setOnClickListener { activity?.finish() }
        // The presenter is built after the listeners are set, which read it only when tapped.
        SignPresenterImpl(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.fetchDetail()
    }

    override fun showDetail(detail: SignDetailResp?) {
        // A null detail leaves the screen as it was.
        if (detail == null) return
        coinText.text = "${detail.coin}金币"
        daysText.text = "已连续签到${detail.signDays}天"
        // Once today is signed, the button is disabled and reads "今日已签到"; otherwise it is enabled
        // as "立即签到".
        signButton.isEnabled = !detail.isSigned
        signButton.text = if (detail.isSigned) "今日已签到" else "立即签到"
        // A null list shows no cells, and the whole grid is rebound because the list is replaced
        // wholesale.
        dayAdapter.days = detail.signList ?: emptyList()
        dayAdapter.notifyDataSetChanged()
    }

    override fun showSuccessDialog(result: SignResultResp?) {
        // A detached fragment shows nothing and keeps the previous orderId.
        val ctx = context ?: return
        orderId = result?.orderId
        // Any earlier popup is closed first, so at most one is held in signSuccessPop.
        signSuccessPop?.dismiss()
        val builder = AlertDialog.Builder(ctx)
            .setTitle("签到成功")
            .setMessage("恭喜获得${result?.coin ?: 0}金币")
            .setNegativeButton("知道了", null)
        // The doubling button is offered only with an order id. Its codeId may be null, in which
        // case showAd uses the default reward slot.
        if (orderId != null) {
            builder.setPositiveButton("看视频金币翻倍") { _, _ -> presenter?.performVideoAd(result?.codeId) }
        }
        signSuccessPop = builder.show()
    }

    override fun showAd(codeId: String?) {
        val ctx = context ?: return
        // Each load gets a fresh flag that starts true and is shared with its own SignAdCallback
        // only.
        val flag = Ref.BooleanRef()
        flag.element = true
        // adLoaded is cleared so that a load from an earlier showAd cannot be played.
        // rewardPending stays true until setAdDone.
        adLoaded = false
        rewardPending = true
        val video = TaskIncentiveResp.VideoBean()
        // The order id rides on the video as mediaExtra, so the reward can be tied to this sign.
        video.mediaExtra = orderId
        adLoader?.destroy()
        adLoader = AdLoader(ctx).apply {
            // A null codeId falls back to AdCodeConstants.CSJ_REWARD_CODE. Inside apply, this is
            // the loader, so the fragment is passed as this@PointSignFragment.
            loadAd(codeId ?: AdCodeConstants.CSJ_REWARD_CODE, video, false, SignAdCallback(flag, this@PointSignFragment, orderId))
        }
    }

    /** Plays the loaded video (SignAdCallback calls this once it is loaded). */
    fun showRewardAd() {
        // adLoaded is cleared before playing, so a second call without a new load plays nothing.
        if (adLoaded) {
            adLoaded = false
            dismissAdLoading()
            adLoader?.showAd(activity)
        }
    }

    override fun setAdDone(coin: Int) {
        // The pending reward is settled here; coin is the extra amount shown in the toast.
        rewardPending = false
        ToastUtil.showShortStr("翻倍成功，额外获得${coin}金币")
    }

    override fun showAdLoading() {
        showLoadingDialog("视频加载中")
    }

    override fun dismissAdLoading() {
        dismissLoadingDialog()
    }

    override fun showAdDone() {
        // Closes the sign popup once the video is watched.
        signSuccessPop?.dismiss()
    }

    override fun onDestroy() {
        // The popup and the video loader are released before the fragment goes.
        signSuccessPop?.dismiss()
        adLoader?.destroy()
        super.onDestroy()
    }

    /** The week's cells: day number, coins, signed or not. */
    private class SignDayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced as a whole by showDetail; the adapter never edits it.
         */
        var days: List<SignDetailResp.SignDay> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.point_item_sign_day, parent, false)
            // The holder keeps no view references, so each bind looks its views up by id.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val day = days[position]
            holder.itemView.findViewById<TextView>(R.id.point_sign_day_title_tv).text = "第${day.day}天"
            // A signed day shows "已签到" instead of its coins. For example, day 3 paying 20 unsigned
            // reads "第3天" and "+20金币".
            holder.itemView.findViewById<TextView>(R.id.point_sign_day_coin_tv).text =
                if (day.isSigned) "已签到" else "+${day.coin}金币"
        }

        override fun getItemCount(): Int = days.size
    }
}
