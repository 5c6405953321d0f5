/*
 * Loads one job's winners through JobApiService, twenty at a time, and hands each page to the view
 * with its type and page number. pageNum remembers the last page that arrived, so load can ask for
 * the next one. Both refresh and load finish with onComplete on the view, whether the request
 * succeeds or fails.
 */
package app.jobs.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.job.contract.SignWinnersContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

/**
 * The winners of a job (partJobApply/winners/list by partJobId), a page at a time: refresh reads
 * page 1 (type 0), load the page after the last one read (type 1).
 */
public class SignWinnersPresenterImpl extends BasePresenter<SignWinnersContract.SignWinnersView> implements SignWinnersContract.SignWinnersPresenter {

    private final long partJobId;
    /**
     * Last page delivered to the view; it starts at 1 because task loads page 1 first.
     */
    private int pageNum = 1;

    public SignWinnersPresenterImpl(SignWinnersContract.SignWinnersView view, long partJobId) {
        super(view);
        this.partJobId = partJobId;
    }

    @Override
    public void task() {
        refresh();
    }

    @Override
    public void refresh() {
        request(0, 1);
    }

    @Override
    public void load() {
        // After pages 1 and 2 have arrived pageNum is 2, so this asks for page 3.
        request(1, pageNum + 1);
    }

    private void request(int type, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", String.valueOf(partJobId));
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "20");
        ApiFactory.create(JobApiService.class).getSignWinnerList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignWinnersEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<SignWinnersEntity> response) {
                        // pageNum moves only when a response arrives, so after a failed load the
                        // next load asks for the same page; a successful refresh sets it back to
                        // 1.
                        pageNum = page;
                        mView.onLoaded(response.getData(), type, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent observer reports the error, and onComplete is called here as
                        // well because a failed stream never reaches onComplete.
                        super.onError(e);
                        mView.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mView.onComplete();
                    }
                });
    }
}
