/*
 * Builds the rows of a multi-type RecyclerView adapter from one HMTaskDetailBean. The constructor
 * registers five view types, each with its holder class and bean class. setData parses the bean's
 * step JSON into a step list and a list of steps that carry a form, then adds each row only when
 * its condition holds. The form items are cached in listSubmitBean across calls. onDestroy takes
 * the RecyclerView bound to the adapter and passes teardown on to the bound submit-type holders.
 */
package signin.adapter

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrarel.customer.signin.entity.HMHasSubmitFormBean
import com.galrarel.customer.signin.entity.HMStepItemBean
import com.galrarel.customer.signin.entity.HMSubmitItemBean
import com.galrarel.customer.signin.entity.HMSubmitSetBean
import com.galrarel.customer.signin.entity.HMTaskDetailBean
import com.galrarel.customer.signin.vh.HMHasSubmitHolder
import com.galrarel.customer.signin.vh.HMHeaderHolder
import com.galrarel.customer.signin.vh.HMStepHolder
import com.galrarel.customer.signin.vh.HMTipsSubmitHolder
import com.galrarel.customer.signin.vh.HMToSubmitHolder
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import app.adapter.entity.DataItem

class HMTaskAdapterHelper(private val adapter: CommonMuliteAdapter) {

    /**
     * Created on the first setData call where applyStatus is "0" and the submit list is non-empty.
     * It is never rebuilt while non-null, so later calls reuse the same items, including their
     * first applyStatus.
     */
    var listSubmitBean: ArrayList<HMSubmitItemBean>? = null

    /**
     * Each view type is paired with the holder that renders it and the bean class its DataItem
     * carries. The header, step and tips rows all carry the whole HMTaskDetailBean.
     */
    init {
        adapter.registerItemHolder(TYPE_HEADER, HMHeaderHolder::class.java, HMTaskDetailBean::class.java)
        adapter.registerItemHolder(TYPE_TO_SUBMIT, HMToSubmitHolder::class.java, HMSubmitSetBean::class.java)
        adapter.registerItemHolder(TYPE_HAS_SUBMIT, HMHasSubmitHolder::class.java, HMHasSubmitFormBean::class.java)
        adapter.registerItemHolder(TYPE_STEP, HMStepHolder::class.java, HMTaskDetailBean::class.java)
        adapter.registerItemHolder(TYPE_TIPS_SUBMIT,HMTipsSubmitHolder::class.java,HMTaskDetailBean::class.java)
    }

    /**
     * The to-submit row is added only while applyStatus is "0" and form steps exist.
     * remainSubmitTime is read fresh from data on each call, even when listSubmitBean is reused.
     */
    private fun addToSubmit(list: ArrayList<DataItem>, data: HMTaskDetailBean){
        val submitList = data.submitItemList
        if (data.applyStatus == "0" && submitList != null && submitList.isNotEmpty()){
            run {
                if (listSubmitBean == null) {
                    listSubmitBean = ArrayList()
                    // When setData has parsed step JSON, this list holds only steps whose form is
                    // non-null.
                    for (bean: HMStepItemBean in submitList) {
                        listSubmitBean!!.add(
                            HMSubmitItemBean(
                                bean.form!!.id,
                                bean.form!!.type,
                                bean.form!!.label,
                                data.applyStatus!!
                            )
                        )
                    }
                }
                val set = HMSubmitSetBean(listSubmitBean!!,  data.remainSubmitTime)
                list.add(DataItem(TYPE_TO_SUBMIT, set))
            }
        }
    }

    /**
     * Gson builds a new form bean from the submitValue JSON on each call. Its applyStatus and
     * approveTime are then overwritten with the task's values.
     */
    private fun addHasSubmitForm(list: ArrayList<DataItem>, data: HMTaskDetailBean){
        if(data.submitValue != null){
            val bean = Gson().fromJson<HMHasSubmitFormBean>(
                data.submitValue,
                object : TypeToken<HMHasSubmitFormBean>() {}.type
            )
            bean.applyStatus = data.applyStatus
            bean.approveTime = data.approveTime
            list.add(DataItem(TYPE_HAS_SUBMIT,bean))
        }
    }

    private fun addHeader(list: ArrayList<DataItem>, data: HMTaskDetailBean){
        list.add(DataItem(TYPE_HEADER,data))
    }

    /**
     * The step row carries the whole bean rather than the list, and it is added only when
     * stepItemList has entries.
     */
    private fun addStepItems(list: ArrayList<DataItem>, data: HMTaskDetailBean){
        val items = data.stepItemList
        if (items != null && items.isNotEmpty()) {
            list.add(DataItem(TYPE_STEP,data))
        }
    }

    private fun addTipsSubmit(list: ArrayList<DataItem>, data: HMTaskDetailBean){
        val items = data.submitItemList
        // The tips row appears only when applyStatus is null. For example, a null status with two
        // form steps gives header, step, tips.
        if (items != null && items.isNotEmpty() && data.applyStatus == null) {
            list.add(DataItem(TYPE_TIPS_SUBMIT,data))
        }
    }

    fun setData(data: HMTaskDetailBean){
        val list = ArrayList<DataItem>()
        // The adapter's backing list is cleared directly, so the rows built below replace the
        // previous task instead of being appended to it.
        adapter.datas.clear()
        if (data.step != null){
            // Example: step JSON holding three steps, two of them with a form, yields a
            // stepItemList of 3 and a submitItemList of 2. When step is null, the bean's existing
            // lists are used as they are.
            val listStep: List<HMStepItemBean> = Gson().fromJson<List<HMStepItemBean>>(
                data.step,
                object : TypeToken<List<HMStepItemBean>>() {}.type
            )
            val stepList =  ArrayList<HMStepItemBean>()
            val submitList =  ArrayList<HMStepItemBean>()
            listStep.forEach {
                stepList.add(it)
                if (it.form != null)
                    submitList.add(it)
            }
            data.stepItemList = stepList
            data.submitItemList = submitList
        }
        // The row order is fixed: header, to-submit, submitted form, steps, tips. For example,
        // applyStatus "0" with no submitValue and some steps gives header, to-submit, steps.
        addHeader(list,data)
        addToSubmit(list,data)
        addHasSubmitForm(list,data)
        addStepItems(list,data)
        addTipsSubmit(list,data)
        adapter.addDatas(list)
        // A full redraw covers both the direct clear above and the newly added rows.
        adapter.notifyDataSetChanged()
    }

    fun onDestroy(mRv: RecyclerView){
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder. So only the to-submit and submitted-form holders that are currently bound
        // receive onDestroy.
        for (i in 0 until adapter.dataCount){
            val holder: RecyclerView.ViewHolder? = mRv.findViewHolderForAdapterPosition(i)
            if (holder != null){
                when (holder) {
                    is HMToSubmitHolder -> {
                        holder.onDestroy()
                    }
                    is HMHasSubmitHolder -> {
                        holder.onDestroy()
                    }
                }
            }
        }
    }

    companion object{
        /**
         * These view type codes are used by both registerItemHolder and DataItem, so they must
         * stay distinct within this adapter.
         */
        const val TYPE_HEADER = 1
        const val TYPE_TO_SUBMIT = 2
        const val TYPE_HAS_SUBMIT = 3
        const val TYPE_STEP = 4
        const val TYPE_TIPS_SUBMIT = 5
    }
}
