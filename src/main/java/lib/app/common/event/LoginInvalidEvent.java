package lib.app.common.event;

/**
 * Posted when the server says the login is no longer valid (code 4004), or when the user logged off
 * (showToast false: no "login expired" message).
 */
public class LoginInvalidEvent {

    private final boolean showToast;

    /**
     * The no-argument form shows the toast. Pass false for a silent log-off.
     */
    public LoginInvalidEvent() {
        this(true);
    }

    public LoginInvalidEvent(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
