package app.event;

/**
 * Posted after a login that was started from the must-help (assist) page.
 */
public class MustHelpLoginSuccessEvent {
}
