/*
 * Pairs PartJobListPresenter with PartJobListView for a pullable job list. The presenter has
 * no-argument load, load-more and refresh calls plus sign-up calls. The view receives each loaded
 * batch with a task type, along with load and error states, tag info and sign-up results.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;

import java.util.List;

public class PartJobListContract {


    public interface PartJobListPresenter extends IPresenter{

        /**
         * None of the three list calls takes a page or an offset, so any paging position has to be
         * kept by the implementation.
         */
        void getPartJobList();
        void loadMore();
        void refresh();

        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void getApplyValidateState(int from, WorkDetailEntity detail);

        void confirmDelivery(int from,WorkDetailEntity detail);

    }

    public interface PartJobListView extends BaseView<PartJobListPresenter>{

        void onLoadList(List<WorkEntity> entityList, int taskType);
        /**
         * Matches the signature of Fragment.isAdded(), so a Fragment implementing this view
         * satisfies it through the inherited method.
         */
        boolean isAdded();
        void onLoadComplete();

        void setPullLoadEnable(boolean enable);
        void setNetError();
        void setNoData();
        void onRequestTag(JianzhiTagEntity tagInfo);
        void onSignSuccess(int from);
        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);
    }

}
