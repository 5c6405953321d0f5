/*
 * Mutable box for a long value that can be changed through a shared reference.
 */
package model.holder;

public class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public LongHolder() {
    }
}
