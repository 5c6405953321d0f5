package app.main.customer.me.contract;

import android.content.Intent;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Account and security: the bound phone, links to change the phone or the password, and the
 * log-off pre-check.
 */
public interface ChangePhoneContract {

    interface ChangePhonePresenterContract extends IPresenter {
        /**
         * Log-off pre-check; it answers with either showLogoff or showLogoffFail.
         */
        void checkAccount();

        void gotoChangePhone();

        void gotoChangePwd();

        /**
         * Forwarded from the activity so the presenter sees the results of pages it opened.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface ChangePhoneView extends BaseView<ChangePhonePresenterContract> {
        void showPhone(String phone);

        /** The account may be logged off; shows the log-off step for this mobile. */
        void showLogoff(String mobile);

        /** The account may not be logged off now, for the given reason. */
        void showLogoffFail(String msg);
    }
}
