/*
 * Gives a wheel its item count and the text at each position from a list that may be null.
 */
package app.common.wheel;

import android.content.Context;

import java.util.List;

/**
 * Items of a wheel taken from a list; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        // Out of range gives null and a null item gives "": with [a, null], index 1 is "" and
        // index 2 is null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }
}
