/*
 * Declares an empty pair: StubView is bound to StubPresenter, and neither adds methods.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class StubContract {

    public interface StubView extends BaseView<StubPresenter> {

    }

    public interface StubPresenter extends IPresenter {

    }
}
