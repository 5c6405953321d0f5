/*
 * A base fragment that merges several signals into one visibility flag: attach, hidden changes,
 * resume and pause, the user visible hint and the view's window attachment. Each signal goes
 * through checkVisibility, which recomputes isAdjustVisibility and, only when the result changes,
 * calls updateResumeState and then onVisibilityChanged. When the page becomes visible,
 * needRefreshState decides between calling pageResumeNeedRefresh and resuming the tracker. The
 * fragment also holds an optional state layout manager, a destroy notifier for Rx streams, a
 * loading dialog and a permission helper, and onDestroy releases all of them except the permission
 * helper.
 */
package com.obdatix.common.commonpage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.obdatix.common.commonpage.control.NetworkHelper
import app.pagestate.PageDestroyNotifier
import app.pagestate.StateLayoutManager
import app.util2.PermissionHelper
import app.util2.permission.PermissionCallback2
import com.obdatix.common.commonwidget.LoadProgressDialog
import com.obdatix.common.dataengine.viewtracker.ViewTrackerHelper
import io.reactivex.ObservableTransformer

abstract class PageFragment : Fragment(), View.OnAttachStateChangeListener {
    /**
     * Set by resume and pause through setPageVisible, or by setPageVisibleRaw; this is one of the
     * four inputs to isAdjustVisibility.
     */
    private var pageVisible = false
    /**
     * The last combined visibility result; only checkVisibility changes it.
     */
    private var fragmentVisible = false
    private var hidden = false
    /**
     * Holds the time in milliseconds when the page last became invisible. It stays 0 until then,
     * so the elapsed-time refresh check is skipped on the first showing.
     */
    private var pauseTime: Long = 0
    /**
     * When true, the next time the page becomes visible with network available, a refresh is
     * triggered and the flag is cleared. Without network, the flag stays set.
     */
    var forceResumeRefresh = false

    var pageStateControl: StateLayoutManager? = null
    private var lifecycleControl: PageDestroyNotifier? = null
    private var loadingDialog: LoadProgressDialog? = null
    /**
     * 页面埋点
     */
    var trackerHelper: ViewTrackerHelper? = null

