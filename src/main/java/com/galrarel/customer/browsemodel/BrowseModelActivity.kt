/*
 * Entry screen for browse mode, opened by its router path. It subscribes to Placeholder events
 * before setting up the UI, and any such event finishes the activity. It hosts a
 * BrowseModelFragment under a title bar with no back button. The subscription is disposed in
 * onDestroy.
 */
package com.galrarel.customer.browsemodel

import android.os.Bundle
import android.view.View
import app.eventbus.QEventBus
import app.stub.Placeholder
import app.util.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.galrarel.customer.R
import com.obdatix.common.commonwidget.TitleBar
import com.obdatix.lib.base.mvvm.BaseViewModelActivity
import io.reactivex.disposables.Disposable

/**
 * 浏览模式
 */
@Route(path = "/main/jobs_browse_model")
class BrowseModelActivity: BaseViewModelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBus()
        setContentView(R.layout.common_new_activity_container)

        findViewById<TitleBar>(R.id.titleBar)?.let {
            it.back.visibility = View.GONE
            it.setTitle(getString(R.string.app_short_name))
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container,BrowseModelFragment())
            .commitAllowingStateLoss()
        // A short toast is shown each time the activity is created.
        ToastUtil.showShortStr("\u60a8\u5df2\u8fdb\u5165\u6d4f\u89c8\u6a21\u5f0f")
    }

    private fun initBus() {
        // 已有未释放的订阅时不再重复订阅
        if(false==disposable?.isDisposed())
            return
        disposable = QEventBus.getInstance().toObservable(this,Placeholder::class.java).subscribe {
            finish()
        }

    }
    var disposable:Disposable ?=null

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
