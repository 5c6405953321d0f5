package core.app.jobs.home.job.presenter;

import app.jobs.presenter.JobHomePresenter;
import core.app.jobs.home.job.contract.AtHomeJobContract;

/**
 * The home job presenter (JobHomePresenter) for the alternate home page.
 */
public class AtHomeJobPresenter extends JobHomePresenter implements AtHomeJobContract.IPresenter {

    public AtHomeJobPresenter(AtHomeJobContract.IView view) {
        super(view);
    }
}
