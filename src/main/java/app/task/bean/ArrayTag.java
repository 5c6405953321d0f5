/*
 * Wraps an int array in a public field and reports the fixed tag 23.
 */
package app.task.bean;

public class ArrayTag {

    public int[] values;

    public ArrayTag(int[] values) {
        this.values = values;
    }

    public int getTag() {
        return 23;
    }
}
