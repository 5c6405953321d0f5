package app.job.contract;

import app.main.lib.base.mvp.BaseView;
import app.main.lib.base.mvp.IPresenter;

/**
 * Empty contract holding only the paired view and presenter types.
 */
public class PlaceholderContract {
    public interface PlaceholderView extends BaseView<PlaceholderPresenter> {

    }

    public interface PlaceholderPresenter extends IPresenter {
    }
}
