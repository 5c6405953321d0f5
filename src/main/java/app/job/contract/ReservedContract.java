package app.job.contract;

import app.main.lib.base.mvp.BaseView;
import app.main.lib.base.mvp.IPresenter;

/**
 * Empty contract pairing view and presenter types.
 */
public class ReservedContract {
    public interface ReservedView extends BaseView<ReservedContract.ReservedPresenter> {

    }

    public interface ReservedPresenter extends IPresenter {
    }
}
