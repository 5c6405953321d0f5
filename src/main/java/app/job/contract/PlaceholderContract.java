/*
 * Declares an empty view and presenter pair: PlaceholderView is bound to PlaceholderPresenter, and
 * neither adds anything to BaseView or IPresenter.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class PlaceholderContract {
    public interface PlaceholderView extends BaseView<PlaceholderPresenter> {

    }

    public interface PlaceholderPresenter extends IPresenter {
    }
}
