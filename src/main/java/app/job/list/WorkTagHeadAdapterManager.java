/*
 * Registers a head row and a job row, both bound to WorkEntity data, on a CommonMuliteAdapter at
 * construction, and builds no rows itself.
 */
package app.job.list;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.WorkTagHeadViewHolder;

public class WorkTagHeadAdapterManager {

    public static final int TYPE_HEAD = 1;
    public static final int TYPE_JOB = 2;

    public CommonMuliteAdapter adapter;

    public WorkTagHeadAdapterManager(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        initAdapterHolder();
    }

    /**
     * Skipped when adapter is null. DataItems given to this adapter must use TYPE_HEAD or TYPE_JOB
     * to reach these holders.
     */
    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_HEAD, WorkTagHeadViewHolder.class, WorkEntity.class);
            adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
        }
    }

}
