/*
 * Places server-driven module data into a CommonMuliteAdapter and registers item holders by
 * component name. The list version first offers each module to an optional ModuleInserter and
 * falls back to the single-module version. Any module placed by either is removed, so the caller's
 * list keeps only the leftovers. Holder registration reads triples from the shared
 * CommonHolderComponent.holderMap and passes them to the adapter.
 */
package app.home.module

import android.text.TextUtils
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.entity.ModuleData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.view.CommonHolderComponent
import app.home.inject.ModuleInserter
import app.adapter.entity.DataItem

class HolderRegistry {
    companion object{
        /**
         * 添加module数据，按照位置进行插入
         * @param moduleDataList
         */
        @JvmStatic
        fun addHolderData(moduleDataList: ArrayList<ModuleData>?, multiTypeAdapter: CommonMuliteAdapter?, moduleInjecter: ModuleInserter? = null) {
            moduleDataList?.apply {
                if(this.isNotEmpty() && multiTypeAdapter != null) {
                    // An explicit iterator lets placed modules be removed from the list during the
                    // loop.
                    val iterator = this.iterator()
                    while (iterator.hasNext()) {
                        val module = iterator.next()
                        var insertd = false

                        moduleInjecter?.apply {
                            insertd = this.insertModule(module)
                        }
                        // The default placement is tried only when no injector is given or the
                        // injector declined the module.
                        if(!insertd) {
                            insertd = addHolderData(module, multiTypeAdapter)
                        }
                        if (insertd) {
                            // 已经插入了，就删除
                            iterator.remove()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun addHolderData(moduleData: ModuleData?, multiTypeAdapter: CommonMuliteAdapter?): Boolean {

            moduleData?.apply module@{
                multiTypeAdapter?.apply {
                    val componentName = this@module.componentName
                    val curDataCount = getDataCount()
                    // location counts from 1; a value of 0 or less gives a negative idx, which is
                    // kept only for main modules, and those are appended at the end.
                    val idx = this@module.location - 1
                    if (idx < 0 && !this@module.main) {
                        return false
                    }
                    // idx equal to the current count is allowed and inserts at the end; e.g. with
                    // 5 items, location 6 gives idx 5 and is accepted, while location 7 is
                    // rejected.
                    if (idx > curDataCount) {
                        return false
                    }
                    val data: Any? = this@module.data
                    // Only JOB_ITEM is handled here; any other name, or empty data, falls through
                    // to false and leaves the module in the caller's list.
                    when(componentName) {
                        ModuleKeys.JOB_ITEM -> {
                            if(data is List<*> && data.isNotEmpty()) {
                                // 添加buz数据
                                val dataList : ArrayList<DataItem> = arrayListOf()
                                // Items that are not WorkEntity are skipped; each WorkEntity is
                                // wrapped in a DataItem tagged 1000.
                                for (item in data) {
                                    if (item is WorkEntity) {
                                        dataList.add(DataItem(1000, item))
                                    }
                                }
                                if (idx >= 0) {
                                    // Inserts straight into datas and notifies just that range, so
                                    // existing rows keep their positions in the adapter's view of
                                    // the change.
                                    this.datas.addAll(idx, dataList)
                                    this.notifyItemRangeInserted(idx, dataList.size)
                                } else {
                                    this.addDatas(dataList)
                                }
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        fun getHolderInfo(componentName: String?): Triple<Int, Class<out ItemViewHolder<*>>, Class<*>>? {
            if (!TextUtils.isEmpty(componentName)) {
                // Looks up the triple by component name with an unchecked cast; an unknown key
                // gives null.
                return CommonHolderComponent.holderMap.get(componentName) as Triple<Int, Class<out ItemViewHolder<*>>, Class<*>>?
            }
            return null
        }

        @JvmStatic
        fun registerCommonHolder(multiTypeAdapter: CommonMuliteAdapter?) {
            if (multiTypeAdapter == null) return
            // Registers a holder for each key in the shared holderMap.
            for (holder in CommonHolderComponent.holderMap) {
                registerHolder(holder.key, multiTypeAdapter)
            }
        }

        @JvmStatic
        fun registerHolder(componentName: String?, multiTypeAdapter: CommonMuliteAdapter?) {
            if (!TextUtils.isEmpty(componentName) && multiTypeAdapter != null) {
                val holderInfo = getHolderInfo(componentName)
                holderInfo?.apply {
                     multiTypeAdapter?.registerItemHolder(first, second, third)
                }
            }
        }
    }
}
