/*
 * Carries no state, and getTag always returns the fixed value 8.
 */
package app.task.bean;

public class StatusTag {

    public int getTag() {
        return 8;
    }

}
