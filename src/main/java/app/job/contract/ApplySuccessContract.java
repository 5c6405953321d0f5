/*
 * Pairs ApplySuccessView with ApplySuccessPresenter. Their methods match ApplyContract's pair name
 * for name and type for type. Apart from the comment on applyFailed, the only differences are
 * parameter names: from instead of position in onSignSuccess, and detail instead of workDetain in
 * getApplyValidateState.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;

import java.util.List;

public interface ApplySuccessContract {

    interface ApplySuccessView extends BaseView<ApplySuccessContract.ApplySuccessPresenter> {
        /**
         * Receives the same isSecondApply flag that the presenter's applySuccess takes together
         * with the part id.
         */
        void applySuccess(ApplySuccessResponse successResponse, boolean isSecondApply);

        void showRecommend(List<WorkEntity> list);

        /**
         * 报名失败
         */
        void applyFailed();

        void showChooseDialog(List<SignChooseInfoEntity> list);

        void showState();

        void showButton();

        void onSignSuccess(int from);
        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);

    }

    interface ApplySuccessPresenter extends IPresenter {
        void applySuccess(long partId, boolean isSecondApply);

        void getSuccessPageInfo(long partJobId);

        void getChooseDailogInfo(long businessId);


        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void getApplyValidateState(int from, WorkDetailEntity detail);

        void confirmDelivery(int from,WorkDetailEntity detail);

    }


}
