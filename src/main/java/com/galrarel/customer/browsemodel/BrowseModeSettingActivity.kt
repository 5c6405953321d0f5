/*
 * Hosts the browse-mode settings screen. It titles the bar with the app's short name, makes back
 * close the activity and puts a BrowseSettingFragment in the shared container.
 */
package com.galrarel.customer.browsemodel

import android.os.Bundle
import com.galrarel.customer.R
import com.obdatix.common.commonwidget.TitleBar
import com.obdatix.lib.base.mvvm.BaseViewModelActivity

class BrowseModeSettingActivity: BaseViewModelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_new_activity_container)

        findViewById<TitleBar>(R.id.titleBar)?.let {
            it.back.setOnClickListener {
                finish()
            }
            it.setTitle(getString(R.string.app_short_name))
        }

        // The commit also goes through after state has been saved, but the change is then not kept
        // across a restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container,BrowseSettingFragment())
            .commitAllowingStateLoss()
    }
}
