/*
 * Shows a paged list of JumpEntity items in a LoadMoreRecyclerView and reports click and exposure
 * tracking events for them. onLoadMore asks the presenter for the next page, and results arrive in
 * setFeaturedList. Page 1 replaces mJobList, which the adapter reads, and later pages append to
 * it. Exposure state lives in mComputerViews, a concurrent map handed to the adapter. Scroll-state
 * changes post EXPOSURE_MSG to mHandler, which compares each entry's on-screen state with its
 * isShow flag. onPause clears every isShow, and onResume nudges the list so that visible items are
 * reported again.
 */
package com.galrarel.customer.featured.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.trace.util.TrackingHelper
import app.util.ListUtil
import app.util.ScreenUtil2
import app.util.TrackHelper
import app.util.ViewUtil
import route.util.JumpHelper
import com.galrarel.customer.featured.R
import com.galrarel.customer.featured.adapter.FeaturedAdapter
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.component.LoadMoreRecyclerView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.entity.ViewAndDataEntity
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.mobile.qtsui.layout.QtsEmptyView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

class FeaturedFragment : CommonFeaturedFragment(), LoadMoreRecyclerView.OnLoadMoreListener {
    companion object {
        /**
         * The message code that both the scroll listener and mHandler use for an exposure pass.
         */
        const val EXPOSURE_MSG = 1000
    }

    private lateinit var mEmptyView: QtsEmptyView
    private lateinit var mRvFeatured: LoadMoreRecyclerView
    private var mFeaturedAdapter: FeaturedAdapter? = null

    private val mJobList = mutableListOf<JumpEntity>()
    /**
     * A ConcurrentHashMap typed as a read-only Map. Entries are read on the main thread by
     * mHandler while hideView writes their isShow flags on an io thread.
     */
    private val mComputerViews: Map<String?, ViewAndDataEntity?> = ConcurrentHashMap()
    private lateinit var defaultView: View
    /**
     * One instance is shared by the adapter and by click tracking, so both report under the same
     * position ids.
     */
    private val mTrackPositionIdEntity = TrackPositionIdEntity(1601L, 1001L)


    override fun getLayoutId(): Int {
        return R.layout.frag_featured
    }

