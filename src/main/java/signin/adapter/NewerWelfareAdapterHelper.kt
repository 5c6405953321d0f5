/*
 * Assembles the rows of a multi-type adapter whose list is topped by a header row.
 * initAdapterHolder registers eight view types and routes holder events through functionCallback.
 * Header rows (feature, last-day or finish-top) and the hot-recommend row are cached in fields
 * when they are set. Each refresh rebuilds the list and puts the cached header back at position 0;
 * for task lists it also puts the hot-recommend row back at position 1. Load-more calls append
 * rows without touching these.
 */
package signin.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.signin.entity.HMTaskDetailBean
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity
import com.obdatix.customer.task.entity.TaskBean
import com.galrarel.customer.signin.vh.EmptyItemHolder
import com.galrarel.customer.signin.vh.HMTaskTitleHolder
import com.galrarel.customer.signin.vh.HotRecommendTaskHolder
import com.galrarel.customer.signin.vh.NewerWelfareFeatureHolder
import com.galrarel.customer.signin.vh.NewerWelfareFinishTopHolder
import com.galrarel.customer.signin.vh.NewerWelfareJobItemHolder
import com.galrarel.customer.signin.vh.NewerWelfareLastDayFeatureHolder
import com.galrarel.customer.signin.vh.NewerWelfareTaskItemHolder
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import app.adapter.entity.DataItem

class NewerWelfareAdapterHelper(private val adapter: CommonMuliteAdapter){

    companion object {
        /**
         * These view type codes are shared by registerItemHolder and each DataItem, so their
         * values must stay distinct.
         */
        const val TYPE_FEATURE = 0
        const val TYPE_JOB_ITEM = 1
        const val TYPE_LAST_DAY = 2
        const val TYPE_FINISH_TOP = 3
        const val TYPE_TASK_ITEM = 4
        const val TYPE_EMPTY = 5
        const val TYPE_HOT_RECOMMEND = 6
        const val TYPE_TITLE = 7
    }


    /**
     * Cached rows that are reinserted on refresh. featureData heads job lists. lastDayFirstData
     * (dayType "1") or lastDaySecondData (any other dayType) heads task lists.
     */
    private var featureData: DataItem? = null
    private var lastDayFirstData: DataItem? = null
    private var lastDaySecondData: DataItem? = null
    /**
     * Set only by setHotRecommendData. It enters the list on the next task refresh or the next
     * empty-list rebuild.
     */
    private var hotRecommendData: DataItem? = null

    /**
     * Receives every holder event. Each forward uses ?., so events are dropped while this is null.
     */
    var functionCallback: FunctionCallback? = null

    interface FunctionCallback{
        fun reLoad()
        fun doViewJob()
        fun doWatchAd()
        fun countDownFinish()
        fun commitBtnClick(typeCode: String)
        fun jobItemClick(position: Int)
        fun doSmallTask()
    }

