package app.main.lib.login.quick;

import android.app.Activity;
import android.content.Context;

/**
 * The one-click (carrier) login page: prepared once, started over an activity, closed when a login
 * finished elsewhere.
 */
public interface QuickLoginContract {

    /** Prepares the auth helper; with needQuicklyShow the page is warmed up too. */
    void preLoginPage(Context context, boolean needQuicklyShow);

    /** Opens the auth page over the activity; the listener hears how it ends. */
    void startLoginAuthPage(Activity activity, LoginTokenListener loginTokenListener);

    /** Whether one-click login can be used here (helper prepared and the carrier available). */
    boolean checkAvailable();

    /** Closes the auth page after a login made another way. */
    void finishLoginPage(boolean needToMainActivity);

    /** True while the auth page is being drawn. */
    boolean isStartDraw();

    interface LoginTokenListener {
        /** Whether this login comes from the first-start guide (then "skip" goes to main). */
        boolean isFirstLogin();

        /**
         * isLogin tells whether the page ended with a login.
         */
        void onFinish(boolean isLogin);

        /**
         * Used when a first-start login is skipped (see isFirstLogin).
         */
        void toMain();

        /**
         * isQuickLoginCrash is true when the fall-back comes from quick login failing, not from
         * the user's choice.
         */
        void toNormalLogin(boolean isQuickLoginCrash);
    }
}
