package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;

import java.util.Map;

/**
 * Job list contract; keep DEFAULT_REQUEST_CODE equal to the one in ApplyJobContract.
 */
public interface JobListContract2 {

   /**
    * Request code 200, the same value as in the other job contracts.
    */
   int DEFAULT_REQUEST_CODE = 200;


    interface JobListView extends BaseView<JobListContract2.JobListPresenter> {

        /**
         * isCatchAllWorkList tells that the page comes from the catch-all list rather than a tag
         * list, so an empty first page shows the empty view instead of requesting the catch-all
         * list.
         */
        void showJob(WorkTagDetailJob job,LocationResources resources, boolean isCatchAllWorkList);

        void showEmptyView();

        void onSignSuccess(int from);


        void onSignInProtocol(SignInProtocolEntity entity, WorkDetailEntity partjobDetail, int from);


        void showPayDialog(WorkDetailEntity workDetailEntity, String payServerAgreement, ApplyResponseEntity entity);

        void getCatchAllJob();

        void showConfirmPop(WorkDetailEntity detail, int from);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);


        // 校验投递
        void workDetailDataBack(WorkDetailEntity workDetailEntity, ApplySwitchEntity validateResp, int from);

    }

    interface JobListPresenter extends IPresenter {

        /**
         * isCatchAllWorkList tells that the catch-all list is being requested, and is handed back
         * to the view with the page.
         */
        void getJobList(int type, String cityCode, String keyword, String examCode,boolean isCatchAllWorkList);

        void getSignInProtocol(WorkDetailEntity detail, int from);

        /**
         * partId here takes the same place as partJobId in the other contracts.
         */
        void jumpToSuccess(ApplyResponseEntity entity, long partId);

        void confirmDelivery(int from,WorkDetailEntity entity);

        void getApplyValidateState(int from, WorkDetailEntity detain);

        void getBossAccountIdId(String businessId, int from);

        void getConfirmPopInfo();

        void saveUserProtocol(String businessId);


    }

}
