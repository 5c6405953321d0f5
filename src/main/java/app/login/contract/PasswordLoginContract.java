/*
 * Pairs a presenter that logs in with a phone and password with a view that adds nothing to
 * BaseView.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class PasswordLoginContract {

    public interface PasswordLoginPresenter extends IPresenter {

        void login(String phone, String password);
    }

    public interface PasswordLoginView extends BaseView<PasswordLoginPresenter> {
    }
}
