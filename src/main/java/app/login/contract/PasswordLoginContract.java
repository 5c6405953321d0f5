package app.login.contract;

import app.util2.BaseView;
import app.util2.IPresenter;

public class PasswordLoginContract {

    public interface PasswordLoginPresenter extends IPresenter {

        void login(String phone, String password);
    }

    public interface PasswordLoginView extends BaseView<PasswordLoginPresenter> {
    }
}
