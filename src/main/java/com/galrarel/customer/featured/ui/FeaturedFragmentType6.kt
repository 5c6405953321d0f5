/*
 * Shows a paged list of featured jobs in a RecyclerView that is backed by a shared multi-type
 * adapter, with FeatureType6Adapter turning the results into rows. initView must run before
 * setFeaturedList, because it creates that wrapper. An apply click in a type-1 row remembers the
 * row's holder and then jumps via JumpHelper. A later onSignSuccess updates the button state of
 * that holder.
 */
package com.galrarel.customer.featured.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.featured.R
import com.obdatix.common.entity.WorkListEntity
import featured.adapter.FeatureType6Adapter
import com.galrarel.customer.featured.viewholder.FeatureType6ItemViewHolder
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.BaseList
import com.obdatix.common.route.entity.JumpEntity
import route.util.JumpHelper

class FeaturedFragmentType6 : CommonFeaturedFragment() {
    private lateinit var jobTransform: FeatureType6Adapter
    /**
     * Holds the holder from the latest apply click; it stays null until a click happens, so
     * onSignSuccess changes nothing before then.
     */
    private var curSignHolder: FeatureType6ItemViewHolder? = null
    override fun getLayoutId(): Int
        = R.layout.frag_featured_type6

    private lateinit var mRvFeatured: RecyclerView

    override fun initView() {
        super.initView()
        mRvFeatured = mContentView!!.findViewById(R.id.rv_job)
        mRvFeatured.layoutManager = LinearLayoutManager(context)
        adapter = activity?.let { CommonMuliteAdapter(it) }

        // Load-more asks for the current page, which setFeaturedList advances only after a result
        // that is not the last one.
        adapter?.setLoadMoreListener { presenter?.getFeaturedList(page, pageSize) }
        mRvFeatured.adapter = adapter
        jobTransform = FeatureType6Adapter(adapter)
        adapter?.registerHolderCallBack(
            1,
            object : FeatureType6Adapter.FeatureType6ApplyListener {
                override fun applyClick(workEntity: JumpEntity, holder: FeatureType6ItemViewHolder) {
                    curSignHolder = holder
                    JumpHelper.jump(context, workEntity)

                }
            })
    }

    override fun onSignSuccess() {
        super.onSignSuccess()
        curSignHolder?.setupBtState(true)
    }


    override fun setFeaturedList(
        signInfo: BaseList<JumpEntity>?,
        defaultInfo: WorkListEntity?,
        bannerList: List<JumpEntity>?
    ) {
        // Page 1 replaces the rows and also passes the banner list; later pages only append their
        // results.
        if (page == 1) {
            jobTransform.setDatas(signInfo?.results, bannerList)
        } else {
            jobTransform.addDatas(signInfo?.results)
        }
        // A null response counts as the end, so paging stops. For example, a non-final page 2 sets
        // page to 3.
        if (signInfo != null && !signInfo.isIsEnd) {
            adapter?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
