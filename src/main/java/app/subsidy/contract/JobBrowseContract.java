/*
 * Pairs the view and presenter for the job-browse screen. The presenter loads jobs and reports a
 * finished browse, and the view receives the job list or the id of the completed job.
 */
package app.subsidy.contract;

import com.obdatix.common.entity.WorkEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

public interface JobBrowseContract {
    interface JobBrowseView extends BaseView<JobBrowseContract.JobBrowsePresenter> {
        void onGetJobsSuccess(List<WorkEntity> jobs);

        void onFinishJobBrowserSuccess(String id);
    }

    interface JobBrowsePresenter extends IPresenter {
        void getJobs();

        void finishJobBrowser(String id);
    }
}
