/*
 * Holds one public int count and reports the fixed tag 20.
 */
package app.task.bean;

public class CountTag {

    public int count;

    public CountTag(int count) {
        this.count = count;
    }

    public int getTag() {
        return 20;
    }
}
