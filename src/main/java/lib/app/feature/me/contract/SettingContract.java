package lib.app.feature.me.contract;

import android.os.Handler;
import android.os.Message;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Settings: clear the cache, log out.
 */
public interface SettingContract {

    /**
     * The presenter does cache clearing, update checks and log-out. The view only shows the
     * resulting state.
     */
    interface Presenter extends IPresenter {
        void clearCache();

        /**
         * The check is handed a Handler. handleMessage takes the Message type a Handler delivers.
         */
        void checkUpdate(Handler handler);

        void handleMessage(Message msg);

        void logout();

        /** Releases what the presenter holds (the web view used to clear its cache). */
        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        /** Logged in: shows the log-out button; the text is the version line. */
        void showLoginView(String text);

        /** Logged out: hides the log-out button; the text is the version line. */
        void showLogoutView(String text);

        /** Shows the current cache size. */
        void showCacheTxt();
    }
}
