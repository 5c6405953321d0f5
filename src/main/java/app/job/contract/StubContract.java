package app.job.contract;

import app.main.lib.base.mvp.BaseView;
import app.main.lib.base.mvp.IPresenter;

/**
 * Empty contract pairing view and presenter types.
 */
public class StubContract {

    public interface StubView extends BaseView<StubPresenter> {

    }

    public interface StubPresenter extends IPresenter {

    }
}
