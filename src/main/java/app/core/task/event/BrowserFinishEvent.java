package app.core.task.event;

/**
 * Posted on QEventBus when a job detail page that was opened from a browse task closes, so the
 * task page can count the browse as done.
 */
public class BrowserFinishEvent {
}
