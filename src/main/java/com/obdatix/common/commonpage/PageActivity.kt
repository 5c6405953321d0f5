/*
 * Base activity that gives subclasses a cancelable loading dialog, an optional state-layout
 * controller, an RxJava transformer that ends subscriptions on destroy, view tracking and
 * runtime-permission forwarding. onPause records the time, and onResume asks needRefreshState
 * whether to call the pageResumeNeedRefresh hook or only resume the tracker. onDestroy releases
 * every helper before calling super.
 */
package com.obdatix.common.commonpage

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.obdatix.common.commonwidget.LoadProgressDialog
import com.obdatix.common.dataengine.viewtracker.ViewTrackerHelper

import com.obdatix.common.commonpage.control.LifeycleControl
import com.obdatix.common.commonpage.control.NetUtils
import com.obdatix.common.commonpage.control.PageStateControl

import com.obdatix.lib.base.PermissionManagerUtil
import com.obdatix.lib.base.listener.PermissionListener

import io.reactivex.ObservableTransformer

/** 页面需要做的
 * 1、具备用于 loading dialog
 * 2、需要提供绑定在页面中的状态布局
 * 3、页面销毁，RxJava 的订阅可以手动关闭
 * **/
abstract class PageActivity : AppCompatActivity() {

    /**
     * Stays null until setPageStateView receives a non-LinearLayout container, so state calls are
     * no-ops without one.
     */
    protected var pageStateControl: PageStateControl? = null
    private var lifeycleControl: LifeycleControl? = null
    private var loadingDialog: LoadProgressDialog? = null
    var trackerHelper: ViewTrackerHelper? = null
    /**
     * Zero until the first pause, which disables the time-based refresh check.
     */
    private var pauseTime: Long = 0
    /**
     * One-shot flag: it stays set while the network is unavailable and is cleared only when a
     * refresh actually fires.
     */
    var forceResumeRefresh = false
    private val REFRESH_DURATION = 10 * 60 * 1000L //10分钟后刷新


    /**************************** 权限回调 ** */
    private val permissionManager: PermissionManagerUtil by lazy {
        PermissionManagerUtil()
    }


    /**
     * 页面恢复且需要重新刷新界面时调用
     */
    open fun pageResumeNeedRefresh() {

    }

    /**
     * 网络可用且满足刷新条件时返回 true
     */
    private fun needRefreshState(): Boolean {
        // A forced refresh takes priority; with no network it returns false but keeps the flag, so
        // the next resume retries.
        if (forceResumeRefresh) {
            if (NetUtils.isNetAvailable(this)) {
                forceResumeRefresh = false
                return true
            }
            return false
        }
        // Example: paused at 0 ms and resumed at 660000 ms gives 660000 > 600000, so it refreshes
        // if the network is available.
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > REFRESH_DURATION) {
            return NetUtils.isNetAvailable(this)
        }
        // Otherwise a refresh happens only when the controller's pageStates is 1 or 2 and the
        // network is available.
        return (pageStateControl?.pageStates == 1
                || pageStateControl?.pageStates == 2)
                && NetUtils.isNetAvailable(this)
    }

    /** 设置状态布局
     * @param stateContainer 如果是线性布局，说明有问题
     * **/
    fun setPageStateView(stateContainer: ViewGroup?) {
        // A null container or a LinearLayout leaves any existing controller unchanged.
        stateContainer?.also { layout ->
            if (layout !is LinearLayout) {
                pageStateControl = PageStateControl(layout, this)
            }
        }
    }


    /** 页面切换状态
     * **/

    fun setPageState(state: Int) {
        pageStateControl?.setPageState(state)
    }

    /** 获取一个 activity 和 目标 Observable 挂钩，保证订阅可以在页面销毁是中断，使得资源得以释放
     * **/
    fun <T> bindUtilDestroy(): ObservableTransformer<T, T> {
        // Created lazily once, so every transformer shares one controller and onPageDestroy stops
        // them together.
        if (lifeycleControl == null) {
            lifeycleControl = LifeycleControl()
        }
        return lifeycleControl!!.bindUtilDestroy()
    }


    /**
     * 跟 pageStates 拦截操作不同，此操作会直接由状态页面切入 loading 页面
     */
    open fun showDialogLoading(loadingText: String = "加载中") {
        // The dialog is built once and reused, and only its text changes per call; nothing is
        // shown on a finishing or destroyed window.
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadProgressDialog(this)
                loadingDialog!!.setCancelable(true)
            }
            loadingDialog?.setDialogText(loadingText)
            loadingDialog?.show()
        }
    }

    /**
     * 关闭正在显示的 loading dialog
     */
    open fun hideDialogLoading() {
        if (!isFinishing && !isDestroyed && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    fun initTrackerHelp(rootView: View?) {
        if (rootView == null) return
        // Only the first non-null root view is tracked; later calls are ignored.
        if (trackerHelper == null) {
            trackerHelper = ViewTrackerHelper(rootView)
        }
    }

    open fun requestRunPermission(permissions: Array<String>, listener: PermissionListener?) {
        permissionManager.requestRunPermisssion(this, permissions, listener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the manager handle results for requests made through requestRunPermission.
        permissionManager.dealPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The dialog, subscriptions and tracker are released before super.onDestroy.
        loadingDialog?.dismiss()
        pageStateControl = null
        lifeycleControl?.onPageDestroy()
        lifeycleControl = null
        trackerHelper?.destory()
        trackerHelper = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        if (needRefreshState()) {
            forceResumeRefresh = false
            pageResumeNeedRefresh()
        } else {
            // The tracker resumes only when no refresh is triggered.
            trackerHelper?.resume()
        }

    }
}
