package core.app.jobs.home.job.helper;

import android.content.Context;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;

import app.job.list.JobAdapterManager;

/**
 * The home job-list row builder (JobAdapterManager) under the name the alternate home page uses.
 */
public class JobListDataHelper extends JobAdapterManager {

    public JobListDataHelper(Context context, CommonMuliteAdapter adapter) {
        super(context, adapter);
    }
}
