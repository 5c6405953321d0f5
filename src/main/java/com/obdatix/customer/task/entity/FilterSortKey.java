/*
 * Keeps one process-wide sort key behind instance(), which creates the shared holder on first
 * call; sortKey starts null.
 */
package com.obdatix.customer.task.entity;

public class FilterSortKey {
    public static volatile FilterSortKey filterSortKey;

    public String sortKey;


    public FilterSortKey() {

    }

    public static FilterSortKey instance() {
        // This unlocked check skips locking once the object exists; volatile makes a thread that
        // sees a non-null value also see it fully built.
        if (filterSortKey == null) {
            synchronized (FilterSortKey.class) {
                // Re-checked under the lock so that two threads racing past the first check cannot
                // each create an object.
                if (filterSortKey == null) {
                    filterSortKey = new FilterSortKey();
                }
            }
        }
        return filterSortKey;
    }
}
