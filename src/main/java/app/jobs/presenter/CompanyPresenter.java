/*
 * Loads paged lists of a company's internships and of its jobs and passes each page's data to the
 * CompanyWorkView. Both methods send companyId, pageNum and pageSize and add companyAccountId only
 * for a positive id. They show progress only when loading page 1 and hide it on completion.
 */
package app.jobs.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.CompanyWorkContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CompanyPresenter extends BasePresenter<CompanyWorkContract.CompanyWorkView> implements CompanyWorkContract.CompanyWorkPresenter {

    /**
     * Created once in the constructor and shared by both requests.
     */
    public JobApiService jobService;

    public CompanyPresenter(CompanyWorkContract.CompanyWorkView view){
        super(view);
        jobService = ApiFactory.create(JobApiService.class);
    }


    @Override
    public void getCompanyIntern(long companyId, long positionId, int pageNum, int pageSize) {
        Map<String,String> params = new HashMap<>();
        params.put("companyId",String.valueOf(companyId));
        params.put("pageNum",pageNum + "");
        params.put("pageSize",pageSize + "");
        // companyAccountId is filled from positionId and left out when that is 0 or negative; for
        // example, positionId 0 sends only companyId and the two paging keys.
        if(0<positionId){
            params.put("companyAccountId",String.valueOf(positionId));
        }
        jobService.getCompanyIntern(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<PracticeEntity>>bindToLifecycle())
                .doOnSubscribe(__->{
                    // Only the first page shows the spinner, so loading page 2 or later shows
                    // none, while hideProgress still runs on every completion.
                    if(pageNum == 1 ){
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<PracticeEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<PracticeEntity> response) {
                        // Whatever getData returns, null included, goes to the view unchanged.
                        mView.showCompanyInternResult(response.getData());
                    }
                });

    }

    @Override
    public void getCompanyWork(long companyId, int pageNum, int pageSize, int partJobId) {
        Map<String,String> params = new HashMap<>();
        params.put("companyId",companyId+"");
        params.put("pageNum",pageNum + "");
        params.put("pageSize",pageSize + "");
        // Here the optional companyAccountId comes from the partJobId argument, under the same
        // rule: only positive values are sent.
        if(0<partJobId){
            params.put("companyAccountId",partJobId + "");
        }
        jobService.getCompanyWork(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<CompanyWorkListEntity>>bindToLifecycle())
                .doOnSubscribe(__->{
                    if(pageNum == 1 ){
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<CompanyWorkListEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<CompanyWorkListEntity> response) {
                        mView.showCompanyWorkResult(response.getData());
                    }
                });
    }
}
