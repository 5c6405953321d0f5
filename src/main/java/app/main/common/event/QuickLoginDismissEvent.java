package app.main.common.event;

/**
 * Posted when the one-click login page closes.
 */
public class QuickLoginDismissEvent {
}
