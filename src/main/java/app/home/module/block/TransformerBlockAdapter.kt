/*
 * Base adapter for a TransformerBlockView: subclasses configure each index. The count defaults to
 * datas' size, and trace data and click handling stay empty unless overridden.
 */
package app.home.module.block

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.view.component.TransformerBlockView

abstract class TransformerBlockAdapter(datas: List<JumpEntity>) {
    var datas: List<JumpEntity> = datas

    abstract fun viewConfig(view: TransformerBlockView, index: Int)
    open fun getCount(): Int {
        return datas.size
    }

    open fun getTraceData(index: Int): TraceData? {
        return null
    }

    open fun onItemClick(index: Int, jumpEntity: JumpEntity) {}
}
