/*
 * Pairs WorkListPresenter with WorkListView for a job list. The presenter fetches pages by type
 * with a refresh flag and handles sign-up. The view shows each WorkListEntity along with refresh,
 * loading, empty and pay dialog states.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;

public class WorkListContract {
    public interface WorkListPresenter extends IPresenter {
        void getPartJobList(int type, boolean isRefresh);
        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);
        void getApplyValidateState(int from, WorkDetailEntity detail);
        void confirmDelivery(int from, WorkDetailEntity detail);
    }

    public interface WorkListView extends BaseView<WorkListPresenter>{
        void onSignSuccess(int from);
        void initView(long quickFilterId,long secondTagId);
        /**
         * isCatchAllWorkList tells the view whether the model came from the catch-all list, as the
         * flag of the same name does in JobListContract2's showJob.
         */
        void showJob(final WorkListEntity model, boolean isCatchAllWorkList);
        void showEmptyView();
        void setRefreshing(boolean isRefreshing);
        void onLoadComplete();
        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);
        void getCatchAllJob();

    }
}
