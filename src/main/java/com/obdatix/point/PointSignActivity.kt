/*
 * Shows the sign-in screen by placing a new PointSignFragment inside this activity's single
 * container layout.
 */
package com.obdatix.point

import app.util.ScreenUtil2
import com.obdatix.lib.base.BaseActivity
import com.obdatix.point.view.PointSignFragment
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 金币签到
 */
@Route(path = "/point/sign")
class PointSignActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.point_activity_base_main_no_title
    override fun initView() {
        ScreenUtil2.setImmersedMode(this@PointSignActivity, true)
        this.supportFragmentManager.apply {
            beginTransaction().apply {
                val fragment = PointSignFragment()
                // The layout must contain lay_container, or the fragment manager throws when the
                // transaction runs.
                add(R.id.lay_container, fragment)
                commit()
            }
        }
    }

}
