/*
 * Pairs ApplyView with ApplyPresenter. The presenter works on numeric job and business ids and on
 * WorkDetailEntity objects, while the view receives the outcomes: an ApplySuccessResponse,
 * recommended WorkEntity lists, SignChooseInfoEntity choices, or the data for a pay dialog.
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

public interface ApplyContract {

    interface ApplyView extends BaseView<ApplyPresenter> {
        void applySuccess(ApplySuccessResponse successResponse, boolean isSecondApply);

        void showRecommend(List<WorkEntity> list);

        void applyFailed();

        void showChooseDialog(List<SignChooseInfoEntity> list);

        void showState();

        void showButton();

        void onSignSuccess(int position);
        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);

    }

    interface ApplyPresenter extends IPresenter {
        /**
         * Takes the same isSecondApply flag that the view's applySuccess receives alongside the
         * ApplySuccessResponse.
         */
        void applySuccess(long partId, boolean isSecondApply);

        void getSuccessPageInfo(long partJobId);

        void getChooseDailogInfo(long businessId);


        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void getApplyValidateState(int from, WorkDetailEntity workDetain);

        void confirmDelivery(int from, WorkDetailEntity detail);


    }


}
