/*
 * Pairs ApplyJobView with ApplyJobPresenter for a job listing that also drives signing up. The
 * presenter takes list filters (type, library id, swell, city code), business ids, and
 * WorkDetailEntity objects with an int from value. The view receives the ModuleEntry to show,
 * sign-in protocol data, pay dialog data, a map of ConfirmPopInfo and validation results, and
 * several of its methods take an int from parameter just as the presenter's do.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.Map;

public interface ApplyJobContract {

    /**
     * Interface fields are implicitly public static final, so 200 is a compile-time constant that
     * every implementer shares.
     */
    int DEFAULT_REQUEST_CODE = 200;

    interface ApplyJobView extends BaseView<ApplyJobContract.ApplyJobPresenter> {

        void showJob(ModuleEntry module);

        void showEmptyView();

        void onSignSuccess(int from);

        /**
         * Takes the same WorkDetailEntity and from arguments as the presenter's getSignInProtocol,
         * plus the SignInProtocolEntity.
         */
        void onSignInProtocol(SignInProtocolEntity entity, WorkDetailEntity partjobDetail, int from);

        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);
        void showConfirmPop(WorkDetailEntity detail, int from);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        // 验证是否可以报名兼职
        void workDetailDataBack(WorkDetailEntity detail, ApplySwitchEntity validateResp, int from);

    }

    interface ApplyJobPresenter extends IPresenter {
        void getJob(int type, int libraryId, String swell, String cityCode);

        void getSignInProtocol(WorkDetailEntity detail, int from);

        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void saveUserProtocol(String businessId);

        void getApplyValidateState(int from, WorkDetailEntity partjobDetail);

        void confirmDelivery(int from, WorkDetailEntity detail);

        void getBossAccountIdId(String businessId, int from);

        void getConfirmPopInfo();


    }


}
