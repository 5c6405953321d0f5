/*
 * Callback that reports the position of an item that was removed.
 */
package ad.callback;

public interface ItemRemovalListener {
    void notifyItemRemoved(int positon);
}
