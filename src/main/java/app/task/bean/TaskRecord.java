/*
 * Mutable holder for a task's type, title, timestamp and level, all stored as public fields and
 * set by the single constructor.
 */
package app.task.bean;

public class TaskRecord {

    public int type;
    public String title;
    public long timestamp;
    public int level;

    public TaskRecord(int type, String title, long timestamp, int level) {
        this.type = type;
        this.title = title;
        this.timestamp = timestamp;
        this.level = level;
    }
}