    /**
     * Registers holder and bean classes for all eight types, then callbacks for five of them. The
     * title, hot-recommend and finish-top rows get no callback here.
     */
    fun initAdapterHolder(){
        adapter.registerItemHolder(TYPE_FEATURE,NewerWelfareFeatureHolder ::class.java,NewerWelfareDetailBean ::class.java)
        adapter.registerItemHolder(TYPE_JOB_ITEM,NewerWelfareJobItemHolder ::class.java,RecommendViewWorkEntity ::class.java)
        adapter.registerItemHolder(TYPE_EMPTY,EmptyItemHolder ::class.java,String ::class.java)
        adapter.registerItemHolder(TYPE_LAST_DAY,NewerWelfareLastDayFeatureHolder ::class.java,NewerWelfareDetailBean ::class.java)
        adapter.registerItemHolder(TYPE_TASK_ITEM,NewerWelfareTaskItemHolder ::class.java,HMTaskDetailBean ::class.java)
        adapter.registerItemHolder(TYPE_FINISH_TOP,NewerWelfareFinishTopHolder ::class.java,NewerWelfareDetailBean ::class.java)
        adapter.registerItemHolder(TYPE_HOT_RECOMMEND,HotRecommendTaskHolder:: class.java, ArrayList :: class.java)
        adapter.registerItemHolder(TYPE_TITLE,HMTaskTitleHolder:: class.java, String :: class.java)

        adapter.registerHolderCallBack(TYPE_FEATURE,object :NewerWelfareFeatureHolder.NewerWelfareFeatureHolderCallBack{
            override fun doViewJob() {
                functionCallback?.doViewJob()
            }

            override fun countDownFinish() {
                functionCallback?.countDownFinish()
            }

            override fun doWatchAd() {
                functionCallback?.doWatchAd()
            }

            override fun commitClick(type: String) {
                functionCallback?.commitBtnClick(type)
            }
        })


        adapter.registerHolderCallBack(TYPE_JOB_ITEM,object :NewerWelfareJobItemHolder.NewerWelfareJobItemHolderCallBack{
            override fun itemClick(position: Int) {
                functionCallback?.jobItemClick(position)
            }

        })

        adapter.registerHolderCallBack(TYPE_EMPTY,object :EmptyItemHolder.EmptyItemHolderCallBack{
            override fun reLoad() {
                functionCallback?.reLoad()
            }

        })

        // Task rows get a fixed item-type callback instead of forwarding to functionCallback.
        adapter.registerHolderCallBack(TYPE_TASK_ITEM,TaskItemTypeCallback())

        adapter.registerHolderCallBack(TYPE_LAST_DAY,object :NewerWelfareLastDayFeatureHolder.LastDayFeatureCallBack{
            override fun doWatchAd() {
                functionCallback?.doWatchAd()
            }

            override fun doSmallTask() {
                functionCallback?.doSmallTask()
            }
        })

    }

    /**
     * dayType "1" builds a TYPE_LAST_DAY row; any other value, null included, builds a
     * TYPE_FINISH_TOP row. Only the row just built is inserted, and the other cache is left as it
     * was.
     */
    fun setFeatureLastDay(data: NewerWelfareDetailBean,isRefresh: Boolean,dayType: String?){
        if (dayType == "1")
            lastDayFirstData = DataItem(TYPE_LAST_DAY,data)
        else
            lastDaySecondData = DataItem(TYPE_FINISH_TOP,data)
        // On refresh, position 0 is treated as the header slot: its current item is removed and
        // replaced. On an empty list, the header simply becomes the only row. Without a refresh,
        // the row is only cached for the next list refresh.
        if (isRefresh){
            if (adapter.datas.size > 0){
                adapter.datas.removeAt(0)
            }
            adapter.datas.add(0, if (dayType == "1") lastDayFirstData!! else lastDaySecondData!!)
            adapter.setDatas(adapter.datas)
        }
    }

    /**
     * Performs the same header-slot swap as setFeatureLastDay, but for job lists, and always as a
     * TYPE_FEATURE row.
     */
    fun setFeatureArea(data: NewerWelfareDetailBean,isRefresh: Boolean){
        featureData = DataItem(TYPE_FEATURE,data)
        if (isRefresh){
            if (adapter.datas.size > 0){
                adapter.datas.removeAt(0)
            }
            adapter.datas.add(0,featureData!!)
            adapter.setDatas(adapter.datas)
        }
    }

