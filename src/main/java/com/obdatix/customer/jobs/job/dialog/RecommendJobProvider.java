/*
 * Stores the page's context, host and fragment manager from the init calls and the position ids
 * from setTrackPosition, then waits for onJobListStartScroll. The first scroll that passes the
 * checks sends one module request with those ids and marks the provider as requested. The response
 * shows a RecommendJobDialog and records the day's showing. onPageVisibleChanged keeps a flag that
 * is checked both before the request and when the response arrives.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.main.mvvm.base.view.contract.IViewModel;
import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;

/**
 * The /job/recommend_job_dialog provider: on the first scroll of the job list (once a day, and
 * not while the user is away on a job detail page) it loads recommended jobs (module 1124) and
 * shows them in a RecommendJobDialog.
 */
@Route(path = "/job/recommend_job_dialog")
public class RecommendJobProvider implements IRecommendJobProvider {

    private Context context;
    private IViewModel host;
    private FragmentManager fragmentManager;
    /**
     * Sent as -1 when setTrackPosition was never called.
     */
    private long positionFir = -1L;
    private long positionSec = -1L;
    /**
     * Set before the request is sent, so one provider loads at most once, even when the response
     * shows nothing.
     */
    private boolean requested;
    private boolean visible = true;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initDialog(Context context, IViewModel host, FragmentManager fragmentManager) {
        this.context = context;
        this.host = host;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void initDialog(Activity activity, FragmentManager fragmentManager) {
        // An activity that does not implement IViewModel is passed as a null host, and the
        // response then shows no dialog.
        initDialog(activity, activity instanceof IViewModel ? (IViewModel) activity : null, fragmentManager);
    }

    @Override
    public void setTrackPosition(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }

    @Override
    public boolean onJobListStartScroll() {
        // Returns false when a request was already made, when there is no context, or when the
        // dialog was already shown today.
        if (requested || context == null || SPUtil.isShowRecommendJobDialogToday(context)) {
            return false;
        }
        // Returns true when the user is on a job detail page or the page is hidden. Nothing is
        // loaded and requested stays false, so a later scroll can try again.
        if (RecommendJobDialogManager.instance.getHasJumpToWorkDetailPage() || !visible) {
            return true;
        }
        requested = true;
        loadRecommendJobs(context);
        return false;
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        this.visible = visible;
    }

    private void loadRecommendJobs(final Context ctx) {
        Map<String, String> params = new HashMap<>();
        params.put("pageType", "4");
        params.put("positionIdFir", String.valueOf(positionFir));
        params.put("positionIdSec", String.valueOf(positionSec));
        GeneralModule module = new GeneralModule();
        module.addModule(1124, params);
        ApiFactory.create(JobApiService.class).getModuleList(module.getModuleJsonData())
                .compose(new DefaultTransformer<>(ctx))
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(ctx) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> array) {
                        WorkListEntity data = RequestPresenter.getRespCast(array.get(1124));
                        List<WorkEntity> jobs = data == null ? null : data.getResults();
                        // Visibility is checked again because the page may have been hidden while
                        // the request was running.
                        if (jobs == null || jobs.isEmpty() || host == null || fragmentManager == null || !visible) {
                            return;
                        }
                        RecommendJobDialog dialog = new RecommendJobDialog(host);
                        dialog.setTrackPosition(positionFir, positionSec);
                        dialog.show(fragmentManager, "recommend_job_dialog", jobs);
                        // Marked as shown only after the dialog is shown, so an empty response
                        // leaves today's check open.
                        SPUtil.setRecommendJobShowed(ctx, true);
                    }
                });
    }
}
