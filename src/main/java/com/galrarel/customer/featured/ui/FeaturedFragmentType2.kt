/*
 * Featured page that lays out the featured list in one vertical RecyclerView through
 * FeatureBannerJobAdapter, which fills the shared CommonMuliteAdapter. Load-more asks the
 * presenter for the current page. setFeaturedList replaces the data on the first page and appends
 * it on later pages.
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
import featured.adapter.FeatureBannerJobAdapter

/**
 * Featured page type 2: the banners and the featured entries, each under its title.
 */
class FeaturedFragmentType2 : CommonFeaturedFragment() {
    private lateinit var transform: FeatureBannerJobAdapter

    override fun getLayoutId(): Int = R.layout.frag_featured_type6

    override fun initView() {
        super.initView()
        val list = mContentView!!.findViewById<RecyclerView>(R.id.rv_job)
        list.layoutManager = LinearLayoutManager(context)
        adapter = activity?.let { CommonMuliteAdapter(it) }
        // page already points at the next page, because setFeaturedList advances it after each
        // non-final page.
        adapter?.setLoadMoreListener { presenter?.getFeaturedList(page, pageSize) }
        list.adapter = adapter
        transform = FeatureBannerJobAdapter(context, adapter)

    }

    override fun setFeaturedList(signInfo: BaseList<JumpEntity>?, defaultInfo: WorkListEntity?, bannerList: List<JumpEntity>?) {
        if (page == 1) {
            transform.setDatas(bannerList, signInfo?.results)
        } else {
            transform.addDatas(signInfo?.results)
        }
        // For example, page 1 arrives and is not the end, so page becomes 2 and the next load-more
        // asks for page 2. A null or final list ends loading and leaves page as it is.
        if (signInfo != null && !signInfo.isIsEnd) {
            adapter?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreEnd()
        }
    }
}
