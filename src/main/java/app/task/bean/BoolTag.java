/*
 * Holds one public boolean flag and reports the fixed tag 1.
 */
package app.task.bean;

public class BoolTag {

    public boolean enabled;

    public BoolTag(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTag() {
        return 1;
    }
}
