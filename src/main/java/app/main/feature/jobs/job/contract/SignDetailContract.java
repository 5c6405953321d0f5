package app.main.feature.jobs.job.contract;

import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * An application's detail page (/jobs/sign_detail): its progress, reminders to the employer and
 * the state of a complaint.
 */
public interface SignDetailContract {

    interface SignDetailPresenter extends IPresenter {

        /** Loads the application's detail, then the job's sign-up options. */
        void performUserDetail(long partJobApplyId);

        /** Asks the employer to call the user. */
        void performRemindCompany(long partJobApplyId);

        /** Asks the employer to pay the user. */
        void performRemindCompanyPay(long partJobApplyId);

        /**
         * Loads the complaint's state and shows the dialog of the state the page shows (0 pending,
         * 1 upheld, 2 rejected).
         */
        void performComplainStatusInfo(long partJobApplyId, int complaintStatus);
    }

    interface SignDetailView extends BaseView<SignDetailPresenter> {

        void updateUI(SignDetailBean uiDetail);

        /**
         * Receives the option list and the response message as applyDesc; either may be null.
         */
        void updateChooseItems(List<SignChooseInfoEntity> noBlockEasyModel, String applyDesc);

        /**
         * The pending dialog opens only when data came back. The upheld and rejected dialogs open
         * even with null data.
         */
        void showComplainDialog(ComplainInfoResp data);

        void showComplainFailDialog(ComplainInfoResp data);

        void showComplainSuccessDialog(ComplainInfoResp data);

        /**
         * Shown when the detail request fails or returns no data.
         */
        void showGetApplyUserFail();

        /**
         * Shown after either remind request succeeds.
         */
        void showRemindSuccess();
    }
}