    override fun initView() {
        super.initView()
        mContentView?.setPadding(0, ScreenUtil2.getStatusBarHeight(context), 0, 0)
        mRvFeatured = mContentView!!.findViewById(R.id.rv_featured)
        mRvFeatured.layoutManager = LinearLayoutManager(context)
        // Load-more stays off until a non-empty page says the list has not ended.
        mRvFeatured.isLoadMore = false
        mRvFeatured.setOnLoadMoreListener(this)
        mFeaturedAdapter = FeaturedAdapter(mJobList, mTrackPositionIdEntity)
        mFeaturedAdapter?.computerMap = mComputerViews
        mFeaturedAdapter?.setItemClickListener(object : FeaturedAdapter.OnItemClickListener {
            override fun onItemClick(i: Int, entity: JumpEntity) {
                // The index is sent 1-based, so the first row (i = 0) is reported as position 1.
                TrackHelper.statisticNewEventActionC(mTrackPositionIdEntity,(i + 1).toLong(),entity)
                JumpHelper.jump(context, entity)
            }
        })
        mRvFeatured.setAdapter(mFeaturedAdapter)
        mEmptyView = mContentView!!.findViewById(R.id.empty)
        defaultView = mContentView!!.findViewById(R.id.default_view)
        mRvFeatured.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll-state change starts one exposure pass on the main thread.
                mHandler.sendEmptyMessage(EXPOSURE_MSG)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun onLoadMore() {
        // currentPage is raised before the request, so setFeaturedList sees the page number that
        // was just asked for.
        currentPage++
        presenter?.getFeaturedList(currentPage, pageSize)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flags lets the items still on screen be counted as newly shown after the
        // next resume.
        hideView()
    }

    override fun onResume() {
        super.onResume()
        reShow()
    }

    override fun setFeaturedList(
        list: BaseList<JumpEntity>?,
        entity: WorkListEntity?,
        list1: List<JumpEntity>?
    ) {
        defaultView.visibility = View.GONE
        // A null or empty page ends paging. It shows the empty-data state only when nothing has
        // loaded yet and this is page 1.
        if (list == null || ListUtil.isEmpty(list.results)) {
            mRvFeatured.isLoadMore = false
            showErrorFrag(3)
        } else {
            val results = list.results
            // Load-more is re-enabled only while the server says more pages remain.
            mRvFeatured.isLoadMore = !list.isIsEnd
            // On page 1 the list is replaced. Later pages append, so with 20 rows already shown a
            // page of 10 inserts rows 20 to 29 only.
            if (currentPage == 1) {
                mJobList.clear()
                mJobList.addAll(results)
                mRvFeatured.notifyDataSetChanged()
            } else {
                val startPosition = mJobList.size
                mJobList.addAll(results)
                mRvFeatured.notifyItemRangeInserted(startPosition, results.size)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before initView, so the list is used only once it has been assigned.
        if (isVisibleToUser && ::mRvFeatured.isInitialized) {
            reShow()
        }
    }

    override fun showErrorFrag(errorStatus: Int) {
        // The default error view appears only when no rows are loaded and this is the first page.
        // A failed later page just keeps the existing rows.
        if (ListUtil.isEmpty(mJobList) && currentPage == 1) {
            defaultView.visibility = View.VISIBLE
            setErrorStatus(errorStatus)
            mEmptyView.showButton(false)
        } else {
            defaultView.visibility = View.GONE
        }
    }

    private fun hideView() {
        // Runs on an io thread. The flags are written without waiting, so the work may finish
        // after onPause returns.
        Observable.create(ObservableOnSubscribe<Any> {
            if (mComputerViews == null || mComputerViews.isEmpty()) {
                return@ObservableOnSubscribe
            }
            for ((_, entity) in mComputerViews) {
                entity?.isShow = false
            }

        }).subscribeOn(Schedulers.io()).subscribe()
    }

    // Nudges the list by one pixel so the scroll listener re-checks item exposure
    private fun reShow() {
        if (!refreshLayout.isRefreshing) {
            mRvFeatured.smoothScrollBy(0, 1)
        }
    }

    /**
     * 1 shows severError and 2 shows noNetError, both with the no_net image. 3 shows emptyData.
     * Any other value leaves the view as it was.
     */
    private fun setErrorStatus(status: Int) {
        when (status) {
            1 -> {
                mEmptyView.setImage(com.obdatix.common.R.drawable.no_net)
                mEmptyView.setTitle(getString(com.obdatix.common.R.string.severError))
            }
            2 -> {
                mEmptyView.setImage(com.obdatix.common.R.drawable.no_net)
                mEmptyView.setTitle(getString(com.obdatix.common.R.string.noNetError))
            }
            3 -> {
                mEmptyView.setImage(com.obdatix.common.R.drawable.data_empty)
                mEmptyView.setTitle(getString(com.obdatix.common.R.string.emptyData))
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Reports an exposure event for each tracked item that has newly become visible
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == EXPOSURE_MSG && mComputerViews != null && mComputerViews.size > 0) {
                for ((keyStr, entity) in mComputerViews) {

                    if (keyStr != null && entity != null) {
                        val isInScreen = ViewUtil.isInRecyclerView(entity.view, mRvFeatured)
                        val viewTag = entity.view?:return
                        val key = viewTag.tag
                        // An event is sent only on the change from off-screen to on-screen. With
                        // an untagged view, any entry qualifies.
                        if (key == null && isInScreen && !entity.isShow) {
                            TrackingHelper.traceExposureEvent(
                                TraceData(
                                    entity.mPositionIdEntity.positionFir,
                                    entity.mPositionIdEntity.positionSec,
                                    entity.mPositionThi,
                                    entity.jumpEntity
                                )
                            )
                        } else {
                            // When the view is tagged, the tag must equal the entry's key, so a
                            // view now bound to another item reports nothing for this entry.
                            if (keyStr == key && isInScreen && !entity.isShow) {
                                TrackingHelper.traceExposureEvent(
                                    TraceData(
                                        entity.mPositionIdEntity.positionFir,
                                        entity.mPositionIdEntity.positionSec,
                                        entity.mPositionThi,
                                        entity.jumpEntity
                                    )
                                )
                            }
                        }
                        // The flag follows visibility. An item that scrolls off and back on is
                        // therefore reported again: first pass sends an event and sets the flag
                        // true, off-screen sets it false, and the return sends another event.
                        entity.isShow = isInScreen
                    }

                }
            }
        }
    }


}
