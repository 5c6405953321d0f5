/*
 * Declares no fields or methods beyond an empty no-argument constructor.
 */
package app.task.bean;

/**
 * 占位
 */
public class PlaceholderTag {

    public PlaceholderTag() {

    }
}
