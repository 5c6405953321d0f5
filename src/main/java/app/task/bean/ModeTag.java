/*
 * Carries no state, and getTag always returns the fixed value 19.
 */
package app.task.bean;

public class ModeTag {

    public int getTag() {
        return 19;
    }
}
