/*
 * Drives the job-browse screen by calling SubsidyApi and handing the results to the view. getJobs
 * posts an empty form and passes the returned list to onGetJobsSuccess. finishJobBrowser posts the
 * job id and, on success, appends it to a comma-separated record of today's browsed jobs in SPUtil
 * before notifying the view. Both methods build their request with mView.getViewActivity(), so a
 * view must be attached when they are called.
 */
package app.subsidy.presenter;

import android.text.TextUtils;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;
import app.subsidy.SubsidyApi;
import app.subsidy.contract.JobBrowseContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobBrowsePresenterImpl extends BasePresenter<JobBrowseContract.JobBrowseView> implements JobBrowseContract.JobBrowsePresenter {
    public SubsidyApi subsidyApi;
    public JobBrowsePresenterImpl(JobBrowseContract.JobBrowseView view) {
        super(view);
        // Created once here and reused by both calls.
        subsidyApi= ApiFactory.create(SubsidyApi.class);
    }


    @Override
    public void getJobs() {
        HashMap<String,String> map=new HashMap<>();
        subsidyApi.jobBrowseList(map).compose(new DefaultTransformer<>(mView.getViewActivity())).subscribe(new ToastObserver<BaseResponse<List<WorkEntity>>>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                // This presenter never calls showProgress; onComplete only hides whatever progress
                // the view is showing.
                if (mView != null) {
                    mView.hideProgress();
                }
            }
            @Override
            public void onNext(BaseResponse<List<WorkEntity>> response) {
                // A null list skips the callback, so the view hears about an empty result only
                // when the server returns an empty list.
                if (response != null&&null!=response.getData()) {
                        List<WorkEntity> jobs=response.getData();
                        if(null!= mView){
                            mView.onGetJobsSuccess(jobs);
                        }
                }
            }
        });
    }

    @Override
    public void finishJobBrowser(String id) {
        Map<String, String> map = new HashMap<>();
        // The server receives the id under the partJobId field.
        map.put("partJobId", id);
        subsidyApi.finishJobBrowser(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {

                        if(null!=response&&response.getSuccess()){
                            // Appends the id to the stored record. With "12,34" stored and id
                            // "56", the result is "12,34,56"; with an empty record it is just
                            // "56". Ids are not deduplicated.
                            String todayHasBrowserJobs = SPUtil.getTodayHasBrowserJobs(mView.getViewActivity());
                            StringBuilder newTodayHasBrowserJobs=new StringBuilder(todayHasBrowserJobs);
                            if(!TextUtils.isEmpty(newTodayHasBrowserJobs)){
                                newTodayHasBrowserJobs.append(",");
                            }
                            newTodayHasBrowserJobs.append(id);
                            SPUtil.setTodayHasBrowserJobs(mView.getViewActivity(), newTodayHasBrowserJobs.toString());
                            if(null!= mView){
                                mView.onFinishJobBrowserSuccess(id);
                            }
                        }

                    }
                });
    }
}
