/*
 * Shows up to three jobs from a WorkListEntity in a horizontal RecyclerView, each drawn by
 * FeatureType3TopJobListItemViewHolder through a CommonSimpleAdapter. The layout manager, adapter
 * and click relay are set up once in init, so each bind only changes visibility and hands a new
 * list to the adapter. An apply click goes from the item holder's callback, through the relay, to
 * this holder's holderCallback.
 */
package com.galrarel.customer.featured.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.galrarel.customer.featured.R
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.entity.WorkEntity

import kotlinx.android.synthetic.main.featured_type_3_top_job_list_layout.view.*

import qts.common.adapter.holder.callback.HolderCallBack

class FeatureType3TopJobListViewHolder(context: Context, parent: ViewGroup) :
    DataEngineSimpleHolder<WorkListEntity>(context, parent, R.layout.featured_type_3_top_job_list_layout) {

    private var mAdapter: CommonSimpleAdapter<WorkEntity>? = null

    init {
        itemView.to_job_list_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = CommonSimpleAdapter(FeatureType3TopJobListItemViewHolder::class.java, context)
        itemView.to_job_list_rv.adapter = mAdapter
        // holderCallback is checked on each click, not at registration, so it can be set after
        // construction; if it does not implement the outer interface, the click is dropped.
        mAdapter!!.registerHolderCallBack(object : FeatureType3TopJobListItemViewHolder.FeatureType3TopJobListItemViewHolderCallBack {
            override fun applyClick(workEntity: WorkEntity, position: Int) {
                if (holderCallback is FeatureType3TopJobListViewHolderCallBack) {
                    (holderCallback as FeatureType3TopJobListViewHolderCallBack).applyClick(workEntity, position)
                }
            }
        })
    }

    override fun onBindViewHolder(data: WorkListEntity, postion: Int) {
        // An empty result list hides both the row and its background, so no blank strip is left.
        itemView.to_job_list_rv.visibility = if (data.results.size == 0) View.GONE else View.VISIBLE
        itemView.to_job_bg.visibility = if (data.results.size == 0) View.GONE else View.VISIBLE
        // show at most the first three jobs
        val list = if (data.results.size > 3) {
            // Five results bind items 0, 1 and 2; three or fewer bind all of them unchanged.
            data.results.subList(0, 3)
        } else {
            data.results
        }
        mAdapter?.setDatas(list)
    }

    /**
     * The owner of this holder implements this interface to receive apply clicks on the nested
     * items.
     */
    interface FeatureType3TopJobListViewHolderCallBack : HolderCallBack {
        fun applyClick(data: WorkEntity, position: Int)
    }

}