    /**
     * Stores the flag without calling checkVisibility, so no callbacks fire until another signal
     * arrives.
     */
    fun setPageVisibleRaw(visible: Boolean) {
        pageVisible = visible
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        checkVisibility(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        pageStateControl = null
        // Notifies before clearing the reference, so streams bound through bindToLifecycle are
        // ended.
        lifecycleControl?.onPageDestroy()
        lifecycleControl = null
        trackerHelper?.destory()
        trackerHelper = null
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        checkVisibility(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        checkVisibility(!hidden)
    }

    override fun onPause() {
        super.onPause()
        setPageVisible(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so callbacks registered through requestRunPermission receive it.
        permissionManager.dealPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        setPageVisible(true)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewAttachedToWindow(v: View) {
        checkVisibility(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for window attach and detach on each new view. onViewDetachedFromWindow
        // unregisters it.
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        checkVisibility(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisibility(isVisibleToUser)
    }

    fun <T> bindToLifecycle(): ObservableTransformer<T, T> {
        if (lifecycleControl == null) {
            lifecycleControl = PageDestroyNotifier()
        }
        return lifecycleControl!!.bindUtilDestroy<T>()
    }

    fun setPageState(state: Int) {
        if (pageStateControl != null) {
            pageStateControl!!.setPageState(state)
        }
    }

    fun setPageStateView(layoutView: ViewGroup?) {
        val context = context
        // A LinearLayout, a null view or a missing context leaves pageStateControl unchanged.
        if (layoutView != null && context != null && layoutView !is LinearLayout) {
            pageStateControl = StateLayoutManager(layoutView, context)
        }
    }

    /**
     * 设置控件曝光相关事件初始化
     */
    fun initTrackerHelp(view: View?) {
        if (view != null && trackerHelper == null) {
            trackerHelper = ViewTrackerHelper(view)
        }
    }

    /**
     * 安全执行 准备工作
     */
    open fun isAddAndAttachSafe(): Boolean {
        val host = activity ?: return false
        // Returns false when the fragment is not added, is detached, or its host activity is
        // destroyed or finishing.
        return if (!isAdded || isDetached || host.isDestroyed || host.isFinishing) {
            false
        } else true
    }

    private fun updateResumeState(resume: Boolean) {
        if (resume) {
            // A refresh takes priority. The tracker is resumed only when no refresh is needed.
            if (needRefreshState()) {
                pageResumeNeedRefresh()
            } else {
                if (trackerHelper != null) {
                    trackerHelper!!.resume()
                }
            }
        } else {
            pauseTime = System.currentTimeMillis()
        }
    }

    /**
     * 页面状态
     */
    private fun needRefreshState(): Boolean {
        // Each branch below requires network. For example, a forced refresh while offline returns
        // false and keeps the flag, so the next time the page is shown it tries again.
        if (forceResumeRefresh) {
            if (NetworkHelper.isNetAvailable(activity)) {
                forceResumeRefresh = false
                return true
            }
            return false
        }
        // For example, a page hidden for 11 minutes gives 660000 ms, which is more than the 600000
        // ms limit, so it refreshes if the network is available.
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > refreshDuration) {
            return NetworkHelper.isNetAvailable(activity)
        }
        // Page states 1 and 2 also lead to a refresh. State 0, which isPageStateResume treats as
        // normal display, does not.
        return if (pageStateControl != null && (pageStateControl!!.pageStates == 1 || pageStateControl!!.pageStates == 2)) {
            NetworkHelper.isNetAvailable(activity)
        } else false
    }

    open fun pageResumeNeedRefresh() {
    }

    /**
     * fragment 可见抽象
     */
    private fun checkVisibility(outerVisible: Boolean) {
        // Returns early when the signal already matches the stored state. For example, a true
        // signal while fragmentVisible is already true does nothing.
        if (outerVisible == fragmentVisible) {
            return
        }
        val currVisible = isAdjustVisibility
        // Callbacks run only on a real change of the combined flag, in this order: resume state
        // first, then the subclass hook.
        if (currVisible != fragmentVisible) {
            fragmentVisible = currVisible
            updateResumeState(fragmentVisible)
            onVisibilityChanged(fragmentVisible)
        }
    }

    open fun onVisibilityChanged(getVisible: Boolean) {
    }

    val isAdjustVisibility: Boolean
        get() = userVisibleHint && isVisible && pageVisible && !hidden

    protected val isPageVisible: Boolean
        protected get() = pageVisible

    protected fun setPageVisible(pageVisible: Boolean) {
        this.pageVisible = pageVisible
        checkVisibility(pageVisible)
    }

    open val isFragmentVisible: Boolean
        get() = fragmentVisible

    /**
     * 页面状态 视图正常显示
     */
    val isPageStateResume: Boolean
        get() = if (pageStateControl != null) {
            pageStateControl!!.pageStates == 0
        } else false

    /**
     * 显示对话框样式的加载ui
     */
    fun showDialogLoading() {
        showDialogLoading("加载中")
    }

    fun showDialogLoading(loadingText: String) {
        // Does nothing when there is no usable host activity.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        // One dialog is created and reused. Its text is updated on every call.
        if (loadingDialog == null) {
            loadingDialog = LoadProgressDialog(activity!!)
            loadingDialog?.setCancelable(true)
        }
        loadingDialog?.setDialogText(loadingText)
        loadingDialog?.show()
    }

    fun hideDialogLoading() {
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed || loadingDialog == null) {
            return
        }
        // The dialog is only dismissed and kept for reuse. onDestroy releases it.
        if (loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    private val refreshDuration = 1000 * 60 * 10 //10min
    /**
     * Created on first use, which can be inside onRequestPermissionsResult.
     */
    private val permissionManager by lazy { PermissionHelper() }

    open fun requestRunPermission(permissions: Array<String>, listener: PermissionCallback2?) {
        permissionManager.requestRunPermisssion(activity, permissions, listener)
    }
}
