package app.core.event.sign;

/**
 * Posted when the job pages should reload their sign state (e.g. after login or an A/B switch).
 */
public class SignRefreshEvent {
}
