/*
 * Generic holder of a results list and an end flag, both read-only and null or false until
 * deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class BaseList<T> implements Serializable {
    private List<T> results;
    private boolean isEnd;

    public List<T> getResults() {
        return results;
    }

    public boolean isIsEnd() {
        return isEnd;
    }
}
