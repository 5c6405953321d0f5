/*
 * Binds a StubView through BasePresenter and creates a JobApiService in its constructor, but makes
 * no requests of its own.
 */
package app.jobs.presenter;

import app.job.contract.StubContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

public class SimplePresenter extends BasePresenter<StubContract.StubView> implements StubContract.StubPresenter{

    public JobApiService jobService;

    public SimplePresenter(StubContract.StubView view){
        super(view);
        jobService = ApiFactory.create(JobApiService.class);
    }
}
