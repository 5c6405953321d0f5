package app.event;

import java.io.Serializable;

/**
 * Posted when the user has applied for a fast (easy) task; web pages hear it as
 * "easyTaskApplySuccess".
 */
public class EasyTaskApplyEvent implements Serializable {
    private long taskId;

    /**
     * Leaves taskId at 0.
     */
    public EasyTaskApplyEvent() {
    }

    public EasyTaskApplyEvent(long taskId) {
        this.taskId = taskId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
