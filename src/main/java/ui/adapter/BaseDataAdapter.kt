/*
 * Abstract supplier of per-position item views. Subclasses must build each view. Layout params and
 * trace data default to null, and the click hook does nothing. count reads datas.size on each
 * access, so assigning a new list changes count at once.
 */
package ui.adapter

import android.view.View
import android.widget.LinearLayout
import com.obdatix.common.dataengine.bean.TraceData

abstract class BaseDataAdapter<T>(datas: List<T>) {
    var datas: List<T> = datas

    abstract fun getView(position: Int, data: T): View

    open fun getParams(position: Int): LinearLayout.LayoutParams? {
        return null
    }

    open fun getTraceData(position: Int, data: T): TraceData? {
        return null
    }

    open val count: Int
        get() {
            return datas.size
        }

    open fun onItemClick(position: Int, data: T) {

    }
}
