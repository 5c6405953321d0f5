/*
 * Callback that delivers a clicked job entity together with the view holder that showed it.
 */
package ad.callback;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

public interface JobClickListener {
    void onClick(WorkEntity work, CommonJobVH holder);
}