    fun setRecommendListEmpty(){
        // Position 1 is the first row after the header. Example: [header, job1] becomes [header,
        // empty], and [header] also becomes [header, empty]. An empty list becomes [empty],
        // because minOf caps the index at the list size.
        if (adapter.dataCount >= 2)
            adapter.datas.removeAt(1)
        adapter.datas.add(minOf(1, adapter.datas.size), DataItem(TYPE_EMPTY,"数据空"))
        adapter.setDatas(adapter.datas)
    }
    /**
     * When isZero is true, the list is rebuilt from scratch. Otherwise only position 1 is swapped
     * for the empty row, which keeps the header and every row after it.
     */
    fun setHmListEmpty(isZero: Boolean, dayType: String?){
        if(isZero){
            adapter.datas.clear()
            // 有热门推荐时展示推荐,否则展示空数据项
            if (dayType == "1"){
                lastDayFirstData?.run {
                    adapter.addData(0,this)
                }
                // The hot-recommend row is used only when its data is a non-empty list. In that
                // case it takes the place of the empty row, and the early return skips adding one.
                // Example: a cached header plus two hot tasks gives [header, hot]; with no hot
                // tasks the result is [header, empty].
                val hotRecData = hotRecommendData?.takeIf {
                    it.data is List<*> && (it.data as List<*>).isNotEmpty()
                }
                hotRecData?.let {
                    adapter.datas.add(it)
                    adapter.notifyDataSetChanged()
                    return
                }
            } else {
                lastDaySecondData?.run {
                    adapter.addData(0,this)
                }
                // Makes the same choice as the dayType "1" branch, but after the finish-top
                // header.
                val hotRecData = hotRecommendData?.takeIf {
                    it.data is List<*> && (it.data as List<*>).isNotEmpty()
                }
                hotRecData?.let {
                    adapter.datas.add(it)
                    adapter.notifyDataSetChanged()
                    return
                }
            }
            adapter.addData(DataItem(TYPE_EMPTY, "数据空"))
        } else {
            if (adapter.dataCount >= 2)
                adapter.datas.removeAt(1)
            adapter.datas.add(1, DataItem(TYPE_EMPTY, "数据空"))
            adapter.setDatas(adapter.datas)
        }
    }

    /**
     * Wraps each task as a TYPE_TASK_ITEM row. A refresh that has tasks also puts a title row with
     * empty text first.
     */
    fun setHmTaskList(list: List<HMTaskDetailBean>, isRefresh: Boolean, dayType: String?){
        val listData = ArrayList<DataItem>()
        list.forEach {
            listData.add(DataItem(TYPE_TASK_ITEM,it))
        }
        if (listData.isNotEmpty() && isRefresh){
            listData.add(0, DataItem(TYPE_TITLE,""))
        }
        // A refresh replaces all rows, then inserts the cached header at position 0 and the
        // hot-recommend row at position 1. Example: three tasks with both rows cached gives
        // [header, hot, title, t1, t2, t3]. Without a cached header, the hot row lands after the
        // title. Load-more appends task rows only, with no title.
        if (isRefresh){
            adapter.setDatas(listData)
            if (dayType == "1"){
                lastDayFirstData?.run {
                    adapter.addData(0,this)
                }
            } else {
                lastDaySecondData?.run {
                    adapter.addData(0,this)
                }
            }
            hotRecommendData?.run {
                adapter.addData(1,this)
            }
        } else
            adapter.addDatas(listData)
    }

    /**
     * Only caches the list; nothing is shown until setHmTaskList refreshes or setHmListEmpty
     * rebuilds.
     */
    fun setHotRecommendData(data: List<TaskBean>){
        hotRecommendData = DataItem(TYPE_HOT_RECOMMEND,data)
    }

    /**
     * A refresh replaces all rows and puts the cached feature row first. Load-more appends job
     * rows only.
     */
    fun setJobList(list: List<RecommendViewWorkEntity>, isRefresh: Boolean){
        val listData = ArrayList<DataItem>()
        list.forEach {
            listData.add(DataItem(TYPE_JOB_ITEM, it))
        }
        if (isRefresh){
            adapter.setDatas(listData)
            featureData?.run {
                adapter.addData(0,this)
            }
        } else
            adapter.addDatas(listData)
    }

    fun onDestroy(mRv: RecyclerView){
        // Only positions with a laid-out holder return non-null. So teardown reaches only the
        // last-day, task, finish-top and hot-recommend holders that are currently bound.
        for (i in 0 until adapter.dataCount){
            val holder: RecyclerView.ViewHolder? = mRv.findViewHolderForAdapterPosition(i)
            if (holder != null){
                when (holder) {
                    is NewerWelfareLastDayFeatureHolder -> {
                        holder.onDestroy()
                    }
                    is NewerWelfareTaskItemHolder -> {
                        holder.onDestroy()
                    }
                    is NewerWelfareFinishTopHolder -> {
                        holder.onDestroy()
                    }
                    is HotRecommendTaskHolder -> {
                        holder.onDestroy()
                    }
                }
            }
        }
    }


    /**
     * A stateless callback that answers 1 for every task row of this helper.
     */
    class TaskItemTypeCallback : NewerWelfareTaskItemHolder.ItemTypeCallBack{
        override fun itemType(): Int {
            return 1
        }
    }
}
