package lib.app.feature.me.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Log off (delete) the account: SMS code to the bound phone, then log off.
 */
public interface LogOffContract {

    interface Presenter extends IPresenter {
        void getVCode(String phone);

        /**
         * verifyCode is the SMS code asked for with getVCode for the same phone.
         */
        void performLogOff(String phone, String verifyCode);
    }

    interface View extends BaseView<Presenter> {
    }
}
