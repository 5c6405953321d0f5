/*
 * Shows the confirmation page after a coin withdrawal. Callers open it through one of the two
 * lanuch routes, passing either a withdrawal-way int under WITHDRAWALS_WAY_KEY or a ready Bundle.
 * initView reads that int back from the intent extras, picks the payout channel text for the
 * title, and makes the single button close the screen.
 */
package com.obdatix.point

import android.os.Bundle
import android.widget.TextView
import analytics.click.EventTracker
import app.util.ScreenUtil2
import app.router.ArouterNavigator
import com.obdatix.lib.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/point/gold_coins_withdraw/success")
class WithdrawalsSuccessActivity : BaseActivity() {

    companion object {

        fun lanuch(withdrawalswayint: Int) {

            ArouterNavigator.newInstance("/point/gold_coins_withdraw/success")
                    .withInt(WITHDRAWALS_WAY_KEY, withdrawalswayint)
                            .navigation()
        }

        /**
         * The bundle should hold an int under WITHDRAWALS_WAY_KEY; without it, the title falls
         * back to the combined channel text.
         */
        fun lanuch(bundle: Bundle) {

            ArouterNavigator.newInstance("/point/gold_coins_withdraw/success")
                    .withBundle(bundle)
                            .navigation()
        }

        const val WITHDRAWALS_WAY_KEY = "WITHDRAWALS_WAY_KEY"
    }

    override fun getLayoutId(): Int {

        return R.layout.point_withdrawals_success_activity
    }

    override fun initView() {

        ScreenUtil2.setImmersedMode(this@WithdrawalsSuccessActivity,true)
        // Missing extras give null and a missing key gives 0, and both reach the else branch.
        val  mWithdrawalsWay : Int? = intent?.extras?.getInt(WITHDRAWALS_WAY_KEY,0)

        when(mWithdrawalsWay){

            1->{

                findViewById<TextView>(R.id.tvTitleTips).let {
                    it.text = getString(R.string.withdrawals_success_tips,"微信")
                }
            }

            2->{

                findViewById<TextView>(R.id.tvTitleTips).let {
                    it.text = getString(R.string.withdrawals_success_tips,"支付宝")
                }

            }

            else->{

                findViewById<TextView>(R.id.tvTitleTips).let {
                    it.text = getString(R.string.withdrawals_success_tips,"微信或者支付宝")
                }
            }
        }

        findViewById<TextView>(R.id.tvEarnMoney)?.let {
            it.setOnClickListener {
                EventTracker.onClick(it)
                finish()
            }
        }
    }
}
