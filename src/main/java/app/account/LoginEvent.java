package app.account;

/**
 * Posted on the event bus when a user logs in (true) or the stored login is cleared (false).
 */
public class LoginEvent {

    /**
     * True after a login, false once the stored login was cleared.
     */
    private final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
