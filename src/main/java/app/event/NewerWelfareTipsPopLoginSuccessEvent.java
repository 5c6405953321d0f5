package app.event;

/**
 * Posted after a login that was started from the newcomer-welfare tips popup.
 */
public class NewerWelfareTipsPopLoginSuccessEvent {
}
