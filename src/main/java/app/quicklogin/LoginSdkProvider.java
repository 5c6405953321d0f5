package app.quicklogin;

import com.obdatix.lib.component_quick_login.CommonQuickLoginManager;
import com.obdatix.lib.component_quick_login.QuickLoginManagerImpl;
import com.obdatix.lib.component_quick_login.QuickLoginManagerImplUIStyle2;
import com.obdatix.lib.component_quick_login.QuickLoginManagerImplUIStyle3;

import app.AppConfig;

/**
 * The one-click (carrier) login manager of this build: its page style follows the login UI style
 * of the app config ("2", "3", else the default one). One manager for the whole app.
 */
public class LoginSdkProvider {

    private static CommonQuickLoginManager manager;

    /**
     * synchronized so concurrent first calls still build one manager.
     */
    public static synchronized CommonQuickLoginManager getQuickLoginManager() {
        // The style is read only at the first call; changing loginUiStyle later keeps the manager
        // already built. Null or any other value gives QuickLoginManagerImpl.
        if (manager == null) {
            if ("2".equals(AppConfig.loginUiStyle)) {
                manager = new QuickLoginManagerImplUIStyle2();
            } else if ("3".equals(AppConfig.loginUiStyle)) {
                manager = new QuickLoginManagerImplUIStyle3();
            } else {
                manager = new QuickLoginManagerImpl();
            }
        }
        return manager;
    }
}
