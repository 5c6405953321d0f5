/*
 * Base adapter for a TofuBlockView: subclasses configure each position. The count follows datas,
 * with no trace data and a no-op click unless overridden.
 */
package app.home.module.block

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.view.component.TofuBlockView

abstract class TofuBlockAdapter(datas: List<JumpEntity>) {
    abstract fun viewConfig(view: TofuBlockView, pos: Int)

    var datas: List<JumpEntity> = datas

    open fun getCount(): Int {
        return datas.size
    }

    open fun getTraceData(pos: Int): TraceData? {
        return null
    }

    open fun onItemClick(pos: Int, data: JumpEntity) {}
}
