package com.obdatix.customer.me.ui

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import app.AppConfig
import com.obdatix.customer.me.R
import com.obdatix.lib.base.BaseBackActivity

/**
 * Description:关于我们
 */
@Route(path = "/me/about_us", name = "关于我们")
class AboutUsActivity : BaseBackActivity() {
    override fun getLayoutId(): Int {
        return R.layout.me_about_us_activity
    }

    override fun initView() {
        setTitle(R.string.me_about_us)
        // Joins the app name and AppConfig.versionName with a single space between them.
        findViewById<TextView>(R.id.tv_name_version).text = getString(R.string.app_name) + " " + AppConfig.versionName
        findViewById<TextView>(R.id.tv_right).text = getString(R.string.app_name) + " 版权所有"
    }
}
