/*
 * Inflates a single overlay layout holding an empty view, a scrollable content view and a progress
 * bar, and adds it to or removes it from the given container to reflect a page state. setPageState
 * is the entry point. Each show method attaches the overlay if it has no parent, switches between
 * the progress bar and the empty view, and fills the empty view's image and texts for the empty,
 * no-network and error cases. Hiding removes the overlay, and pageStates records the last state
 * applied.
 */
package app.pagestate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import com.obdatix.component.R
import com.obdatix.mobile.qtsui.layout.QtsEmptyView

class StateLayoutManager(val stateContainer: ViewGroup, val context: Context) {
    companion object {
        const val STATE_NONE: Int = 0x00
        const val STATE_NO_NET = 0x01//无网络
        const val STATE_ERROR = 0x02//出错
        const val STATE_EMPTY = 0x03//无数据
        const val STATE_LOADING = 0x04//加载中
    }

    /**
     * The annotation has no target or value constraints, so setPageState accepts any Int. The when
     * ignores values other than the five constants, leaving the page and pageStates unchanged.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StateAnnotation

    var pageStates: Int = STATE_NONE
    private var stateView: View? = null

    var emptyView: QtsEmptyView? = null
        private set
    private var contentView: NestedScrollView? = null //内容View
    private var loadingView: ProgressBar? = null //加载进度条

    /**
     * Exposes the inflated content view. It is null if the layout has no view with that id.
     */
    val flContent: View?
        get() = contentView

    init {
        // Inflated with no parent, so nothing shows until a state needs the overlay. The
        // MATCH_PARENT sizes are supplied later at addView.
        stateView = LayoutInflater.from(context).inflate(R.layout.common_layout_statepage, null, false)

        stateView?.apply {
            emptyView = findViewById(R.id.emptyView)
            contentView = findViewById(R.id.flContent)
            loadingView = findViewById(R.id.loading)

        }
    }

    private fun showLoading() {
        pageStates = STATE_LOADING
        // The parent check keeps the overlay from being added twice, which a view with a parent
        // would refuse.
        if (stateView?.parent == null) {
            stateContainer.addView(stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        pageStates = STATE_EMPTY
        if (stateView?.parent == null) {
            stateContainer.addView(stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE

        // Image and texts are rewritten on every show because the empty, no-network and error
        // states share this one empty view.
        emptyView?.setImage(R.drawable.img_empty_no_data)
        emptyView?.setTitle(context.getString(R.string.page_state_empty))
        emptyView?.setContent(context.getString(R.string.page_state_empty_content))
    }

    private fun hideState() {
        //隐藏状态view
        if (stateView != null) {
            // Removal keeps the inflated overlay, so the next show re-attaches the same instance.
            stateContainer.removeView(stateView)
            pageStates = STATE_NONE
        }


    }

    private fun showNoNet() {
        pageStates = STATE_NO_NET
        if (stateView?.parent == null) {
            stateContainer.addView(stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        //没有网络
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyView?.setImage(R.drawable.img_empty_error)
        emptyView?.setTitle(context.getString(R.string.page_state_nonet))
        emptyView?.setContent(context.getString(R.string.page_state_nonet_content))
    }

    private fun showError() {
        pageStates = STATE_ERROR
        if (stateView?.parent == null) {
            stateContainer.addView(stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyView?.setImage(R.drawable.img_empty_error)
        emptyView?.setTitle(context.getString(R.string.page_state_error))
        emptyView?.setContent(context.getString(R.string.page_state_error_content))
    }

    /**
     * For example, STATE_LOADING attaches the overlay with only the progress bar visible, and a
     * later STATE_NONE removes it and resets pageStates.
     */
    fun setPageState(@StateAnnotation state: Int) {
        when (state) {
            STATE_NONE -> {        //隐藏
                hideState()
            }
            STATE_NO_NET -> {     //无网络
                showNoNet()
            }

            STATE_ERROR -> {   //出错
                showError()
            }
            STATE_LOADING -> {
                showLoading()
            }

            STATE_EMPTY -> {   //空状态
                showEmpty()
            }
        }
    }

}
