/*
 * Declares an empty pair: ReservedView is bound to ReservedPresenter, and neither adds methods to
 * BaseView or IPresenter.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class ReservedContract {
    public interface ReservedView extends BaseView<ReservedContract.ReservedPresenter> {

    }

    public interface ReservedPresenter extends IPresenter {
    }
}
