package app.core.task.event;

/**
 * Posted on QEventBus to make the open job detail page reload its data.
 */
public class WorkDetailRefreshEvent {
}
