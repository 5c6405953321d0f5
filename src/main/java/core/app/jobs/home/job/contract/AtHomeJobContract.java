package core.app.jobs.home.job.contract;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;

import app.job.contract.JobHomeContract;

/**
 * The home job page contract (JobHomeContract) as the alternate home page names it, with its two
 * extra view calls.
 */
public interface AtHomeJobContract {

    interface IView extends JobHomeContract.JobHomeView {
        void onSignInProtocol(SignInProtocolEntity entity, WorkDetailEntity detail, String partJobId, int from);

        void showNewRes(List<JumpEntity> entries);
    }

    interface IPresenter extends JobHomeContract.JobHomePresenter {
    }
}
