/*
 * Builds the type 4 featured page: a vertical RecyclerView backed by one CommonMuliteAdapter,
 * whose rows FeatureType4Adapter fills from the presenter's replies. The base class
 * CommonFeaturedFragment holds the paging state page and pageSize. Page 1 replaces the rows and
 * later pages append to them. initView must run before setFeaturedList, because it is the only
 * place transform is assigned.
 */
package com.galrarel.customer.featured.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.featured.R
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.route.entity.JumpEntity
import featured.adapter.FeatureType4Adapter

/**
 * Featured page type 4: like type 3 with the type 4 job cards.
 */
class FeaturedFragmentType4 : CommonFeaturedFragment() {
    private lateinit var transform: FeatureType4Adapter

    override fun getLayoutId(): Int = R.layout.frag_featured_type6

    override fun initView() {
        super.initView()
        val list = mContentView!!.findViewById<RecyclerView>(R.id.rv_job)
        list.layoutManager = LinearLayoutManager(context)
        adapter = activity?.let { CommonMuliteAdapter(it) }
        // Each load-more asks for the page value held at that moment. For example, after page 1
        // arrives with more to come, page is 2, so the next request is page 2.
        adapter?.setLoadMoreListener { presenter?.getFeaturedList(page, pageSize) }
        list.adapter = adapter
        transform = FeatureType4Adapter(context, adapter)
        transform.setFeatureJobTransform4CallBack(object : FeatureType4Adapter.FeatureType4ApplyListener {
            override fun applyClick(workEntity: WorkEntity, pos: Int) {
                applyJob(workEntity)
            }
        })
    }

    override fun setFeaturedList(signInfo: BaseList<JumpEntity>?, defaultInfo: WorkListEntity?, bannerList: List<JumpEntity>?) {
        if (page == 1) {
            transform.setDatas(signInfo?.results, defaultInfo)
        } else {
            transform.addDatas(signInfo?.results)
        }
        // A null reply counts as the last page, so load-more stops instead of asking for the same
        // page again.
        if (signInfo != null && !signInfo.isIsEnd) {
            adapter?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreEnd()
        }
    }
}
