package app.core.common.event;

/**
 * Posted on the event bus when the user's state on a task changed (e.g. the task was claimed), with
 * the task's base id.
 */
public class TaskChangedEvent {

    /**
     * Stored as given, with no null check. The field and the getter always return the same value.
     */
    public String taskBaseId;

    public TaskChangedEvent(String taskBaseId) {
        this.taskBaseId = taskBaseId;
    }

    public String getTaskBaseId() {
        return taskBaseId;
    }
}
