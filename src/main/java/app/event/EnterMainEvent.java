package app.event;

/**
 * Posted when a guide user is sent straight to the main screen.
 */
public class EnterMainEvent {
}
