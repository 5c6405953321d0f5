package shared.app.customer.jobs.job.listener;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * Told when the sign button of a job row is tapped.
 */
public interface OnSignClickListener {

    /**
     * vh is the row whose sign button was tapped, and entity is that row's job.
     */
    void onClick(WorkEntity entity, CommonJobVH vh);
}
