/*
 * Pages through the part-time job list 20 at a time and posts each page to workListLiveData. A
 * loading flag lets only one request run at a time. pageNum moves forward only after a page is
 * posted, and refresh sets it back to 1. A failure posts an empty WorkListEntity instead of
 * nothing.
 */
package com.galrarel.customer.browsemodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvvm.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import io.reactivex.disposables.Disposable;

/**
 * The job list of the browse mode (no login): pages of the general part-time job list.
 */
public class BrowseModelViewModel extends BaseViewModel {

    private static final int PAGE_SIZE = 20;

    /** Each loaded page, in order; a null page is never posted. */
    public final MutableLiveData<WorkListEntity> workListLiveData = new MutableLiveData<>();
    private int pageNum = 1;
    private boolean loading;

    public BrowseModelViewModel(@NonNull Application application) {
        super(application);
    }

    /** Loads the first page again. */
    public void refresh() {
        pageNum = 1;
        loading = false;
        getJobs();
    }

    /** Whether the page being loaded (or last delivered) is the first. */
    public boolean isFirstPage() {
        return pageNum == 1;
    }

    /** Loads the next page (the first after refresh). */
    public void getJobs() {
        // A call made while a request is out is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Captured so that a reply for a page other than the current one, after refresh has reset
        // the counter, is dropped.
        final int requested = pageNum;
        ApiFactory.create(JobApiService.class).getPartJobList(params)
                .compose(new DefaultTransformer<>(getApplication()))
                .subscribe(new BaseObserver<BaseResponse<WorkListEntity>>(getApplication()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the request with the view model so it can be disposed with it.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        loading = false;
                        if (requested != pageNum || response.getData() == null) {
                            return;
                        }
                        // setValue notifies active observers before the pageNum++ below runs. So
                        // while the first page is being delivered, isFirstPage still returns true;
                        // afterwards pageNum is 2.
                        workListLiveData.setValue(response.getData());
                        pageNum++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // pageNum is left unchanged, so the next getJobs asks for the same page
                        // again.
                        loading = false;
                        WorkListEntity empty = new WorkListEntity();
                        workListLiveData.setValue(empty);
                    }
                });
    }
}
