/*
 * Base class for job list items: every hook returns null or false, or does nothing, until a
 * subclass overrides it with an image, page arguments, tracking data, remark, view binding or
 * sign-up behaviour.
 */
package ad.callback

import android.view.View
import app.list.ListItemCallback
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH

abstract class BaseJobListItem : ListItemCallback {
    open fun getImage(): String? {
        return null
    }

    open fun getPageArgs(): String? {
        return null
    }

    /**
     * 埋点数据
     */
    open fun getTrackData(): TraceData? {
        return null
    }

    open fun getRemark(): Map<String, String>? {
        return null
    }


    open fun itemView(itemView: View, position: Int) {

    }

    open fun isSignOpen():Boolean{
        return false
    }

    /**
     * Does nothing by default; a subclass handles a sign-up tap for the given job and its view
     * holder.
     */
    open fun onSignClick(data: WorkEntity?, helper: CommonJobVH?){}

    open fun getSignTrackData(): TraceData?{
        return null
    }
}
