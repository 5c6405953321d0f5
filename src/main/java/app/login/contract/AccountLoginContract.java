/*
 * Pairs a presenter that logs in with an account and password with a view typed on that presenter
 * through BaseView.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface AccountLoginContract {

    interface AccountLoginPresenter extends IPresenter {

        /**
         * 登录
         *
         * @param account
         * @param password
         */
        void login(String account, String password);
    }

    interface AccountLoginView extends BaseView<AccountLoginPresenter> {
    }
}
