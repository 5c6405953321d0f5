/*
 * Featured page whose list FeatureType3Adapter builds from the featured entries plus the default
 * job list on the first page, then extends with entries on later pages. Tapping apply on a job
 * stores that job and starts the base's applyJob. When onSignSuccess is reached, the stored job is
 * marked signed and the whole list is redrawn. Paging uses the base's page counter.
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
import featured.adapter.FeatureType3Adapter

/**
 * Featured page type 3: a strip of jobs to apply for at the top, then the featured entries.
 */
class FeaturedFragmentType3 : CommonFeaturedFragment() {
    private lateinit var transform: FeatureType3Adapter
    private var curSignWork: WorkEntity? = null

    override fun getLayoutId(): Int = R.layout.frag_featured_type6

    override fun initView() {
        super.initView()
        val list = mContentView!!.findViewById<RecyclerView>(R.id.rv_job)
        list.layoutManager = LinearLayoutManager(context)
        adapter = activity?.let { CommonMuliteAdapter(it) }
        adapter?.setLoadMoreListener { presenter?.getFeaturedList(page, pageSize) }
        list.adapter = adapter
        transform = FeatureType3Adapter(context, adapter)
        transform.setFeatureJobTransform3CallBack(object : FeatureType3Adapter.FeatureType3ApplyListener {
            override fun applyClick(workEntity: WorkEntity, pos: Int) {
                // Keep the tapped job so onSignSuccess can mark its row signed.
                curSignWork = workEntity
                applyJob(workEntity)
            }
        })
    }

    override fun onSignSuccess() {
        super.onSignSuccess()
        // Marks only the most recently tapped job; when none has been tapped yet, only the redraw
        // runs.
        curSignWork?.client_local_jobSigned = true
        adapter?.notifyDataSetChanged()
    }

    override fun setFeaturedList(signInfo: BaseList<JumpEntity>?, defaultInfo: WorkListEntity?, bannerList: List<JumpEntity>?) {
        if (page == 1) {
            // Only the first page passes defaultInfo; later pages add entries only.
            transform.setDatas(signInfo?.results, defaultInfo)
        } else {
            transform.addDatas(signInfo?.results)
        }
        // A non-final page advances page so the next load-more asks for the following one; a null
        // or final list ends loading.
        if (signInfo != null && !signInfo.isIsEnd) {
            adapter?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreEnd()
        }
    }
}
