package app.login;

/**
 * Posted when the user logs in or out; web pages hear it as "login" or "logout" (read from the
 * login state when it arrives).
 */
public class LoginStateEvent {
}
